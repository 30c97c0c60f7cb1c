/*
 * Maps the Parse class OriginalContact to typed getters and setters over its stored fields, and
 * passes it between Android components as a Parcelable. The photo URL, the guard photo URL and a
 * local picture Uri live in plain Java fields that are never put into the Parse object. The two
 * photo getters fill those fields from the stored files on first use. writeToParcel and the
 * private Parcel constructor handle the same fifteen values in the same order. Two static helpers
 * build queries, one by object id and one by identification within a neighborhood.
 */
package com.calvanix.managers.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("OriginalContact")
public class ContactoOriginal extends ParseObject implements Parcelable {
    /**
     * Cached URL of the image file; held only in memory and in parcels, with no Parse field behind
     * it.
     */
    private String photoUrl;
    private String photoGuardi;
    /**
     * Local picture Uri, kept only in memory and carried through parcels.
     */
    private Uri uriPicture;

    public ContactoOriginal() {}

    public String getObjectId(){
        return super.getObjectId();
    }
    // Prefers the nickname when one is set
    public String getNombre() {
        // Only null falls back to the name, so an empty nick still wins: nick "" and name "Ana"
        // return "".
        if(getNick() != null)
            return getNick();
        else
            return getString("name");
    }

    public String getRealNombre() {
        return getString("name");
    }

    public String getDNI() {
        return getString("identification");
    }

    public String getEmail(){
        return getString("email");
    }
    public String getComments(){
        return getString("comments");
    }
    public String getNick(){
        return getString("nick");
    }

    public String getDateLicenseCar(){
        return getString("dateLicenseCar");
    }
    public String getDateLicenseCar2(){
        return getString("secondValidityDriverLicense");
    }

    public String getPatent(){
        return getString("patent");
    }
    public String getPatent2(){
        return getString("secondVehicleRegistrationNumber");
    }

    public String getAseguradora(){
        return getString("aseguradora");
    }
    public String getAseguradora2(){
        return getString("secondInsuranceCarrier");
    }
    public String getModelCar(){
        return getString("modelcar");
    }

    public String getModelCar2(){
        return getString("secondVehicleModel");
    }
    public String getVigenciaSeguroCar(){
        return getString("vigenciaSeguroCar");
    }

    public String getVigenciaSeguroCar2(){
        return getString("secondValidityVehicleInsurance");
    }

    public String getTelefono() {
        return getString("phone");
    }

    /**
     * Returns the cached URL if one is set; otherwise reads the image file's URL once, caches it
     * and returns it, or returns null when no file is stored. Later changes to the image field are
     * not seen until setFotoUrl(null) clears the cache.
     */
    public String getFotoUrl() {
        if(photoUrl != null){
            return photoUrl;
        }
        if(getParseFile("image") != null) {
            photoUrl = getParseFile("image").getUrl();
            return photoUrl;
        }
        return null;
    }
    /**
     * Same caching as getFotoUrl, over the guardimage file and the photoGuardi field.
     */
    public String getPhotoGuardi() {
        if(photoGuardi != null){
            return photoGuardi;
        }
        if(getParseFile("guardimage") != null) {
            photoGuardi = getParseFile("guardimage").getUrl();
            return photoGuardi;
        }
        return null;
    }

    public String getGuadimageflag() {
        return getString("guardimageflag");
    }
    /**
     * A null argument is ignored, so the stored flag keeps its earlier value.
     */
    public void setGuadimageflag(String url) {
        if (url != null) {
            put("guardimageflag", url);
        }
    }

    public Uri getUriPicture(){
        return uriPicture;
    }

    public void setObjectId(String obj){
        super.setObjectId(obj);
    }
    public void setNombre(String nombre){
        put("name", nombre);
    }

    /**
     * Null is stored as an empty string, so getDNI returns "" rather than null after this call.
     */
    public void setDNI(String DNI) {
        if(DNI == null)
            put("identification", "");
        else
            put("identification",DNI);
    }
    public void setEmail(String email){
        put("email", email);
    }
    public void setDateLicenseCar(String dateLicenseCar){
        put("dateLicenseCar", dateLicenseCar);
    }
    public void setNick(String nick){
        put("nick", nick);
    }
    public void setPatent(String patent){
        put("patent", patent);
    }
    public void setAseguradora(String aseguradora){
        put("aseguradora", aseguradora);
    }
    public void setModelCar(String modelcar){
        put("modelcar", modelcar);
    }
    public void setVigenciaSeguroCar(String vigenciaSeguroCar){
        put("vigenciaSeguroCar", vigenciaSeguroCar);
    }
    /**
     * Like setDNI, null becomes an empty string.
     */
    public void setTelefono(String telefono) {
        if(telefono == null)
            put("phone", "");
        else
            put("phone",telefono);
    }
    /**
     * Sets only the in-memory cache; nothing is put into the Parse object, and getFotoUrl returns
     * this value ahead of the stored image file.
     */
    public void setFotoUrl(String url) {
        photoUrl = url;
    }
    public void setPhotoGuardi(String url) {
        photoGuardi = url;
    }

