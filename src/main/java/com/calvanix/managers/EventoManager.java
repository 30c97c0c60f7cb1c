/*
 * Sends the app's event operations to a REST backend through NetUtils, and its contact operations
 * through ApiManager or directly through Parse objects, reporting results through small listener
 * interfaces. Each event call builds a Gson JsonObject, attaches the current Parse user's session
 * token and fires one request. Its response handler decodes a SuccessEvent and, on success,
 * refreshes the shared owner data in MyApplication before telling the caller. Creation also links
 * the new event to the current user's "events" relation. The calls are asynchronous and need a
 * logged-in ParseUser, since getCurrentUser() is dereferenced without a check.
 */
package com.calvanix.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calvanix.MyApplication;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.Evento;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.SuccessEvent;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.SharedPreferencesUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventoManager {

    /**
     * Used only for the contact creation and update calls; event calls go through a per-call
     * NetUtils instead.
     */
    private ApiManager apiManager;
    /**
     * Handed to every NetUtils created per request.
     */
    private Context context;
    /**
     * Read only to stamp contacts created in bulk with the stored contacts request version.
     */
    private SharedPreferencesUtils spr;

    public EventoManager(Context context) {
        this.context = context;
        this.apiManager = new ApiManager(context);
        this.spr = new SharedPreferencesUtils(context);
    }

    /***************************************************************************************************************
     * Crear un nuevo evento
     ****************************************************************************************************************/
    public interface OnEventoManagerCrearActions {
        /**
         * Receives the server-assigned event id, which by then has also been set on the Evento
         * that was passed in.
         */
        void onEventoCrearSuccess(String objectId);

        void onEventoCrearError(Exception e);
    }

    /**
     * Posts a new event with its contacts and, once the server confirms it, hands off to
     * crearEventoActions. The listener gets one callback: the request's exception, a non-200 body,
     * the server's failure message, or the outcome of linking and refreshing.
     */
    public void crearEventoEvento(final Evento evento, final List<ContactoRealm> contactos, final OnEventoManagerCrearActions onEventoManagerCrearActions) {
        // Each call builds its own NetUtils so the listener can capture this call's Evento and
        // callback; onInitRequest is left empty.
        NetUtils netUtils = new NetUtils(context, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String result, int status) {
                // A transport exception wins over any status, and a 200 still needs the body's
                // success flag before the event counts as created.
                if (e != null) {
                    onEventoManagerCrearActions.onEventoCrearError(e);
                } else {
                    if (status == 200) {
                        SuccessEvent successEvent = new Gson().fromJson(result, SuccessEvent.class);

                        if (successEvent.getEvent().isSuccess()) {
                            // The id must be stored on the Evento before crearEventoActions, which
                            // adds this same object to the user's relation and reports its id.
                            evento.setObjectId(successEvent.getEvent().getEventId());
                            crearEventoActions(evento, onEventoManagerCrearActions);
                        } else {
                            onEventoManagerCrearActions.onEventoCrearError(new RuntimeException(successEvent.getEvent().getMessage()));
                        }

                    } else {
                        // For non-200 statuses the raw response body becomes the error message,
                        // with no prefix, unlike the other event calls.
                        onEventoManagerCrearActions.onEventoCrearError(new RuntimeException(result));
                    }
                }

            }
        });

        JsonObject params = new JsonObject();
        params.addProperty("name", evento.getName());

        params.addProperty("type", evento.getTypeString());
        params.addProperty("dateAdded", evento.isDateAdded());
        params.addProperty("hourAdded", evento.isHourAdded());

        // La fecha local se envía convertida a GMT
        SimpleDateFormat sdf = DateManager.getDateFormat("yyyy-MM-dd HH:mm");
        // Day and hour are joined to match the "yyyy-MM-dd HH:mm" pattern; for example a time of
        // "14:30" parsed in a zone two hours ahead of GMT is sent as "12:30" in the "date" field.
        String stringDate = evento.getDateDay() + " " + evento.getDateHour();
        Date date = null;
        try {
            date = sdf.parse(stringDate);
            // The zone must be switched after parsing: setting GMT first would read the local text
            // as GMT and send it unchanged.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            stringDate = sdf.format(date);
            params.addProperty("date", stringDate);
        } catch (Exception e) {
        }

        // These raw local values are sent whether or not the conversion above succeeded; a parse
        // failure is swallowed and only the "date" field is left out.
        params.addProperty("dateDay", evento.getDateDay());
        params.addProperty("dateHour", evento.getDateHour());
        params.addProperty("alarm", evento.getActivarAlarma());
        params.addProperty("notification", evento.isNotification());
        params.addProperty("message", evento.getMensaje());
        JsonArray contacts = new JsonArray();
        // Contacts already known to the cloud are sent by id only. Local ones carry whichever of
        // name, phone and email are non-null, so a local contact with all three null still adds an
        // empty object.
        for (int i = 0; i < contactos.size(); i++) {
            JsonObject contacto = new JsonObject();
            if (contactos.get(i).isFromCloud()) {
                contacto.addProperty("id", contactos.get(i).getId());
                contacts.add(contacto);

            } else {
                if (contactos.get(i).getNombre() != null) {
                    contacto.addProperty("name", contactos.get(i).getNombre());
                }
                if (contactos.get(i).getTelefono() != null) {
                    contacto.addProperty("phone", contactos.get(i).getTelefono());
                }
                if (contactos.get(i).getEmail() != null) {
                    contacto.addProperty("email", contactos.get(i).getEmail());
                }
                contacts.add(contacto);
            }
        }

        params.add("contacts", contacts);
        // Throws NullPointerException if no Parse user is logged in, before any request is sent.
        String token = ParseUser.getCurrentUser().getSessionToken();
        netUtils.postRequest(UrlRequest.CREAR_EVENTO, params, token);
    }

    /**
     * Second step of creation: adds the confirmed event to the current user's "events" relation,
     * saves the user in the background, then refreshes owner data; only after the refresh succeeds
     * does the caller learn the new id.
     */
    private void crearEventoActions(final Evento evento, final OnEventoManagerCrearActions onEventoManagerCrearActions) {
        ParseUser user = ParseUser.getCurrentUser();
        user.getRelation("events").add(evento);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // Refresh errors arrive as a plain message and are wrapped in a
                    // RuntimeException to fit the listener.
                    MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                        @Override
                        public void onRefrescaDatosSuccess() {
                            onEventoManagerCrearActions.onEventoCrearSuccess(evento.getObjectId());
                        }

                        @Override
                        public void onRefrescaDatosError(String message) {
                            onEventoManagerCrearActions.onEventoCrearError(new RuntimeException(message));
                        }
                    });
                } else {
                    onEventoManagerCrearActions.onEventoCrearError(e);
                }
            }
        });
    }

    /***************************************************************************************************************
     * Guardar el evento
     ****************************************************************************************************************/

    public interface OnEventoManagerGuardadoActions {
        void onEventoGuardadoSuccess();

        void onEventoGuardadoError(Exception e);
    }

    /**
     * Overload with no contact objects, which makes the full version build contactsToAdd from the
     * id list instead.
     */
    public void guardarEvento(Evento evento, List<String> contactosAddNew, List<String> contactosAddedBefore_RemoveNow, final OnEventoManagerGuardadoActions onEventoManagerGuardadoActions) {
        List<ContactoRealm> lista = new ArrayList<>();
        guardarEvento(evento, lista, contactosAddNew, contactosAddedBefore_RemoveNow, onEventoManagerGuardadoActions);
    }

    /**
     * Sends the edited event with a PUT, plus the contacts to add and remove. On confirmed success
     * it refreshes owner data before calling the listener; otherwise it reports one error built
     * from the exception, the server message, or "Error " followed by the response body.
     */
    public void guardarEvento(Evento evento, List<ContactoRealm> contactosObjetos, List<String> contactosAddNew, List<String> contactosAddedBefore_RemoveNow, final OnEventoManagerGuardadoActions onEventoManagerGuardadoActions) {
        NetUtils netUtils = new NetUtils(context, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String result, int status) {
                if (e != null) {
                    onEventoManagerGuardadoActions.onEventoGuardadoError(e);
                } else {
                    if (status == 200) {
                        SuccessEvent successEvent = new Gson().fromJson(result, SuccessEvent.class);

                        if (successEvent.getEvent().isSuccess()) {

                            MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                                @Override
                                public void onRefrescaDatosSuccess() {
                                    onEventoManagerGuardadoActions.onEventoGuardadoSuccess();
                                }

                                @Override
                                public void onRefrescaDatosError(String message) {
                                    onEventoManagerGuardadoActions.onEventoGuardadoError(new RuntimeException(message));
                                }
                            });
                        } else {
                            onEventoManagerGuardadoActions.onEventoGuardadoError(new RuntimeException(successEvent.getEvent().getMessage()));
                        }

                    } else {
                        onEventoManagerGuardadoActions.onEventoGuardadoError(new RuntimeException("Error " + result));
                    }
                }
            }
        });

        JsonObject params = new JsonObject();
        // Unlike creation, the event is addressed by the objectId it already carries.
        params.addProperty("eventId", evento.getObjectId());
        params.addProperty("name", evento.getName());
        params.addProperty("type", evento.getTypeString());
        params.addProperty("dateAdded", evento.isDateAdded());
        params.addProperty("hourAdded", evento.isHourAdded());
        // Same local-to-GMT conversion as in creation; a parse failure again drops only the "date"
        // field.
        SimpleDateFormat sdf = DateManager.getDateFormat("yyyy-MM-dd HH:mm");
        String stringDate = evento.getDateDay() + " " + evento.getDateHour();
        Date date = null;
        try {
            date = sdf.parse(stringDate);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            stringDate = sdf.format(date);
            params.addProperty("date", stringDate);
        } catch (Exception e) {
        }
        params.addProperty("dateDay", evento.getDateDay());
        params.addProperty("dateHour", evento.getDateHour());
        params.addProperty("alarm", evento.getActivarAlarma());
        params.addProperty("notification", evento.isNotification());
        params.addProperty("message", evento.getMensaje());
        JsonArray contactosAll = new JsonArray();
        // Si hay contactos como objetos se usan esos; si no, los ids a agregar
        if (contactosObjetos.size() > 0) {
            // When contactosObjetos is non-empty, contactosAddNew is ignored entirely; cloud
            // contacts go by id and local ones by their non-null name, phone and email.
            for (int i = 0; i < contactosObjetos.size(); i++) {
                ContactoRealm contactoObjeto = contactosObjetos.get(i);
                JsonObject contacto = new JsonObject();
                if (contactoObjeto.isFromCloud()) {
                    contacto.addProperty("id", contactoObjeto.getId());
                    contactosAll.add(contacto);
                } else {
                    if (contactoObjeto.getNombre() != null) {
                        contacto.addProperty("name", contactoObjeto.getNombre());
                    }
                    if (contactoObjeto.getTelefono() != null) {
                        contacto.addProperty("phone", contactoObjeto.getTelefono());
                    }
                    if (contactoObjeto.getEmail() != null) {
                        contacto.addProperty("email", contactoObjeto.getEmail());
                    }
                    contactosAll.add(contacto);
                }
            }
        } else {
            // Null or empty ids are skipped, so the list ["a", "", null] yields a single
            // {"id":"a"} entry.
            for (int i = 0; i < contactosAddNew.size(); i++) {
                String contactoId = contactosAddNew.get(i);
                JsonObject contacto = new JsonObject();
                if (contactoId != null && !contactoId.isEmpty()) {
                    contacto.addProperty("id", contactoId);
                    contactosAll.add(contacto);
                }
            }
        }


        params.add("contactsToAdd", contactosAll);


        // Removals are sent only by id, with the same null and empty filtering; an empty list
        // still sends an empty contactsToRemove array.
        JsonArray contactsRemove = new JsonArray();
        for (int i = 0; i < contactosAddedBefore_RemoveNow.size(); i++) {
            String contactoId = contactosAddedBefore_RemoveNow.get(i);
            JsonObject contacto = new JsonObject();
            if (contactoId != null && !contactoId.isEmpty()) {
                contacto.addProperty("id", contactoId);
                contactsRemove.add(contacto);
            }
        }
        params.add("contactsToRemove", contactsRemove);

        String token = ParseUser.getCurrentUser().getSessionToken();
        netUtils.putRequest(UrlRequest.EDITAR_EVENTO, params, token);
    }

    /***************************************************************************************************************
     * Enviar un evento
     ****************************************************************************************************************/

    public interface OnEventoManagerEnviarActions {
        void onEventoEnviarSuccess();

        void onEventoEnviarError(Exception e);
    }

    /**
     * Asks the server to publish an event that already exists, sending only its objectId, and
     * refreshes owner data on success before calling the listener.
     */
    public void publicarEvento(Evento evento, final OnEventoManagerEnviarActions onEventoManagerEnviarActions) {
        NetUtils netUtils = new NetUtils(context, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String result, int status) {
                if (e != null) {
                    onEventoManagerEnviarActions.onEventoEnviarError(e);
                } else {
                    if (status == 200) {
                        SuccessEvent successEvent = new Gson().fromJson(result, SuccessEvent.class);

                        if (successEvent.getEvent().isSuccess()) {

                            MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                                @Override
                                public void onRefrescaDatosSuccess() {
                                    onEventoManagerEnviarActions.onEventoEnviarSuccess();
                                }

                                @Override
                                public void onRefrescaDatosError(String message) {
                                    onEventoManagerEnviarActions.onEventoEnviarError(new RuntimeException(message));
                                }
                            });
                        } else {
                            onEventoManagerEnviarActions.onEventoEnviarError(new RuntimeException(successEvent.getEvent().getMessage()));
                        }

                    } else {
                        onEventoManagerEnviarActions.onEventoEnviarError(new RuntimeException("Error " + result));
                    }
                }
            }
        });
        JsonObject params = new JsonObject();
        params.addProperty("eventId", evento.getObjectId());
        String token = ParseUser.getCurrentUser().getSessionToken();
        netUtils.postRequest(UrlRequest.PUBLICAR_EVENTO, params, token);
    }

    /***************************************************************************************************************
     * Publicar un contacto independientemente de un evento
     ****************************************************************************************************************/

    public void crearContacto(final Contacto contacto, final ApiManagerHelper.ApiCreaContactoCallback apiManagerHelperCreaContacto) {
        // Delegates entirely to ApiManager, passing the caller's callback straight through.
        apiManager.creaContactoEstandoIdentificado(contacto, apiManagerHelperCreaContacto);
    }


    /***************************************************************************************************************
     * Crear multiples contactos
     ****************************************************************************************************************/


    public interface OnEventoCrearMultiplesContactosActions {
        void onMultiplesContactosCreadosSuccess(ArrayList<ContactoRealm> arrayListContactosCreados);

        void onMultiplesContactosCreadosError(String message);
    }

    /**
     * Creates several contacts in one ApiManager call and rebuilds them as new ContactoRealm
     * objects from the server reply, so the results carry server objectIds rather than being the
     * input objects.
     */
    public void crearMultiplesContactos(ArrayList<ContactoRealm> arrayListNewContactos, final OnEventoCrearMultiplesContactosActions onEventoCrearMultiplesContactosActions) {
        ArrayList<Contacto> arrayList = new ArrayList<>();
        // Each input is converted with toContacto, keeping the input order for the batch request.
        for (ContactoRealm contacto : arrayListNewContactos) {
            arrayList.add(contacto.toContacto());
        }
        apiManager.creaContactos(arrayList, new ApiManagerHelper.ApiCreaContactoCallback() {
            @Override
            public void onCreaContactoSuccess(String response) {
                try {
                    ArrayList<ContactoRealm> contactos = new ArrayList<>();
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // The reply must hold a "contacts" array whose items each have objectId, name,
                    // phone and email; a missing key throws JSONException and the whole batch is
                    // reported as an error, with no partial list.
                    JSONArray arrayContactosResponse = jsonObjectResponse.getJSONArray("contacts");
                    for (int i = 0; i < arrayContactosResponse.length(); i++) {
                        JSONObject contacto = arrayContactosResponse.getJSONObject(i);
                        // Every rebuilt contact gets an empty string as its fifth argument and the
                        // stored contacts request version as its sixth.
                        ContactoRealm contactoRealm = new ContactoRealm(contacto.getString("objectId")
                                , contacto.getString("name")
                                , contacto.getString("phone")
                                , contacto.getString("email")
                                , ""
                                , spr.getContactsRequestVersion()
                        );
                        contactos.add(contactoRealm);
                    }
                    onEventoCrearMultiplesContactosActions.onMultiplesContactosCreadosSuccess(contactos);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The error text is the exception's toString, so it includes the exception
                    // class as well as its message.
                    onEventoCrearMultiplesContactosActions.onMultiplesContactosCreadosError(e.toString());
                }
            }

            @Override
            public void onCreaContactoError(String message) {
                onEventoCrearMultiplesContactosActions.onMultiplesContactosCreadosError(message);
            }
        });
    }

    /***************************************************************************************************************
     * Actualizar un contacto independientemente de un evento
     ****************************************************************************************************************/


    public void actualizarContacto(final Contacto contacto, final ApiManagerHelper.ApiActualizaContactoCallback apiManagerHelperActualizaContacto) {
        // Delegates entirely to ApiManager with the caller's callback.
        apiManager.actualizaContactoEstandoIdentificado(contacto, apiManagerHelperActualizaContacto);
    }


    /***************************************************************************************************************
     * Actualizar la foto del contacto
     ****************************************************************************************************************/


    public void actualizarFotoContacto(final String contactoId, final String rutaFromFile, final SaveCallback saveCallback) {
        // Updates the photo directly through Parse rather than the REST backend: it looks the
        // contact up by id, attaches the image from the file path as a new ParseFile and saves it,
        // reporting through the caller's SaveCallback on each of the three paths.
        Contacto.queryID(contactoId).findInBackground(new FindCallback<Contacto>() {
            @Override
            public void done(List<Contacto> list, ParseException e) {
                // Checking e first keeps the list from being inspected when the query failed; with
                // several matches only the first is updated.
                if (e == null && !list.isEmpty()) {
                    Contacto contacto = list.get(0);
                    contacto.setFotoInParse(new ParseFile(ImageUtils.getImagenSubirParse(rutaFromFile)));
                    contacto.saveInBackground(saveCallback);
                } else if (e == null) {
                    // An empty result becomes an OBJECT_NOT_FOUND ParseException, so the caller
                    // still gets exactly one callback.
                    saveCallback.done(new ParseException(ParseException.OBJECT_NOT_FOUND, "Contacto no encontrado"));
                } else {
                    saveCallback.done(e);
                }
            }
        });


    }


    /***************************************************************************************************************
     * Borrar un evento
     ****************************************************************************************************************/

    public interface OnEventoManagerEliminarActions {
        void onEventoEliminarSuccess();

        void onEventoEliminarError(Exception e);
    }

    /**
     * Deletes the event by objectId through a DELETE request that carries the id in its body, then
     * refreshes owner data.
     */
    public void eliminarEvento(Evento evento, final OnEventoManagerEliminarActions onEventoManagerEliminarActions) {
        NetUtils netUtils = new NetUtils(context, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String result, int status) {
                if (e != null) {
                    onEventoManagerEliminarActions.onEventoEliminarError(e);
                } else {
                    if (status == 200) {
                        SuccessEvent successEvent = new Gson().fromJson(result, SuccessEvent.class);

                        if (successEvent.getEvent().isSuccess()) {

                            MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                                @Override
                                public void onRefrescaDatosSuccess() {
                                    onEventoManagerEliminarActions.onEventoEliminarSuccess();
                                }

                                @Override
                                public void onRefrescaDatosError(String message) {
                                    // A failed refresh still ends in onEventoEliminarSuccess; the
                                    // server has already confirmed the deletion at this point.
                                    onEventoManagerEliminarActions.onEventoEliminarSuccess();
                                }
                            });
                        } else {
                            // Any exception raised while building or delivering the failure,
                            // including one thrown by the listener itself, leads to another error
                            // call with the generic text "Error".
                            try {
                                onEventoManagerEliminarActions.onEventoEliminarError(new RuntimeException(successEvent.getEvent().getMessage()));
                            } catch (Exception e1) {
                                onEventoManagerEliminarActions.onEventoEliminarError(new RuntimeException("Error"));
                            }
                        }

                    } else {
                        onEventoManagerEliminarActions.onEventoEliminarError(new RuntimeException("Error " + result));
                    }
                }
            }
        });

        JsonObject params = new JsonObject();
        params.addProperty("eventId", evento.getObjectId());
        String token = ParseUser.getCurrentUser().getSessionToken();
        netUtils.deleteRequest(UrlRequest.ELIMINAR_EVENTO, params, token);
    }

    /***************************************************************************************************************
     * Enviar mensaje
     ****************************************************************************************************************/

    public interface OnEventoManagerEnviarMensaje {
        void onEventoMensajeSuccess();

        void onEventoMensajeError(Exception e);
    }

    /**
     * Posts a free-text message for an existing event, given by its objectId, and refreshes owner
     * data on success before calling the listener. The mensaje argument is sent as given,
     * separately from the event's own stored message.
     */
    public void enviarEvento(Evento evento, String mensaje, final OnEventoManagerEnviarMensaje onEventoManagerEnviarMensaje) {
        NetUtils netUtils = new NetUtils(context, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String result, int status) {
                if (e != null) {
                    onEventoManagerEnviarMensaje.onEventoMensajeError(e);
                } else {
                    if (status == 200) {
                        SuccessEvent successEvent = new Gson().fromJson(result, SuccessEvent.class);

                        if (successEvent.getEvent().isSuccess()) {

                            MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                                @Override
                                public void onRefrescaDatosSuccess() {
                                    onEventoManagerEnviarMensaje.onEventoMensajeSuccess();
                                }

                                @Override
                                public void onRefrescaDatosError(String message) {
                                    onEventoManagerEnviarMensaje.onEventoMensajeError(new RuntimeException(message));
                                }
                            });
                        } else {
                            onEventoManagerEnviarMensaje.onEventoMensajeError(new RuntimeException(successEvent.getEvent().getMessage()));
                        }

                    } else {
                        onEventoManagerEnviarMensaje.onEventoMensajeError(new RuntimeException("Error " + result));
                    }
                }
            }
        });

        JsonObject params = new JsonObject();
        params.addProperty("eventId", evento.getObjectId());
        params.addProperty("message", mensaje);

        String token = ParseUser.getCurrentUser().getSessionToken();
        netUtils.postRequest(UrlRequest.MENSAJE_EVENTO, params, token);
    }


}
