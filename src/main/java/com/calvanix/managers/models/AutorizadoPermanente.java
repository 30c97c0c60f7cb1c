/*
 * Parse-backed record of a contact an owner has authorized, stored in the server class
 * AuthorizedContact and read and written by field name. Getters and setters map one to one onto
 * stored fields, apart from the derived wallet link and share text. The static queries build
 * ParseQuery objects limited to active records and leave running them to the caller.
 */
package com.calvanix.managers.models;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

@ParseClassName("AuthorizedContact")
public class AutorizadoPermanente extends ParseObject {

    public AutorizadoPermanente() {
        super();
    }

    @Override
    public String getObjectId() {
        return super.getObjectId();
    }

    public String getFirstname() {
        return getString("firstname");
    }

    public String getLastname() {
        return getString("lastname");
    }

    public String getFullname() {
        return getString("fullname");
    }

    public String getIdentification() {
        return getString("identification");
    }

    public String getOwnerKinship() {
        return getString("ownerKinship");
    }

    public ParseFile getImage() {
        return getParseFile("image");
    }

    public String getVehicleRegistrationNumber() {
        return getString("vehicleRegistrationNumber");
    }

    public String getVehicleModel() {
        return getString("vehicleModel");
    }

    public Date getValidityDriverLicense() {
        return getDate("validityDriverLicense");
    }

    public Date getValidityVehicleInsurance() {
        return getDate("validityVehicleInsurance");
    }

    public String getInsuranceCarrier() {
        return getString("insuranceCarrier");
    }

    public ParseFile getGuardImage() {
        return getParseFile("guardImage");
    }

    public ParseFile getQr() {
        return getParseFile("qr");
    }

    public String getWallet() {
        // Built from the object id alone, so it only points at this record once the object has
        // been saved and has an id.
        return "https://v3.api.service.example/wallet/authorizedContact/"+getObjectId();
    }

    public ParseFile getPDF() {
        return getParseFile("pdf");
    }

    public Barrio getBarrio(){
        // The cast assumes the neighborhood pointer holds a Barrio; when the field is unset the
        // result is null.
        return (Barrio) getParseObject("neighborhood");
    }

    /**
     * Returns the owner as a Usuario, the same type that setPropietario stores.
     */
    public Usuario getPropietario(){
        return (Usuario) getParseObject("owner");
    }

    public String getEmail() {
        return getString("email");
    }

    public boolean getActive() {
        return getBoolean("active");
    }

    public String getShareText() {
        // Joins the localized pass label, the PDF's URL, the wallet label and the wallet link with
        // single spaces; getPDF is used directly, so the pdf file must be set before calling this.
        return MyApplication.getMyApplication().getString(R.string.share_autorizado_pase) + " "
                + getPDF().getUrl()
                + " " + MyApplication.getMyApplication().getString(R.string.share_autorizado_wallet) + " "
                + getWallet();
    }

    @Override
    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    public void setFirstname(String firstname) {
        put("firstname", firstname);
    }

    public void setLastname(String lastname) {
        put("lastname", lastname);
    }

    public void setFullname(String fullname) {
        put("fullname", fullname);
    }

    public void setIdentification(String identification) {
        put("identification", identification);
    }

    public void setOwnerKinship(String ownerKinship) {
        put("ownerKinship", ownerKinship);
    }

    public void setImage(ParseFile image) {
        put("image", image);
    }

    public void setGuardImage(ParseFile guardImage) {
        put("guardImage", guardImage);
    }

    public void setQr(ParseFile qr) {
        put("qr", qr);
    }

    public void setBarrio(Barrio barrio) {
        put("neighborhood", barrio);
    }

    public void setPropietario(Propietario propietario) {
        // Stores the Usuario taken from the given Propietario, not the Propietario itself, so the
        // owner pointer has the type that getPropietario casts to.
        put("owner", propietario.getUsuario());
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setActive(boolean active) {
        put("active", active);
    }

    public static ParseQuery<AutorizadoPermanente> queryAutorizados(Usuario propietario){
        ParseQuery<AutorizadoPermanente> query = ParseQuery.getQuery(AutorizadoPermanente.class);
        // The owner is matched through a subquery on the user's id rather than by pointer
        // equality; only active contacts are returned, sorted ascending by fullname.
        query.whereMatchesQuery("owner", Usuario.queryID(propietario.getObjectId()));
        query.whereEqualTo("active", true);
        query.orderByAscending("fullname");
        return query;
    }

    public static ParseQuery<AutorizadoPermanente> queryAutorizado(String objectId){
        ParseQuery<AutorizadoPermanente> query = ParseQuery.getQuery(AutorizadoPermanente.class);
        query.whereEqualTo("objectId", objectId);
        query.whereEqualTo("active", true);
        // Includes the owner pointer so it arrives already fetched with the result instead of as
        // an empty reference.
        query.include("owner");
        return query;
    }

    public static ParseQuery<AutorizadoPermanente> queryDni(String identification){
        ParseQuery<AutorizadoPermanente> query = ParseQuery.getQuery(AutorizadoPermanente.class);
        // Matches active contacts by exact identification and also fetches each one's owner.
        query.whereEqualTo("identification", identification);
        query.whereEqualTo("active", true);
        query.include("owner");
        return query;
    }
}
