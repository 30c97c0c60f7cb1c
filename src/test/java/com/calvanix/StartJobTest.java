/*
 * Checks where a launcher start of SplashActivity lands for three sessions: no Parse user, the
 * seeded owner1 account and the seeded guard account. Each test sets the session and grants
 * permissions through AppHost, launches, and compares only the class of the activity that follows.
 * Tests that log in log out again after their assertion.
 */
package com.calvanix;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calvanix.activities.InicioActivity;
import com.calvanix.activities.LectorQRActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.SplashActivity;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: the launcher's SplashActivity routes by the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Starts SplashActivity with the same action and category a home-screen tap sends. The
     * activity that AppHost.next(60000) returns is taken as the one SplashActivity routed to.
     */
    private static Activity launch() throws Exception {
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return AppHost.next(60000);
    }

    private static void logIn(String account) throws Exception {
        // Account data comes from the seed under users; an account key that is not there makes
        // getJSONObject throw JSONException, failing the test before any login.
        JSONObject u = AppHost.seed().getJSONObject("users").getJSONObject(account);
        AppHost.logIn(u.getString("email"), u.getString("password"));
    }

    @Test
    public void withoutUserLandsOnInicio() throws Exception {
        // Clears any session left in Parse so SplashActivity sees no current user.
        ParseUser.logOut();
        AppHost.grant(Manifest.permission.READ_CONTACTS);
        assertEquals(InicioActivity.class, launch().getClass());
    }

    @Test
    public void activeOwnerLandsOnMain() throws Exception {
        logIn("owner1");
        AppHost.grant(Manifest.permission.READ_CONTACTS);
        assertEquals(MainActivity.class, launch().getClass());
        ParseUser.logOut();
    }

    @Test
    public void guardLandsOnScanner() throws Exception {
        logIn("guard");
        // Only the guard case grants CAMERA as well as READ_CONTACTS before launching.
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        assertEquals(LectorQRActivity.class, launch().getClass());
        ParseUser.logOut();
    }
}
