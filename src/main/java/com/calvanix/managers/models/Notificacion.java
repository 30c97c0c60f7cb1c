/*
 * Maps the Parse class "Notification" onto typed accessors. A Parcel round trip nests the linked
 * Invitacion and RegistroEntrada as parcelables. writeToParcel and the private constructor must
 * keep the same field order. Objects loaded from the server keep their date in Parse's createdAt
 * metadata, while objects rebuilt from a parcel keep it in a "createdAt" field.
 */
package com.calvanix.managers.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("Notification")
public class Notificacion extends ParseObject implements Parcelable {

    public String getObjectId(){
        return super.getObjectId();
    }

    public Invitacion getInvitacion() {
        return (Invitacion) getParseObject("invitation");
    }

    public String getMensaje() {
        return getString("message");
    }

    /**
     * Comes from Parse's createdAt metadata. Without it, as on a notification rebuilt from a
     * parcel, it is the date setFecha stored.
     */
    public Date getFecha() {
        return getCreatedAt() != null ? getCreatedAt() : getDate("createdAt");
    }

    public boolean getLeida(){ return getBoolean("seen"); }

    public RegistroEntrada getEntrada(){ return (RegistroEntrada) getParseObject("entry"); }


    public void setObjectId(String objectId){
        super.setObjectId(objectId);
    }

    public void setInvitacion(Invitacion invitacion) {
        // A null invitation is ignored, so a parcel that carried none leaves the field unset;
        // setEntrada works the same way.
        if (invitacion != null) put("invitation",invitacion);
    }

    public void setMensaje(String mensaje) {
        put("message", mensaje);
    }

    public void setFecha(Date fecha) {
        put("createdAt",fecha);
    }

    public void setLeida(Boolean leida){put("seen", leida);}

    public void setEntrada(RegistroEntrada entrada) {if (entrada != null) put("entry", entrada);}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pcl, int i) {
        // The write order must match the reads in the constructor. getFecha must not be null here.
        // A missing invitation or entry is written as a null parcelable.
        pcl.writeString(getObjectId());
        pcl.writeParcelable(getInvitacion(),i);
        pcl.writeString(getMensaje());
        pcl.writeLong(getFecha().getTime());
        pcl.writeParcelable(getEntrada(),i);
        pcl.writeByte((byte) (getLeida() ? 1 : 0));
    }

    private Notificacion(Parcel pcl) {
        setObjectId(pcl.readString());
        setInvitacion((Invitacion) pcl.readParcelable(Invitacion.class.getClassLoader()));
        setMensaje(pcl.readString());
        // The rebuilt object has no server createdAt, so setFecha stores the date in the field
        // that getFecha falls back to.
        setFecha(new Date(pcl.readLong()));
        setEntrada((RegistroEntrada) pcl.readParcelable(RegistroEntrada.class.getClassLoader()));
        setLeida(pcl.readByte() != 0);
    }


    // ------------------------- Converters -------------------------


    public static final Parcelable.Creator<Notificacion> CREATOR = new Parcelable.Creator<Notificacion>() {
        public Notificacion createFromParcel(Parcel pcl) {
            return new Notificacion(pcl);
        }

        public Notificacion[] newArray(int size) {
            return new Notificacion[size];
        }
    };

    /**
     * Public no-argument constructor that Parse uses to create instances of this subclass.
     */
    public Notificacion() {
    }
}
