/*
 * Runs the account flows end to end under Robolectric: logging in as different roles, refusing bad
 * input, recovering a password, logging out and signing up. Screens are driven by typing into
 * fields and tapping views, then waiting through AppHost for the next activity, a dialog text or a
 * visible view. Server state is checked and restored through AppHost.rest calls on Parse REST
 * paths, and seeded accounts come from AppHost.seed() by key. The sign-up test changes a seeded
 * inactive account and puts it back in a finally block.
 */
package com.calvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.calvanix.activities.InicioActivity;
import com.calvanix.activities.LectorQRActivity;
import com.calvanix.activities.LocalizacionActivity;
import com.calvanix.activities.LoginActivity;
import com.calvanix.activities.LogoutActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.RecuperarPasswordActivity;
import com.calvanix.activities.RegistroActivity;
import com.calvanix.activities.SplashActivity;
import com.calvanix.utils.SharedPreferencesUtils;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** Account jobs: log in, recover the password, log out, sign up. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Returns the seeded account record for a key such as owner1 or guard, as a JSON object with
     * fields like email, id and code.
     */
    private static JSONObject user(String account) throws Exception {
        return AppHost.seed().getJSONObject("users").getJSONObject(account);
    }

    /**
     * Casting to TextView covers EditText fields as well.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        AppHost.click(a.findViewById(id));
    }

    private static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Logs out first so the welcome screen starts with no current user.
     */
    private static Activity welcome() {
        ParseUser.logOut();
        return AppHost.start(InicioActivity.class, null);
    }

    /**
     * Fills and submits the login form, then returns the login activity without waiting, leaving
     * each test to check what follows.
     */
    private static Activity logIn(String email, String password) throws Exception {
        Activity inicio = welcome();
        tap(inicio, R.id.SA_textview_login);
        Activity login = AppHost.next(5000);
        type(login, R.id.LA_edittext_correo, email);
        type(login, R.id.LA_edittext_password, password);
        tap(login, R.id.LA_textview_confirmar);
        return login;
    }

    @Test
    public void ownerLogsIn() throws Exception {
        // All the seeded accounts that log in with a password in this file use the same one.
        logIn(user("owner1").getString("email"), "Clave1234");
        assertEquals(MainActivity.class, AppHost.next(30000).getClass());
        // The signed-in user must be this seeded owner, not just any account.
        assertEquals(user("owner1").getString("id"), ParseUser.getCurrentUser().getObjectId());
        // Logs out so the next test starts without a user.
        ParseUser.logOut();
    }

    @Test
    public void guardLogsInToTheScanner() throws Exception {
        // Camera permission is granted up front because a guard's login leads to the QR scanner
        // screen.
        AppHost.grant(Manifest.permission.CAMERA);
        logIn(user("guard").getString("email"), "Clave1234");
        assertEquals(LectorQRActivity.class, AppHost.next(30000).getClass());
        ParseUser.logOut();
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordIsRefused() throws Exception {
        // With an empty password, after a short idle no user exists and no login error dialog is
        // shown, so nothing was sent.
        Activity login = logIn(user("owner1").getString("email"), "");
        AppHost.idle(1000);
        assertNull(ParseUser.getCurrentUser());
        assertFalse(AppHost.dialogTexts().contains(login.getString(R.string.login_incorrecto)));

        // On the same screen, a wrong password must bring up the error dialog, and no further
        // activity may start.
        type(login, R.id.LA_edittext_password, "Incorrecta1");
        tap(login, R.id.LA_textview_confirmar);
        AppHost.until(() -> AppHost.dialogTexts().contains(login.getString(R.string.login_incorrecto)), 20000, "the login error");
        assertTrue(AppHost.dialogTexts().contains(login.getString(R.string.revisa_los_datos_introducidos)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recoversPasswordOfKnownAndUnknownEmail() throws Exception {
        // Starts at the login screen directly, with no logout first, since this path never signs
        // in.
        Activity login = AppHost.start(LoginActivity.class, null);
        tap(login, R.id.LA_textview_recuperar);
        Activity recover = AppHost.next(5000);
        assertEquals(RecuperarPasswordActivity.class, recover.getClass());

        // A seeded e-mail gets the sent confirmation and the unknown one gets the not-found
        // dialog, both on the same screen.
        type(recover, R.id.RPA_edittext_correo, user("owner2").getString("email"));
        tap(recover, R.id.RPA_textview_enviar);
        AppHost.until(() -> AppHost.dialogTexts().contains(recover.getString(R.string.se_ha_enviado_un_email_a_la)), 20000, "the sent dialog");

        type(recover, R.id.RPA_edittext_correo, "nadie@example.com");
        tap(recover, R.id.RPA_textview_enviar);
        AppHost.until(() -> AppHost.dialogTexts().contains(recover.getString(R.string.ese_email_no_existe_prueba_otro)), 20000, "the unknown e-mail dialog");
    }

    @Test
    public void ownerLogsOutFromTheMenu() throws Exception {
        AppHost.logIn(user("owner2").getString("email"), "Clave1234");
        // Captured before logging out so the server's session list can be checked afterwards.
        String token = ParseUser.getCurrentUser().getSessionToken();
        // With contacts permission granted, the splash screen leads on to the main screen.
        AppHost.grant(Manifest.permission.READ_CONTACTS);
        AppHost.start(SplashActivity.class, null);
        Activity main = AppHost.next(60000);
        // Set to true here so the check after logout proves the flag was cleared.
        new SharedPreferencesUtils(main).setFirstLoadCompletedCloud(true);
        tap(main, R.id.MA_relativelayout_logout);
        Activity logout = AppHost.next(5000);
        assertEquals(LogoutActivity.class, logout.getClass());
        tap(logout, R.id.LA_textview_logout);

        assertEquals(InicioActivity.class, AppHost.next(20000).getClass());
        assertNull(ParseUser.getCurrentUser());
        assertFalse(new SharedPreferencesUtils(main).isFirstLoadCompletedCloud());
        // A Parse where query on the session token, URL-encoded. Zero results means the server no
        // longer has that session.
        String where = URLEncoder.encode("{\"sessionToken\":\"" + token + "\"}", "UTF-8");
        assertEquals(0, AppHost.rest("GET", "sessions?where=" + where, null).getJSONArray("results").length());
    }

    @Test
    public void guardLogsOutFromTheScanner() throws Exception {
        AppHost.logIn(user("chief").getString("email"), "Clave1234");
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        AppHost.start(SplashActivity.class, null);
        Activity scanner = AppHost.next(60000);
        // The chief account also lands on the scanner, where the back control must log out and
        // return to the welcome screen.
        tap(scanner, R.id.IA_relativelayout_back);
        assertEquals(InicioActivity.class, AppHost.next(20000).getClass());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void signsUpWithTheSeededCode() throws Exception {
        JSONObject nuevo = user("inactive");
        // The UserData record is read before any change so the finally block can put its fields
        // back.
        String dataPath = "classes/UserData/" + nuevo.getString("dataId");
        JSONObject data = AppHost.rest("GET", dataPath, null);
        try {
            Activity inicio = welcome();
            tap(inicio, R.id.SA_textview_signup);
            Activity registro = AppHost.next(5000);
            assertEquals(RegistroActivity.class, registro.getClass());

            // Each phase is entered by tapping next and waiting until its layout becomes visible:
            // code, then e-mail and password, then phone, then address.
            type(registro, R.id.RA_edittext_codigolicencia, nuevo.getString("code"));
            tap(registro, R.id.RA_textview_siguiente);
            AppHost.until(() -> shows(registro, R.id.RA_relativelayout_correopassword), 20000, "the e-mail phase");
            type(registro, R.id.RA_edittext_correo, "sofia.castro@example.com");
            type(registro, R.id.RA_edittext_password, "Nueva1234");
            tap(registro, R.id.RA_textview_siguiente);
            AppHost.until(() -> shows(registro, R.id.RA_relativelayout_telefono), 20000, "the phone phase");
            type(registro, R.id.RA_edittext_telefono, "1150000033");
            tap(registro, R.id.RA_textview_siguiente);
            AppHost.until(() -> shows(registro, R.id.RA_relativelayout_direccion), 20000, "the address phase");
            type(registro, R.id.RA_edittext_direccion, "Lote 33");
            type(registro, R.id.RA_edittext_direccionAdicional, "Barrio Las Acacias");

            // The device's position (the host's geocoder answers no address, after a minute): the map opens
            // there, and its answer is the point picked.
            AppHost.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLatitude(-34.61);
            here.setLongitude(-58.42);
            shadowOf((LocationManager) registro.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
            tap(registro, R.id.RA_imageview_autolocalizar);
            Intent forMap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LocalizacionActivity.class.getName(), forMap.getComponent().getClassName());
            assertEquals(-34.61, forMap.getDoubleExtra("latitud", 0), 1e-9);
            // The map answers with a point slightly different from the device fix, so the saved
            // latitude of -34.6 shows that the picked point is what gets stored.
            shadowOf(registro).receiveResult(forMap, Activity.RESULT_OK, new Intent().putExtra("latitud", -34.6).putExtra("longitud", -58.4));

            tap(registro, R.id.RA_textview_siguiente);
            assertEquals(MainActivity.class, AppHost.next(30000).getClass());
            JSONObject saved = AppHost.rest("GET", "users/" + nuevo.getString("id"), null);
            assertTrue(saved.getBoolean("isActive"));
            assertEquals("sofia.castro@example.com", saved.getString("email"));
            JSONObject savedData = AppHost.rest("GET", dataPath, null);
            assertEquals("1150000033", savedData.getString("phone"));
            assertEquals("Lote 33", savedData.getString("address"));
            assertEquals(-34.6, savedData.getDouble("latitude"), 1e-9);
            // The registration also stored a QR image whose URL ends in qr.png.
            assertTrue(savedData.getJSONObject("qr").getString("url").endsWith("qr.png"));
            // Logging in with the new credentials proves they were saved on the server.
            AppHost.logIn("sofia.castro@example.com", "Nueva1234");
        } finally {
            ParseUser.logOut();
            // Sets the seeded account back to inactive, with its temporary password and original
            // e-mail and username, so this test can run again.
            AppHost.rest("PUT", "users/" + nuevo.getString("id"), new JSONObject().put("isActive", false)
                    .put("password", nuevo.getString("tmpPwd")).put("email", nuevo.getString("email")).put("username", nuevo.getString("email")));
            // Removes the qr field with the Parse Delete operation and restores the five fields
            // read at the start.
            JSONObject back = new JSONObject().put("qr", new JSONObject().put("__op", "Delete"));
            for (String k : new String[]{"phone", "address", "additionalData", "latitude", "longitude"}) back.put(k, data.get(k));
            AppHost.rest("PUT", dataPath, back);
        }
    }

    @Test
    public void signUpShowsEachPhaseError() throws Exception {
        Activity inicio = welcome();
        tap(inicio, R.id.SA_textview_signup);
        Activity registro = AppHost.next(5000);
        TextView codeError = registro.findViewById(R.id.RA_textview_textoinferiorcodigo);
        // A code this short fails at once, since the error is asserted right after the tap with no
        // wait.
        type(registro, R.id.RA_edittext_codigolicencia, "corto");
        tap(registro, R.id.RA_textview_siguiente);
        assertEquals(registro.getString(R.string.codigo_incorrecto), codeError.getText().toString());
        assertTrue(shows(registro, R.id.RA_textview_textoinferiorcodigo));

        // A well-formed but unknown code is rejected after the lookup. The code phase stays on
        // screen and no user is signed in.
        type(registro, R.id.RA_edittext_codigolicencia, "ZZZZZZZZZZ");
        tap(registro, R.id.RA_textview_siguiente);
        AppHost.until(() -> codeError.getVisibility() == View.VISIBLE, 20000, "the wrong code error");
        assertTrue(shows(registro, R.id.RA_relativelayout_codigo));
        assertNull(ParseUser.getCurrentUser());

        type(registro, R.id.RA_edittext_codigolicencia, user("inactive").getString("code"));
        tap(registro, R.id.RA_textview_siguiente);
        AppHost.until(() -> shows(registro, R.id.RA_relativelayout_correopassword), 20000, "the e-mail phase");
        // Tapping next with both fields empty shows the e-mail error and the password error
        // together.
        tap(registro, R.id.RA_textview_siguiente);
        assertTrue(shows(registro, R.id.RA_textview_textoinferioremail) && shows(registro, R.id.RA_textview_textoinferiorpassword));
        // An e-mail already used by owner1 is refused with the in-use message.
        type(registro, R.id.RA_edittext_correo, user("owner1").getString("email"));
        type(registro, R.id.RA_edittext_password, "Nueva1234");
        tap(registro, R.id.RA_textview_siguiente);
        TextView emailError = registro.findViewById(R.id.RA_textview_textoinferioremail);
        AppHost.until(() -> emailError.getText().toString().equals(registro.getString(R.string.el_correo_introducido_ya_esta_en_uso)), 20000, "the e-mail in use");

        type(registro, R.id.RA_edittext_correo, "otra@example.com");
        tap(registro, R.id.RA_textview_siguiente);
        AppHost.until(() -> shows(registro, R.id.RA_relativelayout_telefono), 20000, "the phone phase");
        // This phone number is already in use, so the phone phase stays on screen with its error.
        type(registro, R.id.RA_edittext_telefono, "1150000001");
        tap(registro, R.id.RA_textview_siguiente);
        TextView phoneError = registro.findViewById(R.id.RA_textview_textoinferiortelefono);
        AppHost.until(() -> phoneError.getText().toString().equals(registro.getString(R.string.el_telefono_introducido_ya_esta_en_uso)), 20000, "the phone in use");
        assertTrue(shows(registro, R.id.RA_relativelayout_telefono));

        // Back from the phone phase returns to the e-mail phase rather than leaving the screen.
        tap(registro, R.id.RA_relativelayout_back);
        assertTrue(shows(registro, R.id.RA_relativelayout_correopassword));
        // Ends with no current user for the tests that follow.
        ParseUser.logOut();
    }
}
