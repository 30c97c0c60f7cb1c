/*
 * Maps the Parse class "Provider" onto typed getters and setters, each reading or writing one
 * named column of the same ParseObject, with pointer columns cast to Barrio, Usuario and Horario.
 * Nothing here saves: setters and deleteParse only stage values until the caller saves the object.
 * The static factories build ParseQuery objects that callers run themselves. Each one filters on
 * active equal to true, and most also filter on the type column, which holds the TIPO_ constants
 * as text, so 2 is stored and matched as "2". Includes on schedule, neighborhood or owner make
 * those pointed objects come back fetched with each result.
 */
package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

@ParseClassName("Provider")
public class Proveedor extends ParseObject {

    /**
     * Numeric kinds of provider. The type column stores them as text, so the queries pass them
     * through String.valueOf, and values given to setType must use the same string form for those
     * queries to match.
     */
    public static final int TIPO_BARRIO = 1;
    public static final int TIPO_HABITUAL = 2;
    public static final int TIPO_EVENTUAL = 3;
    public static final int TIPO_EXPRESS = 4;

    public Proveedor() {
    }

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

    public String getEmail() {
        return getString("email");
    }

    public String getPhone() {
        return getString("phone");
    }

    public ParseFile getImage() {
        return getParseFile("image");
    }

    /**
     * Returns the raw text of the type column, for example "3" for TIPO_EVENTUAL, not an int, so
     * compare it against String.valueOf of a constant.
     */
    public String getType() {
        return getString("type");
    }

