/*
 * Maps the Parse class "InvitationProvider" onto typed accessors and builds queries that pick
 * records by provider, owner, date, type and the "used" flag. Each getter and setter touches one
 * Parse field, and pointer fields are cast to Proveedor or Usuario. The static methods only
 * configure ParseQuery objects. Most of them include the provider pointer chain (provider, its
 * owner and that owner's data), so callers can read those objects without further fetches.
 */
package com.calvanix.managers.models;

import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Calendar;
import java.util.Date;

@ParseClassName("InvitationProvider")
public class InvitacionProveedor extends ParseObject implements Parcelable {

    public String getObjectId() {
        return super.getObjectId();
    }

    public Date getFecha() {
        return getDate("date");
    }

    private String getFechaModoTexto() {
        return getString("dateDay");
    }

    private String getHoraModoTexto() {
        return getString("dateHour");
    }

    public Proveedor getProveedor() {
        // The cast requires that "provider" was created as a Proveedor.
        return (Proveedor) getParseObject("provider");
    }

    public String getMensaje() {
        return getString("message");
    }

    public int getEstado() {
        return getInt("state");
    }

    public boolean getFueRechazada() {
        return getBoolean("isRejected");
    }

    public String getMotivoRechazo() {
        return getString("rejectReason");
    }

    public int getInvitacionValidaPor() {
        return getInt("usableTimes");
    }

    public int getActivarAlarma() {
        return getInt("alarm");
    }

    public ParseFile getQr() {
        return getParseFile("qr");
    }

    public boolean getUsada() {
        return getBoolean("used");
    }

    public Usuario getPropietario() {
        return (Usuario) getParseObject("owner");
    }

    /**
     * The type is stored as text; the express queries compare it with
     * String.valueOf(Proveedor.TIPO_EXPRESS).
     */
    public String getTipo(){ return getString("type");}



    public void setObjectId(String objectId){
        super.setObjectId(objectId);
    }

    public void setFecha(Date fecha) {
        put("date", fecha);
    }

    public void setFechaModoTexto(String fecha) {
        put("dateDay", fecha);
    }

    public void setHoraModoTexto(String hora) {
        put("dateHour", hora);
    }

    public void setProveedor(Proveedor proveedor) {
        put("provider", proveedor);
    }

    public void setMensaje(String mensaje) {
        put("message", mensaje);
    }

    public void setEstado(int estado) {
        put("state", estado);
    }

    public void setFueRechazada(boolean rechazada) {
        put("isRejected", rechazada);
    }

    public void setMotivoRechazo(String motivoRechazo) {
        put("rejectReason", motivoRechazo);
    }

    public void setInvitacionValidaPor(int invitacionValidaPor) {
        put("usableTimes", invitacionValidaPor);
    }

    public void setActivarAlarma(int activarAlarma) {
        put("alarm", activarAlarma);
    }

    public void setQr(ParseFile qr) {
        put("qr", qr);
    }

    public void setUsada(boolean usada) { put("used", usada); }

    public void setPropietario(Usuario propietario) { put("owner", propietario); }

    public void setTipo(String tipo){put("type", tipo);}


    // ------------------------- Queries --------------------------

    public static ParseQuery<InvitacionProveedor> queryID(String id) {
        // Matches one record by objectId and includes provider, provider.owner and
        // provider.owner.data, so the nested pointers come back already loaded.
        ParseQuery<InvitacionProveedor> query = ParseQuery.getQuery(InvitacionProveedor.class);
        query.whereEqualTo("objectId", id);
        query.include("provider");
        query.include("provider.owner");
        query.include("provider.owner.data");
        return query;
    }

    /**
     * Selects upcoming unused invitations of the eventual provider matched by
     * Proveedor.queryProveedorEventual. Sorting by ascending date makes the first result the
     * nearest one.
     */
    public static ParseQuery<InvitacionProveedor> queryFechaMasProximaProveedorEventual(String idProveedor) {
        ParseQuery<InvitacionProveedor> query = ParseQuery.getQuery(InvitacionProveedor.class);
        query.whereMatchesQuery("provider", Proveedor.queryProveedorEventual(idProveedor));
        // new Date() is taken when the query is built, so a query that runs later still uses that
        // earlier moment as its lower bound.
        query.whereGreaterThanOrEqualTo("date", new Date());
        // whereNotEqualTo(true) also matches records whose "used" field is false or unset.
        query.whereNotEqualTo("used", true);
        query.orderByAscending("date");
        query.include("provider");
        query.include("provider.owner");
        query.include("provider.owner.data");
        return query;
    }

