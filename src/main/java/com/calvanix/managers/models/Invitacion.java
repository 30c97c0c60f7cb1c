/*
 * Maps the Parse class "Invitation" onto typed getters and setters, supports a Parcel round trip
 * and builds queries for it. Most accessors read or write one Parse field directly. getContactos
 * and cargaContactosDeRelacion load contacts in the background and store them through
 * setContactos. getDatosConfirmadosInvitados fetches the object and hands the parsed confirmation
 * data to an InvitacionCallback. writeToParcel and the private Parcel constructor must keep the
 * same field order, because the constructor reads values back by position.
 */
package com.calvanix.managers.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvanix.utils.DateManager;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ParseClassName("Invitation")
public class Invitacion extends ParseObject implements Parcelable {

    /**
     * Set while a background fetch started by getContactos is running, and cleared by its callback
     * whether or not the fetch worked. It lives only in memory and is not a Parse field.
     */
    private final Boolean[] gettingContacts = {false};

    /**
     * Holds the last callback passed to getDatosConfirmadosInvitados; that method calls its
     * argument, not this field.
     */
    public InvitacionCallback invitacionCallback;

    public static final int ESTADO_ESPERA = 0;
    public static final int ESTADO_ACEPTADA = 1;
    public static final int ESTADO_RECHAZADA = 2;

    public static final int VALIDA_UNICO_USO = 1;
    public static final int VALIDA_DOS_USOS = 2;
    public static final int VALIDA_TRES_USOS = 3;

    public static final int REPETIR_NUNCA = 0;
    public static final int REPETIR_TODOS_LOS_DIAS = 1;
    public static final int REPETIR_TODAS_LAS_SEMANAS = 2;
    public static final int REPETIR_CADA_DOS_SEMANAS = 3;
    public static final int REPETIR_TODOS_LOS_MESES = 4;
    public static final int REPETIR_TODOS_LOS_ANIOS = 5;

    public static final int ALARMA_NUNCA = 0;
    public static final int ALARMA_CINCO_MINUTOS_ANTES = 1;
    public static final int ALARMA_QUINCE_MINUTOS_ANTES = 2;
    public static final int ALARMA_TREINTA_MINUTOS_ANTES = 3;
    public static final int ALARMA_UNA_HORA_ANTES = 4;
    public static final int ALARMA_DOS_HORAS_ANTES = 5;
    public static final int ALARMA_UN_DIA_ANTES = 6;
    public static final int ALARMA_DOS_DIAS_ANTES = 7;
    public static final int ALARMA_UNA_SEMANA_ANTES = 8;

    /**
     * Receives the confirmation data, on the thread that called getDatosConfirmadosInvitados,
     * before that method returns.
     */
    public interface InvitacionCallback {
        void onDatosConfirmadosObtenidos(DatosConfirmadosInvitados datosConfirmados);
    }

    /**
     * Parse creates subclass instances through this public no-argument constructor.
     */
    public Invitacion() {}

    /**
     * Maps an unset "contact" field to an empty string, so writeToParcel never writes null here.
     */
    public String getContactoId() {
        if(getString("contact") == null) return "";
        return getString("contact");
    }

    public String getObjectId() {
        return super.getObjectId();
    }

