/*
 * Maps the Parse class "Entry", a record linking a contact and an invitation, through typed
 * accessors, and adds Android Parcelable support so an entry can be passed between components.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * and CREATOR is what the platform calls to rebuild instances. The static queries return
 * ParseQuery objects without running them.
 */
package com.calvanix.managers.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Entry")
public class RegistroEntrada extends ParseObject implements Parcelable {

    public RegistroEntrada() {
    }

    public String getObjectId() {
        return super.getObjectId();
    }

    public Contacto getContacto() {
        return (Contacto) getParseObject("contact");
    }

    public Invitacion getInvitacion() {
        return (Invitacion) getParseObject("invitation");
    }

    public String getMatricula() {
        return getString("patent");
    }

    public boolean getEstaDentro() {
        return getBoolean("ongoing");
    }

    public String getAccessChildren() { return getString("accessChildren"); }

    public String getCantChildren() { return getString("cantChildren"); }

    /**
     * Reads the numeric order column and narrows it to int. Parse getNumber returns null when the
     * column is unset, so this expects order to be present.
     */
    public int getVecesEntrada() {
        return getNumber("order").intValue();
    }

    public boolean getSalidaRechazada() {
        return getBoolean("isRejected");
    }

    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    public void setContacto(Contacto contacto) {
        this.put("contact", contacto);
    }

    public void setInvitacion(Invitacion invitation) {
        this.put("invitation", invitation);
    }

    public void setMatricula(String matricula) {
        this.put("patent", matricula);
    }

    public void setEstaDentro(boolean dentro) {
        this.put("ongoing", dentro);
    }

    public void setVecesEntrada(int entradas) {
        this.put("order", entradas);
    }

    public void setSalidaRechazada(boolean salidaRechazada) {
        this.put("isRejected", salidaRechazada);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these seven values travel, with each boolean written as one byte (1 or 0), and
        // accessChildren and cantChildren are not written. Changing this order without changing
        // the Parcel constructor makes reads land on the wrong fields.
        dest.writeString(this.getObjectId());
        dest.writeParcelable(this.getContacto(), flags);
        dest.writeParcelable(this.getInvitacion(), flags);
        dest.writeString(this.getMatricula());
        dest.writeByte((byte) (this.getEstaDentro() ? 1 : 0));
        dest.writeInt(this.getVecesEntrada());
        dest.writeByte((byte) (this.getSalidaRechazada() ? 1 : 0));
    }

    private RegistroEntrada(Parcel in) {
        // Reads back in the exact order written and treats each nonzero byte as true. State is
        // rebuilt through the setters, so the values are staged as put fields on a new
        // ParseObject.
        setObjectId(in.readString());
        setContacto(in.<Contacto>readParcelable(Contacto.class.getClassLoader()));
        setInvitacion(in.<Invitacion>readParcelable(Invitacion.class.getClassLoader()));
        setMatricula(in.readString());
        setEstaDentro(in.readByte() != 0);
        setVecesEntrada(in.readInt());
        setSalidaRechazada(in.readByte() != 0);
    }

    public static final Parcelable.Creator<RegistroEntrada> CREATOR = new Parcelable.Creator<RegistroEntrada>() {
        public RegistroEntrada createFromParcel(Parcel source) {
            return new RegistroEntrada(source);
        }

        public RegistroEntrada[] newArray(int size) {
            return new RegistroEntrada[size];
        }
    };


    public static ParseQuery<RegistroEntrada> queryInvitacionID(String id, String contactoID ) {
        ParseQuery<RegistroEntrada> query = ParseQuery.getQuery(RegistroEntrada.class);
        ParseQuery<Invitacion> queryInvitacion = Invitacion.queryID(id);
        ParseQuery<Contacto> queryContacto = Contacto.queryID(contactoID);
        // Sorts newest first with a limit of one, so running the query yields at most the latest
        // entry for this invitation and contact pair.
        query.orderByDescending("createdAt").setLimit(1);
        query.whereMatchesQuery("invitation", queryInvitacion);
        query.whereMatchesQuery("contact", queryContacto);
        return query;
    }

    public static ParseQuery<RegistroEntrada> queryID(String id) {
        // Plain objectId lookup with no includes.
        ParseQuery<RegistroEntrada> query = ParseQuery.getQuery(RegistroEntrada.class);
        query.whereEqualTo("objectId", id );
        return query;
    }
}
