/*
 * A sticky service that watches the device contacts provider and, on any change, broadcasts to
 * ContactsChangeReceiver asking for a full contacts update. The first onStartCommand after
 * creation always requests a full update. Later starts request one only when the start intent's
 * search flag is true, with the all-contacts flag taken from the intent. The static helpers start
 * the service (only with a logged-in user) and stop it, and onDestroy unregisters the observer.
 */
package com.calvanix.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import com.calvanix.receivers.ContactsChangeReceiver;
import com.parse.ParseUser;

/**
 * Servicio que revisa si hubo cambios en los contactos
 */
public class ContactosUpdateService extends Service {

    private MyContentObserver contentObserver = new MyContentObserver();

    /**
     * Set in onCreate and cleared by the first onStartCommand, so each creation triggers exactly
     * one unconditional full update.
     */
    public static boolean justStarted;
    private static final String FIELD_SEARCH_CONTACTS = "search_contacts";
    private static final String FIELD_ALL_CONTACTS = "all_contacts";

    public ContactosUpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        justStarted = true;
        // This clears any stale true value, so the update requested by the first onStartCommand is
        // not blocked by ContactsChangeReceiver.
        ActualizarContactosDeAgendaService.isWorking = false;
        // With notifyForDescendants set to true, changes under any URI below Contacts.CONTENT_URI
        // also fire the observer.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (justStarted){

            justStarted = false;
            ContactsChangeReceiver.launchContactsReceiver(this, true);

        } else {

            // This branch reads the intent only after the first start. A sticky restart runs
            // onCreate first and takes the justStarted path, so a null restart intent is not read
            // here.
            if (intent.getBooleanExtra(FIELD_SEARCH_CONTACTS, false)){

                ContactsChangeReceiver.launchContactsReceiver(this, intent.getBooleanExtra(FIELD_ALL_CONTACTS, false));
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    private class MyContentObserver extends ContentObserver {

        public MyContentObserver() {
            // With a null Handler, onChange is delivered on an arbitrary thread rather than the
            // main thread.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Every change requests a full update, whatever changed.
            ContactsChangeReceiver.launchContactsReceiver(ContactosUpdateService.this, true);
        }

    }

    /**
     * fromFirstTime is sent as the all-contacts flag. searchNewContacts decides whether a
     * non-first start requests any update at all.
     */
    public static void initContactosUpdateService(Context context, boolean searchNewContacts, boolean fromFirstTime){

        if (ParseUser.getCurrentUser() != null){

            Intent intent = new Intent(context, ContactosUpdateService.class);
            intent.putExtra(FIELD_SEARCH_CONTACTS, searchNewContacts);
            intent.putExtra(FIELD_ALL_CONTACTS, fromFirstTime);
            context.startService(intent);
        }
    }


    public static void stopContactosUpdateService(Context context){
        Intent intent = new Intent(context, ContactosUpdateService.class);
        context.stopService(intent);
    }
}
