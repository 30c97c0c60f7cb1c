/*
 * Builds queries for NeighborhoodData rows whose owners or guards field matches the result of
 * Usuario.queryID for the given id; the two methods differ only in which field they match.
 */
package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("NeighborhoodData")
public class DatosBarrio extends ParseObject {

    public static ParseQuery<DatosBarrio> queryPropietario(String objId){
        ParseQuery<DatosBarrio> query = ParseQuery.getQuery(DatosBarrio.class);
        query.whereMatchesQuery("owners", Usuario.queryID(objId));
        return query;
    }

    public static ParseQuery<DatosBarrio> queryGuardias(String objId){
        ParseQuery<DatosBarrio> query = ParseQuery.getQuery(DatosBarrio.class);
        query.whereMatchesQuery("guards", Usuario.queryID(objId));
        return query;
    }
}
