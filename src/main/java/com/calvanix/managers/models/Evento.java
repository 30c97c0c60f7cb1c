/*
 * Wraps a Parse object of class Event, mapping typed getters and setters onto its stored keys, and
 * adds a query that loads one event by id. Values are only staged with put until the object is
 * saved. Several pairs of accessors share one key, so a write through either name is seen by both.
 */
package com.calvanix.managers.models;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;

@ParseClassName("Event")
public class Evento extends ParseObject {

    // SOLICITAR EL ID
    public String getObjectId() {
        return super.getObjectId();
    }

    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
    }

    /**
     * Reads the same "name" key that setEventName writes.
     */
    public String getName() {
        return getString("name");
    }

    public String getDateDay() {
        return getString("dateDay");
    }

    public void setDateDay(String dateDay) {
        put("dateDay",dateDay);
    }

    public String getDateHour() {
        return getString("dateHour");
    }

    public void setDateHour(String dateHour) {
        put("dateHour",dateHour);
    }

    public void setEventName(String eventName) { put("name", eventName);}

    /**
     * The full Date lives under "date", separate from the dateDay and dateHour strings.
     * setFechaEvento writes it, and nothing in this class keeps the three in step.
     */
    public Date getFecha() { return getDate("date"); }

    public void setFechaEvento(Date fecha) { put("date", fecha);}

    public String getTypeString() {
        return getString("type");
    }

    public void setTypeString(String type) { put("type", type); }

    public List<Contacto> getContactos() { return getList("contacts"); }

    /**
     * Parse's getBoolean returns false for a key that was never set, so these flags read false on
     * a fresh event.
     */
    public boolean isDateAdded() { return getBoolean("dateAdded"); }

    public boolean isHourAdded() { return getBoolean("hourAdded"); }

    public boolean isPublished() { return getBoolean("isPublished"); }

    /**
     * Both isNotification and getActivarNotificaciones read "notification", and both
     * setNotification and setActivarNotificaciones write it.
     */
    public boolean isNotification() { return getBoolean("notification"); }

    public void setSeteoFechaEvento(boolean date) { put("dateAdded", date);}

    public boolean getPermisoAcompaniantes() { return getBoolean("companion"); }

    public void setPermisoAcompaniantes(boolean companion) { put("companion", companion); }

    public void setSeteoHoraEvento(boolean hour) { put("hourAdded", hour);}

    public void setPublished(boolean published) { put("isPublished", published);}

    public void setNotification(boolean notification) { put("notification", notification);}

    public void setContactos(List<Contacto> contactos) { put("contacts",contactos); }

    public void setMensaje(String mensaje) { put("message",mensaje); }

    public String getMensaje() {
        return getString("message");
    }

    public void setActivarNotificaciones(boolean activar) {
        put("notification", activar);
    }

    public boolean getActivarNotificaciones() {
        return getBoolean("notification");
    }

    /**
     * Stores the int under "alarm". getActivarAlarma reads it back and gets 0 when it is unset, as
     * getInt does for a missing key.
     */
    public void setActivarAlarma(int tiempoDaAlarma) {
        put("alarm",tiempoDaAlarma);
    }

    public int getActivarAlarma() {
        return getInt("alarm");
    }

    public int getInvitacionValidaPor() {
        return getInt("usableTimes");
    }

    public void setInvitacionValidaPor(int value) {
        put("usableTimes",value);
    }

    public int getRepetirInvitacion() {
        return getInt("repeat");
    }

    public void setRepetirInvitacion(int value) {
        put("repeat",value);
    }

    /**
     * A null link is ignored rather than stored, so an existing link cannot be cleared through
     * this setter.
     */
    public void setLink(String link){
        if(link!=null)
            put("link", link);
    }


    /**
     * Turns a missing link into an empty string, so callers never receive null.
     */
    public String getLink(){
        if(getString("link") == null)
            return "";
        return getString("link");
    }

    /**
     * Numeric event type codes. The event's own type is stored as a string through setTypeString.
     */
    public static final int EVENT_TYPE_BIRTHDAY = 1;
    public static final int EVENT_TYPE_WEDDING = 2;
    public static final int EVENT_TYPE_BAUTISMO = 3;
    public static final int EVENT_TYPE_PARRILLADA = 4;
    public static final int EVENT_TYPE_FIESTA_DE_PISCINA = 5;
    public static final int EVENT_TYPE_OTROS = 6;

    /**
     * Matches the event whose objectId equals uid, with the contacts pointers fetched in the same
     * request so getContactos yields loaded objects.
     */
    public static ParseQuery<Evento> queryID(String uid) {
        ParseQuery<Evento> query = ParseQuery.getQuery(Evento.class);
        query.include("contacts");
        query.whereEqualTo("objectId", uid);
        return query;
    }
}
