/*
 * Holds name, email, phone and identification for an invited person and for an authorized person,
 * as public fields, and passes them between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor handle the eight strings in one fixed order, with the invited
 * person first and then the authorized one.
 */
package com.calvanix.managers.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DatosConfirmadosInvitados implements Parcelable {
    public String nombreInvitado;
    public String emailInvitado;
    public String telefonoInvitado;
    public String dniInvitado;
    public String nombreAutorizado;
    public String emailAutorizado;
    public String telefonoAutorizado;
    public String dniAutorizado;

    public DatosConfirmadosInvitados(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are allowed; writeString and readString carry null through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nombreInvitado);
        dest.writeString(emailInvitado);
        dest.writeString(telefonoInvitado);
        dest.writeString(dniInvitado);
        dest.writeString(nombreAutorizado);
        dest.writeString(emailAutorizado);
        dest.writeString(telefonoAutorizado);
        dest.writeString(dniAutorizado);
    }

    public static final Parcelable.Creator<DatosConfirmadosInvitados> CREATOR = new Parcelable.Creator<DatosConfirmadosInvitados>() {
        @Override
        public DatosConfirmadosInvitados createFromParcel(Parcel source) {
            return new DatosConfirmadosInvitados(source);
        }

        @Override
        public DatosConfirmadosInvitados[] newArray(int size) {
            return new DatosConfirmadosInvitados[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, so changing one side without the other
     * swaps values between fields.
     */
    private DatosConfirmadosInvitados(Parcel parcel){
        nombreInvitado = parcel.readString();
        emailInvitado = parcel.readString();
        telefonoInvitado = parcel.readString();
        dniInvitado = parcel.readString();
        nombreAutorizado = parcel.readString();
        emailAutorizado = parcel.readString();
        telefonoAutorizado = parcel.readString();
        dniAutorizado = parcel.readString();

    }

}
