/*
 * Robolectric tests that drive the guard's gate screens against a backend reached through
 * AppHost's REST and Parse login helpers. Each test logs a guard in, opens the QR scanner activity
 * and hands it decoded text through handleResult. It then taps through the resulting dialogs and
 * activities, waiting on them with AppHost.until. Finally it reads back the rows the app wrote
 * (OwnerMovement, Entry, Notification, Contact) over REST. Rows the tests must not share with
 * other classes live in a private neighbourhood that hood() builds once and caches in a static
 * field, and invitation() adds accepted invitations for that neighbourhood's owner. setUp fetches
 * the seed data and grants contacts and camera permissions before every test.
 */
package com.calvanix;

import static com.calvanix.AppHost.ptr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvanix.activities.ActivityVisor;
import com.calvanix.activities.InfoInvitacionGaritaActivity;
import com.calvanix.activities.IntroducirIDInvitacionActivity;
import com.calvanix.activities.LectorDniArgentinoActivity;
import com.calvanix.activities.LectorQRActivity;
import com.calvanix.dialogs.LoadingDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.parse.ParseFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

/** The guard at the gate: residents' movements, invitations, typed codes and DNI, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class GateJobsTest {

    /**
     * Image bytes used as a guest photo: the viewer test saves them as a ParseFile for the remote
     * case and writes them to a temp file for the local case.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** This class's own neighbourhood (a guard, an owner, a blocked owner), so entries and rejections touch no seeded row. */
    private static JSONObject hood;
    /**
     * Seed data from AppHost.seed(), refreshed before each test; tests read the users owner1,
     * guard and inactive from its "users" object.
     */
    private JSONObject seed;

    @Before
    public void setUp() throws Exception {
        seed = AppHost.seed();
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
    }

    // --- rows of this class's own, through the REST API ---

    private static String post(String path, JSONObject body) throws Exception {
        // The REST helper's reply is checked for objectId so that a rejected create fails here,
        // with the path and the server's reply, rather than as a JSONException further on.
        JSONObject r = AppHost.rest("POST", path, body);
        if (!r.has("objectId")) throw new AssertionError(path + ": " + r);
        return r.getString("objectId");
    }

    /**
     * Results are ordered by createdAt ascending, so the newest rows are at the end of the array;
     * the movement test relies on this to read the last two rows. The where object is URL-encoded
     * into the query string.
     */
    private static JSONArray find(String cls, JSONObject where) throws Exception {
        return AppHost.rest("GET", "classes/" + cls + "?order=createdAt&where=" + URLEncoder.encode(where.toString(), "UTF-8"), null)
                .getJSONArray("results");
    }

    /**
     * Built on first use and then cached in the static field, so every test in a run shares one
     * neighbourhood. The base-36 millisecond tag keeps names and emails unique across runs.
     */
    private static JSONObject hood() throws Exception {
        if (hood != null) return hood;
        String tag = Long.toString(System.currentTimeMillis(), 36);
        String data = post("classes/NeighborhoodData", new JSONObject().put("name", "Barrio " + tag));
        String id = post("classes/Neighborhood", new JSONObject().put("data", ptr("NeighborhoodData", data)));
        JSONObject h = new JSONObject().put("id", id);
        // Both AddRelation operations are filled inside the loop and sent in a single PUT once all
        // three users exist.
        JSONObject guards = new JSONObject().put("__op", "AddRelation").put("objects", new JSONArray());
        JSONObject owners = new JSONObject().put("__op", "AddRelation").put("objects", new JSONArray());
        // The guard gets UserData type Guardia and the other two get Propietario. Only the
        // "blocked" role has isBlocked true, and only on its UserData; every _User row is created
        // with isBlocked false and isActive true.
        for (String role : new String[]{"guard", "owner", "blocked"}) {
            String ud = post("classes/UserData", new JSONObject().put("type", role.equals("guard") ? "Guardia" : "Propietario")
                    .put("name", role + " " + tag).put("uf", "7").put("phone", "1190000000").put("alternativePhone", "1190000001")
                    .put("isBlocked", role.equals("blocked")));
            String email = role + tag + "@example.com";
            String user = post("users", new JSONObject().put("username", email).put("email", email).put("password", "Clave1234")
                    .put("data", ptr("UserData", ud)).put("isActive", true).put("isBlocked", false).put("neighborhood", ptr("Neighborhood", id)));
            // Stores, for example for the guard, the keys "guard" (user objectId), "guardEmail"
            // and "guardName"; the tests read these back.
            h.put(role, user).put(role + "Email", email).put(role + "Name", role + " " + tag);
            (role.equals("guard") ? guards : owners).getJSONArray("objects").put(ptr("_User", user));
        }
        // Adds the guard to the guards relation and the other two users to the owners relation of
        // the neighbourhood data.
        AppHost.rest("PUT", "classes/NeighborhoodData/" + data, new JSONObject().put("guards", guards).put("owners", owners));
        return hood = h;
    }

    /** An accepted invitation of the own owner, half an hour from now, for a new guest; gives id, contact, hour, dni. */
    private static JSONObject invitation(String name, JSONObject extra) throws Exception {
        JSONObject h = hood();
        // Gives a pseudo-unique DNI from 40000000 to 49999998. For example, 123456789 microseconds
        // gives 123456789 % 9999999 = 3456801, so the DNI is 43456801.
        String dni = String.valueOf(40000000 + (System.nanoTime() / 1000) % 9999999);
        JSONObject guest = new JSONObject().put("name", name).put("email", "").put("phone", "1161111111").put("identification", dni);
        // The guest object is copied before neighborhood is added, so the guest embedded later
        // under confirmationData.invitedContact has no neighborhood field.
        String contact = post("classes/Contact", new JSONObject(guest.toString()).put("neighborhood", ptr("Neighborhood", h.getString("id"))));
        // Extra Contact fields, such as the guardimage file in the viewer test, are applied as a
        // separate PUT after the create.
        if (extra != null) AppHost.rest("PUT", "classes/Contact/" + contact, extra);
        // Truncates to the whole minute and adds 30 minutes, so 10:17:45 becomes 10:47:00. The
        // HH:mm text then matches what the invitation screen shows.
        Date d = new Date(System.currentTimeMillis() / 60000 * 60000 + 30 * 60000);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Unlike the ISO date, which is written in UTC, dateDay and dateHour use the JVM's default
        // time zone.
        String hour = new SimpleDateFormat("HH:mm").format(d);
        // Creates the invitation with state 1, one use, no extension and no companion, pointing at
        // the new contact both as an id string and as a one-element contacts array.
        String id = post("classes/Invitation", new JSONObject()
                .put("date", new JSONObject().put("__type", "Date").put("iso", iso.format(d)))
                .put("dateDay", new SimpleDateFormat("yyyy-MM-dd").format(d)).put("dateHour", hour)
                .put("contact", contact).put("contacts", new JSONArray().put(ptr("Contact", contact)))
                .put("owner", ptr("_User", h.getString("owner"))).put("state", 1).put("usableTimes", 1)
                .put("usableTimesOriginal", 1).put("usableTimesExtension", 0).put("isExtension", false).put("companion", false)
                .put("confirmationData", new JSONObject().put("invitedContact", guest)));
        // Adds the invitation to the owner's invitations relation, separately from the
        // invitation's own owner pointer.
        AppHost.rest("PUT", "users/" + h.getString("owner"), new JSONObject().put("invitations",
                new JSONObject().put("__op", "AddRelation").put("objects", new JSONArray().put(ptr("Invitation", id)))));
        // Returns the invitation id, contact id, the HH:mm hour and the DNI, which the tests
        // compare with screen text and server rows.
        return new JSONObject().put("id", id).put("contact", contact).put("hour", hour).put("dni", dni);
    }

    // --- the guard's screens ---

    private LectorQRActivity scanner(String email) throws Exception {
        // Every user that hood() creates shares this password.
        AppHost.logIn(email, "Clave1234");
        return AppHost.start(LectorQRActivity.class, new Intent());
    }

    private static void scan(LectorQRActivity qr, String text) {
        // Raw bytes and result points are null because the screen's handler is given only the
        // decoded text and its format.
        qr.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View v) {
        v.performClick();
        // Runs the work the click posted to the main looper before the test looks at the screen
        // again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only visible views add their text, and a hidden ViewGroup hides its whole subtree,
        // because children are only visited when the group itself is visible.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Waits for a dialog of the given class to show (not the loading one) and gives it. */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T dialog(Class<T> c) {
        // Polls for up to 20000 ms until the most recent dialog is showing and is of class c, so a
        // LoadingDialog showing in the meantime is passed over unless c is that class.
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && c.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 20000, c.getSimpleName());
        return (T) ShadowDialog.getLatestDialog();
    }

    private static String dialogTexts() {
        // Accepts any showing dialog except the LoadingDialog, and returns the visible texts of
        // its decor view.
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog), 20000, "a dialog");
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean busy() {
        // Counts as busy while any shown LoadingDialog is still showing; invitationScreen uses
        // this to wait for loading to finish.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return true;
        return false;
    }

    /** Follows the invitation screen the app starts and waits until it has decided entry or exit. */
    private static InfoInvitacionGaritaActivity invitationScreen(String guest) throws Exception {
        // The name matching alone is not enough: the screen is treated as decided only once no
        // loading dialog remains.
        InfoInvitacionGaritaActivity a = AppHost.next(20000);
        AppHost.until(() -> text(a, R.id.IIA_textview_nombreinvitado).equals(guest) && !busy(), 20000, "the invitation of " + guest);
        return a;
    }

    private static void pickDate(Activity a, int label, int year) {
        tap(a, label);
        // Tapping the label shows a DialogFragment tagged "datePicker", and its dialog is then
        // driven directly.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Months are zero-based, so 5 is June, and year 2031 comes back as 30-06-2031 in the
        // contact check.
        picker.updateDate(year, 5, 30);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String s(int id) {
        // Resolves string resources so assertions follow the app's own texts.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // --- the jobs ---

    @Test
    public void guardRecordsTheSeededOwnersEntryAndExit() throws Exception {
        // Uses the seeded owner and guard, not hood(), so the owner's seeded name and lot appear
        // in the chooser dialog.
        JSONObject owner = seed.getJSONObject("users").getJSONObject("owner1");
        JSONObject guard = seed.getJSONObject("users").getJSONObject("guard");
        LectorQRActivity qr = scanner(guard.getString("email"));
        // Earlier runs may have left movements for this seeded owner, so the count is taken first
        // and compared afterwards.
        long before = find("OwnerMovement", new JSONObject().put("owner", ptr("_User", owner.getString("id")))).length();

        // Entry on the first pass and exit on the second, each starting from a fresh scan of the
        // owner's id.
        for (int option : new int[]{R.id.DSRP_textview_entrada, R.id.DSRP_textview_salida}) {
            scan(qr, owner.getString("id"));
            Dialog choose = dialog(com.calvanix.dialogs.SeleccionarRegistroPropietarioDialog.class);
            String shown = texts(choose.getWindow().getDecorView());
            assertTrue(shown, shown.contains("María González") && shown.contains("Lote 12"));
            tap(choose.findViewById(option));
            Dialog done = dialog(com.calvanix.dialogs.RegistroCompletoDialog.class);
            assertTrue(texts(done.getWindow().getDecorView()).contains(s(R.string.registro_completo)));
            tap(done.findViewById(R.id.DRC_textview_volveralinicio));
        }

        JSONArray moves = find("OwnerMovement", new JSONObject().put("owner", ptr("_User", owner.getString("id"))));
        // The two new rows are the last two in ascending createdAt order, entry then exit, and the
        // exit records this guard.
        assertEquals(before + 2, moves.length());
        assertEquals("entry", moves.getJSONObject(moves.length() - 2).getString("type"));
        assertEquals("exit", moves.getJSONObject(moves.length() - 1).getString("type"));
        assertEquals(guard.getString("id"), moves.getJSONObject(moves.length() - 1).getJSONObject("guard").getString("objectId"));

        // A scan that matches no user produces the not-found dialog.
        scan(qr, "zzzzzzzzzz");
        assertTrue(dialogTexts().contains(s(R.string.informacion_no_encontrada)));
    }

    @Test
    public void inactiveBlockedOrForeignResidentIsRefused() throws Exception {
        // Logs in as the private neighbourhood's guard, so the seeded owner counts as another
        // neighbourhood's resident.
        JSONObject h = hood();
        LectorQRActivity qr = scanner(h.getString("guardEmail"));
        scan(qr, seed.getJSONObject("users").getJSONObject("inactive").getString("id"));
        // The seeded inactive user is refused as inactive, owner1 is refused with the general user
        // error, and the own blocked owner is refused as blocked.
        assertTrue(dialogTexts().contains(s(R.string.user_inactive)));
        scan(qr, seed.getJSONObject("users").getJSONObject("owner1").getString("id"));
        assertTrue(dialogTexts().contains(s(R.string.user_error)));
        scan(qr, h.getString("blocked"));
        assertTrue(dialogTexts().contains(s(R.string.user_bloked)));
    }

    @Test
    public void guardRegistersAnInvitedGuestsEntryWithVehicleThenExit() throws Exception {
        JSONObject inv = invitation("Lucas Romero", null);
        LectorQRActivity qr = scanner(hood().getString("guardEmail"));

        scan(qr, inv.getString("id"));
        InfoInvitacionGaritaActivity a = invitationScreen("Lucas Romero");
        assertEquals(inv.getString("hour"), text(a, R.id.IIA_textview_horainvitacion));
        // Accepting entry leads to the vehicle panel, which appears after a server round trip and
        // is therefore waited for.
        tap(a, R.id.IIA_textview_aceptarentrada);
        AppHost.until(() -> a.findViewById(R.id.IIGA_relativelayout_registrovehiculo).getVisibility() == View.VISIBLE, 20000, "the vehicle panel");
        tap(a, R.id.IIGA_textview_aceptarregistrovehiculo);
        tap(a, R.id.NIA_textview_continuar_placa);
        // Continuing with an empty plate shows the car-number error, which must be dismissed
        // before the fields are filled.
        assertTrue(dialogTexts().contains(s(R.string.error_carnumber)));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) a.findViewById(R.id.IIGA_edittext_matriculadelvehiculo)).setText("AD987ZX");
        ((EditText) a.findViewById(R.id.IIGA_edittext_modelodelvehiculo)).setText("Renault Clio");
        tap(a, R.id.NIA_textview_continuar_placa);
        pickDate(a, R.id.IIGA_textview_licencia, 2031);
        pickDate(a, R.id.IIGA_textview_seguro, 2032);
        tap(a, R.id.content_aseguradora);
        // Chooses the fifth entry of the insurer list; its stored name is the last part of the
        // contact check below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        tap(a, R.id.NIA_textview_continuar_modelo);
        // Answering yes to the minors question is stored as cantChildren "1".
        tap(a, R.id.radioSi_menores);
        tap(a, R.id.NIA_textview_continuar_accesos);
        Dialog done = dialog(com.calvanix.dialogs.RegistroCompletoDialog.class);
        tap(done.findViewById(R.id.DRC_textview_volveralinicio));
        // The return-to-start button in the completion dialog finishes the invitation screen.
        assertTrue(a.isFinishing());

        JSONObject where = new JSONObject().put("invitation", ptr("Invitation", inv.getString("id")));
        JSONObject entry = find("Entry", where).getJSONObject(0);
        assertEquals("AD987ZX", entry.getString("patent"));
        assertEquals("1", entry.getString("cantChildren"));
        assertTrue(entry.getBoolean("ongoing"));
        JSONObject guest = AppHost.rest("GET", "classes/Contact/" + inv.getString("contact"), null);
        // The contact keeps the model, both picked dates in dd-MM-yyyy form and the insurer,
        // joined here with "|" for a single comparison.
        assertEquals("Renault Clio|30-06-2031|30-06-2032|Mapfre", guest.getString("modelcar") + "|" + guest.getString("dateLicenseCar")
                + "|" + guest.getString("vigenciaSeguroCar") + "|" + guest.getString("aseguradora"));

        // Scanning the same invitation while its entry is ongoing turns the accept button into the
        // upper-cased exit label and shows the stored plate.
        scan(qr, inv.getString("id"));
        InfoInvitacionGaritaActivity out = invitationScreen("Lucas Romero");
        assertEquals(s(R.string.registrar_salida).toUpperCase(), text(out, R.id.IIA_textview_aceptarentrada));
        assertEquals("AD987ZX", text(out, R.id.IIA_textview_matricula));
        tap(out, R.id.IIA_textview_aceptarentrada);
        dialog(com.calvanix.dialogs.RegistroCompletoDialog.class);
        // The exit updates the same Entry row to ongoing false rather than adding a second row.
        assertFalse(find("Entry", where).getJSONObject(0).getBoolean("ongoing"));
    }

    @Test
    public void guardRejectsAnInvitedGuestsEntryWithAReason() throws Exception {
        JSONObject other = invitation("Irene Sánchez", null);
        LectorQRActivity qr = scanner(hood().getString("guardEmail"));
        scan(qr, other.getString("id"));
        InfoInvitacionGaritaActivity reject = invitationScreen("Irene Sánchez");
        tap(reject, R.id.IIA_textview_rechazarentrada);
        // Sending with an empty reason shows the invalid-reason dialog.
        tap(reject, R.id.IIGA_textview_enviarrechazoentrada);
        assertTrue(dialogTexts().contains(s(R.string.motivo_invalido)));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) reject.findViewById(R.id.IIGA_edittext_motivorechazo)).setText("Nadie la espera");
        tap(reject, R.id.IIGA_textview_enviarrechazoentrada);
        // A valid reason finishes the screen. The owner then gets a Notification containing the
        // reason, and no Entry is created.
        AppHost.until(reject::isFinishing, 20000, "the rejection");
        JSONArray notes = find("Notification", new JSONObject().put("invitation", ptr("Invitation", other.getString("id"))));
        assertTrue(notes.toString(), notes.getJSONObject(0).getString("message").contains("Nadie la espera"));
        assertEquals(0, find("Entry", new JSONObject().put("invitation", ptr("Invitation", other.getString("id")))).length());
    }

    @Test
    public void guardCallsTheOwnerOfTheInvitation() throws Exception {
        // Granted so that the call goes out as an ACTION_CALL intent, which the test reads back
        // afterwards.
        AppHost.grant(Manifest.permission.CALL_PHONE);
        JSONObject inv = invitation("Pedro Álvarez", null);
        LectorQRActivity qr = scanner(hood().getString("guardEmail"));
        scan(qr, inv.getString("id"));
        InfoInvitacionGaritaActivity a = invitationScreen("Pedro Álvarez");
        assertEquals(hood().getString("ownerName"), text(a, R.id.IIA_textview_nombrepropietario));
        tap(a, R.id.IIA_imageview_telefonopropietario);
        // The second phone option is the owner's alternativePhone (1190000001 in hood()), and the
        // confirmation alert's positive button starts the call.
        tap(dialog(com.calvanix.dialogs.SeleccionarTelefonoDialog.class).findViewById(R.id.DST_textview_telefono2));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:1190000001", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void guardTypesAnInvitationIdOrAGuestsDni() throws Exception {
        JSONObject inv = invitation("Nora Paz", null);
        LectorQRActivity qr = scanner(hood().getString("guardEmail"));

        // The typed-id screen first gets an unknown id, which only reveals the incorrect-id text,
        // and then the real id.
        tap(qr, R.id.LQA_textview_introducirid);
        IntroducirIDInvitacionActivity byId = AppHost.next(10000);
        ((EditText) byId.findViewById(R.id.IIIA_edittext_idinvitacion)).setText("zzzzzzzzzz");
        tap(byId, R.id.IIIA_textview_siguiente);
        AppHost.until(() -> byId.findViewById(R.id.IIIA_textview_textoidincorrecto).getVisibility() == View.VISIBLE, 20000, "the wrong id");
        ((EditText) byId.findViewById(R.id.IIIA_edittext_idinvitacion)).setText(inv.getString("id"));
        tap(byId, R.id.IIIA_textview_siguiente);
        InfoInvitacionGaritaActivity a = invitationScreen("Nora Paz");
        assertEquals(inv.getString("id"), text(a, R.id.IIA_textview_idinvitacion));

        // The manual-registration exit option opens the same typed-id screen, whose field here
        // takes the guest's DNI.
        tap(qr, R.id.LQA_textview_registro_manual);
        tap(dialog(com.calvanix.dialogs.SeleccionarRegistroPropietarioDialog.class).findViewById(R.id.DSRP_textview_salida));
        IntroducirIDInvitacionActivity byDni = AppHost.next(10000);
        ((EditText) byDni.findViewById(R.id.IIIA_edittext_idinvitacion)).setText("99999999");
        tap(byDni, R.id.IIIA_textview_siguiente);
        // An unknown DNI shows the DNI error dialog, while the invitation's DNI reaches its
        // invitation screen.
        assertTrue(dialogTexts().contains(s(R.string.error_dni)));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) byDni.findViewById(R.id.IIIA_edittext_idinvitacion)).setText(inv.getString("dni"));
        tap(byDni, R.id.IIIA_textview_siguiente);
        InfoInvitacionGaritaActivity b = invitationScreen("Nora Paz");
        assertEquals(inv.getString("id"), text(b, R.id.IIA_textview_idinvitacion));
        assertEquals(inv.getString("dni"), text(b, R.id.IIA_textview_dni));
    }

    @Test
    public void dniBarcodeComesBackAsDniAndName() throws Exception {
        LectorQRActivity qr = scanner(hood().getString("guardEmail"));
        tap(qr, R.id.LQA_textview_introducirid);
        IntroducirIDInvitacionActivity typed = AppHost.next(10000);
        // Two @-separated layouts, each with the expected DNI and full name. In the first, the DNI
        // is the fifth field and the name is built from the third and second fields. In the
        // second, the padded second field gives the DNI and the name is built from the sixth and
        // fifth fields.
        String[][] cases = {
                {"00412345678@GARCIA@JUAN CARLOS@M@25123456@A@15/03/1975@20/06/2015", "25123456", "JUAN CARLOS GARCIA"},
                {"@17654321    @A@1@LOPEZ@MARTA@ARGENTINA@02/02/1960@F@10/10/2010@00087654321@7001 @10/10/2025@200@0", "17654321", "MARTA LOPEZ"}};
        for (String[] c : cases) {
            tap(typed, R.id.RA_imageview_lectordniopasaporte);
            LectorDniArgentinoActivity reader = AppHost.next(10000);
            reader.handleResult(new Result(c[0], null, null, BarcodeFormat.PDF_417));
            assertTrue(reader.isFinishing());
            Intent back = shadowOf(reader).getResultIntent();
            assertEquals(c[1] + "|" + c[2], back.getStringExtra("dniDevuelto") + "|" + back.getStringExtra("nombreDevuelto"));
            // The reader's result is handed back by hand, and the typed screen copies the DNI into
            // its field.
            shadowOf(typed).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), back);
            assertEquals(c[1], ((EditText) typed.findViewById(R.id.IIIA_edittext_idinvitacion)).getText().toString());
        }
        // A code with too few fields is not a DNI: the reader says so and stays open.
        tap(typed, R.id.RA_imageview_lectordniopasaporte);
        LectorDniArgentinoActivity reader = AppHost.next(10000);
        // Two fields are too few, so the reader shows not-found and does not finish.
        reader.handleResult(new Result("GARCIA@JUAN", null, null, BarcodeFormat.PDF_417));
        assertFalse(reader.isFinishing());
        assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains(reader.getString(R.string.informacion_no_encontrada)));
    }

    @Test
    public void viewerOpensTheGuestsPhoto() throws Exception {
        LectorQRActivity qr = scanner(hood().getString("guardEmail"));
        ParseFile photo = new ParseFile("guest.png", PNG);
        // Saved first so the file has a URL for the contact's guardimage and for the viewer's
        // extra.
        photo.save();
        JSONObject inv = invitation("Olga Ruiz", new JSONObject().put("guardimage",
                new JSONObject().put("__type", "File").put("name", photo.getName()).put("url", photo.getUrl())));

        scan(qr, inv.getString("id"));
        InfoInvitacionGaritaActivity a = invitationScreen("Olga Ruiz");
        tap(a, R.id.IIA_textview_aceptarentrada);
        AppHost.until(() -> a.findViewById(R.id.IIGA_relativelayout_registrovehiculo).getVisibility() == View.VISIBLE, 20000, "the vehicle panel");
        // The vehicle step is declined to reach the guest photo, which opens the viewer with the
        // photo URL as the "image" extra.
        tap(a, R.id.IIGA_textview_rechazarregistrovehiculo);
        tap(a, R.id.IIGA_imageview_fotoinvitado);
        ActivityVisor viewer = AppHost.next(10000);
        assertEquals(photo.getUrl(), viewer.getIntent().getStringExtra("image"));
        ImageView image = viewer.findViewById(R.id.AV_imageview_imagen);
        // The image loads asynchronously, so the test waits until the view has a drawable.
        AppHost.until(() -> image.getDrawable() != null, 20000, "the photo");
        tap(viewer, R.id.AV_relativelayout_back);
        assertTrue(viewer.isFinishing());

        // A photo just taken: the screen then hands its local path as "imagefile".
        File taken = File.createTempFile("foto", ".png");
        Files.write(taken.toPath(), PNG);
        // Started directly with the "imagefile" extra, the viewer loads the local file in place of
        // a URL.
        ActivityVisor local = AppHost.start(ActivityVisor.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVisor.class).putExtra("imagefile", taken.getPath()));
        ImageView shown = local.findViewById(R.id.AV_imageview_imagen);
        AppHost.until(() -> shown.getDrawable() != null, 20000, "the local photo");
    }
}
