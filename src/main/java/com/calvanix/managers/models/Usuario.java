/*
 * Subclass of ParseUser bound to "_User" that adds typed access to the active and blocked flags
 * and to the data pointer, plus builders for user queries. Both queryID and
 * queryEmailSinUsuarioLogueado include data, so that object comes back fetched.
 */
package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@ParseClassName("_User")
public class Usuario extends ParseUser {

    public DatosUsuario datosUsuario;

    public Usuario() {
        // A default constructor is required.
    }

    public String getObjectId() {
        return super.getObjectId();
    }

    public String getPassword() {
        return getString("password");
    };

    public ParseObject getDatosUsuario() {
        // Returns the pointer as a plain ParseObject, separate from the public datosUsuario field,
        // which no method here fills.
        return getParseObject("data");
    }

    public boolean getEstaActivo() { return getBoolean("isActive"); }

    public boolean getEstaBloqueado() { return getBoolean("isBlocked"); }

    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    public void setEmail(String email) {
        this.put("email", email);
    }

    public void setPassword(String password) {
        this.put("password", password);
    }

    public void setEstaActivo(boolean estaActivo) {
        this.put("isActive", estaActivo);
    }

    // Misc

    public ParseQuery<Usuario> queryEmailSinUsuarioLogueado(String email) {
        // Finds other accounts that use the given email. This user's own objectId is excluded, so
        // an empty result means no account other than this one has the email.
        ParseQuery<Usuario> query = ParseQuery.getQuery(Usuario.class);
        query.whereEqualTo("email", email);
        query.whereNotEqualTo("objectId", this.getObjectId());
        query.include("data");
        return query;
    }

    public static ParseQuery<Usuario> queryID(String idUsuario) {
        ParseQuery<Usuario> query = ParseQuery.getQuery(Usuario.class);
        query.whereEqualTo("objectId", idUsuario);
        query.include("data");
        return query;
    }

    public static ParseQuery<Usuario> queryInvitacionID(String invitationId) {

        ParseQuery<Usuario> query = ParseQuery.getQuery(Usuario.class);
        // Matches users whose invitations column points to an invitation with the given id. Here
        // data is included on the inner invitation query, not on the users returned.
        ParseQuery<Invitacion> queryInvitacion = Invitacion.queryID(invitationId);
        queryInvitacion.include("data");
        query.whereMatchesQuery("invitations", queryInvitacion);

        return query;
    }

}
