/*
 * Parse-backed contact that can also be passed between Android components as a Parcelable. Most
 * data lives in Parse fields read and written by name, while the photo URLs and a picture Uri live
 * in plain fields that Parse does not save. writeToParcel and the private Parcel constructor must
 * keep exactly the same field order, since fields are read back by position. The constructor
 * rebuilds the object through the normal setters.
 */
package com.calvanix.managers.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Contact")
public class Contacto extends ParseObject implements Parcelable{

    public Contacto() { //use this contructor

    }
    private String photoUrl;
    private String photoGuardi;
    private Uri uriPicture;

    @Override
    public String getObjectId() {
        return super.getObjectId();
    }
    /**
     * Prefers the nickname when one is stored and falls back to the name field, so this is a
     * display name; getRealNombre always gives the stored name.
     */
    public String getNombre() {
        if(getNick()!=null) {
            return getNick();  //return Nick if exists
        }
        else {
            return getString("name");
        }
    }
    public String getRealNombre() {
        return getString("name");
    }
    public String getDNI() {
        return getString("identification");
    }
    public String getEmail() {
        return getString("email");
    }
    public String getDateLicenseCar() {
        return getString("dateLicenseCar");
    }
    public String getNick() {
        if(getString("nick")!=null) {
            return getString("nick");
        }
        else {
            return null;
        }
    }
    public String getPatent() { return getString("patent"); }
    public String getAseguradora() { return getString("aseguradora");}
    public String getModelCar() {
        return getString("modelcar");
    }
    public String getVigenciaSeguroCar() {
        return getString("vigenciaSeguroCar");
    }
    public String getTelefono() {
        return getString("phone");
    }

    /**
     * Caches the image URL in photoUrl on first access. After that the cached value is returned
     * even if setFotoInParse later stores a different file, unless setFotoUrl replaces it.
     */
    public String getFotoUrl() {
        if(photoUrl!=null) {
            return photoUrl;
        }
        if(getParseFile("image")!=null) {
            photoUrl = getParseFile("image").getUrl();
            return photoUrl;
        }

        return null;
    }

    public String getPhotoGuardi() {
        if(photoGuardi!=null) {
            return photoGuardi;
        }
        // Reads the guardimage field and caches its URL the same way getFotoUrl does.
        if(getParseFile("guardimage")!=null) {
            photoGuardi = getParseFile("guardimage").getUrl();
            return photoGuardi;
        }
        return null;
    }

    public String getGuadimageflag() {
        return getString("guardimageflag");
    }

    public void setGuadimageflag(String gmf) {
        // A null flag is ignored, so any flag already stored is kept.
        if(gmf!=null) {
            put("guardimageflag", gmf);
        }
    }

    public Uri getUriPicture() {
        return uriPicture;
    }

    //SETS
    @Override
    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }
    public void setNombre(String nombre) {
        put("name", nombre);
    }
    public void setDNI(String identification) {
        // A null identification is stored as an empty string, so after a Parcel round trip getDNI
        // gives empty text, not null.
        if(identification==null){
            put("identification", "");
        }else{
            put("identification", identification);
        }
    }
    public void setEmail(String email) {
        put("email", email);
    }
    public void setDateLicenseCar(String dateLicenseCar) {
        put("dateLicenseCar", dateLicenseCar);
    }
    public void setNick(String nick) {
        put("nick", nick);
    }
    public void setPatent(String patent) { put("patent", patent); }
    public void setAseguradora(String aseguradora) { put("aseguradora", aseguradora);}
    public void setModelCar(String modelcar) { put("modelcar", modelcar); }
    public void setVigenciaSeguroCar(String vigenciaSeguroCar) { put("vigenciaSeguroCar", vigenciaSeguroCar); }
    public void setTelefono(String telefono) {
        // Follows the same null-to-empty rule as setDNI.
        if(telefono == null){
            put("phone", "");
        }else {
            put("phone", telefono);
        }
    }
    public void setFotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
    public void setPhotoGuardi(String photoGuardi) {
        this.photoGuardi = photoGuardi;
    }
    public void setFotoInParse(ParseFile file) {
        put("image", file);
    }
    public void setUriPicture(Uri uriPicture) {
        this.uriPicture = uriPicture;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getObjectId());
        // The stored name is written, not getNombre, so a nickname is not copied into the name
        // field on reading; the nick has its own slot.
        out.writeString(getRealNombre());
        out.writeString(getDNI());
        out.writeString(getEmail());
        out.writeString(getDateLicenseCar());
        out.writeString(getNick());
        out.writeString(getPatent());
        out.writeString(getAseguradora());
        out.writeString(getModelCar());
        out.writeString(getVigenciaSeguroCar());
        out.writeString(getTelefono());
        out.writeString(getFotoUrl());
        out.writeString(getGuadimageflag());
        out.writeString(getPhotoGuardi());
        // A null Uri is written as an empty string, because the reader always parses this slot.
        out.writeString(getUriPicture()!=null ? getUriPicture().toString() : "");
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A null string skips its setter, so
     * that Parse field stays unset, except identification and phone, which setDNI and setTelefono
     * turn into empty strings.
     */
    private Contacto(Parcel in) {
        setObjectId(in.readString());
        String cadena = null;
        cadena = in.readString();
        if(cadena!=null)
            setNombre(cadena);
        setDNI(in.readString());
        cadena = in.readString();
        if(cadena!=null)
            setEmail(cadena);
        cadena = in.readString();
        if(cadena!=null)
            setDateLicenseCar(cadena);
        cadena = in.readString();
        if(cadena!=null)
            setNick(cadena);
        cadena = in.readString();
        if(cadena!=null)
            setPatent(cadena);
        cadena = in.readString();
        if(cadena!=null)
            setAseguradora(cadena);
        cadena = in.readString();
        if(cadena!=null)
            setModelCar(cadena);
        cadena = in.readString();
        if(cadena!=null)
            setVigenciaSeguroCar(cadena);
        setTelefono(in.readString());
        setFotoUrl(in.readString());
        setGuadimageflag(in.readString());
        setPhotoGuardi(in.readString());
        // Uri.parse of an empty string gives an empty Uri, so a contact written without a picture
        // comes back with a non-null uriPicture.
        setUriPicture(Uri.parse(in.readString()));
    }
    public static ParseQuery<Contacto> queryID(String id){
        ParseQuery<Contacto> query = ParseQuery.getQuery(Contacto.class);
        query.whereEqualTo("objectId", id);
        return query;
    }
    public static ParseQuery<Contacto> queryIdentification(String identification, String idVecindario){
        // Builds a neighborhood pointer from the id without fetching it, so the query compares the
        // neighborhood field by object id.
        ParseObject vecindario = ParseObject.createWithoutData("Neighborhood", idVecindario);
        ParseQuery<Contacto> query = ParseQuery.getQuery(Contacto.class);
        query.whereEqualTo("identification", identification);
        query.whereEqualTo("neighborhood", vecindario);
        return query;
    }
    /**
     * Android uses this to rebuild a Contacto from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<Contacto> CREATOR = new Parcelable.Creator<Contacto>() {
        @Override
        public Contacto createFromParcel(Parcel in) {
            return new Contacto(in);
        }
        @Override
        public Contacto[] newArray(int size) {
            return new Contacto[size];
        }
    };
}