    public Date getAccessLimit() {
        return getDate("accessLimit");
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

    /**
     * Casts the neighborhood pointer to Barrio. Its fields are available without a separate fetch
     * only when the query that loaded this provider included neighborhood.
     */
    public Barrio getBarrio() {

        return (Barrio) getParseObject("neighborhood");
    }

    public Usuario getPropietario() {
        return (Usuario) getParseObject("owner");
    }

    public String getCargo() {
        return getString("job");
    }

    /**
     * Parse getBoolean yields false when the column is unset, so an absent activeNotifications
     * reads as disabled.
     */
    public boolean getNotificacionesActivadas() {
        return getBoolean("activeNotifications");
    }

    public boolean getSeguroCuentaPropietario() {
        return getBoolean("insuranceByOwner");
    }

    public Date getFechaIngreso() {
        return getDate("entryDate");
    }

    public Horario getHorario() {
        return (Horario) getParseObject("schedule");
    }

    /**
     * Every query below requires this to be true, so a provider set inactive drops out of all of
     * them.
     */
    public boolean getActive() {
        return getBoolean("active");
    }

    public String getCompany() { return getString("company"); }

    public Date getFechaSeguroPersonal() { return getDate("personalInsuranceDueDate"); }

    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    public void setFirstname(String firstname) {
        this.put("firstname", firstname);
    }

    public void setLastname(String lastname) {
        this.put("lastname", lastname);
    }

    public void setFullname(String fullname) {
        this.put("fullname", fullname);
    }

    public void setIdentification(String identification) {
        this.put("identification", identification);
    }

    public void setEmail(String email) {
        this.put("email", email);
    }

    public void setPhone(String phone) {
        this.put("phone", phone);
    }

    public void setImage(ParseFile file) {
        this.put("image", file);
    }

    public void setType(String tipo) {
        this.put("type", tipo);
    }

    public void setAccessLimit(Date accessLimit) {
        this.put("accessLimit", accessLimit);
    }

    public void setVehicleRegistrationNumber(String vehicleRegistrationNumber) {
        this.put("vehicleRegistrationNumber", vehicleRegistrationNumber);
    }

    public void setVehicleModel(String vehicleModel) {
        this.put("vehicleModel", vehicleModel);
    }

    public void setValidityDriverLicense(Date validityDriverLicense) {
        this.put("validityDriverLicense", validityDriverLicense);
    }

    public void setValidityVehicleInsurance(Date validityVehicleInsurance) {
        this.put("validityVehicleInsurance", validityVehicleInsurance);
    }

    public void setInsuranceCarrier(String insuranceCarrier) {
        this.put("insuranceCarrier", insuranceCarrier);
    }

    public void setGuardImage(ParseFile guardImage) {
        this.put("guardImage", guardImage);
    }

    public void setBarrio(Barrio barrio) {
        this.put("neighborhood", barrio);
    }

    public void setPropietario(Usuario propietario) {
        this.put("owner", propietario);
    }

    public void setCargo(String cargo) {
        this.put("job", cargo);
    }

    public void setNotificacionesActivadas(boolean notificacionesActivadas) {
        this.put("activeNotifications", notificacionesActivadas);
    }

    public void setSeguroCuentaPropietario(boolean seguroCuentaPropietario) {
        this.put("insuranceByOwner", seguroCuentaPropietario);
    }

    public void setFechaIngreso(Date fechaIngreso) {
        this.put("entryDate", fechaIngreso);
    }

    public void setHorario(Horario horario) {
        this.put("schedule", horario);
    }

    public void setActive(boolean active) {
        this.put("active", active);
    }

    /**
     * Soft delete: flags the row as deleted and stamps deletedAt with the current time, while the
     * object stays in the class. Nothing reaches the server until the caller saves.
     */
    public void deleteParse() {
        this.put("deleted", true);
        this.put("deletedAt", new Date());
    }

    public void setCompany(String company) { this.put("company", company); }

    public void setFechaSeguroPersonal(Date fechaSeguroPersonal) {
        this.put("personalInsuranceDueDate",fechaSeguroPersonal);
    }

    /**
     * Lists the owner's active regular providers sorted by fullname, with schedule and
     * neighborhood included.
     */
    public static ParseQuery<Proveedor> queryProveedoresHabituales(Usuario propietario) {
        return queryProveedoresTipo(propietario, String.valueOf(TIPO_HABITUAL));
    }

    public static ParseQuery<Proveedor> queryProveedoresEventuales(Usuario propietario) {
        return queryProveedoresTipo(propietario, String.valueOf(TIPO_EVENTUAL));
    }

    /**
     * Shared builder. The owner is matched through a subquery on Usuario by objectId, so
     * propietario must be non-null and must have an objectId, and tipo must already be the string
     * form of a constant.
     */
    private static ParseQuery<Proveedor> queryProveedoresTipo(Usuario propietario, String tipo) {
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereMatchesQuery("owner", Usuario.queryID(propietario.getObjectId()));
        query.whereEqualTo("type", tipo);
        query.whereEqualTo("active", true);
        query.orderByAscending("fullname");
        query.include("schedule");
        query.include("neighborhood");
        return query;
    }

    //Incluye Barrios y Comunes
    public static ParseQuery<Proveedor> queryProveedor(String proveedorId) {

        // Looks up one provider by objectId with no type filter, so a provider of any kind matches
        // as long as it is active.
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("objectId", proveedorId);
        query.whereEqualTo("active", true);
        query.include("schedule");
        query.include("neighborhood");
        return query;
    }

    public static ParseQuery<Proveedor> queryProveedorHabitual(String proveedorHabitualId) {

        // Same objectId lookup, but it returns no row unless the provider is active and its type
        // is TIPO_HABITUAL, stored as "2".
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("objectId", proveedorHabitualId);
        query.whereEqualTo("type", String.valueOf(TIPO_HABITUAL));
        query.whereEqualTo("active", true);
        query.include("schedule");
        query.include("neighborhood");
        return query;
    }

    /**
     * Finds an active eventual provider by identification instead of objectId. Only neighborhood
     * is included, so schedule stays an unfetched pointer.
     */
    public static ParseQuery<Proveedor> queryProveedorEventual(String dni) {
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("identification", dni);
        query.whereEqualTo("type", String.valueOf(TIPO_EVENTUAL));
        query.whereEqualTo("active", true);
        query.include("neighborhood");
        return query;
    }

    /**
     * Looks up an eventual provider by objectId, with the same type, active and include settings
     * as the lookup by identification.
     */
    public static ParseQuery<Proveedor> queryProveedorEventualPorId(String eventualId) {
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("objectId", eventualId);
        query.whereEqualTo("type", String.valueOf(TIPO_EVENTUAL));
        query.whereEqualTo("active", true);
        query.include("neighborhood");
        return query;
    }

    /**
     * Searches regular providers across all owners by identification, and also includes owner so
     * the matching Usuario comes back fetched. Several rows can match when the same identification
     * is registered under more than one owner.
     */
    public static ParseQuery<Proveedor> queryProveedoresHabitualesPorDni(String dni) {
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("type", String.valueOf(Proveedor.TIPO_HABITUAL));
        query.whereEqualTo("active", true);
        query.whereEqualTo("identification", dni);
        query.include("schedule");
        query.include("neighborhood");
        query.include("owner");
        return query;
    }

    // Express Sin Datos, LLeva las identification
    public static ParseQuery<Proveedor> queryProveedorExpress(String dni) { // SIN DATOS
        // Finds an active express provider by identification with no includes, so its pointer
        // columns arrive unfetched.
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("type", String.valueOf(TIPO_EXPRESS));
        query.whereEqualTo("active", true);
        query.whereEqualTo("identification", dni);
        return query;
    }

    // Express Con Datos, LLeva las identification
    public static ParseQuery<Proveedor> queryProveedorExpressConDatos(String dni) {
        // Builds the same filters as queryProveedorExpress: type TIPO_EXPRESS stored as "4",
        // active, and identification, with no includes.
        ParseQuery<Proveedor> query = ParseQuery.getQuery(Proveedor.class);
        query.whereEqualTo("type", String.valueOf(TIPO_EXPRESS));
        query.whereEqualTo("active", true);
        query.whereEqualTo("identification", dni);
        return query;
    }
}
