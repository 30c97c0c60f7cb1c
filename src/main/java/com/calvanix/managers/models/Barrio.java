/*
 * Parse-backed neighborhood whose details sit behind a data pointer; both static queries pick
 * neighborhoods by running a DatosBarrio subquery against that pointer.
 */
package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Neighborhood")
public class Barrio extends ParseObject{

    /**
     * Plain Java fields, not Parse fields, so they are not saved or fetched with the object.
     */
    public Usuario administrador;
    public Usuario guardiaJefe;
    public DatosBarrio getDatosBarrio() {
        return (DatosBarrio) getParseObject("data");
    }
    public static ParseQuery<Barrio> queryBarrio(String id){

        ParseQuery<Barrio> query = ParseQuery.getQuery(Barrio.class);
        query.whereMatchesQuery("data", DatosBarrio.queryPropietario(id));

        return query;
    }
    public static ParseQuery<Barrio> queryVecindario(String id){

        ParseQuery<Barrio> query = ParseQuery.getQuery(Barrio.class);
        query.whereMatchesQuery("data", DatosBarrio.queryGuardias(id));

        return query;
    }
}
