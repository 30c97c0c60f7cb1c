/*
 * Keeps the current Parse user's data in memory (user, user data, contacts, invitations, events,
 * two provider lists, permanent authorizations and Barrio) and reloads it from the Parse server.
 * initialize does a blocking fetch of the user and then starts four background loads, whose
 * results are written through MyApplication's propietario. Most getters call initialize first, so
 * the first read after setUsuario starts the loading. The refresca methods replace one or more
 * lists with asynchronous queries and report through the nested callback interfaces; refrescaDatos
 * chains every load in a fixed order. The agenda map records where contacts merged by
 * agregarAgendaAcontactos sit in the contacts list, and every method that swaps that list clears
 * it.
 */
package com.calvanix.managers.models;

import android.content.Context;

import com.calvanix.MyApplication;
import com.calvanix.commons.components.IInitializePropietarioCallback;
import com.calvanix.services.ContactosUpdateService;
import com.calvanix.utils.Utils;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Propietario {

    /**
     * Page size for obtenNotificaciones, which returns at most the 10 newest notifications by
     * createdAt; hayNotificacionSinLeer sets no limit.
     */
    private static final int NUM_NOTIFICACIONES = 10;

    //Objetos dependencia
    Usuario usuario;
    DatosUsuario datosUsuario;
    List<Contacto> contactos = new ArrayList<>();
    List<Invitacion> invitaciones = new ArrayList<>();
    List<Evento> eventos = new ArrayList<>();
    List<Proveedor> proveedores_habituales = new ArrayList<>();
    List<Proveedor> proveedores_eventuales = new ArrayList<>();
    private List<AutorizadoPermanente> autorizados_permanentes = new ArrayList<>();
    Barrio barrio;
    Context context;
    /**
     * Maps a ContactoRealm id to that contact's index in contactos. agregarAgendaAcontactos fills
     * it, and it is cleared wherever contactos is replaced, because the stored indexes would then
     * point at the wrong entries.
     */
    private HashMap<String, Integer> agenda = new HashMap<>();
    /**
     * Set only when the try block in initialize finishes without throwing; setUsuario does not
     * reset it.
     */
    private Boolean initialized=false;

    //Constructor
    public Propietario(Context context) {
        // usuario is still null during construction, so this call returns at once. Loading starts
        // only after setUsuario has supplied a user and a getter or initialize runs.
        this.context=context;
        initialize();
    }

    /**
     * The callback-less form loads at most once: on the first call that finds usuario set and
     * initialized false.
     */
    public void initialize()    {
        initialize(null);
    }

    /**
     * With a callback, this always reloads and calls done() once all four loads have reported,
     * whether each succeeded or failed. Without one, it does nothing once initialized. It returns
     * before the background loads finish, so fields read right afterwards may still hold old
     * values.
     */
    public void initialize(final IInitializePropietarioCallback callback)    {
        if(usuario == null){
            return;
        }
        if(initialized && callback==null){
            return;
        }
        try {
            Calendar cal = Calendar.getInstance();
            // A one-element array lets the anonymous callbacks increment a shared counter. Each of
            // the four loads adds one exactly once, on success or failure, and the callback that
            // reaches 4 calls done().
            final Integer[] doneProccesses = {0};
            // The cutoff is four hours before now and is shared by the events and invitations
            // queries: at 15:00, only items dated after 11:00 that day are kept.
            cal.add(Calendar.HOUR_OF_DAY, -4);
            // This is a blocking ParseQuery.get on the calling thread. If it throws, none of the
            // four loads starts, the callback is called at once and initialized stays false.
            usuario = new ParseQuery<Usuario>(Usuario.class)
                    .include("contacts")
                    .include("events")
                    .include("data")
                    .include("invitations")
                    .include("neighborhood")
                    .get(usuario.getObjectId());
            //Contactos
            usuario.<Contacto>getRelation("contacts").getQuery().findInBackground(new FindCallback<Contacto>() {
                @Override
                public void done(List<Contacto> objects, ParseException e) {
                    // On success, each contact's data is fetched if not already available; a
                    // contact whose fetch fails is only logged.
                    if (e == null) {
                        List<Contacto> completeObjectList = new ArrayList<Contacto>();
                        for(Contacto contacto: objects){
                            try{
                                completeObjectList.add((Contacto)contacto.fetchIfNeeded());
                            }
                            catch (ParseException f){
                                f.printStackTrace();
                            }
                        }
                        // setContactos keeps only contacts that have a "name" key and clears
                        // agenda. The target is the application-wide propietario, not necessarily
                        // this instance.
                        MyApplication.getMyApplication().propietario.setContactos(objects);
                    }
                    // The counter advances even on error, so done() still fires when this load
                    // fails.
                    doneProccesses[0]++;
                    if(doneProccesses[0] >= 4 && callback!=null){
                        callback.done();
                    }
                }
            });
            //Barrio
            if (usuario.getParseObject("neighborhood") == null) {
                // With no neighborhood pointer, this load counts as finished at once so the total
                // can still reach 4.
                doneProccesses[0]++;
            } else
            ((Barrio)usuario.getParseObject("neighborhood")).fetchInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    // A barrio already held keeps the administrador and guardiaJefe refrescaDatos set on it.
                    if (e == null && MyApplication.getMyApplication().propietario.barrio == null) {
                        MyApplication.getMyApplication().propietario.setBarrio((Barrio)object);
                    }
                    doneProccesses[0]++;
                    if(doneProccesses[0] >= 4 && callback!=null){
                        callback.done();
                    }
                }
            });
            //Eventos programados
            usuario.<Evento>getRelation("events").getQuery().whereGreaterThan("date", cal.getTime()).findInBackground(new FindCallback<Evento>() {
                @Override
                public void done(List<Evento> objects, ParseException e) {
                    if (e == null) {
                        // On error, eventos keeps its previous list; only the counter advances.
                        MyApplication.getMyApplication().propietario.setEventos(objects);
                    }
                    doneProccesses[0]++;
                    if(doneProccesses[0] >= 4 && callback!=null){
                        callback.done();
                    }
                }
            });
            //Invitaciones
            usuario.<Invitacion>getRelation("invitations").getQuery().whereGreaterThan("date", cal.getTime()).findInBackground(new FindCallback<Invitacion>() {
                @Override
                public void done(List<Invitacion> objects, ParseException e) {
                    if (e == null) {
                        //Hidratamos los contactos de la invitación
                        List<Invitacion> completeInvitationsList = new ArrayList<Invitacion>();
                        // An invitation whose contacts throw during fetch is left out of the
                        // stored list rather than stored half-loaded.
                        for(Invitacion invi : objects){
                            try{
                                List<Contacto> contactos = invi.getContactos();
                                for(Contacto contacto: contactos){
                                    contacto.fetchIfNeeded();
                                }
                                invi.setContactos(contactos);
                                completeInvitationsList.add(invi);
                            }
                            catch (ParseException f){
                                f.printStackTrace();
                            }
                        }
                        MyApplication.getMyApplication().propietario.setInvitaciones(completeInvitationsList);
                    }
                    doneProccesses[0]++;
                    if(doneProccesses[0] >= 4 && callback!=null){
                        callback.done();
                    }
                }
            });
        }
        catch(Exception e1){
            e1.printStackTrace();
            if(callback!=null){
                callback.done();
            }
            return;
        }
        // This is reached only when the try block succeeded, so a failed load is retried by the
        // callback-less getters.
        initialized = true;
    }

    /**
     * Scans contactos in order and returns the first contact whose email equals the argument.
     * Contacts with a null email are skipped. The result is null when nothing matches, which
     * includes a null argument. initialize is not called, so this reads whatever contactos holds
     * now.
     */
    public Contacto obtenContactoDesdeEmail(String email) {
        for (int j = 0; j < contactos.size(); j++) {
            if(contactos.get(j).getEmail() != null) {
                if (contactos.get(j).getEmail().equals(email)) {
                    return contactos.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Refreshes everything one step after another: user, habitual providers, eventual providers,
     * authorizations, user data, contacts, events, invitations, Barrio, its admin and its chief
     * guard. The first failing step calls onRefrescaDatosError with its message and stops the
     * chain; fields set by earlier steps keep their new values. Exactly one of the two callback
     * methods is called per run.
     */
    public void refrescaDatos( final RefrescaDatosCallback refrescaDatosCallback) {
        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<Usuario>() {
            @Override
            public void done(final Usuario user, ParseException e) {
                if (e == null) {
                    // This must come before the provider and authorization queries, because they
                    // read the usuario field rather than user.
                    usuario = user;

                    Proveedor.queryProveedoresHabituales(usuario).findInBackground(new FindCallback<Proveedor>() {
                        @Override
                        public void done(List<Proveedor> list, ParseException e) {
                            if (e == null) {
                                proveedores_habituales = list;
                                Proveedor.queryProveedoresEventuales(usuario).findInBackground(new FindCallback<Proveedor>() {
                                    @Override
                                    public void done(List<Proveedor> list, ParseException e) {
                                        if (e == null) {
                                            proveedores_eventuales = list;
                                            // refrescaAutorizados also replaces
                                            // autorizados_permanentes before the chain continues.
                                            refrescaAutorizados(new RefrescaAutorizadosCallback() {
                                                @Override
                                                public void onRefrescaAutorizadosSuccess() {
                                                    user.getDatosUsuario().fetchInBackground(new GetCallback<DatosUsuario>() {
                                                        @Override
                                                        public void done(DatosUsuario object, ParseException e) {
                                                            if (e == null) {
                                                                datosUsuario = object;
                                                                user.<Contacto>getRelation("contacts").getQuery().orderByDescending("updatedAt").findInBackground(new FindCallback<Contacto>() {
                                                                    public void done(List<Contacto> contactos, ParseException e) {
                                                                        if (e == null) {
                                                                            // Unlike setContactos, contacts without "name" are
                                                                            // kept. agenda is cleared because its indexes
                                                                            // belonged to the previous list.
                                                                            Propietario.this.contactos = contactos;
                                                                            agenda.clear();

                                                                            // Starts the contacts update service with both flags
                                                                            // true, once the server list is already in place.
                                                                            ContactosUpdateService.initContactosUpdateService(context, true, true);

                                                                            // Only events dated after the four-hour cutoff, in
                                                                            // ascending date order, up to 1000.
                                                                            getEventosParseQuery().findInBackground(new FindCallback<Evento>() {
                                                                                @Override
                                                                                public void done(List<Evento> objects, ParseException e) {
                                                                                    if (e == null) {
                                                                                        setEventos(objects);

                                                                                        Utils.log("Events: " + eventos.size());
                                                                                        getInvitationsParseQuery().findInBackground(new FindCallback<Invitacion>() {
                                                                                            @Override
                                                                                            public void done(List<Invitacion> invitations, ParseException e) {
                                                                                                if (e == null) {
                                                                                                    // getInvitationsParseQuery includes contacts in its
                                                                                                    // results, so no per-contact fetch happens here,
                                                                                                    // unlike in initialize and refrescaInvitaciones.
                                                                                                    setInvitaciones(invitations);
                                                                                                    Utils.log("Invitations: " + invitations.size());

                                                                                                    //Obtenemos el barrio
                                                                                                    Barrio.queryBarrio(ParseUser.getCurrentUser().getObjectId()).findInBackground(new FindCallback<Barrio>() {
                                                                                                        @Override
                                                                                                        public void done(List<Barrio> list, ParseException e) {
                                                                                                            if (e == null) {
                                                                                                                // Only the first result is used. When there is none,
                                                                                                                // the barrio field keeps whatever it held and the
                                                                                                                // refresh still succeeds.
                                                                                                                if (list.size() > 0) {
                                                                                                                    barrio = list.get(0);
                                                                                                                    barrio.<Usuario>getRelation("admins").getQuery().findInBackground(new FindCallback<Usuario>() {
                                                                                                                        @Override
                                                                                                                        public void done(List<Usuario> list, ParseException e) {
                                                                                                                            if (e == null) {
                                                                                                                                if (list.size() > 0) {
                                                                                                                                    // The first admin found becomes administrador; an
                                                                                                                                    // empty list leaves the previous value.
                                                                                                                                    barrio.administrador = list.get(0);
                                                                                                                                }
                                                                                                                                // Among the guards in the Barrio's data, only those
                                                                                                                                // whose data matches DatosUsuario.queryEsJefe are
                                                                                                                                // fetched; the first one becomes guardiaJefe.
                                                                                                                                ParseQuery query = barrio.getDatosBarrio().getRelation("guards").getQuery();
                                                                                                                                query.whereMatchesQuery("data",DatosUsuario.queryEsJefe());
                                                                                                                                //Obtenemos el usuario-jefe
                                                                                                                                query.findInBackground(new FindCallback<Usuario>() {
                                                                                                                                    @Override
                                                                                                                                    public void done(List<Usuario> list, ParseException e) {
                                                                                                                                        if (e == null) {
                                                                                                                                            if (list.size() > 0) {
                                                                                                                                                barrio.guardiaJefe = list.get(0);
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            e.printStackTrace();
                                                                                                                                            refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        refrescaDatosCallback.onRefrescaDatosSuccess();
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            } else {
                                                                                                                                e.printStackTrace();
                                                                                                                                refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                                                                                                                return;
                                                                                                                            }
                                                                                                                        }
                                                                                                                    });
                                                                                                                } else {    //Has no neighborhood
                                                                                                                    refrescaDatosCallback.onRefrescaDatosSuccess();
                                                                                                                }
                                                                                                            } else {    //Something went wrong downloading the neighborhood
                                                                                                                e.printStackTrace();
                                                                                                                refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                                                                                                return;
                                                                                                            }
                                                                                                        }
                                                                                                    });
                                                                                                } else {
                                                                                                    e.printStackTrace();
                                                                                                    refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                                                                                    return;
                                                                                                }
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        e.printStackTrace();
                                                                                        refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                                                                        return;
                                                                                    }
                                                                                }
                                                                            });
                                                                        } else {
                                                                            e.printStackTrace();
                                                                            refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                                                            return;
                                                                        }
                                                                    }
                                                                });

                                                            } else {
                                                                refrescaDatosCallback.onRefrescaDatosError(e.getMessage());

                                                            }
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onRefrescaAutorizadosError(String message) {
                                                    refrescaDatosCallback.onRefrescaDatosError(message);
                                                }
                                            });

                                        } else
                                            refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                                    }
                                });
                            } else
                                refrescaDatosCallback.onRefrescaDatosError(e.getMessage());
                        }
                    });


                } else
                    refrescaDatosCallback.onRefrescaDatosError(e.getMessage());

            }
        });


    }


    /**
     * Replaces contacts with the current user's relation, newest update first. Unlike
     * setContactos, this applies no "name" filter, and agenda is cleared.
     */
    public void refrescaContactos(final RefrescaContactosCallback refrescaContactosCallback){
        ParseUser.getCurrentUser().<Contacto>getRelation("contacts").getQuery().orderByDescending("updatedAt").findInBackground(new FindCallback<Contacto>() {
            @Override
            public void done(List<Contacto> l, ParseException e) {
                if(e==null){
                    contactos =l;
                    // The replaced list invalidates every index that agenda held.
                    agenda.clear();
                    refrescaContactosCallback.onRefrescaContactosSuccess();

                }else
                    refrescaContactosCallback.onRefrescaContactosError(e.getMessage());
            }
        });
    }



    /**
     * Runs the invitations load and the events load in parallel and reports success only after
     * both succeed. The first callback to finish sets m_done, and the second sees it set and calls
     * success. A failing load reports its error and returns without touching m_done, so success
     * never fires, and two failures produce two error calls.
     */
    public void refrescaInvitaciones(final RefrescaInvitacionesCallback refrescaInvitacionesCallback){
        try{
            Calendar cal = Calendar.getInstance();
            // This cutoff applies to invitations only; the events query below has no date filter.
            cal.add(Calendar.HOUR_OF_DAY, -4);
            final Boolean[] m_done = {new Boolean(false)};
            // getUsuario runs initialize first, which may do a blocking fetch on this thread. A
            // null user makes getRelation throw, and the catch below reports that as an error.
            getUsuario().<Invitacion>getRelation("invitations").getQuery().whereGreaterThan("date",cal.getTime()).findInBackground(new FindCallback<Invitacion>() {
                @Override
                public synchronized void done(List<Invitacion> parseObjects, ParseException e) {
                    if (e == null) {
                        //Obtenemos los contactos de la invitación
                        List<Invitacion> completeInvitationsList = new ArrayList<Invitacion>();
                        // As in initialize, an invitation whose contacts fail to fetch is dropped
                        // from the stored list.
                        for(Invitacion invi : parseObjects){
                            try{
                                List<Contacto> contactos = invi.getContactos();
                                for(Contacto contacto: contactos){
                                    contacto.fetchIfNeeded();
                                }
                                invi.setContactos(contactos);
                                completeInvitationsList.add(invi);
                            }
                            catch (ParseException f){
                                f.printStackTrace();
                            }
                        }
                        MyApplication.getMyApplication().propietario.setInvitaciones(completeInvitationsList);
                    } else {
                        refrescaInvitacionesCallback.onRefrescaInvitacionesError(e.getMessage());
                        return;
                    }

                    if(!m_done[0])
                        m_done[0]=true;
                    else
                        refrescaInvitacionesCallback.onRefrescaInvitacionesSuccess();

                }
            });



            // Loads every event in the relation, with no date cutoff or order, unlike
            // getEventosParseQuery.
            MyApplication.getMyApplication().propietario.getUsuario().<Evento>getRelation("events").getQuery().findInBackground(new FindCallback<Evento>() {
                @Override
                public synchronized void done(List<Evento> parseObjects, ParseException e) {
                    if (e == null) {
                        MyApplication.getMyApplication().propietario.setEventos(parseObjects);
                    }else {
                        refrescaInvitacionesCallback.onRefrescaInvitacionesError(e.getMessage());
                        return;
                    }

                    if(!m_done[0])
                        m_done[0]=true;
                    else
                        refrescaInvitacionesCallback.onRefrescaInvitacionesSuccess();
                }
            });


        }
        catch (Exception e){
            e.printStackTrace();
            refrescaInvitacionesCallback.onRefrescaInvitacionesError(e.getMessage());
        }
    }

    /**
     * Loads habituales and then eventuales, in sequence. If the second query fails,
     * proveedores_habituales already holds the new list. Both queries read the usuario field as it
     * is at call time.
     */
    public void refrescaProveedores(final RefrescaProveedoresCallback refrescaProveedoresCallback){
        Proveedor.queryProveedoresHabituales(usuario).findInBackground(new FindCallback<Proveedor>() {
            @Override
            public void done(List<Proveedor> list, ParseException e) {
                if (e == null) {
                    proveedores_habituales = list;
                    Proveedor.queryProveedoresEventuales(usuario).findInBackground(new FindCallback<Proveedor>() {
                        @Override
                        public void done(List<Proveedor> list, ParseException e) {
                            if(e==null){
                                proveedores_eventuales=list;
                                refrescaProveedoresCallback.onRefrescaProveedoresSuccess();
                            }else
                                refrescaProveedoresCallback.onRefrescaProveedoresError(e.getMessage());
                        }
                    });
                }else
                    refrescaProveedoresCallback.onRefrescaProveedoresError(e.getMessage());
            }
        });
    }

    /**
     * Replaces autorizados_permanentes with the authorizations query for the usuario field.
     * refrescaDatos uses this as one step of its chain.
     */
    public void refrescaAutorizados(final RefrescaAutorizadosCallback refrescaAutorizadosCallback) {
        AutorizadoPermanente.queryAutorizados(usuario).findInBackground(new FindCallback<AutorizadoPermanente>() {
            @Override
            public void done(List<AutorizadoPermanente> list, ParseException e) {
                if(e==null){
                    autorizados_permanentes =list;
                    refrescaAutorizadosCallback.onRefrescaAutorizadosSuccess();
                }else
                    refrescaAutorizadosCallback.onRefrescaAutorizadosError(e.getMessage());
            }
        });
    }

    /**
     * Assigns the list directly, with the same effect as setEventos, using the four-hour cutoff of
     * getEventosParseQuery.
     */
    public void refrescaEventos (final RefrescaEventosCallback refrescaEventosCallback){
        getEventosParseQuery().findInBackground(new FindCallback<Evento>() {
            @Override
            public void done(List<Evento> list, ParseException e) {
                if(e==null){
                    eventos=list;
                    refrescaEventosCallback.onRefrescaEventosSuccess();
                }else{
                    e.printStackTrace();
                    refrescaEventosCallback.onRefrescaEventosError(e.getMessage());
                }
            }
        });
    }

    /**
     * The includes fill in the invitation pointer, the entry's invitation pointer and both
     * invitations' contacts, so the returned notifications need no further fetch to show them.
     */
    public void obtenNotificaciones (final GetNotificacionesCallback getNotificacionesCallback){
        ParseQuery<Notificacion> query = ParseUser.getCurrentUser().<Notificacion>getRelation("notifications").getQuery();
        query.orderByDescending("createdAt");
        query.include("invitation");
        query.include("entry.invitation");
        query.include("invitation.contacts");
        query.include("entry.invitation.contacts");
        query.setLimit(NUM_NOTIFICACIONES);
        query.findInBackground(new FindCallback<Notificacion>() {
            @Override
            public void done(List<Notificacion> list, ParseException e) {
                if(e==null){
                    getNotificacionesCallback.onGetNotificacionesSuccess(list);
                }else
                    getNotificacionesCallback.onGetNotificacionesError(e.getMessage());
            }
        });
    }




    /**
     * Reports true if any returned notification has getLeida false, and false otherwise, including
     * for an empty list. No limit is set, so only the query's default result count is checked.
     */
    public void hayNotificacionSinLeer (final HayNotificacionesSinLeerCallback hayNotificacionesSinLeerCallback) {
        ParseQuery<Notificacion> query = ParseUser.getCurrentUser().<Notificacion>getRelation("notifications").getQuery();
        query.orderByDescending("createdAt");
        query.include("invitation");
        query.include("invitation.contacts");
        query.findInBackground(new FindCallback<Notificacion>() {
            @Override
            public void done(List<Notificacion> list, ParseException e) {
                if(e==null){
                    // Despite its name, this stays true while no unread notification has been
                    // found; it ends the loop early and decides the final false report.
                    boolean hayNoLeidas=true;
                    for(int i=0;i<list.size() &&hayNoLeidas;i++){
                        if(!list.get(i).getLeida()){
                            hayNotificacionesSinLeerCallback.onHayNotificacionesSinLeerSuccess(true);
                            hayNoLeidas=false;
                        }
                    }
                    if(hayNoLeidas)
                        hayNotificacionesSinLeerCallback.onHayNotificacionesSinLeerSuccess(false);
                }
                else
                    hayNotificacionesSinLeerCallback.onHayNotificacionesSinLeerError(e.getMessage());
            }
        });
    }

    /**
     * Sorts a copy, so the order of contactos, and with it the indexes kept in agenda, stays
     * unchanged.
     */
    public List<Contacto> obtenContactosOrdenadosAlfabeticamente () {
        List<Contacto> list = new ArrayList<>();
        list.addAll(contactos);
        Collections.sort(list, new Comparator<Contacto>() {
            @Override
            public int compare(Contacto contacto1, Contacto contacto2) {
                // Plain String.compareTo is case-sensitive, so "Zoe" sorts before "ana". A contact
                // whose getNombre returns null sorts as an empty name.
                String nombre1 = contacto1.getNombre() == null ? "" : contacto1.getNombre();
                String nombre2 = contacto2.getNombre() == null ? "" : contacto2.getNombre();
                return nombre1.compareTo(nombre2);
            }
        });
        return list;
    }

    /**
     * Merges device contacts into contactos, using agenda to turn a known id into its list
     * position. Example: with 3 contacts and an empty agenda, ids A and B are appended at 3 and 4
     * and recorded as {A:3, B:4}; a later call with A updated overwrites index 3. Any exception
     * skips just that contact.
     */
    public void agregarAgendaAcontactos ( RealmResults<ContactoRealm> realmResults) {
        for (ContactoRealm realmContacto : realmResults) {
            Contacto pf = realmContacto.toContacto();
            boolean contactAlreadyExist = agenda.containsKey(realmContacto.getId());
            try {
                if (contactAlreadyExist) {
                    // For a known id, the entry at its recorded index is overwritten. An index
                    // beyond the current list throws, and the catch skips that contact.
                    contactos.set(agenda.get(realmContacto.getId()), pf);
                } else {
                    contactos.add(pf);
                    // indexOf returns the new element's position, the last index, when no earlier
                    // element equals it.
                    agenda.put(realmContacto.getId(), contactos.indexOf(pf));
                }
            } catch (Exception e) {
                continue;
            }
        }
    }

    //Devuelve un ParseQuery para buscar invitaciones
    final ParseQuery<Invitacion> getInvitationsParseQuery() {
        // Calculamos la hora de hace 4hs
        Calendar cal = Calendar.getInstance();
        // At 15:00, invitations dated after 11:00 that day qualify.
        cal.add( Calendar.HOUR_OF_DAY, -4 );

        List<ParseQuery<Invitacion>> queries = new ArrayList<>();
        ParseQuery<Invitacion> query = ParseUser.getCurrentUser().<Invitacion>getRelation("invitations").getQuery();
        // Invitations with isExtension set to true are excluded.
        query.whereEqualTo("isExtension", false);
        query.whereGreaterThan("date", cal.getTime());
        queries.add(query);

        // An or over a single query matches the same rows as that query alone.
        ParseQuery<Invitacion> mainQuery = ParseQuery.or(queries);
        // Up to 1000 results, earliest date first, with the contacts pointers filled in.
        mainQuery.setLimit(1000);
        mainQuery.orderByAscending("date");
        mainQuery.include("contacts");

        return mainQuery;
    }

    final ParseQuery<Evento> getEventosParseQuery() {
        // Calculamos la hora de hace 4hs
        Calendar cal = Calendar.getInstance();
        // This is the same four-hour cutoff as getInvitationsParseQuery, built from the current
        // Parse user rather than the usuario field.
        cal.add( Calendar.HOUR_OF_DAY, -4 );

        List<ParseQuery<Evento>> queries = new ArrayList<>();
        ParseQuery<Evento> queryMisEventos = ParseUser.getCurrentUser().<Evento>getRelation("events").getQuery();
        queryMisEventos.whereGreaterThan("date", cal.getTime());
        queries.add(queryMisEventos);

        ParseQuery<Evento> mainQuery = ParseQuery.or(queries);
        mainQuery.setLimit(1000);
        mainQuery.orderByAscending("date");
        // No isExtension filter applies to events; the limit, order and contacts include match
        // getInvitationsParseQuery.
        mainQuery.include("contacts");

        return mainQuery;
    }


    /**
     * Like the other lazy getters, this runs initialize first. That call does nothing when usuario
     * is null or loading already succeeded. Otherwise it does a blocking fetch plus background
     * loads, and the returned value may predate those loads.
     */
    public Usuario getUsuario() {
        initialize();
        return usuario;
    }

    /**
     * initialized is not reset, so after a successful initialize the getters do not reload for a
     * different user; initialize with a callback does.
     */
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public DatosUsuario getDatosUsuario() {
        initialize();
        return datosUsuario;
    }

    public void setDatosUsuario(DatosUsuario datosUsuario) {
        this.datosUsuario = datosUsuario;
    }

    public List<Contacto> getContactos() {
        initialize();
        // Returns the live list, so changes made by callers also affect the list that agenda
        // indexes.
        return contactos;
    }

    /**
     * Builds a fresh list that keeps only contacts having a "name" key, and clears agenda because
     * its indexes no longer match.
     */
    public void setContactos(List<Contacto> contactos) {
        this.contactos = new ArrayList<>();
        this.agenda.clear();
        for(Contacto contacto:contactos){
            if(contacto.has("name")) {
                this.contactos.add(contacto);
            }
        }
    }

    public List<Invitacion> getInvitaciones() {
        initialize();
        return invitaciones;
    }

    public void setInvitaciones(List<Invitacion> invitaciones) {
        this.invitaciones = invitaciones;
    }

    public List<Evento> getEventos() {
        initialize();
        return eventos;
    }

    public void setEventos(List<Evento> eventos) {
        this.eventos = eventos;
    }

    public List<Proveedor> getProveedores_habituales() {
        initialize();
        return proveedores_habituales;
    }

    public void setProveedores_habituales(List<Proveedor> proveedores_habituales) {
        this.proveedores_habituales = proveedores_habituales;
    }


    public List<Proveedor> getProveedores_eventuales() {
        initialize();
        return proveedores_eventuales;
    }

    public void setProveedores_eventuales(List<Proveedor> proveedores_eventuales) {
        this.proveedores_eventuales = proveedores_eventuales;
    }

    public List<AutorizadoPermanente> getAutorizados_permanentes() {
        initialize();
        return autorizados_permanentes;
    }

    public void setAutorizados_permanentes(List<AutorizadoPermanente> autorizados_permanentes) {
        this.autorizados_permanentes = autorizados_permanentes;
    }

    public HashMap<String, Integer> getAgenda() {
        // This getter does not call initialize, unlike most of the others.
        return agenda;
    }

    public void setAgenda(HashMap<String, Integer> agenda) {
        // A replacement map needs indexes that are valid for the current contactos; otherwise
        // agregarAgendaAcontactos overwrites the wrong entries or skips contacts.
        this.agenda = agenda;
    }

    public Barrio getBarrio() {
        initialize();
        return barrio;
    }

    public void setBarrio(Barrio barrio) {
        // initialize's neighborhood load calls this only while barrio is still null, so a Barrio
        // set here or by refrescaDatos is kept.
        this.barrio = barrio;
    }

    /**
     * refrescaDatos calls exactly one of these per run; the error receives the message of the
     * failing step.
     */
    public interface RefrescaDatosCallback {
        abstract void onRefrescaDatosSuccess();
        abstract void onRefrescaDatosError(String message);
    }

    public interface RefrescaContactosCallback {
        abstract void onRefrescaContactosSuccess();
        abstract void onRefrescaContactosError(String message);
    }

    /**
     * refrescaInvitaciones may call the error once per failed parallel load, and calls success
     * only when both loads succeed.
     */
    public interface RefrescaInvitacionesCallback {
        abstract void onRefrescaInvitacionesSuccess();
        abstract void onRefrescaInvitacionesError(String message);
    }

    public interface RefrescaProveedoresCallback {
        abstract void onRefrescaProveedoresSuccess();
        abstract void onRefrescaProveedoresError(String message);
    }

    public interface RefrescaAutorizadosCallback {
        abstract void onRefrescaAutorizadosSuccess();
        abstract void onRefrescaAutorizadosError(String message);
    }

    public interface RefrescaEventosCallback {
        abstract void onRefrescaEventosSuccess();
        abstract void onRefrescaEventosError(String message);
    }

    /**
     * The success list holds at most NUM_NOTIFICACIONES notifications, newest first.
     */
    public interface GetNotificacionesCallback {
        abstract void onGetNotificacionesSuccess(List<Notificacion> lista);
        abstract void onGetNotificacionesError(String message);
    }

    /**
     * Success is called once with the answer; the error receives the query's message.
     */
    public interface HayNotificacionesSinLeerCallback {
        abstract void onHayNotificacionesSinLeerSuccess(boolean result);
        abstract void onHayNotificacionesSinLeerError(String message);
    }
}
