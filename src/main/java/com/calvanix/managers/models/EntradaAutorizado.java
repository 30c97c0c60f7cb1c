package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

/**
 * Representa una entrada de un contacto autorizado.
 *
 */
@ParseClassName("EntryAuthorizedContact")
public class EntradaAutorizado extends ParseObject {

    /**
     * Setting an objectId makes this instance stand for an existing row, so a later save updates
     * that row instead of creating a new one.
     */
    public String getObjectId() { return super.getObjectId(); }

    /**
     * Pointer getters return null when the field is unset. Nested fields are only loaded if the
     * query included them or the object was fetched.
     */
    public Usuario getPropietario() { return (Usuario)getParseObject("owner"); }
    public String getMatricula() { return getString("vehicleRegistrationNumber"); }
    public String getModeloVehiculo() { return getString("vehicleModel"); }
    public Date getFechaLicenciaConductor() { return getDate("validityDriverLicense"); }
    public Date getFechaSeguroVehiculo() { return getDate("validityVehicleInsurance"); }
    public String getAseguradora() { return getString("insuranceCarrier"); }
    public Barrio getBarrio() { return (Barrio)getParseObject("neighborhood"); }
    public AutorizadoPermanente getAutorizado() { return (AutorizadoPermanente)getParseObject("authorizedContact"); }
    /**
     * getBoolean yields false when "ongoing" was never set, so an entry without it reads as
     * outside.
     */
    public boolean getEstaDentro() { return getBoolean("ongoing"); }

    public void setObjectId(String objectId) { super.setObjectId(objectId); }

    public void setPropietario(Usuario value) { put("owner", value); }
    public void setMatricula(String value) { put("vehicleRegistrationNumber", value); }
    public void setModeloVehiculo(String value) { put("vehicleModel", value); }
    public void setFechaLicenciaConductor(Date value) { put("validityDriverLicense", value); }
    public void setFechaSeguroVehiculo(Date value) { put("validityVehicleInsurance", value); }
    public void setAseguradora(String value) { put("insuranceCarrier", value); }
    public void setBarrio(Barrio value) { put("neighborhood", value); }
    public void setAutorizado(AutorizadoPermanente value) { put("authorizedContact", value); }
    public void setEstaDentro(boolean value) { put("ongoing", value); }

    /**
     * Brinda la query para verificar si un autorizado esta dentro del barrio.
     *
     * @return query solicitada
     */
    public static ParseQuery<EntradaAutorizado> queryEstaDentroParaAutorizado(String autorizadoId) {

        //Query de entrada
        ParseQuery<EntradaAutorizado> query = ParseQuery.getQuery(EntradaAutorizado.class);

        //Query para conseguir al autorizado
        ParseQuery<AutorizadoPermanente> queryAutorizado = AutorizadoPermanente.queryAutorizado(autorizadoId);

        //Query encadenada
        query.orderByDescending("createdAt").setLimit(1);
        // Filters apply before the sort and limit. The result is the newest ongoing entry whose
        // authorized contact has that id, or nothing.
        query.whereMatchesQuery("authorizedContact", queryAutorizado);
        // Without this check a finished entry could win the sort, and the contact would read as
        // inside.
        query.whereEqualTo("ongoing", true);

        //Se solicita todo lo que dependa de las entidades
        query.include("owner");
        // The dotted path loads the owner's data object in the same request, so callers can read
        // it without another fetch.
        query.include("owner.data");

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
        // Builds an EntradaProveedor query with the same shape as the one in EntradaProveedor: at
        // most one result, the newest ongoing entry of a provider matched by id.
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
    public static ParseQuery<EntradaProveedor> queryEstaDentroParaProveedorConDni(String dni) {

        //Query de entrada
        ParseQuery<EntradaProveedor> query = ParseQuery.getQuery(EntradaProveedor.class);

        //Query para conseguir al proveedor
        ParseQuery<Proveedor> queryProveedor = Proveedor.queryProveedorEventual(dni);

        //Query encadenada
        query.orderByDescending("createdAt").setLimit(1);
        // The provider is found by DNI through the eventual-provider query instead of by
        // id. The rest of the query is the same.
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
        query.orderByDescending("createdAt").setLimit(1);
        // This matches by invitation, not by provider. Only the single newest ongoing entry across
        // all of today's express invitations is returned.
        query.whereMatchesQuery("invitationProvider", queryInvitacionesExpress);
        query.whereEqualTo("ongoing", true);

        //Se solicita todo lo que dependa de las entidades
        query.include("invitationProvider");
        query.include("invitationProvider.provider");
        query.include("invitationProvider.provider.owner");
        query.include("invitationProvider.provider.data");
        // Also loads the invitation's owner and its data, which the provider-based variants leave
        // unloaded.
        query.include("invitationProvider.owner");
        query.include("invitationProvider.owner.data");

        return query;
    }
}
