/*
 * Service with no start handling and no binding, since onBind returns null. It only exposes two
 * string constants naming invitation-sent success and error.
 */
package com.calvanix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class EnviaInvitacionService extends Service {
    
    public static final String INVITACION_ENVIADA_ERROR = "invitacionEnviadaError";
    public static final String INVITACION_ENVIADA_OK = "invitacionEnviadaOk";

    public EnviaInvitacionService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

}
