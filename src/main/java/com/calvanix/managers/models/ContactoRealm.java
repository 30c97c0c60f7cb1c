/*
 * Stores a contact in the local Realm database, whether it came from the device or the cloud, and
 * converts it back to a Contacto. The two constructors differ in the picture type: a device Uri is
 * saved as its string with pictureIsUrl false, and a cloud URL is saved as it is, with
 * pictureIsUrl and isFromCloud true. Both constructors turn missing phone and email into empty
 * strings and set the has-flags from them. They also copy name, phone and email into the last*
 * fields. toContacto uses pictureIsUrl to decide how to read the picture string back.
 */
package com.calvanix.managers.models;

import android.net.Uri;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ContactoRealm extends RealmObject {
    /**
     * Realm queries name fields by these strings, so renaming a field needs its constant changed
     * too.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NOMBRE = "nombre";
    public static final String FIELD_TELEFONO = "telefono";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_CLOUD_ID_FOR_CONTACT = "cloudIdForContact";
    public static final String FIELD_IS_FROM_CLOUD = "isFromCloud";
    public static final String FIELD_LAST_TIME_SELECTED = "lastTimeSelected";

    /**
     * Realm primary key; there is one row per id.
     */
    @PrimaryKey
    private String id;
    private String nombre;
    private String telefono;
    private String email;
    private String picture;

    /**
     * Both constructors set these equal to nombre, telefono and email; after that, only their
     * setters change them.
     */
    private String lastNombre;
    private String lastTelefono;
    private String lastEmail;
    private boolean hasPhone;
    private boolean hasEmail;
    private boolean hasPicture;
    private boolean pictureIsUrl;
    private boolean isFromCloud;
    private Date lastTimeSelected;

    private int version;

    public ContactoRealm() {
    }

    // Contact from the device; the picture is a local Uri
    public ContactoRealm(String id, String name, String phone, String email, Uri picture, int version) {
        this.hasPhone = !TextUtils.isEmpty(phone);
        this.hasEmail = !TextUtils.isEmpty(email);
        this.hasPicture = picture != null;
        this.pictureIsUrl = false;
        this.isFromCloud = false;
        // Null or empty values are stored as "", and hasPhone and hasEmail record whether there
        // was a value; for example, phone null gives telefono "" and hasPhone false.
        phone = this.hasPhone ? phone : "";
        email = this.hasEmail ? email : "";

        this.id = id;
        this.nombre = name;
        this.telefono = phone;
        this.email = email;
        this.lastNombre = name;
        this.lastTelefono = phone;
        this.lastEmail = email;
        this.version = version;
        // The Uri is kept as its string form; with no picture, this is "" and hasPicture is false.
        this.picture = hasPicture ? picture.toString() : "";
    }

    // Contact from the cloud; the picture is a URL
    public ContactoRealm(String id, String name, String phone, String email, String picture, int version) {
        this.hasPhone = !TextUtils.isEmpty(phone);
        this.hasEmail = !TextUtils.isEmpty(email);
        this.hasPicture = picture != null;
        this.pictureIsUrl = true;
        this.isFromCloud = true;
        phone = this.hasPhone ? phone : "";
        email = this.hasEmail ? email : "";

        this.id = id;
        this.nombre = name;
        this.telefono = phone;
        this.email = email;
        this.lastNombre = name;
        this.lastTelefono = phone;
        this.lastEmail = email;
        this.version = version;
        this.picture = this.hasPicture ? picture : "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * hasPicture depends only on null, so an empty string still counts as a picture here, although
     * toContacto skips empty pictures.
     */
    public void setPicture(String picture) {
        this.picture = picture;
        this.hasPicture = picture != null;
    }

    public String getLastNombre() {
        return lastNombre;
    }

    public void setLastNombre(String lastNombre) {
        this.lastNombre = lastNombre;
    }

    public String getLastTelefono() {
        return lastTelefono;
    }

    public void setLastTelefono(String lastTelefono) {
        this.lastTelefono = lastTelefono;
    }

    public String getLastEmail() {
        return lastEmail;
    }

    public void setLastEmail(String lastEmail) {
        this.lastEmail = lastEmail;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public boolean isPictureIsUrl() {
        return pictureIsUrl;
    }

    public void setPictureIsUrl(boolean pictureIsUrl) {
        this.pictureIsUrl = pictureIsUrl;
    }

    public boolean isHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(boolean hasPhone) {
        this.hasPhone = hasPhone;
    }

    public boolean isHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public boolean isFromCloud() {
        return isFromCloud;
    }

    public void setFromCloud(boolean fromCloud) {
        isFromCloud = fromCloud;
    }

    public Date getLastTimeSelected() {
        return lastTimeSelected;
    }

    public void setLastTimeSelected(Date lastTimeSelected) {
        this.lastTimeSelected = lastTimeSelected;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Fields that are null, and an empty picture, are left unset on the Contacto. pictureIsUrl decides whether the
     * picture is treated as a URL or as a local Uri.
     */
    public Contacto toContacto(){
        Contacto contacto = new Contacto();
        if(nombre != null)
            contacto.setNombre(nombre);

        if(email != null)
            contacto.setEmail(email);

        if(telefono != null)
            contacto.setTelefono(telefono);

        // Null and empty pictures both skip this branch; a non-empty string becomes a URL when
        // pictureIsUrl is true and is parsed into a Uri when it is false.
        if(!TextUtils.isEmpty(picture))
            if(pictureIsUrl)
                contacto.setFotoUrl(picture);
            else
                contacto.setUriPicture(Uri.parse(picture));
        return contacto;
    }
    /**
     * Joins the three fields with no separator, and null ones appear as the text "null": nombre
     * "Ana", telefono "" and email null give "Ananull".
     */
    public String toStrs(){
        return  nombre + telefono + email;
    }
}
