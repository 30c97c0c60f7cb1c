/*
 * Wraps the Parse class UserData with getters and setters for a user's name, address, location,
 * phones, role, unit and photo. Most getters first call fetchIfNeeded, which loads the object from
 * the server when its data is not yet available and blocks while it does so. If that load fails,
 * they return null or 0.0. The photo and QR URLs can be overridden by in-memory values that are
 * never saved. Static helpers build queries for a phone number held by another user and for chief
 * users.
 */
package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

@ParseClassName("UserData")
public class DatosUsuario extends ParseObject {
    private String photoUrl;
    private String qrUrl;
    public static final String ROL_PROPIETARIO = "Propietario";
    public static final String ROL_GUARDIA = "Guardia";

    /**
     * A ParseException from the fetch is printed and turned into null, so null can mean either a
     * failed fetch or no stored name.
     */
    public String getNombre() {
        try {
            fetchIfNeeded();
            return getString("name");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDireccion() {
        try {
            fetchIfNeeded();
            return getString("address");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A stored number is returned only when its integer part is non-zero, so 0.4 gives 0.0; a
     * missing field or a failed fetch also gives 0.0.
     */
    public Double getLongitud() {
        try {
            fetchIfNeeded();
            Number num = getNumber("longitude");

            if (num != null) {
                return (num.intValue() != 0) ? (Double) num : 0.0;
            } else {
                return 0.0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Same rules as getLongitud, applied to latitude.
     */
    public Double getLatitud() {
        try {
            fetchIfNeeded();
            Number num = getNumber("latitude");

            if (num != null) {
                return (num.intValue() != 0) ? (Double) num : 0.0;
            } else {
                return 0.0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    public String getTelefono() {
        try {
            fetchIfNeeded();
            return getString("phone");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getTelefonoAlternativo() {
        try {
            fetchIfNeeded();
            return getString("alternativePhone");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the fetching getters, this reads only data that is already loaded.
     */
    public String getTmpPwd() {
        return getString("tmpPwd");
    }

    public String getDireccionAdicional() {
        try {
            fetchIfNeeded();
            return getString("additionalData");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getRol() {
        try {
            fetchIfNeeded();
            return getString("type");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * A URL set by setFotoUrl wins; otherwise the image file's URL is read again on every call and
     * is not cached.
     */
    public String getFotoUrl() {
        if(photoUrl != null){
            return photoUrl;
        }
        if(getParseFile("image") != null) {
            return getParseFile("image").getUrl();
        }
        return null;
    }

    /**
     * Same lookup as getFotoUrl, over the qr file and qrUrl.
     */
    public String getQrUrl() {
        if(qrUrl != null){
            return qrUrl;
        }
        if(getParseFile("qr") != null) {
            return getParseFile("qr").getUrl();
        }
        return null;
    }


    /**
     * No fetch, like getTmpPwd.
     */
    public String getUf() {
        return getString("uf");
    }

    public void setNombre(String user) {
        put("name", user);
    }

    public void setTelefono(String telefono) {
        put("phone", telefono);
    }

    public void setTelefonoAlternativo(String telefono) {
        put("alternativePhone", telefono);
    }

    public void setDireccion(String address) {
        put("address", address);
    }

    public void setDireccionAdicional(String address) {
        put("additionalData", address);
    }

    public void setLongitud(Double longitud) {
        put("longitude", longitud);
    }

    public void setLatitud(Double latitud) {
        put("latitude", latitud);
    }

    public void setTmpPwd(String tmpPwd) {
        put("tmpPwd", tmpPwd);
    }

    public void setRol(String rol) {
        put("type", rol);
    }


    /**
     * Sets only the in-memory override read by getFotoUrl; nothing is put into the Parse object.
     */
    public void setFotoUrl(String url) {
        photoUrl = url;
    }

    public void setQrUrl(String url) {
        qrUrl = url;
    }

    public void setFotoInParse(ParseFile parseFile) {
        put("image", parseFile);
    }

    public void setUf(String uf) {
        put("uf", uf);
    }

    // Same phone number, excluding the current user's own data
    public static ParseQuery<DatosUsuario> queryTelefonoSinUsuarioActual(String telefono) {
        // Needs a logged-in ParseUser whose data pointer is set; that pointer's object id is
        // excluded, so the current user's own UserData row is left out of the results.
        ParseQuery<DatosUsuario> query = ParseQuery.getQuery(DatosUsuario.class);
        query.whereEqualTo("phone", telefono);
        query.whereNotEqualTo("objectId", ParseUser.getCurrentUser()
                .getParseObject("data").getObjectId());
        return query;
    }

    /**
     * Like queryTelefonoSinUsuarioActual, but the caller gives the id of the row to leave out, so
     * no logged-in user is needed.
     */
    public static ParseQuery<DatosUsuario> queryTelefonoSinID(String telefono, String objectId) {
        ParseQuery<DatosUsuario> query = ParseQuery.getQuery(DatosUsuario.class);
        query.whereEqualTo("phone", telefono);
        query.whereNotEqualTo("objectId", objectId);
        return query;
    }

    /**
     * Matches rows where isChief equals true; rows without the field do not match.
     */
    public static ParseQuery<DatosUsuario> queryEsJefe() {
        ParseQuery<DatosUsuario> query = ParseQuery.getQuery(DatosUsuario.class);
        query.whereEqualTo("isChief", true);
        return query;
    }
}
