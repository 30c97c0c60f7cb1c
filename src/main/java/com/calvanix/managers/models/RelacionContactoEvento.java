/*
 * Realm model pairing a contact id with an event id under an integer primary key, with field-name
 * constants for building Realm queries.
 */
package com.calvanix.managers.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RelacionContactoEvento extends RealmObject {

    public static final String FIELD_CONTACT_ID = "contactoId";
    public static final String FIELD_EVENTO_ID = "eventoId";
    public static final String FIELD_ID = "id";

    private String contactoId;
    private String eventoId;

    @PrimaryKey
    private  int id;

    public RelacionContactoEvento() {
        super();
    }

    public RelacionContactoEvento(String contactoId, String eventoId) {

        super();

        // Assigns the next primary key by opening the default Realm and taking the highest stored
        // id plus one, or 1 when the table is empty. For example, stored ids 1 to 7 give 8. The
        // Realm is closed before the ids are copied in.
        Realm realm = Realm.getDefaultInstance();
        Number currentIdNum = realm.where(RelacionContactoEvento.class).max("id");

        int nextId;
        if(currentIdNum == null){
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        this.id=nextId;
        realm.close();

        this.contactoId = contactoId;
        this.eventoId = eventoId;
    }

    public int getId() {
        return id;
    }

    public String getContactoId() {
        return contactoId;
    }

    public String getEventoId() {
        return eventoId;
    }

    public void setContactoId(String contactoId) {
        this.contactoId = contactoId;
    }

    public void setEventoId(String eventoId) {
        this.eventoId = eventoId;
    }

}
