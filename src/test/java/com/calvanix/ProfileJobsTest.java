/*
 * Drives the owner's profile, map location and access QR screens through the running app under
 * Robolectric and checks both the views and the rows read back with AppHost.rest. Before each
 * test, owner creates a fresh UserData row and a user pointing at it, then logs that user in; each
 * test then reaches its screen by fromMenu, which goes from SplashActivity through MainActivity's
 * menu. Geocoder lookups are answered by the Places shadow from a static list that owner resets
 * and tests replace or empty to steer the app. The helpers tap, type, field and the dialog lookups
 * act on views; tap idles the main looper after each click so the next click is taken, and started
 * consumes entries from the application's queue of started activities.
 */
package com.calvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calvanix.activities.LocalizacionActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.MiPerfilActivity;
import com.calvanix.activities.SplashActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.Decoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The owner's profile (view, edit, save, photo), picking the location on the map, and the access QR. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileJobsTest.Places.class)
public class ProfileJobsTest {

    /** The device's geocoding service: every lookup (by name or by point) answers the addresses a test puts in found. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so it is shared by every lookup and test; owner clears it and adds one Pilar
         * address before each test.
         */
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Both lookups ignore the query and max and return a copy of every address in found,
            // so a list longer than max is not trimmed and the app cannot change found through the
            // result.
            return new ArrayList<>(found);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<>(found);
        }
    }

    /**
     * Every place sits at -34.6, -58.4 whatever its names, which is why picksTheLocationOnTheMap
     * expects the map to open at latitude -34.6.
     */
    static Address place(String feature, String subLocality, String locality, String country) {
        Address a = new Address(Locale.getDefault());
        a.setFeatureName(feature);
        a.setSubLocality(subLocality);
        a.setLocality(locality);
        a.setCountryName(country);
        a.setLatitude(-34.6);
        a.setLongitude(-58.4);
        return a;
    }

    long n;
    String dataId;
    String userId;

    @Before
    public void owner() throws Exception {
        Places.found.clear();
        Places.found.add(place("Lote 40", null, "Pilar", "Argentina"));
        // nanoTime modulo 100,000,000 keeps n to at most eight digits.
        n = System.nanoTime() % 100000000L;
        // The UserData row is created first because the user row below stores a pointer to its
        // objectId.
        JSONObject data = AppHost.rest("POST", "classes/UserData", new JSONObject().put("type", "Propietario")
                .put("name", "Inés Paz").put("phone", "119" + n).put("address", "Lote 40")
                .put("additionalData", "Barrio Las Acacias").put("latitude", -34.6).put("longitude", -58.4).put("isBlocked", false));
        dataId = data.getString("objectId");
        String email = "perfil" + n + "@example.com";
        // The new user gets the seeded neighborhood, the same one that AppHost.seed gives the
        // other tests.
        userId = AppHost.rest("POST", "users", new JSONObject().put("username", email).put("email", email)
                .put("password", "Clave1234").put("isActive", true).put("isBlocked", false)
                .put("data", pointer("UserData", dataId))
                .put("neighborhood", pointer("Neighborhood", AppHost.seed().getJSONObject("neighborhood").getString("id"))))
                .getString("objectId");
        // Logging in before any screen starts is what lets splash route straight to MainActivity
        // in fromMenu.
        AppHost.logIn(email, "Clave1234");
    }

    /**
     * The JSON form a Parse REST body uses to point at another object by class name and objectId.
     */
    static JSONObject pointer(String cls, String id) throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", cls).put("objectId", id);
    }

    /** Splash routes the logged-in owner to MainActivity; its menu entry opens the screen. */
    static <T extends Activity> T fromMenu(int entry) throws Exception {
        // Only the contacts permission is granted here; the photo test grants camera and storage
        // itself, once the profile is open.
        AppHost.grant(Manifest.permission.READ_CONTACTS);
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = AppHost.next(60000);
        main.findViewById(entry).performClick();
        return AppHost.next(20000);
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling 100 ms lets the main looper run the click's posted work before the next step.
        AppHost.idle(100);
    }

    /** The next activity the app started with this action or class (earlier ones are passed over). */
    static Intent started(String what) {
        Intent i;
        // Drains started intents until one has the given action or component class name;
        // non-matching ones are consumed and lost, and an empty queue leaves i null so the
        // assertion fails.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !what.equals(i.getAction()) && !what.equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        assertNotNull(what + " started", i);
        return i;
    }

    static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Types at the end of the field, key by key, as the keyboard would. */
    static String type(Activity a, int id, String keys) {
        EditText e = field(a, id);
        e.requestFocus();
        // Puts the cursor at the end so the keys append to the existing text rather than insert at
        // the start.
        e.setSelection(e.length());
        for (char c : keys.toCharArray()) {
            // Builds the key name from the character, e.g. 'x' gives KEYCODE_X and '9' gives
            // KEYCODE_9, so only letters and digits are meant to be typed.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
            e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        return e.getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean editing(Activity a) {
        // Edit mode is read off the confirm button's visibility; the tests use it as the sign that
        // a save finished.
        return a.findViewById(R.id.MPA_relativelayout_confirmar).getVisibility() == View.VISIBLE;
    }

    /** The showing dialog's view with this id (an ErrorDialog's title, an EleccionDialog's text or button), else null. */
    static TextView dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so callers polling with AppHost.until wait for the
        // next dialog to show.
        return d == null || !d.isShowing() ? null : (TextView) d.findViewById(id);
    }

    static String dialogText(int id) {
        TextView t = dialogView(id);
        return t == null ? null : t.getText().toString();
    }

    JSONObject stored() throws Exception {
        // Reads the row back from the server, so assertions check what was saved rather than what
        // the screen shows.
        return AppHost.rest("GET", "classes/UserData/" + dataId, null);
    }

    @Test
    public void editsAndSavesTheProfileWithAPhoto() throws Exception {
        MiPerfilActivity perfil = fromMenu(R.id.MA_relativelayout_miperfil);
        // The name shown is the one owner stored in the UserData row.
        assertEquals("Inés Paz", text(perfil, R.id.MPA_edittext_nombreusuario));
        assertFalse(editing(perfil));
        tap(perfil, R.id.MPA_relativelayout_editarperfil);

        // The photo from the camera app.
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app sees a camera feature, an activity that answers IMAGE_CAPTURE with the default
        // category (required for an implicit start to resolve), and mounted external storage.
        shadowOf(perfil.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(perfil.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera.app", "camera.app.Capture"));
        shadowOf(perfil.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera.app", "camera.app.Capture"), capture);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(perfil, R.id.MPA_imageview_seleccionarfoto);
        // The first item of the photo source dialog leads to the camera intent checked next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The app names its output file in EXTRA_OUTPUT; the test writes a 64 by 48 JPEG under the
        // app's external Pictures directory with that file name, as the camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(perfil.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Delivers RESULT_OK for the capture intent to the profile's onActivityResult, which then
        // reads the written file.
        shadowOf(perfil).receiveResult(camera, Activity.RESULT_OK, new Intent());

        field(perfil, R.id.MPA_edittext_nombreusuario).setText("Inés Paz Ríos");
        field(perfil, R.id.MPA_edittext_telefono).setText("118" + n);
        field(perfil, R.id.MPA_edittext_direccion).setText("Lote 41");
        tap(perfil, R.id.MPA_relativelayout_confirmar);
        // Waits up to 60 seconds for edit mode to end, the sign that the save came back.
        AppHost.until(() -> !editing(perfil), 60000, "the profile saved");

        JSONObject data = stored();
        assertEquals("Inés Paz Ríos", data.getString("name"));
        assertEquals("118" + n, data.getString("phone"));
        assertEquals("Lote 41", data.getString("address"));
        // The stored image has a URL on the local host, so the photo was uploaded with the
        // profile.
        assertTrue(data.getJSONObject("image").getString("url").startsWith("http://127.0.0.1"));
    }

    @Test
    public void anEmptyNameIsMarkedAndNotSaved() throws Exception {
        MiPerfilActivity perfil = fromMenu(R.id.MA_relativelayout_miperfil);
        tap(perfil, R.id.MPA_relativelayout_editarperfil);
        // The address is changed too, so the checks below show that nothing at all was saved, not
        // just the name.
        field(perfil, R.id.MPA_edittext_nombreusuario).setText("");
        field(perfil, R.id.MPA_edittext_direccion).setText("Lote 41");
        tap(perfil, R.id.MPA_relativelayout_confirmar);
        // Nothing changes on the screen to wait for, so a fixed two-second idle gives a save time
        // to happen.
        AppHost.idle(2000);

        assertTrue(editing(perfil));
        // The empty name field is marked by its hint taking the app's colorCeleste colour while
        // edit mode stays open.
        assertEquals(ContextCompat.getColor(perfil, R.color.colorCeleste),
                field(perfil, R.id.MPA_edittext_nombreusuario).getCurrentHintTextColor());
        assertEquals("Inés Paz", stored().getString("name"));
        assertEquals("Lote 40", stored().getString("address"));
    }

    @Test
    public void anEmailOrPhoneOfAnotherUserIsRefused() throws Exception {
        // owner2 is a seeded user whose e-mail and phone this test reuses to provoke the duplicate
        // checks.
        JSONObject other = AppHost.seed().getJSONObject("users").getJSONObject("owner2");
        String otherPhone = AppHost.rest("GET", "classes/UserData/" + other.getString("dataId"), null).getString("phone");
        MiPerfilActivity perfil = fromMenu(R.id.MA_relativelayout_miperfil);
        String ownEmail = text(perfil, R.id.MPA_edittext_email);
        tap(perfil, R.id.MPA_relativelayout_editarperfil);

        field(perfil, R.id.MPA_edittext_email).setText(other.getString("email"));
        tap(perfil, R.id.MPA_relativelayout_confirmar);
        // A duplicate e-mail shows an ErrorDialog titled email_ya_existente; the wait polls until
        // that title is showing.
        AppHost.until(() -> perfil.getString(R.string.email_ya_existente).equals(dialogText(R.id.DE_textview_titulo)), 30000, "the e-mail refused");

        // Dismissing the first dialog makes dialogText return null until the phone error's dialog
        // shows.
        ShadowDialog.getLatestDialog().dismiss();
        field(perfil, R.id.MPA_edittext_email).setText(ownEmail);
        field(perfil, R.id.MPA_edittext_telefono).setText(otherPhone);
        tap(perfil, R.id.MPA_relativelayout_confirmar);
        AppHost.until(() -> perfil.getString(R.string.telefono_ya_existente).equals(dialogText(R.id.DE_textview_titulo)), 30000, "the phone refused");

        assertTrue(editing(perfil));
        // Neither the user's e-mail nor the UserData phone changed after both refusals.
        assertEquals(ownEmail, AppHost.rest("GET", "users/" + userId, null).getString("email"));
        assertEquals("119" + n, stored().getString("phone"));
    }

    @Test
    public void backLeavesEditModeAndTheFieldsTakeTypingAgain() throws Exception {
        MiPerfilActivity perfil = fromMenu(R.id.MA_relativelayout_miperfil);
        // Nothing changed: Back leaves edit mode without asking.
        tap(perfil, R.id.MPA_relativelayout_editarperfil);
        tap(perfil, R.id.MPA_relativelayout_back);
        assertFalse(editing(perfil));
        // With no change, no confirm dialog is showing, so its accept button is not found.
        assertNull(dialogView(R.id.txt_btn_aceptar));

        tap(perfil, R.id.MPA_relativelayout_editarperfil);
        // The typed key appends to the shown name: "Inés Paz" plus "x".
        assertEquals("Inés Pazx", type(perfil, R.id.MPA_edittext_nombreusuario, "x"));
        // A change: Back asks, and leaving restores the stored data.
        tap(perfil, R.id.MPA_relativelayout_back);
        assertEquals(perfil.getString(R.string.data_no_saved_leave), dialogText(R.id.txt_descripcion));
        // Accepting leaves edit mode and puts back the stored name, undoing the typed "x".
        dialogView(R.id.txt_btn_aceptar).performClick();
        assertFalse(editing(perfil));
        assertEquals("Inés Paz", text(perfil, R.id.MPA_edittext_nombreusuario));

        // A change to the phone alone asks too.
        tap(perfil, R.id.MPA_relativelayout_editarperfil);
        // Only the phone changes here, so the leave question is not limited to the name field.
        type(perfil, R.id.MPA_edittext_telefono, "9");
        tap(perfil, R.id.MPA_relativelayout_back);
        assertEquals(perfil.getString(R.string.data_no_saved_leave), dialogText(R.id.txt_descripcion));
        dialogView(R.id.txt_btn_aceptar).performClick();

        tap(perfil, R.id.MPA_relativelayout_editarperfil);
        // The field still takes keys after the earlier edits and restore: "Inés Paz" plus "y".
        assertEquals("Inés Pazy", type(perfil, R.id.MPA_edittext_nombreusuario, "y"));
    }

    /** Moves the map's camera as a drag would, then confirms; the activity finishes with its result. */
    static Intent pick(LocalizacionActivity map, double latitude, double longitude) {
        // Idles so the map fragment is attached before getMapAsync is called.
        AppHost.idle(200);
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));
            }
        });
        // Idles again so the camera move is handled before the confirm tap reads the map.
        AppHost.idle(200);
        tap(map, R.id.LA_textview_confirmar);
        // Confirming finishes the map screen with RESULT_OK; its result intent is handed back for
        // the caller to deliver.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        return shadowOf(map).getResultIntent();
    }

    @Test
    public void picksTheLocationOnTheMap() throws Exception {
        MiPerfilActivity perfil = fromMenu(R.id.MA_relativelayout_miperfil);
        tap(perfil, R.id.MPA_relativelayout_editarperfil);

        // The typed address is found: the map opens there and the picked point's address comes back.
        field(perfil, R.id.MPA_edittext_direccion).setText("Lote 41");
        // Lookups now answer a place named 12 in Centro, Pilar, Argentina, at the same fixed
        // point.
        Places.found.set(0, place("12", "Centro", "Pilar", "Argentina"));
        tap(perfil, R.id.MPA_relativelayout_vermapa);
        Intent open = started(LocalizacionActivity.class.getName());
        // The map opens at the found place's latitude, -34.6.
        assertEquals(-34.6, open.getDoubleExtra("latitud", 0), 1e-9);
        // started only records the intent, so the test starts LocalizacionActivity itself from
        // that intent.
        Intent result = pick(AppHost.start(LocalizacionActivity.class, open), -34.45, -58.91);
        shadowOf(perfil).receiveResult(open, Activity.RESULT_OK, result);
        // The address comes back as feature and sub-locality, "12, Centro"; the additional field
        // gets locality and country, "Pilar - Argentina".
        assertEquals("12, Centro", text(perfil, R.id.MPA_edittext_direccion));
        assertEquals("Pilar - Argentina", text(perfil, R.id.MPA_edittext_informacionadicional));

        // The typed address is not found: picked on the map by hand, the typed text stays.
        field(perfil, R.id.MPA_edittext_direccion).setText("Lote 41 manzana B");
        // With found empty, neither the name lookup nor the reverse lookup from the picked point
        // returns an address.
        Places.found.clear();
        tap(perfil, R.id.MPA_relativelayout_vermapa);
        // The app asks with los_datos_introducidos_no_coinciden; accepting opens the map anyway.
        assertEquals(perfil.getString(R.string.los_datos_introducidos_no_coinciden), dialogText(R.id.txt_descripcion));
        dialogView(R.id.txt_btn_aceptar).performClick();
        open = started(LocalizacionActivity.class.getName());
        result = pick(AppHost.start(LocalizacionActivity.class, open), -34.47, -58.93);
        // With the reverse lookup empty, the result carries no address, so the typed text is kept.
        assertFalse(result.hasExtra("address"));
        shadowOf(perfil).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("Lote 41 manzana B", text(perfil, R.id.MPA_edittext_direccion));
        // The additional field keeps the value from the first pick.
        assertEquals("Pilar - Argentina", text(perfil, R.id.MPA_edittext_informacionadicional));

        // Lookups answer again before the save; the stored address still keeps the typed text and
        // the picked coordinates, not the place's -34.6, -58.4.
        Places.found.add(place("Lote 41", null, "Pilar", "Argentina"));
        tap(perfil, R.id.MPA_relativelayout_confirmar);
        AppHost.until(() -> !editing(perfil), 60000, "the profile saved");
        JSONObject data = stored();
        assertEquals("Lote 41 manzana B", data.getString("address"));
        assertEquals(-34.47, data.getDouble("latitude"), 1e-9);
        assertEquals(-58.93, data.getDouble("longitude"), 1e-9);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheOwnersAccessQr() throws Exception {
        // The menu entry opens the owner's access screen, which shows the code image in
        // MIA_imagen_codigo.
        Activity acceso = fromMenu(R.id.MA_relativelayout_miacceso);
        ImageView shown = acceso.findViewById(R.id.MIA_imagen_codigo);
        // Polls until the image has been loaded into the view.
        AppHost.until(() -> shown.getDrawable() != null, 30000, "the QR shown");
        // getCurrent unwraps a container drawable to the bitmap drawable that holds the loaded
        // image.
        Bitmap bitmap = ((GlideBitmapDrawable) shown.getDrawable().getCurrent()).getBitmap();
        int w = bitmap.getWidth();
        // Reads a w by w square of pixels, taking the bitmap's height as equal to its width.
        int[] pixels = new int[w * w];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, w);
        // The code is the server's image scaled to the view, where zxing's finder-pattern detector misses
        // some codes, so the modules are read straight off the grid that the dark area frames. The top-left
        // finder's diagonal crosses 7 modules; a code is 17 + 4 * version modules wide.
        BitMatrix dark = new HybridBinarizer(new RGBLuminanceSource(w, w, pixels)).getBlackMatrix();
        // getEnclosingRectangle returns left, top, width, height of the dark area; frame[2] is the
        // code's width in pixels.
        int[] frame = dark.getEnclosingRectangle();
        int x = frame[0], y = frame[1];
        // Walks the diagonal from the frame's top-left corner until the first dark pixel, the
        // corner of the top-left finder.
        while (!dark.get(x, y)) { x++; y++; }
        int finderStart = x;
        // The finder runs dark, light, dark, light, dark in 1, 1, 3, 1, 1 modules, so five colour
        // changes along the diagonal end on its last dark pixel; the loop's step then leaves x on
        // the first light pixel, and x - finderStart spans 7 modules.
        for (int edges = 0; edges < 5; x++, y++) if (dark.get(x, y) != dark.get(x + 1, y + 1)) edges++;
        // The module count is the frame width over a module's width, frame[2] * 7 / span, rounded
        // to the nearest 17 + 4 * version; e.g. frame 290 px and span 70 px give 29 modules,
        // version 3.
        int size = 17 + 4 * Math.round((frame[2] * 7f / (x - finderStart) - 17) / 4);
        // Pixels per module, e.g. 290 / 29 = 10.
        float module = frame[2] / (float) size;
        BitMatrix code = new BitMatrix(size);
        for (int i = 0; i < size; i++) for (int j = 0; j < size; j++)
            if (dark.get(frame[0] + (int) ((i + .5f) * module), frame[1] + (int) ((j + .5f) * module))) code.set(i, j);
        // The decoded text must equal the objectId of the user that owner created.
        assertEquals(userId, new Decoder().decode(code).getText());
    }
}