    public static ParseQuery<InvitacionProveedor> queryInvitacionPendiente(String idProveedor) {
        ParseQuery<InvitacionProveedor> query = ParseQuery.getQuery(InvitacionProveedor.class);
        // Selects unused invitations of the provider matched by Proveedor.queryProveedor, with no
        // date limit or ordering.
        query.whereMatchesQuery("provider", Proveedor.queryProveedor(idProveedor));
        query.whereNotEqualTo("used", true);
        query.include("provider");
        query.include("provider.owner");
        query.include("provider.owner.data");
        return query;
    }

    /**
     * usuario must be non-null, because its objectId is read here. The owner must match that user
     * and the provider must match Proveedor.queryProveedorEventualPorId; no pointers are included.
     */
    public static ParseQuery<InvitacionProveedor> queryProveedorEventualInvitacionActiva(Usuario usuario, String idProveedorEventual){
        ParseQuery<InvitacionProveedor> query = ParseQuery.getQuery(InvitacionProveedor.class);
        query.whereMatchesQuery("provider", Proveedor.queryProveedorEventualPorId(idProveedorEventual));
        query.whereMatchesQuery("owner", Usuario.queryID(usuario.getObjectId()));
        query.whereNotEqualTo("used", true);
        return query;
    }

    /**
     * The window is the device's local calendar day in the default time zone, from today at
     * 00:00:00.000 to today at 23:59:59.000.
     */
    public static ParseQuery<InvitacionProveedor> queryInvitacionesActivasExpressParaHoy() { //Que no esten usadas y con fecha de hoy
        ParseQuery<InvitacionProveedor> query = ParseQuery.getQuery(InvitacionProveedor.class);

        Calendar calendarDesde = Calendar.getInstance();
        calendarDesde.set(Calendar.HOUR_OF_DAY, 0);
        calendarDesde.set(Calendar.MINUTE, 0);
        calendarDesde.set(Calendar.SECOND, 0);
        calendarDesde.set(Calendar.MILLISECOND, 0);
        Date fechaDesde = calendarDesde.getTime();

        Calendar calendarHasta = Calendar.getInstance();
        calendarHasta.set(Calendar.HOUR_OF_DAY, 23);
        calendarHasta.set(Calendar.MINUTE, 59);
        calendarHasta.set(Calendar.SECOND, 59);
        // With milliseconds set to 0, an invitation dated 23:59:59.500 falls after the upper bound
        // and is not returned.
        calendarHasta.set(Calendar.MILLISECOND, 0);
        Date fechaHasta = calendarHasta.getTime();

        // Keeps only express invitations that are not used. The provider and owner pointers are
        // included together with their nested owner and data.
        query.whereEqualTo("type", String.valueOf(Proveedor.TIPO_EXPRESS));
        query.whereGreaterThanOrEqualTo("date", fechaDesde);
        query.whereLessThanOrEqualTo("date", fechaHasta);
        query.whereNotEqualTo("used", true);
        query.include("provider");
        query.include("provider.owner");
        query.include("provider.owner.data");
        query.include("owner");
        query.include("owner.data");
        return query;
    }


    /**
     * Uses the same local-day window and express type as queryInvitacionesActivasExpressParaHoy,
     * but keeps used invitations and includes no pointers, so related objects come back unfetched.
     */
    public static ParseQuery<InvitacionProveedor> queryInvitacionesExpressParaHoy() { //Con fecha de hoy
        ParseQuery<InvitacionProveedor> query = ParseQuery.getQuery(InvitacionProveedor.class);

        Calendar calendarDesde = Calendar.getInstance();
        calendarDesde.set(Calendar.HOUR_OF_DAY, 0);
        calendarDesde.set(Calendar.MINUTE, 0);
        calendarDesde.set(Calendar.SECOND, 0);
        calendarDesde.set(Calendar.MILLISECOND, 0);
        Date fechaDesde = calendarDesde.getTime();

        Calendar calendarHasta = Calendar.getInstance();
        calendarHasta.set(Calendar.HOUR_OF_DAY, 23);
        calendarHasta.set(Calendar.MINUTE, 59);
        calendarHasta.set(Calendar.SECOND, 59);
        calendarHasta.set(Calendar.MILLISECOND, 0);
        Date fechaHasta = calendarHasta.getTime();

        query.whereEqualTo("type", String.valueOf(Proveedor.TIPO_EXPRESS));
        query.whereGreaterThanOrEqualTo("date", fechaDesde);
        query.whereLessThanOrEqualTo("date", fechaHasta);
        return query;
    }
}
