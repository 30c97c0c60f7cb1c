/*
 * Wraps one private preferences file that holds an integer version counter and two boolean flags.
 * Every write goes through apply(), which updates the in-memory values at once and saves to disk
 * in the background, so a getter called right after a setter already sees the new value.
 */
package com.calvanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences: the contacts request version and the first-load flags.
 */
public class SharedPreferencesUtils {

    private static final String PREFS = "calvanix_prefs";
    private static final String CONTACTS_REQUEST_VERSION = "contactsRequestVersion";
    private static final String FIRST_LOAD_COMPLETED_LOCAL = "firstLoadCompletedLocal";
    private static final String FIRST_LOAD_COMPLETED_CLOUD = "firstLoadCompletedCloud";

    private SharedPreferences prefs;

    public SharedPreferencesUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Increments and stores the version, and returns the new value.
     */
    public int changeContactsRequestVersion() {
        // A missing key reads as 0, so the first call stores and returns 1. The read and the write
        // are separate steps, not one atomic update.
        int version = getContactsRequestVersion() + 1;
        prefs.edit().putInt(CONTACTS_REQUEST_VERSION, version).apply();
        return version;
    }

    public int getContactsRequestVersion() {
        return prefs.getInt(CONTACTS_REQUEST_VERSION, 0);
    }

    public void setFirstLoadCompletedLocal(boolean completed) {
        prefs.edit().putBoolean(FIRST_LOAD_COMPLETED_LOCAL, completed).apply();
    }

    public boolean isFirstLoadCompletedLocal() {
        return prefs.getBoolean(FIRST_LOAD_COMPLETED_LOCAL, false);
    }

    public void setFirstLoadCompletedCloud(boolean completed) {
        prefs.edit().putBoolean(FIRST_LOAD_COMPLETED_CLOUD, completed).apply();
    }

    public boolean isFirstLoadCompletedCloud() {
        return prefs.getBoolean(FIRST_LOAD_COMPLETED_CLOUD, false);
    }

    public void clearAll() {
        // Removes every key in this file, so the version reads 0 again and both flags read false.
        prefs.edit().clear().apply();
    }
}
