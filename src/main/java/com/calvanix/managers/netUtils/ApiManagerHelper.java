/*
 * Defines the callback contracts that network-facing code reports through, plus one parser for
 * contact responses. Every callback pairs a success method with an error method that takes a
 * String message. The generic Post, Get and Put callbacks hand back the raw response body. The
 * operation-specific ones either deliver a value or signal success with no payload. The static
 * parser reads a contact id out of a response body and logs parse failures to Crashlytics instead
 * of throwing them.
 */
package com.calvanix.managers.netUtils;

import com.crashlytics.android.Crashlytics;
import com.calvanix.managers.models.InvitationServer;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManagerHelper {

    /**
     * Generic request callbacks: onSuccess receives the response body as an unparsed string and
     * onError receives a message string.
     */
    public interface PostTaskCallback{
        void onSuccess(String json);
        void onError(String error);
    }
    public interface GetTaskCallback{
        void onSuccess(String json);
        void onError(String error);
    }
    public interface PutTaskCallback{
        void onSuccess(String json);
        void onError(String error);
    }

    public interface ApiCreaInvitacionCallback{
        void onCreaInvitacionSuccess(InvitationServer invitationServer);
        void onCreaInvitacionError(String error);
    }
    public interface ApiCrearMultiplesContactosCallback{
        void onCrearMultiplesContactosSuccess(String contacts);
        void onCrearMultiplesContactosError(String error);
    }
    public interface ApiCreaContactoCallback{
        void onCreaContactoSuccess(String result);
        void onCreaContactoError(String error);
    }
    public interface ApiCreaInvitacionProveedorCallback{
        void onCreaInvitacionProveedorSuccess(String result);
        void onCreaInvitacionProveedorError(String error);
    }
    /**
     * From here down the success methods take no arguments, so a caller learns only that the
     * operation finished, not what the server returned.
     */
    public interface ApiRegistraEntradaProveedorCallback{
        void onRegistraEntradaProveedorSuccess();
        void onRegistraEntradaProveedorError(String error);
    }
    public interface ApiActualizaContactoCallback{
        void onActualizaContactoSuccess();
        void onActualizaContactoError(String error);
    }
    public interface ApiActualizaUsuarioCallback{
        void onActualizaUsuarioSuccess();
        void onActualizaUsuarioError(String error);
    }
    public interface ApiActualizaFotoUsuarioCallback{
        void onActualizaFotoUsuarioSuccess();
        void onActualizaFotoUsuarioError(String error);
    }
    public interface ApiCambiaPasswordCallback{
        void onCambiaPasswordSuccess();
        void onCambiaPasswordError(String error);
    }
    public interface ApiCreaEntradaCallback{
        void onCreaEntradaSuccess();
        void onCreaEntradaError(String error);
    }
    public interface ApiCreaRegistroPropietarioCallback{
        void onCreaRegistroPropietarioSuccess();
        void onCreaRegistroPropietarioError(String error);
    }
    public interface ApiRechazaEntradaCallback{
        void onRechazaEntradaSuccess();
        void onRechazaEntradaError(String error);
    }
    public interface ApiCreaSalidaCallback{
        void onCreaSalidaSuccess();
        void onCreaSalidaError(String error);
    }
    public interface ApiRechazaSalidaCallback{
        void onRechazaSalidaSuccess();
        void onRechazaSalidaError(String error);
    }


    /**
     * Returns the objectId of the first element of the "contacts" array, e.g.
     * {"contacts":[{"objectId":"a1"}]} gives "a1". Malformed JSON, a missing key or an empty array
     * raises JSONException, which is logged and leaves the result null.
     */
    public static String getIdContactoDesdeJson(String json){
        String id = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            id = jsonObject.getJSONArray("contacts").getJSONObject(0).getString("objectId");
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return id;
    }

}
