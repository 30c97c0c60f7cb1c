/*
 * Worker-thread service that runs ContactsManager.getContacts only when a user is logged in. It
 * sets isWorking around that run so ContactsChangeReceiver skips new starts in the meantime, and
 * it ends by releasing the receiver's wake lock.
 */
package com.calvanix.services;

import android.app.IntentService;
import android.content.Intent;

import com.calvanix.managers.ContactsManager;
import com.calvanix.receivers.ContactsChangeReceiver;
import com.parse.ParseUser;

public class ActualizarContactosDeAgendaService extends IntentService {

    public static final String FIELD_ALL_CONTACTS = "allContacts";

    /**
     * This flag is read by ContactsChangeReceiver and reset by ContactosUpdateService.onCreate.
     */
    public static boolean isWorking;

    public ActualizarContactosDeAgendaService() {
        super("ActualizarContactosDeAgendaService intent service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (ParseUser.getCurrentUser() != null){

            isWorking = true;

            boolean allContacts = intent.getBooleanExtra(FIELD_ALL_CONTACTS, false);

            ContactsManager contactsManager = new ContactsManager(this);
            contactsManager.getContacts(allContacts);
            contactsManager.destroy();

            isWorking = false;
        }

        // This runs whether or not a user is logged in, so the wake lock is released in both
        // cases.
        ContactsChangeReceiver.completeWakefulIntent(intent);
    }
}
