/*
 * Sends JSON requests to a Parse-style REST backend through the Ion library and hands results back
 * to one listener supplied at construction. Each public POST, PUT, GET and DELETE method first
 * tells the listener a request is starting. It then builds the request with JSON headers, the
 * application id and an optional session token, and fires it asynchronously. POST and PUT carry
 * the data as a JSON body, while GET and DELETE flatten it into query parameters on the URL. Every
 * completion goes through sendResult, which decides whether the listener hears about it; a static
 * helper also reports whether the device has an active network.
 */
package com.calvanix.managers.netUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.calvanix.utils.Constants;
import com.calvanix.utils.Utils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.util.Map;

import org.json.JSONObject;

public class NetUtils {

    private final static String TAG = "NetUtils";
    /**
     * Shared by every request: the context scopes the Ion requests and the listener receives start
     * and finish events. A null listener silences both events without stopping the requests.
     */
    private Context context;
    private OnNetUtilsActions onNetUtilsActions;

    public NetUtils(Context context, OnNetUtilsActions onNetUtilsActions) {
        this.context = context;
        this.onNetUtilsActions = onNetUtilsActions;
    }

    public void postRequest(final String url, JsonObject data) {
        postRequest(url, data, null);
    }

    /**
     * When non-null, the session token is sent as X-Parse-Session-Token; the two-argument overload
     * passes null, so only the application id header is sent.
     */
    public void postRequest(final String url, JsonObject data, String sessionToken) {
        if (onNetUtilsActions != null) {
            onNetUtilsActions.onInitRequest(url);
        }
        Utils.log(TAG, "init post request to: " + url);
        Utils.log(TAG, "data to sent: " + data.toString());

        Builders.Any.B request = Ion.with(context).load("POST", url);
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setHeader("Accept", "application/json");
        request.setHeader("X-Parse-Application-Id", Constants.appId);
        if (sessionToken != null) {
            Utils.log(TAG, "En httpcontroller se envía el session-token");
            request.setHeader("X-Parse-Session-Token", sessionToken);
        }
        // The call returns immediately and the result arrives later in this callback, which
        // reports the url exactly as the caller passed it.
        getData(request, data).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception exception, Response<String> stringResponse) {
                sendResult(url, exception, stringResponse);
            }
        });
    }

    public void putRequest(final String url, JsonObject data) {
        putRequest(url, data, null);
    }

    public void putRequest(final String url, JsonObject data, String sessionToken) {
        if (onNetUtilsActions != null) {
            onNetUtilsActions.onInitRequest(url);
        }
        Utils.log(TAG, "init put request to: " + url);
        Utils.log(TAG, "data to sent: " + data.toString());

        Builders.Any.B request = Ion.with(context).load("PUT", url);
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setHeader("Accept", "application/json");
        request.setHeader("X-Parse-Application-Id", Constants.appId);
        if (sessionToken != null) {
            Utils.log(TAG, "En httpcontroller se envía el session-token");
            request.setHeader("X-Parse-Session-Token", sessionToken);
        }
        getData(request, data).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception exception, Response<String> stringResponse) {
                sendResult(url, exception, stringResponse);
            }
        });
    }

    public void getRequest(String url, JsonObject data) {
        getRequest(url, data, null);
    }

    /**
     * Unlike POST and PUT, no body is attached and data only becomes query parameters. As a
     * result, onInitRequest sees the bare url while onFinishRequest sees finalUrl with the query
     * appended.
     */
    public void getRequest(String url, JsonObject data, String sessionToken) {
        if (onNetUtilsActions != null) {
            onNetUtilsActions.onInitRequest(url);
        }
        final String finalUrl = getUrlWithData(url, data);

        Utils.log(TAG, "init get request to: " + finalUrl);
        Utils.log(TAG, "data to sent: " + data);

        Builders.Any.B request = Ion.with(context).load("GET", finalUrl);
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setHeader("Accept", "application/json");
        request.setHeader("X-Parse-Application-Id", Constants.appId);
        if (sessionToken != null) {
            Utils.log(TAG, "En httpcontroller se envía el session-token");
            request.setHeader("X-Parse-Session-Token", sessionToken);
        }
        request.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception exception, Response<String> stringResponse) {
                sendResult(finalUrl, exception, stringResponse);
            }
        });
    }

    public void deleteRequest(String url, JsonObject data) {
        deleteRequest(url, data, null);
    }

    /**
     * Builds the request exactly as getRequest does, differing only in the DELETE verb.
     */
    public void deleteRequest(String url, JsonObject data, String sessionToken) {
        if (onNetUtilsActions != null) {
            onNetUtilsActions.onInitRequest(url);
        }
        final String finalUrl = getUrlWithData(url, data);

        Utils.log(TAG, "init delete request to: " + finalUrl);
        Utils.log(TAG, "data to sent: " + data);

        Builders.Any.B request = Ion.with(context).load("DELETE", finalUrl);
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setHeader("Accept", "application/json");
        request.setHeader("X-Parse-Application-Id", Constants.appId);
        if (sessionToken != null) {
            Utils.log(TAG, "En httpcontroller se envía el session-token");
            request.setHeader("X-Parse-Session-Token", sessionToken);
        }
        request.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception exception, Response<String> stringResponse) {
                sendResult(finalUrl, exception, stringResponse);
            }
        });
    }

    private com.koushikdutta.ion.builder.Builders.Any.B getData(
            com.koushikdutta.ion.builder.Builders.Any.B builder, JsonObject data) {
        builder.setJsonObjectBody(data);
        return builder;
    }

    /**
     * Appends each entry as key=value, the first after ? and the rest after &, with both sides
     * percent-encoded; e.g. {"a":"1","b":"x y"} on /users gives /users?a=1&b=x%20y. Values are
     * read with getAsString, so each must be a JSON primitive. Null or empty data returns the url
     * unchanged.
     */
    private String getUrlWithData(String url, JsonObject data) {
        if (data != null && data.isJsonObject()) {
            boolean firstParam = true;
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                if (firstParam) {
                    url += "?";
                    firstParam = false;
                } else {
                    url += "&";
                }
                url += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue().getAsString());
            }
        }
        return url;
    }

    /**
     * Nothing is reported without a listener. A 209 is dropped only when the body also parses as
     * JSON. A non-JSON body or a null response throws inside the try, is logged to Crashlytics,
     * and still reaches onFinishRequest; the null case arrives as result "" and code 0.
     */
    private void sendResult(String url, Exception exception, Response<String> response) {
        if (onNetUtilsActions != null) {
            Utils.log(TAG, "results--> " + (response != null ? response.getResult() : ""));

            // Una respuesta JSON con código 209 no se notifica.
            boolean continuar = true;
            try {
                new JSONObject(response.getResult());
                int code = response.getHeaders().code();
                Utils.log(TAG, "CODE--> " + code);
                if (code == 209) {
                    continuar = false;
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }

            if (continuar) {
                onNetUtilsActions.onFinishRequest(url, exception, response != null ? response.getResult() : "", response != null ? response.getHeaders().code() : 0);
            }
        }
    }

    /**
     * Returns true whenever the system reports an active network, whatever its type. This says
     * nothing about whether the backend itself is reachable.
     */
    public static boolean hayInternet(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public interface OnNetUtilsActions {
        void onInitRequest(String url);

        /**
         * result is the response body, or "" with httpCode 0 when no response arrived; e holds the
         * failure from Ion, if any.
         */
        void onFinishRequest(String url, Exception e, String result, int httpCode);
    }

}