    /**
     * Stores the file under image; getFotoUrl reads that file only while the photoUrl cache is
     * null.
     */
    public void setFotoInParse(ParseFile parseFile) {
        put("image", parseFile);
    }

    public void setUriPicture(Uri uri){
        uriPicture = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each value is written in the exact order the Parcel constructor reads it back, so adding
        // or moving a field here needs the same change there, or every later value reaches the
        // wrong setter.
        parcel.writeString(getObjectId());
        // This writes getRealNombre(), the stored name rather than the nick. The Parcel constructor
        // passes that value to setNombre.
        parcel.writeString(getRealNombre());
        parcel.writeString(getDNI());
        parcel.writeString(getEmail());
        parcel.writeString(getDateLicenseCar());
        parcel.writeString(getNick());
        parcel.writeString(getPatent());
        parcel.writeString(getAseguradora());
        parcel.writeString(getModelCar());
        parcel.writeString(getVigenciaSeguroCar());
        parcel.writeString(getTelefono());
        parcel.writeString(getFotoUrl());
        parcel.writeString(getGuadimageflag());
        parcel.writeString(getPhotoGuardi());
        // A missing Uri is written as an empty string because the constructor always passes this
        // value to Uri.parse.
        parcel.writeString((getUriPicture() != null) ? getUriPicture().toString() : "");

    }

    public static final Parcelable.Creator<ContactoOriginal> CREATOR = new Parcelable.Creator<ContactoOriginal>() {
        @Override
        public ContactoOriginal createFromParcel(Parcel parcel) {
            return new ContactoOriginal(parcel);
        }

        @Override
        public ContactoOriginal[] newArray(int i) {
            return new ContactoOriginal[i];
        }
    };

    /**
     * Email, licence date, nick, patent, insurer, model and insurance validity are put only when
     * non-null, so absent values stay unset; identification and phone go through setters that turn
     * null into "".
     */
    private ContactoOriginal(Parcel parcel){
        setObjectId(parcel.readString());
        setNombre(parcel.readString());
        setDNI(parcel.readString());

        String texto = parcel.readString();
        if(texto != null)
            setEmail(texto);

        String textoLicencia = parcel.readString();
        if(textoLicencia != null)
            setDateLicenseCar(textoLicencia);

        String nick = parcel.readString();
        if(nick != null)
            setNick(nick);

        String patent = parcel.readString();
        if(patent != null)
            setPatent(patent);

        String aseguradora = parcel.readString();
        if(aseguradora!= null)
            setAseguradora(aseguradora);

        String modelo = parcel.readString();
        if(modelo != null)
            setModelCar(modelo);

        String vigencia = parcel.readString();
        if(vigencia != null)
            setVigenciaSeguroCar(vigencia);
        setTelefono(parcel.readString());
        setFotoUrl(parcel.readString());
        setGuadimageflag(parcel.readString());
        setPhotoGuardi(parcel.readString());
        // Uri.parse does not return null, so a picture written as "" comes back as an empty Uri
        // rather than null.
        setUriPicture(Uri.parse(parcel.readString()));
    }

    public static ParseQuery<ContactoOriginal> queryID(String objId){
        ParseQuery<ContactoOriginal> query = ParseQuery.getQuery(ContactoOriginal.class);
        query.whereEqualTo("objectId", objId);
        return query;
    }

    /**
     * createWithoutData makes a pointer that holds only the neighborhood id, so rows are matched
     * on that pointer with no fetch, and both conditions must hold.
     */
    public static ParseQuery<ContactoOriginal> queryIdentification(String identification,String idNeighborhood){
        ParseObject barrioAux = ParseObject.createWithoutData("Neighborhood",idNeighborhood);
        ParseQuery<ContactoOriginal> query = ParseQuery.getQuery(ContactoOriginal.class);
        query.whereEqualTo("identification", identification);
        query.whereEqualTo("neighborhood", barrioAux);
        return query;
    }
}
