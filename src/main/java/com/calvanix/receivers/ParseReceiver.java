/*
 * Overrides the push handling to build its own notification. It reads the JSON payload from the
 * "com.parse.Data" extra, and when that payload has an "alert" text it posts a notification
 * showing the app name and the message. Tapping the notification opens SplashActivity with action
 * ACTION_NOTIFICATION. Errors from parsing or posting are logged to Crashlytics and printed, not
 * rethrown, so a bad payload never crashes the receiver.
 */
package com.calvanix.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.calvanix.R;
import com.calvanix.activities.SplashActivity;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseReceiver extends ParsePushBroadcastReceiver {

    /**
     * Every push is posted under this one id, so a new notification replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFICACION_ID = 5;
    public static final String ACTION_NOTIFICATION = "actionNotification";
    public ParseReceiver() {
        super();
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {

        try {
            Bundle extras = intent.getExtras();
            JSONObject json = new JSONObject(extras.getString("com.parse.Data"));
            Log.e("WE", "json: " + json);
            // Payloads without an "alert" key produce no notification at all.
            if (json.has("alert")) {
                String message = json.getString("alert");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_SOUND + Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setLights(0x93C0FE, 1000, 2000);
                // Lollipop and later get a separate small-icon drawable. Older versions use the
                // launcher icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.icono_c_transp);
                } else {
                    builder.setSmallIcon(R.drawable.ic_launcher);
                }
                Intent appInfoIntent = new Intent(context, SplashActivity.class);
                // The action marks the launch so the started activity can distinguish it from a
                // normal launch.
                appInfoIntent.setAction(ACTION_NOTIFICATION);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);


                stackBuilder.addNextIntent(appInfoIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching
                // PendingIntent and replaces its extras.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );
                builder.setContentIntent(resultPendingIntent);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(NOTIFICACION_ID, builder.build());
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

}