    /**
     * Returns the stored "contacts" list at once. When that list is missing or empty, it also
     * starts a background query that includes the contacts and replaces the list when the query
     * finishes. The first call therefore returns the old value, which may be null or empty, and
     * loaded contacts only show up on a later call.
     */
    public List<Contacto> getContactos() {
        // The in-flight flag only guards the empty-list case. When the "contacts" key is absent,
        // every call starts a new query even if one is already running.
        if (!has("contacts") || (getList("contacts").size() == 0 && !gettingContacts[0])) {
            gettingContacts[0] = true;
            ParseQuery<Invitacion> query = new ParseQuery<>(Invitacion.class);
            query.include("contacts");
            // Both done overloads run the same steps, so the outcome is the same whichever one the
            // SDK calls.
            query.getInBackground(this.getObjectId(), new GetCallback() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        try {
                            List<Contacto> contactos = ((Invitacion) object).getList("contacts");
                            if (contactos != null) for(Contacto contacto : contactos) {
                                // fetchIfNeeded loads each contact synchronously on the callback's
                                // thread. One failure jumps to the catch, and setContactos is
                                // skipped for this attempt.
                                contacto.fetchIfNeeded();
                            }
                            setContactos(contactos);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Cleared on success and failure alike, so a later call can try again.
                    gettingContacts[0] = false;
                }

                @Override
                public void done(Object object, Throwable e) {
                    if (e == null) {
                        try {
                            List<Contacto> contactos = ((Invitacion) object).getList("contacts");
                            if (contactos != null) for(Contacto contacto : contactos) {
                                contacto.fetchIfNeeded();
                            }
                            setContactos(contactos);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                    gettingContacts[0] = false;
                }
            });
        }
        // Read before the query above finishes, so this is the value from before the fetch.
        return getList("contacts");
    }

    /**
     * Reads the same "contacts" list as getContactos but never starts a fetch. The element type is
     * not checked, so the caller gets whatever objects the list holds.
     */
    public List<HashMap<String, String>> getContactosHashMap() {
        return getList("contacts");
    }

    public String getMensaje() {
        return getString("message");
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

    /**
     * Joins the text fields "dateDay" (yyyy-MM-dd) and "dateHour" (HH:mm) with a space and parses
     * the result with DateManager's format. If either field is unset, the joined text contains the
     * word null, so parsing fails and the method returns null after printing the error.
     */
    public Date getFechaDesdeStrings() {
        String fechaString = getFechaModoTexto() + " " + getHoraModoTexto();
        SimpleDateFormat format = DateManager.getDateFormat("yyyy-MM-dd HH:mm");
        Date fecha = null;
        try {
            fecha = format.parse(fechaString);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return fecha;
    }

    public boolean getPermisoAcompaniantes() {
        return getBoolean("companion");
    }

    public int getInvitacionValidaPor() {
        return getInt("usableTimes");
    }

    public int getRepetirInvitacion() {
        return getInt("repeat");
    }

    public int getTypeInvitation(){
        return getInt("typeInvitation");
    }

    public int getActivarAlarma() {
        return getInt("alarm");
    }

    public boolean getActivarNotificaciones() {
        return getBoolean("notification");
    }

    public int getEstado() {
        return getInt("state");
    }

    public boolean getEsExtensionDeOtra() { return getBoolean("isExtension"); }

    public boolean getFueExtendida() { return getBoolean("wasExtended"); }

    public String getLink() { if(getString("link") == null) return ""; return getString("link"); }

    /**
     * Falls back to 1 when "usableTimesOriginal" is unset.
     */
    public int getUsosRestantesInvitado() {
        if(getNumber("usableTimesOriginal") != null)
            return getNumber("usableTimesOriginal").intValue();
        else
            return 1;
    }

    /**
     * Falls back to 0 when "usableTimesExtension" is unset.
     */
    public int getUsosRestantesAutorizado() {
        if(getNumber("usableTimesExtension") != null)
            return getNumber("usableTimesExtension").intValue();
        else
            return 0;
    }


    /**
     * Fills a DatosConfirmadosInvitados from the "confirmationData" JSON of a freshly fetched
     * copy. Keys that are missing leave their matching fields untouched.
     */
    public void getDatosConfirmadosInvitados(final InvitacionCallback invitacionCallback) {
        this.invitacionCallback = invitacionCallback;
        DatosConfirmadosInvitados datosConfirmadosInvitados = new DatosConfirmadosInvitados();
        JSONObject confirmationData = null;
        try {
            // fetch() blocks until the server answers; a failure leaves confirmationData null and
            // skips all parsing.
            confirmationData = fetch().getJSONObject("confirmationData");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(confirmationData != null) {
            try {
                // extendedContact fills the Autorizado fields and invitedContact fills the
                // Invitado fields. Each of name, email, phone and identification is copied only
                // when present.
                if(confirmationData.has("extendedContact")) {
                    JSONObject extendedContact = confirmationData.getJSONObject("extendedContact");
                    if(extendedContact.has("name"))
                        datosConfirmadosInvitados.nombreAutorizado = extendedContact.getString("name");
                    if(extendedContact.has("email"))
                        datosConfirmadosInvitados.emailAutorizado = extendedContact.getString("email");
                    if(extendedContact.has("phone"))
                        datosConfirmadosInvitados.telefonoAutorizado = extendedContact.getString("phone");
                    if(extendedContact.has("identification"))
                        datosConfirmadosInvitados.dniAutorizado = extendedContact.getString("identification");
                }
                if(confirmationData.has("invitedContact")) {
                    JSONObject invitedContact = confirmationData.getJSONObject("invitedContact");
                    if(invitedContact.has("name"))
                        datosConfirmadosInvitados.nombreInvitado = invitedContact.getString("name");
                    if(invitedContact.has("email"))
                        datosConfirmadosInvitados.emailInvitado = invitedContact.getString("email");
                    if(invitedContact.has("phone"))
                        datosConfirmadosInvitados.telefonoInvitado = invitedContact.getString("phone");
                    if(invitedContact.has("identification"))
                        datosConfirmadosInvitados.dniInvitado = invitedContact.getString("identification");
                }
            } catch (JSONException e) {
                // A JSON error stops parsing midway, so fields read before it stay set.
                e.printStackTrace();
            }
        }
        // Runs in every case, including a failed fetch, and then receives whatever was filled so
        // far.
        invitacionCallback.onDatosConfirmadosObtenidos(datosConfirmadosInvitados);
    }

    public void setObjectId(String objectId){
        super.setObjectId(objectId);
    }

    /**
     * A null id is ignored, leaving any previous "contact" value in place.
     */
    public void setContactoId(String contacto) {
        if(contacto != null)
            put("contact", contacto);
    }

    /**
     * Fetches the "contacts" relation in the background. Only a non-empty result is stored on this
     * invitation, and then alCargar runs if given. Failures are only printed.
     */
    public void cargaContactosDeRelacion(final Runnable alCargar) {
        getRelation("contacts").getQuery().findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> res, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                if (res.isEmpty()) {
                    return;
                }
                List<Contacto> contactos = new ArrayList<>();
                for (ParseObject obj : res) {
                    // The cast holds only when the relation's objects are created as Contacto.
                    contactos.add((Contacto) obj);
                }
                // Changes only the local field; nothing here saves the object.
                setContactos(contactos);
                if (alCargar != null) {
                    alCargar.run();
                }
            }
        });
    }

    public void setContactos(List<Contacto> contactos) {
        // Null becomes an empty list, so after this call the "contacts" key is always present and
        // getContactos' empty-list check applies.
        put("contacts", contactos!=null? contactos : new ArrayList<Contacto>());
    }

    public void setMensaje(String mensaje) {
        // Null is stored as an empty string.
        put("message", mensaje!=null?mensaje:"");
    }

    public void setFecha(Date fecha) {
        put("date", fecha);
    }

    public void setPermisoAcompaniantes(boolean permisoAcompaniantes) {
        put("companion", permisoAcompaniantes);
    }

    public void setInvitacionValidaPor(int invitacionValidaPor) {
        put("usableTimes", invitacionValidaPor);
    }

    public void setRepetirInvitacion(int repetirInvitacion) {
        put("repeat", repetirInvitacion);
    }

    public void setTypeInvitation(int typeInvitation){
        put("typeInvitation", typeInvitation);
    }

    public void setActivarAlarma(int activarAlarma) {
        put("alarm", activarAlarma);
    }

    public void setActivarNotificaciones(boolean activarNotificaciones) {
        put("notification", activarNotificaciones);
    }

    public void setEstado(int estado) {
        put("state", estado);
    }

    public void setEsExtensionDeOtra(boolean esExtension) {
        put("isExtension", esExtension);
    }

    public void setFueExtendida(boolean fueExtendida) {
        put("wasExtended", fueExtendida);
    }

    public void setLink(String link) {
        // A null link is ignored, keeping the existing value.
        if(link != null)
            put("link", link);
    }

    public void setFechaModoTexto(String fecha) {
        put("dateDay", fecha);
    }

    public void setHoraModoTexto(String hora) {
        put("dateHour", hora);
    }

    public void setUsosRestantesInvitado(int usosRestantes) {
        put("usableTimesOriginal", usosRestantes);
    }

    public void setUsosRestantesAutorizado(int usosRestantes) {
        put("usableTimesExtension", usosRestantes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pcl, int i) {
        // The write order must match the reads in the Parcel constructor one for one, so a new
        // field goes at the same position in both.
        pcl.writeString(getObjectId());
        pcl.writeString(getContactoId());
        // getContactos may start a background fetch here; the list written is whatever is stored
        // at this moment.
        pcl.writeList(getContactos());
        pcl.writeString(getMensaje());
        // Requires "date" to be set; the date travels as epoch milliseconds.
        pcl.writeLong(getFecha().getTime());
        // Each boolean travels as one byte, 1 or 0, and is read back with != 0.
        pcl.writeByte((byte)(getPermisoAcompaniantes() ? 1 : 0));
        pcl.writeInt(getInvitacionValidaPor());
        pcl.writeInt(getRepetirInvitacion());
        pcl.writeInt(getTypeInvitation());
        pcl.writeInt(getActivarAlarma());
        pcl.writeByte((byte)(getActivarNotificaciones() ? 1 : 0));
        pcl.writeInt(getEstado());
        pcl.writeByte((byte)(getEsExtensionDeOtra() ? 1 : 0));
        pcl.writeByte((byte)(getFueExtendida() ? 1 : 0));
        // getLink maps an unset link to "", so the rebuilt object holds "" rather than no link.
        pcl.writeString(getLink());
        // These two may be null. writeString accepts null and the constructor skips null values,
        // so unset text dates stay unset.
        pcl.writeString(getFechaModoTexto());
        pcl.writeString(getHoraModoTexto());
        // The getters' fallbacks of 1 and 0 are written, so after a round trip these fields are
        // set explicitly.
        pcl.writeInt(getUsosRestantesInvitado());
        pcl.writeInt(getUsosRestantesAutorizado());
    }

    /**
     * Rebuilds an invitation by passing each value through its setter, so the setter rules apply:
     * a null contact id or link is dropped, and a null contact list becomes empty.
     */
    private Invitacion(Parcel pcl) {
        setObjectId(pcl.readString());
        setContactoId(pcl.readString());
        // Contacto's class loader lets the list elements be recreated as Contacto.
        setContactos(pcl.readArrayList(Contacto.class.getClassLoader()));
        setMensaje(pcl.readString());
        setFecha(new Date(pcl.readLong()));
        setPermisoAcompaniantes(pcl.readByte() != 0);
        setInvitacionValidaPor(pcl.readInt());
        setRepetirInvitacion(pcl.readInt());
        setTypeInvitation(pcl.readInt());
        setActivarAlarma(pcl.readInt());
        setActivarNotificaciones(pcl.readByte() != 0);
        setEstado(pcl.readInt());
        setEsExtensionDeOtra(pcl.readByte() != 0);
        setFueExtendida(pcl.readByte() != 0);
        setLink(pcl.readString());
        String fechaModoTexto = pcl.readString();
        if(fechaModoTexto != null) setFechaModoTexto(fechaModoTexto);
        String horaModoTexto = pcl.readString();
        if(horaModoTexto != null) setHoraModoTexto(horaModoTexto);
        setUsosRestantesInvitado(pcl.readInt());
        setUsosRestantesAutorizado(pcl.readInt());
    }


    // ------------------------- Converters -------------------------


    public static final Parcelable.Creator<Invitacion> CREATOR = new Parcelable.Creator<Invitacion>() {
        // Android calls this to rebuild an invitation through the private Parcel constructor.
        public Invitacion createFromParcel(Parcel pcl) {
            return new Invitacion(pcl);
        }

        public Invitacion[] newArray(int size) {
            return new Invitacion[size];
        }
    };

    // ------------------------- Queries --------------------------

    public static ParseQuery<Invitacion> queryID(String id) {
        // Matches one invitation by objectId and includes the "contacts" and "owner" pointers, so
        // they arrive filled in.
        ParseQuery<Invitacion> query = ParseQuery.getQuery(Invitacion.class);
        query.include("contacts");
        query.include("owner");
        query.whereEqualTo("objectId", id);
        return query;
    }

    /**
     * Finds invitations whose "extension" pointer refers to the invitation with the given id, with
     * their contacts included.
     */
    public static ParseQuery<Invitacion> queryInvitacionOriginal(String invitacionExtendidaId){
        ParseQuery<Invitacion> query = ParseQuery.getQuery(Invitacion.class);
        ParseQuery<Invitacion> innerQuery = Invitacion.queryID(invitacionExtendidaId);
        query.include("contacts");
        query.whereMatchesQuery("extension", innerQuery);
        return query;
    }

}
