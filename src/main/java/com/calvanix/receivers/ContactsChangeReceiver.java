/*
 * Receives a custom-action broadcast and starts the contacts update service through a wakeful
 * start, passing on the "all contacts" flag from the broadcast. It does not start the service
 * while the service's static isWorking flag is set. launchContactsReceiver is the sending side.
 */
package com.calvanix.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calvanix.services.ActualizarContactosDeAgendaService;

public class ContactsChangeReceiver extends WakefulBroadcastReceiver {


    public static final String FIELD_ACTION_CONTACTS_RECEIVER = "CLOUD_CONTACTS_RECEIVER";


    @Override
    public void onReceive(Context context, Intent intent) {

        // Only broadcasts with the action sent by launchContactsReceiver are handled. Any other
        // action is ignored.
        if (intent.getAction().equals(FIELD_ACTION_CONTACTS_RECEIVER)) {

            if (!ActualizarContactosDeAgendaService.isWorking){

                Intent intentService = new Intent(context, ActualizarContactosDeAgendaService.class);
                intentService.putExtra(ActualizarContactosDeAgendaService.FIELD_ALL_CONTACTS, intent.getBooleanExtra(ActualizarContactosDeAgendaService.FIELD_ALL_CONTACTS, false));
                // The wakeful start holds a wake lock until the service calls
                // completeWakefulIntent with this intent.
                startWakefulService(context, intentService);
            }
        }
    }


    public static void launchContactsReceiver(Context context, boolean allContacts){

        Intent intent = new Intent(FIELD_ACTION_CONTACTS_RECEIVER);
        intent.putExtra(ActualizarContactosDeAgendaService.FIELD_ALL_CONTACTS, allContacts);
        context.sendBroadcast(intent);
    }
}
