package com.calvanix.managers.models;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

/**
 * Representa una entrada de un proveedor.
 *
 */
@ParseClassName("EntryProvider")
public class EntradaProveedor extends ParseObject {

    public String getObjectId() { return super.getObjectId(); }

    /**
     * Returns a pointer whose fields are only loaded when the query included "invitationProvider".
     */
    public InvitacionProveedor getInvitacion() { return (InvitacionProveedor)getParseObject("invitationProvider"); }
    public String getMatricula() { return getString("vehicleRegistrationNumber"); }
    public String getModeloVehiculo() { return getString("vehicleModel"); }
    public Date getFechaLicenciaConductor() { return getDate("validityDriverLicense"); }
    public Date getFechaSeguroVehiculo() { return getDate("validityVehicleInsurance"); }
    public String getAseguradora() { return getString("insuranceCarrier"); }
    /**
     * getDate yields null when the date was never stored.
     */
    public Date getFechaSeguroPersonal() { return getDate("personalInsuranceDueDate"); }
    /**
     * getBoolean yields false when the flag is unset, so an entry reads as not rejected until it
     * is marked.
     */
    public boolean getFueRechazada() { return getBoolean("isRejected"); }
    public Barrio getBarrio() { return (Barrio)getParseObject("neighborhood"); }
    public Proveedor getProveedor() { return (Proveedor)getParseObject("provider"); }
    public boolean getEstaDentro() { return getBoolean("ongoing"); }

    /**
     * Setting an objectId makes this instance stand for an existing row, so a save updates it
     * instead of creating one.
     */
    public void setObjectId(String objectId) { super.setObjectId(objectId); }

    public void setInvitacion(InvitacionProveedor value) { put("invitationProvider", value); }
    public void setMatricula(String value) { put("vehicleRegistrationNumber", value); }
    public void setModeloVehiculo(String value) { put("vehicleModel", value); }
    public void setFechaLicenciaConductor(Date value) { put("validityDriverLicense", value); }
    public void setFechaSeguroVehiculo(Date value) { put("validityVehicleInsurance", value); }
    public void setAseguradora(String value) { put("insuranceCarrier", value); }
    public void setFechaSeguroPersonal(Date value) { put("personalInsuranceDueDate", value); }
    public void setFueRechazada(boolean value) { put("isRejected", value); }
    public void setBarrio(Barrio value) { put("neighborhood", value); }
    public void setProveedor(Proveedor value) { put("provider", value); }
    public void setEstaDentro(boolean value) { put("ongoing", value); }

    /**
     * Brinda la query para buscar la ultima entrada de una invitacion.
     *
     * @return query solicitada
     */
    public static ParseQuery<EntradaProveedor> queryInvitacionID(String objectId) {

        Log.e("WE", "voy a buscar con el id: " + objectId);

        //Query de entrada
        ParseQuery<EntradaProveedor> query = ParseQuery.getQuery(EntradaProveedor.class);

        //Query para conseguir la invitacion
        ParseQuery<InvitacionProveedor> queryInvitacion = InvitacionProveedor.queryID(objectId);

        //Query encadenada
        query.orderByDescending("createdAt").setLimit(1);
        // Unlike the other queries, this has no "ongoing" filter and no include. It returns the
        // newest entry for the invitation whether open or closed, with the invitation as an
        // unloaded pointer.
        query.whereMatchesQuery("invitationProvider", queryInvitacion);

        return query;
    }

    /**
     * Brinda la query para verificar si un proveedor esta dentro del barrio.
     *
     * @return query solicitada
     */
    public static ParseQuery<EntradaProveedor> queryEstaDentroParaProveedor(String proveedorId) {

        //Query de entrada
        ParseQuery<EntradaProveedor> query = ParseQuery.getQuery(EntradaProveedor.class);

        //Query para conseguir al proveedor
        ParseQuery<Proveedor> queryProveedor = Proveedor.queryProveedor(proveedorId);

        //Query encadenada
        query.orderByDescending("createdAt").setLimit(1);
        // Filters apply before the sort and limit. The result is the newest ongoing entry of the
        // provider matched by id, or empty.
        query.whereMatchesQuery("provider", queryProveedor);
        // Dropping this check would let a closed entry win the sort and make the provider appear
        // inside.
        query.whereEqualTo("ongoing", true);

        //Se solicita todo lo que dependa de las entidades
        query.include("invitationProvider");
        // Each dotted include loads one more nested level in the same request. Callers can then
        // walk invitation, provider, owner and data without extra fetches.
        query.include("invitationProvider.provider");
        query.include("invitationProvider.provider.owner");
        query.include("invitationProvider.provider.data");

        return query;
    }

    /**
     * Brinda la query para verificar si un proveedor esta dentro del barrio.
     *
     * @return query solicitada
     */
    public static ParseQuery<EntradaProveedor> queryEstaDentroParaProveedorConDni(String dni) {

        //Query de entrada
        ParseQuery<EntradaProveedor> query = ParseQuery.getQuery(EntradaProveedor.class);

        //Query para conseguir al proveedor
        ParseQuery<Proveedor> queryProveedor = Proveedor.queryProveedorEventual(dni);

        //Query encadenada
        query.orderByDescending("createdAt").setLimit(1);
        // Same as the id variant, except the provider is found by DNI through the
        // eventual-provider query.
        query.whereMatchesQuery("provider", queryProveedor);
        query.whereEqualTo("ongoing", true);

        //Se solicita todo lo que dependa de las entidades
        query.include("invitationProvider");
        query.include("invitationProvider.provider");
        query.include("invitationProvider.provider.owner");
        query.include("invitationProvider.provider.data");

        return query;
    }

    /**
     * Brinda la query para verificar si un proveedor esta dentro del barrio.
     *
     * @return query solicitada
     */
    public static ParseQuery<EntradaProveedor> queryEstaDentroParaHoyProveedoresExpress() {

        //Query de entrada
        ParseQuery<EntradaProveedor> query = ParseQuery.getQuery(EntradaProveedor.class);

        //Query de invitaciones express para hoy
        ParseQuery<InvitacionProveedor> queryInvitacionesExpress = InvitacionProveedor.queryInvitacionesExpressParaHoy();

        //Query
        query.orderByDescending("createdAt");
        // Matches by invitation rather than by provider: every ongoing entry of today's express
        // invitations comes back, the latest first.
        query.whereMatchesQuery("invitationProvider", queryInvitacionesExpress);
        query.whereEqualTo("ongoing", true);

        //Se solicita todo lo que dependa de las entidades
        query.include("invitationProvider");
        query.include("invitationProvider.provider");
        query.include("invitationProvider.provider.owner");
        query.include("invitationProvider.provider.data");
        // Adds the invitation's owner and its data, which the provider-based variants leave
        // unloaded.
        query.include("invitationProvider.owner");
        query.include("invitationProvider.owner.data");

        return query;
    }

}
