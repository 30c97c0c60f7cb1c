/*
 * Wraps the calls this app makes to its web API for updating the user, creating and updating
 * contacts, creating invitations for guests and providers, recording an owner entry, rejecting an
 * exit, and changing a password. Each public method creates a NetUtils with a response listener,
 * builds a Gson JsonObject body from the model's fields, and then sends a PUT or POST. All of
 * these requests except the password change carry the current Parse user's session token. Every
 * listener handles the response the same way. A transport exception goes to the error callback
 * first, status 200 or 201 counts as success, and any other status reports the localized
 * unexpected-error text, usually followed by the body. Several success paths first refresh the
 * shared Propietario held by MyApplication, and the caller is notified only when that refresh
 * finishes.
 */
package com.calvanix.managers;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.InvitationServer;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.models.RegistroEntrada;
import com.calvanix.managers.models.Usuario;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.DateManager;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Administrador para el manejo de llamados HTTP hacia el api web Barrios.
 */
public class ApiManager {
    /**
     * Used both to build each NetUtils and to resolve error strings inside the listeners, so it is
     * read again when a response arrives, not only when the call is made.
     */
    private Context mContext;

    public ApiManager(Context context) {
        mContext = context;
    }

    /**
     * Actualiza un usuario estando identificado.
     */
    public void actualizaUsuarioIdentificado(final Usuario usuario, final ApiManagerHelper.ApiActualizaUsuarioCallback apiActualizaUsuarioCallback) {
        // The listener is registered here, but nothing is sent until putRequest at the end of the
        // method, after the body has been filled in.
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, String responseString, int responseCode) {
                // A transport exception is checked before the status code. Only 200 and 201 count
                // as success, so a 204 or any 3xx status falls through to the error branch and is
                // reported with the body appended.
                if (exception != null) {
                    apiActualizaUsuarioCallback.onActualizaUsuarioError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    // The server has already accepted the change here, but the caller's success
                    // fires only after the owner's cached data reloads. If that reload fails, the
                    // caller gets an error even though the update was stored.
                    MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                        @Override
                        public void onRefrescaDatosSuccess() {
                            apiActualizaUsuarioCallback.onActualizaUsuarioSuccess();
                        }

                        @Override
                        public void onRefrescaDatosError(String message) {
                            apiActualizaUsuarioCallback.onActualizaUsuarioError(message);
                        }
                    });
                } else {
                    apiActualizaUsuarioCallback.onActualizaUsuarioError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        // Each field is added only when its source is non-null, so missing values are left out of
        // the body rather than sent as null. For example, a Usuario with only an email set
        // produces a body with just "email".
        JsonObject jsonObject = new JsonObject();

        if (usuario.getEmail() != null) {
            jsonObject.addProperty("email", usuario.getEmail());
        }
        if (usuario.datosUsuario != null && usuario.datosUsuario.getNombre() != null) {
            jsonObject.addProperty("username", usuario.datosUsuario.getNombre());
        }
        if (usuario.getPassword() != null) {
            jsonObject.addProperty("password", usuario.getPassword());
        }

        // Phone, address, extra address data and coordinates all need datosUsuario. When it is
        // null, only email and password can be sent, because "username" also comes from
        // datosUsuario.
        if (usuario.datosUsuario != null) {
            if (usuario.datosUsuario.getTelefono() != null) {
                jsonObject.addProperty("phone", usuario.datosUsuario.getTelefono());
            }
            if (usuario.datosUsuario.getDireccion() != null) {
                jsonObject.addProperty("address", usuario.datosUsuario.getDireccion());
            }
            if (usuario.datosUsuario.getDireccionAdicional() != null) {
                jsonObject.addProperty("additionalData", usuario.datosUsuario.getDireccionAdicional());
            }
            if (usuario.datosUsuario.getLongitud() != null) {
                jsonObject.addProperty("longitude", usuario.datosUsuario.getLongitud());
            }
            if (usuario.datosUsuario.getLatitud() != null) {
                jsonObject.addProperty("latitude", usuario.datosUsuario.getLatitud());
            }
        }

        // The session token is read from the current Parse user at the moment of the call. This is
        // a PUT to a fixed endpoint, so no user id goes into the URL.
        netUtils.putRequest(UrlRequest.ACTUALIZAR_USUARIO_IDENTIFICADO, jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Actualiza un contacto estando identificado
     */
    public void actualizaContactoEstandoIdentificado(Contacto contacto, final ApiManagerHelper.ApiActualizaContactoCallback apiActualizaContactoCallback) {
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, String responseString, int responseCode) {
                if (exception != null) {
                    apiActualizaContactoCallback.onActualizaContactoError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    // A successful update reloads the owner's contact list rather than user data,
                    // so callers see the edited contact in the cache when success fires.
                    MyApplication.getMyApplication().propietario.refrescaContactos(new Propietario.RefrescaContactosCallback() {
                        @Override
                        public void onRefrescaContactosSuccess() {
                            apiActualizaContactoCallback.onActualizaContactoSuccess();
                        }

                        @Override
                        public void onRefrescaContactosError(String message) {
                            apiActualizaContactoCallback.onActualizaContactoError(message);
                        }
                    });
                } else {
                    apiActualizaContactoCallback.onActualizaContactoError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        // Only non-null name, email and phone are sent, so a Contacto with all three null produces
        // an empty body.
        JsonObject jsonObject = new JsonObject();

        if (contacto.getNombre() != null) {
            jsonObject.addProperty("name", contacto.getNombre());
        }
        if (contacto.getEmail() != null) {
            jsonObject.addProperty("email", contacto.getEmail());
        }
        if (contacto.getTelefono() != null) {
            jsonObject.addProperty("phone", contacto.getTelefono());
        }

        // The target contact is chosen by its objectId in the URL, not by any field in the body.
        netUtils.putRequest(UrlRequest.ACTUALIZAR_CONTACTO_IDENTIFICADO(contacto.getObjectId()), jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Sends a password-change request for the given email. Success only relays the status and
     * refreshes no cached data. The session token is not read from ParseUser here, so the call
     * does not need a current Parse user on the client.
     */
    public void cambiaPassword(String email, final ApiManagerHelper.ApiCambiaPasswordCallback apiCambiaPasswordCallback) {
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, String responseString, int responseCode) {
                if (exception != null) {
                    apiCambiaPasswordCallback.onCambiaPasswordError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    apiCambiaPasswordCallback.onCambiaPasswordSuccess();
                } else {
                    // Unlike most methods here, a non-2xx status reports the bare unexpected-error
                    // text without the response body.
                    apiCambiaPasswordCallback.onCambiaPasswordError(mContext.getString(R.string.error_inesperado));
                }
            }
        });

        JsonObject jsonObject = new JsonObject();

        // A null email leaves the body empty, and the request is still sent.
        if (email != null) {
            jsonObject.addProperty("email", email);
        }

        // The two-argument putRequest is used, so no session token goes with this request.
        netUtils.putRequest(UrlRequest.CHANGE_PASSWORD, jsonObject);
    }

    /**
     * Crea una lista de contactos.
     */
    public void creaContactos(ArrayList<Contacto> contactos, final ApiManagerHelper.ApiCreaContactoCallback apiCreaContactoCallback) {
        // Sends the whole list in one POST under "contacts". After the owner's contacts are
        // refreshed, the raw response body is passed to the success callback.
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(final String url, Exception exception, final String responseString, final int responseCode) {
                if (exception != null) {
                    // A transport exception is reported as the generic unexpected-error text, not
                    // the exception's own text as the update methods do.
                    apiCreaContactoCallback.onCreaContactoError(mContext.getString(R.string.error_inesperado));
                } else if (responseCode == 200 || responseCode == 201) {
                    MyApplication.getMyApplication().propietario.refrescaContactos(new Propietario.RefrescaContactosCallback() {
                        @Override
                        public void onRefrescaContactosSuccess() {
                            // The raw response string is passed as the success value. Callers must
                            // parse it themselves, whereas creaContactoEstandoIdentificado
                            // extracts an id first.
                            apiCreaContactoCallback.onCreaContactoSuccess(responseString);
                        }

                        @Override
                        public void onRefrescaContactosError(String message) {
                            apiCreaContactoCallback.onCreaContactoError(message);
                        }
                    });
                } else {
                    apiCreaContactoCallback.onCreaContactoError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        // Null entries in the list are skipped entirely. A non-null contact with every field null
        // still adds an empty object. For example, [c1, null, c2] yields a two-element array, and
        // an empty list still posts {"contacts": []}.
        for (Contacto contacto : contactos) {
            JsonObject object1 = new JsonObject();
            if (contacto != null) {
                if (contacto.getNombre() != null) {
                    object1.addProperty("name", contacto.getNombre());
                }
                if (contacto.getEmail() != null) {
                    object1.addProperty("email", contacto.getEmail());
                }
                if (contacto.getTelefono() != null) {
                    object1.addProperty("phone", contacto.getTelefono());
                }
                array.add(object1);
            }
        }
        object.add("contacts", array);

        netUtils.postRequest(UrlRequest.CREAR_CONTACTO, object, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Crea un contacto estando identificado.
     */
    public void creaContactoEstandoIdentificado(Contacto contacto, final ApiManagerHelper.ApiCreaContactoCallback apiCreaContactoCallback) {
        // Uses the same endpoint and body shape as creaContactos, with a one-element "contacts"
        // array. On success it returns only the new contact's id, pulled from the response.
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, final String responseString, final int responseCode) {
                if (exception != null) {
                    apiCreaContactoCallback.onCreaContactoError(mContext.getString(R.string.error_inesperado));
                } else if (responseCode == 200 || responseCode == 201) {
                    MyApplication.getMyApplication().propietario.refrescaContactos(new Propietario.RefrescaContactosCallback() {
                        @Override
                        public void onRefrescaContactosSuccess() {
                            // The id is extracted only after the contact refresh succeeds. If
                            // ApiManagerHelper finds no id in the body, the caller gets
                            // error_obteniendo_contacto, even though the contact was created and
                            // the cache reloaded.
                            String idContacto = ApiManagerHelper.getIdContactoDesdeJson(responseString);
                            if (idContacto != null) {
                                apiCreaContactoCallback.onCreaContactoSuccess(idContacto);
                            } else {
                                apiCreaContactoCallback.onCreaContactoError(mContext.getString(R.string.error_obteniendo_contacto));
                            }
                        }

                        @Override
                        public void onRefrescaContactosError(String message) {
                            apiCreaContactoCallback.onCreaContactoError(message);
                        }
                    });
                } else {
                    apiCreaContactoCallback.onCreaContactoError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();
        JsonObject contObject = new JsonObject();

        if (contacto.getNombre() != null) {
            contObject.addProperty("name", contacto.getNombre());
        }
        if (contacto.getEmail() != null) {
            contObject.addProperty("email", contacto.getEmail());
        }
        if (contacto.getTelefono() != null) {
            contObject.addProperty("phone", contacto.getTelefono());
        }
        // The object is always added, even when all three fields are null, so the array always
        // holds exactly one entry.
        array.add(contObject);
        jsonObject.add("contacts", array);

        netUtils.postRequest(UrlRequest.CREAR_CONTACTO, jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Crea una invitación estando identificado.
     */
    public void creaInvitacionEstandoIdentificado(Invitacion invitacion, final ApiManagerHelper.ApiCreaInvitacionCallback apiCreaInvitacionCallback) {
        // The body is built before the NetUtils here, which makes no difference because the
        // request starts only at postRequest.
        JsonObject jsonObject = new JsonObject();
        SimpleDateFormat format = DateManager.getDateFormat("HH:mm");
        SimpleDateFormat formatDateDay = DateManager.getDateFormat("yyyy-MM-dd");

        // A null invitacion leaves the body empty, and the POST is still sent with the token.
        if (invitacion != null) {
            jsonObject.addProperty("contactId", invitacion.getContactoId());
            jsonObject.addProperty("message", invitacion.getMensaje());

            // Only "date" is forced to GMT. "dateDay" and "dateHour" keep whatever zone
            // DateManager.getDateFormat gives their formatters, so the three fields can show
            // different times. If those formatters are on a UTC-3 zone, 22:30 local is sent as
            // 01:30 of the next day in "date" but as 22:30 in "dateHour".
            SimpleDateFormat fechaCreacion = DateManager.getDateFormat("yyyy-MM-dd HH:mm");
            fechaCreacion.setTimeZone(TimeZone.getTimeZone("GMT"));
            jsonObject.addProperty("date", fechaCreacion.format(invitacion.getFecha()));
            jsonObject.addProperty("dateDay", formatDateDay.format(invitacion.getFecha()));
            jsonObject.addProperty("dateHour", format.format(invitacion.getFecha()));
            jsonObject.addProperty("companion", invitacion.getPermisoAcompaniantes());

            jsonObject.addProperty("usableTimes", invitacion.getInvitacionValidaPor());

            jsonObject.addProperty("repeat", invitacion.getRepetirInvitacion());
            jsonObject.addProperty("alarm", invitacion.getActivarAlarma());
            jsonObject.addProperty("notification", invitacion.getActivarNotificaciones());
        }
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, final String responseString, final int responseCode) {
                // Each response is parsed into its own local, which the callback gets, so
                // concurrent calls cannot swap results. If the body does not parse as an
                // InvitationServer, the Gson exception is logged and the value is null. A null body
                // also leaves it null.
                InvitationServer invitacionLeida = null;
                Gson gson = new Gson();
                try {
                    invitacionLeida = gson.fromJson(responseString, InvitationServer.class);

                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
                // Java lets the anonymous refresh callback capture only final or effectively final
                // locals. invitacionLeida is assigned in the try, so this final copy is what the
                // inner class can read.
                final InvitationServer invitacionCreada = invitacionLeida;

                // The body has already been parsed above, even when the request failed or the
                // status is an error. In those branches the parsed value is simply not used.
                if (exception != null) {
                    apiCreaInvitacionCallback.onCreaInvitacionError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    // Success waits for the owner's invitations to reload, so the new invitation
                    // is already in the cache when the caller is told.
                    MyApplication.getMyApplication().propietario.refrescaInvitaciones(new Propietario.RefrescaInvitacionesCallback() {
                        @Override
                        public void onRefrescaInvitacionesSuccess() {
                            // This passes the invitation parsed from this response, which may be
                            // null if the body did not parse.
                            apiCreaInvitacionCallback.onCreaInvitacionSuccess(invitacionCreada);
                        }

                        @Override
                        public void onRefrescaInvitacionesError(String message) {
                            apiCreaInvitacionCallback.onCreaInvitacionError(message);
                        }
                    });
                } else {
                    apiCreaInvitacionCallback.onCreaInvitacionError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });
        netUtils.postRequest(UrlRequest.CREAR_INVITACION, jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Crea una invitacion a un proveedor.
     */
    public void creaInvitacionProveedor(Proveedor proveedor, Date fecha, final ApiManagerHelper.ApiCreaInvitacionProveedorCallback apiCreaInvitacionProveedorCallback) {

        // Unlike the guest invitation, success here does not refresh the owner's cached data. It
        // returns only the provider invitation's id read from the response.
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, final String responseString, final int responseCode) {
                // The raw response is logged at error level under tag "WE" before any branch runs,
                // including on failure.
                Log.e("WE", "RESPONSE: " + responseString);
                if (exception != null) {
                    apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    try {
                        // The id is read from the path response.invitationProvider.objectId, as in
                        // {"response":{"invitationProvider":{"objectId":"..."}}}. A non-JSON body
                        // or any missing key throws JSONException, which is logged to Crashlytics
                        // and reported to the caller as an error with its message.
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.e("WE", "jsonObject: " + jsonObject);
                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONObject invitationProvider = response.getJSONObject("invitationProvider");
                        String idInvitationProvider = invitationProvider.getString("objectId");
                        apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorSuccess(idInvitationProvider);
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();

                        apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorError(e.getLocalizedMessage());
                    }
                } else {
                    apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        // Uses the same date triple as a guest invitation, with only "date" set to GMT. The
        // provider is identified by its objectId and its type.
        SimpleDateFormat format = DateManager.getDateFormat("HH:mm");
        SimpleDateFormat formatDateDay = DateManager.getDateFormat("yyyy-MM-dd");
        JsonObject jsonObject = new JsonObject();
        SimpleDateFormat fechaCreacion = DateManager.getDateFormat("yyyy-MM-dd HH:mm");
        fechaCreacion.setTimeZone(TimeZone.getTimeZone("GMT"));
        jsonObject.addProperty("date", fechaCreacion.format(fecha));
        jsonObject.addProperty("dateDay", formatDateDay.format(fecha));
        jsonObject.addProperty("dateHour", format.format(fecha));
        jsonObject.addProperty("providerId", proveedor.getObjectId());
        // The type is sent as its string form, so a type of 2 becomes "2" in the JSON.
        jsonObject.addProperty("type", String.valueOf(proveedor.getType()));

        Log.e("WE", "json al crear invitacion proveedor: " + jsonObject.toString());
        netUtils.postRequest(UrlRequest.CREAR_INVITACION_PROVEEDOR, jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Crea una invitacion proveedor express.
     */
    public void creaInvitacionProveedorExpress(Date fecha, String company, final ApiManagerHelper.ApiCreaInvitacionProveedorCallback apiCreaInvitacionProveedorCallback) {

        // Posts to the same provider-invitation endpoint and parses the response the same way as
        // creaInvitacionProveedor. Instead of a provider id, it sends a free-text company name and
        // the fixed express type.
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, final String responseString, final int responseCode) {
                Log.e("WE", "RESPONSE: " + responseString);
                if (exception != null) {
                    apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.e("WE", "jsonObject: " + jsonObject);
                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONObject invitationProvider = response.getJSONObject("invitationProvider");
                        String idInvitationProvider = invitationProvider.getString("objectId");
                        apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorSuccess(idInvitationProvider);
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();

                        apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorError(e.getLocalizedMessage());
                    }
                } else {
                    apiCreaInvitacionProveedorCallback.onCreaInvitacionProveedorError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        // Dates are built exactly as in creaInvitacionProveedor: "date" in GMT, while "dateDay"
        // and "dateHour" use DateManager's formatters.
        SimpleDateFormat format = DateManager.getDateFormat("HH:mm");
        SimpleDateFormat formatDateDay = DateManager.getDateFormat("yyyy-MM-dd");
        JsonObject jsonObject = new JsonObject();
        SimpleDateFormat fechaCreacion = DateManager.getDateFormat("yyyy-MM-dd HH:mm");
        fechaCreacion.setTimeZone(TimeZone.getTimeZone("GMT"));
        jsonObject.addProperty("date", fechaCreacion.format(fecha));
        jsonObject.addProperty("dateDay", formatDateDay.format(fecha));
        jsonObject.addProperty("dateHour", format.format(fecha));
        jsonObject.addProperty("company", company);
        // tipo 4: proveedor express
        jsonObject.addProperty("type", String.valueOf(Proveedor.TIPO_EXPRESS));

        Log.e("WE", "json al crear invitacion proveedor express: " + jsonObject.toString());
        netUtils.postRequest(UrlRequest.CREAR_INVITACION_PROVEEDOR, jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Crea un registro propietario en el sistema Barrios.
     */
    public void creaRegistroPropietario(String objectId, Date fecha, String tipoEntrada, final ApiManagerHelper.ApiCreaRegistroPropietarioCallback apiCreaRegistroPropietarioCallback) {
        // Records an owner entry for the given objectId with a PUT. Success only relays the status
        // and refreshes no cached data.
        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, final String responseString, final int responseCode) {
                if (exception != null) {
                    apiCreaRegistroPropietarioCallback.onCreaRegistroPropietarioError(exception.toString());
                } else if (responseCode == 200 || responseCode == 201) {
                    apiCreaRegistroPropietarioCallback.onCreaRegistroPropietarioSuccess();
                } else {
                    apiCreaRegistroPropietarioCallback.onCreaRegistroPropietarioError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                }
            }
        });

        SimpleDateFormat format = DateManager.getDateFormat("HH:mm");
        SimpleDateFormat formatDateDay = DateManager.getDateFormat("yyyy-MM-dd");
        JsonObject jsonObject = new JsonObject();
        // Unlike the invitation bodies, this one has no GMT "date" field. Only the day, the hour
        // and the caller's tipoEntrada string are sent.
        jsonObject.addProperty("dateDay", formatDateDay.format(fecha));
        jsonObject.addProperty("dateHour", format.format(fecha));
        jsonObject.addProperty("type", tipoEntrada);

        // The owner record is chosen through the objectId placed in the URL.
        netUtils.putRequest(UrlRequest.CREAR_REGISTRO_PROPIETARIO(objectId), jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Rechaza una salida estando identificado
     */
    public void rechazaSalidaEstandoIdentificado(RegistroEntrada registroEntrada, String motivo, final ApiManagerHelper.ApiRechazaSalidaCallback apiRechazaSalidaCallback) {
        // "reason" is included only when motivo is non-null, so rejecting without a reason sends
        // an empty body.
        JsonObject jsonObject = new JsonObject();

        if (motivo != null) {
            jsonObject.addProperty("reason", motivo);
        }

        NetUtils netUtils = new NetUtils(mContext, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, String responseString, int responseCode) {
                if (exception != null) {
                    // This uses getMessage() rather than toString() as the other methods do, so
                    // the text lacks the exception class name and is null when the exception
                    // carries no message.
                    apiRechazaSalidaCallback.onRechazaSalidaError(exception.getMessage());
                } else {
                    if (responseCode == 200 || responseCode == 201) {
                        apiRechazaSalidaCallback.onRechazaSalidaSuccess();
                    } else {
                        apiRechazaSalidaCallback.onRechazaSalidaError(mContext.getString(R.string.error_inesperado) + ": " + responseString);
                    }
                }
            }
        });

        // The entry to reject is identified only by the RegistroEntrada's objectId in the URL, and
        // success refreshes no cached data.
        netUtils.putRequest(UrlRequest.RECHAZAR_ENTRADA_SALIDA(registroEntrada.getObjectId()), jsonObject, ParseUser.getCurrentUser().getSessionToken());
    }

}
