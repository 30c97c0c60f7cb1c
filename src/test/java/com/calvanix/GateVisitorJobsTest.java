/*
 * Robolectric tests for the gate's other visitors: habitual providers, express deliveries, walk-in
 * guests and authorised contacts. setUp refreshes the seed data, grants camera and contacts
 * permissions and logs in as the seeded guard, and tearDown logs out. Each test first creates its
 * own rows over REST, marked with a per-instance numeric tag so DNIs, names and plates differ
 * between tests and runs. It then drives the screens with click, type, tapRow and pickDate,
 * waiting on texts and dialogs. At the end it reads back the EntryProvider, Entry or
 * EntryAuthorizedContact rows, newest first, to check what the app stored.
 */
package com.calvanix;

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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvanix.activities.IntroducirIDInvitacionActivity;
import com.calvanix.activities.LectorDniArgentinoActivity;
import com.calvanix.activities.LectorQRActivity;
import com.calvanix.activities.PropietariosActivity;
import com.calvanix.activities.PropietariosDeInvitacionesActivity;
import com.calvanix.activities.PropietariosDeProveedorActivity;
import com.calvanix.activities.RegistroAutorizadoActivity;
import com.calvanix.activities.RegistroExpressActivity;
import com.calvanix.activities.RegistroManualActivity;
import com.calvanix.activities.RegistroProveedorActivity;
import com.calvanix.managers.models.InvitacionProveedor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.future.SimpleCancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The gate's providers, express deliveries, authorised people and walk-in guests. */
@RunWith(RobolectricTestRunner.class)
public class GateVisitorJobsTest {

    private JSONObject seed;
    /**
     * At most eight digits, joined after a two-digit prefix to form DNIs and plates. For example,
     * nanoTime 5123456789012 gives tag 56789012 and a provider DNI of 2156789012.
     */
    private final String tag = Long.toString(System.nanoTime() % 100000000L);

    @Before
    public void setUp() throws Exception {
        seed = AppHost.seed();
        AppHost.grant(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        JSONObject g = seed.getJSONObject("users").getJSONObject("guard");
        // Uses the guard's email and password from the seed data; tearDown logs out again so each
        // test's login starts fresh.
        AppHost.logIn(g.getString("email"), g.getString("password"));
    }

    @After
    public void tearDown() {
        ParseUser.logOut();
    }

    // ---- helpers: rows of our own, the scanner, the screens' views and dialogs ----

    private JSONObject ptr(String cls, String id) throws Exception {
        // A Parse pointer in REST form, as used in row bodies and where clauses.
        return new JSONObject().put("__type", "Pointer").put("className", cls).put("objectId", id);
    }

    private JSONObject owner(String key) throws Exception {
        return ptr("_User", seed.getJSONObject("users").getJSONObject(key).getString("id"));
    }

    private JSONObject hood() throws Exception {
        return ptr("Neighborhood", seed.getJSONObject("neighborhood").getString("id"));
    }

    /**
     * The long literal keeps the product in long arithmetic: 300 days is 25920000000 ms, which
     * would overflow an int. The ISO text is written in UTC.
     */
    private static JSONObject date(int daysFromNow) throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("__type", "Date").put("iso", iso.format(new Date(System.currentTimeMillis() + daysFromNow * 86400000L)));
    }

    private static String create(String cls, JSONObject row) throws Exception {
        return AppHost.rest("POST", "classes/" + cls, row).getString("objectId");
    }

    /** The rows of cls matching where, newest first. */
    private static JSONArray find(String cls, JSONObject where) throws Exception {
        // Sorted by -createdAt, so getJSONObject(0) is the most recent row.
        return AppHost.rest("GET", "classes/" + cls + "?order=-createdAt&where=" + URLEncoder.encode(where.toString(), "UTF-8"), null)
                .getJSONArray("results");
    }

    private static LectorQRActivity scanner() {
        return AppHost.start(LectorQRActivity.class, new Intent());
    }

    /** The camera library's part: a decoded code handed to the screen's ResultHandler. */
    private static void scan(LectorQRActivity qr, String text) {
        qr.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Gives the screen 100 ms through AppHost.idle for the work the click started.
        AppHost.idle(100);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String text) {
        // Polls for up to 20000 ms; the screens set their entry or exit button label only after
        // loading the visitor.
        AppHost.until(() -> text.equals(text(a, id)), 20000, "'" + text + "' on " + a.getClass().getSimpleName());
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Unlike a visibility-aware walk, this collects text from hidden views too.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The showing dialog whose texts include text, waited for. */
    private static Dialog dialog(String text) {
        // A one-element array lets the lambda hand the found dialog out. Every shown dialog is
        // checked, not just the latest, so a dialog under another one is still found.
        Dialog[] found = new Dialog[1];
        AppHost.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) { found[0] = d; return true; }
            return false;
        }, 20000, "a dialog showing " + text);
        return found[0];
    }

    private static void dismissDialogs() {
        // Dismisses every dialog still showing, such as the completion dialog, before the test
        // moves on.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        AppHost.idle(50);
    }

    /** Taps the row of the list that shows text. */
    private static void tapRow(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The list is measured and laid out at 1080x1920 on each poll so the RecyclerView creates
        // row views; a row outside that area is never a child, and the method ends in the
        // AssertionError.
        AppHost.until(() -> { list.measure(1080, 1920); list.layout(0, 0, 1080, 1920); return texts(list).contains(text); }, 20000, text + " in the list");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) { list.getChildAt(i).performClick(); return; }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks a date in the open date picker, as the guard would, and accepts it. */
    private static void pickDate(Activity a, int year, int month, int day) {
        AppHost.idle(100);
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog d = (DatePickerDialog) f.getDialog();
        // Months are zero-based: (2031, 2, 15) is 15 March, which the test later checks as an ISO
        // date starting 2031-03-1, and (2030, 10, 1) is 1 November, checked as starting 2030-1.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker fragment is removed at once so the next pick's lookup by "datePicker" finds
        // the newly shown fragment, not this one.
        a.getFragmentManager().beginTransaction().remove(f).commitNow();
        AppHost.idle(100);
    }

    // ---- providers ----

    /** A habitual provider of owner 1 without vehicle data, with the access limit that every habitual provider has. */
    private String provider() throws Exception {
        // A type "2" provider of owner1 with an access limit 90 days ahead and no vehicle fields;
        // its DNI is "21" plus the tag.
        return create("Provider", new JSONObject().put("owner", owner("owner1")).put("neighborhood", hood()).put("type", "2")
                .put("accessLimit", date(90)).put("active", true).put("deleted", false).put("insuranceByOwner", false).put("firstname", "Iván")
                .put("lastname", "Prov" + tag).put("fullname", "Iván Prov" + tag).put("identification", "21" + tag).put("job", "Pintor"));
    }

    @Test
    public void habitualProviderEntersByScanWithoutPlateAndLeavesByDni() throws Exception {
        String id = provider();
        LectorQRActivity qr = scanner();
        scan(qr, id);
        RegistroProveedorActivity entry = AppHost.next(30000);
        waitText(entry, R.id.NIA_textview_registrarentradasalida, "REGISTRAR ENTRADA");
        assertEquals("Iván Prov" + tag, text(entry, R.id.MPA_edittext_nombreproveedor));
        // The provider had no invitation, so the single InvitationProvider found is the one the
        // app created, and its id is what the screen shows.
        JSONArray invitations = find("InvitationProvider", new JSONObject().put("provider", ptr("Provider", id)));
        assertEquals("today's invitation, created by the app", 1, invitations.length());
        assertEquals(invitations.getJSONObject(0).getString("objectId"), text(entry, R.id.IIA_textview_idinvitacion));
        click(entry, R.id.NIA_textview_registrarentradasalida);
        // Declining the vehicle and continuing past personal insurance and accesses completes the
        // entry without a plate.
        click(entry, R.id.IIGA_textview_rechazarregistrovehiculo);
        click(entry, R.id.NIA_textview_continuardesdeseguropersonal);
        click(entry, R.id.NIA_textview_continuar_accesos);
        dialog(entry.getString(R.string.registro_completo_msj));
        JSONArray in = find("EntryProvider", new JSONObject().put("provider", ptr("Provider", id)));
        assertEquals(1, in.length());
        assertTrue(in.getJSONObject(0).getBoolean("ongoing"));
        assertFalse(in.getJSONObject(0).has("vehicleRegistrationNumber"));
        dismissDialogs();

        click(qr, R.id.LQA_textview_introducirid);
        IntroducirIDInvitacionActivity byDni = AppHost.next(10000);
        // The provider's DNI goes in the provider field of the typed-id screen, which then lists
        // the owners the provider works for.
        type(byDni, R.id.IIIA_edittext_dniproveedor, "21" + tag);
        click(byDni, R.id.IIIA_textview_siguiente);
        PropietariosDeProveedorActivity owners = AppHost.next(30000);
        tapRow(owners, "María González");
        RegistroProveedorActivity exit = AppHost.next(30000);
        waitText(exit, R.id.NIA_textview_registrarentradasalida, "REGISTRAR SALIDA");
        click(exit, R.id.NIA_textview_registrarentradasalida);
        dialog(exit.getString(R.string.registro_completo_msj));
        in = find("EntryProvider", new JSONObject().put("provider", ptr("Provider", id)));
        assertEquals(1, in.length());
        assertFalse(in.getJSONObject(0).getBoolean("ongoing"));
        dismissDialogs();
    }

    @Test
    public void providerVehicleNeedsPlateLicenceAndInsuranceDates() throws Exception {
        String id = provider();
        // A pending invitation for today exists before the scan, so the screen shows that
        // invitation instead of a new one.
        String invitation = create("InvitationProvider", new JSONObject().put("provider", ptr("Provider", id)).put("owner", owner("owner1"))
                .put("type", "2").put("date", date(0)).put("used", false).put("state", 0).put("usableTimes", 1));
        LectorQRActivity qr = scanner();
        scan(qr, id);
        RegistroProveedorActivity entry = AppHost.next(30000);
        waitText(entry, R.id.NIA_textview_registrarentradasalida, "REGISTRAR ENTRADA");
        assertEquals("the pending invitation", invitation, text(entry, R.id.IIA_textview_idinvitacion));
        click(entry, R.id.NIA_textview_registrarentradasalida);
        click(entry, R.id.IIGA_textview_aceptarregistrovehiculo);
        click(entry, R.id.NIA_textview_continuar_placa);
        // The plate is checked first, then the licence date, then the insurance date; each missing
        // value shows its own error dialog.
        dialog(entry.getString(R.string.error_carnumber_msj)).dismiss();
        type(entry, R.id.IIGA_edittext_matriculadelvehiculo, "PP" + tag);
        type(entry, R.id.IIGA_edittext_modelodelvehiculo, "Kangoo");
        click(entry, R.id.NIA_textview_continuar_placa);
        click(entry, R.id.NIA_textview_continuar_modelo);
        dialog(entry.getString(R.string.error_license_msj)).dismiss();
        click(entry, R.id.IIGA_textview_licenciavehiculo);
        pickDate(entry, 2031, 2, 15);
        click(entry, R.id.NIA_textview_continuar_modelo);
        dialog(entry.getString(R.string.error_secure_msj)).dismiss();
        click(entry, R.id.IIGA_textview_segurovehiculo);
        pickDate(entry, 2030, 10, 1);
        click(entry, R.id.NIA_textview_continuar_modelo);
        click(entry, R.id.NIA_textview_continuardesdeseguropersonal);
        click(entry, R.id.NIA_textview_continuar_accesos);
        dialog(entry.getString(R.string.registro_completo_msj));
        JSONObject open = find("EntryProvider", new JSONObject().put("provider", ptr("Provider", id))).getJSONObject(0);
        // The entry points at the pre-made invitation and stores the plate and both picked dates.
        assertEquals(invitation, open.getJSONObject("invitationProvider").getString("objectId"));
        assertEquals("PP" + tag, open.getString("vehicleRegistrationNumber"));
        assertTrue(open.toString(), open.getJSONObject("validityDriverLicense").getString("iso").startsWith("2031-03-1"));
        assertTrue(open.toString(), open.getJSONObject("validityVehicleInsurance").getString("iso").startsWith("2030-1"));
        dismissDialogs();
    }

    // ---- express deliveries ----

    @Test
    public void expressDeliveryOfTodayEntersAfterTheDniCheck() throws Exception {
        // A type "4" express invitation for owner2 with only a company name; it has no provider
        // until the guard types one in.
        String invitation = create("InvitationProvider", new JSONObject().put("owner", owner("owner2")).put("type", "4")
                .put("company", "Envíos " + tag).put("date", date(0)).put("used", false).put("state", 0).put("usableTimes", 1));
        LectorQRActivity qr = scanner();
        click(qr, R.id.LQA_textview_registro_express);
        PropietariosDeInvitacionesActivity list = AppHost.next(30000);
        // The express list is chosen by resident, here the row showing owner2's name.
        tapRow(list, "Pablo Ruiz");
        RegistroExpressActivity entry = AppHost.next(10000);
        waitText(entry, R.id.NIA_textview_registrarentradasalida, "REGISTRAR ENTRADA");
        assertEquals(invitation, text(entry, R.id.IIA_textview_idinvitacion));
        type(entry, R.id.MPA_edittext_nombreproveedor, "Mario Cadete");
        click(entry, R.id.NIA_textview_registrarentradasalida);
        // Registering without a DNI shows the must-enter-DNI dialog.
        dialog(entry.getString(R.string.debe_introducir_un_dni)).dismiss();
        type(entry, R.id.IIA_editview_dni, "23" + tag);
        ((EditText) entry.findViewById(R.id.IIA_editview_dni)).onEditorAction(EditorInfo.IME_ACTION_NEXT); // the keyboard's Next passes no key event
        click(entry, R.id.NIA_textview_registrarentradasalida);
        AppHost.until(() -> entry.findViewById(R.id.IIGA_relativelayout_registrovehiculo).getVisibility() == View.VISIBLE, 20000, "the vehicle question");
        click(entry, R.id.IIGA_textview_rechazarregistrovehiculo);
        click(entry, R.id.NIA_textview_continuardesdeseguropersonal);
        click(entry, R.id.NIA_textview_continuar_accesos);
        dialog(entry.getString(R.string.registro_completo_msj));
        JSONObject open = find("EntryProvider", new JSONObject().put("invitationProvider", ptr("InvitationProvider", invitation))).getJSONObject(0);
        assertTrue(open.getBoolean("ongoing"));
        // The app created a Provider row for the courier from the typed DNI and name.
        JSONObject provider = AppHost.rest("GET", "classes/Provider/" + open.getJSONObject("provider").getString("objectId"), null);
        assertEquals("23" + tag, provider.getString("identification"));
        assertEquals("Mario Cadete", provider.getString("fullname"));
        dismissDialogs();

        // A later express delivery inside too: both are offered for their exit.
        String later = create("InvitationProvider", new JSONObject().put("owner", owner("owner2")).put("type", "4")
                .put("company", "Otros " + tag).put("date", date(0)).put("used", true).put("state", 0).put("usableTimes", 1));
        create("EntryProvider", new JSONObject().put("invitationProvider", ptr("InvitationProvider", later)).put("ongoing", true));
        click(qr, R.id.LQA_textview_registro_express);
        AppHost.next(30000);
        List<String> offered = new ArrayList<>();
        // The express list shares the invitations it offers through MyApplication's
        // invitacionesSeleccionadas, and the test reads their ids from there.
        for (InvitacionProveedor i : MyApplication.getMyApplication().invitacionesSeleccionadas) offered.add(i.getObjectId());
        assertTrue(offered.toString(), offered.contains(invitation) && offered.contains(later));
    }

    // ---- walk-in guests ----

    /** From the scanner's "registro manual" entry to the registration screen for Pablo Ruiz, found by search. */
    private RegistroManualActivity manualForPablo() throws Exception {
        LectorQRActivity qr = scanner();
        click(qr, R.id.LQA_textview_registro_manual);
        // The manual-registration dialog is found by its entry-option text, and its entry option
        // opens the resident list.
        dialog(qr.getString(R.string.registrar_entrada)).findViewById(R.id.DSRP_textview_entrada).performClick();
        PropietariosActivity owners = AppHost.next(10000);
        tapRow(owners, "María González");
        type(owners, R.id.edt_buscar, "pablo");
        // Typing in the search box filters the list; the test waits until the first owner's name
        // is gone before tapping the search result.
        AppHost.until(() -> !texts(owners.findViewById(R.id.recyclerview)).contains("María González"), 10000, "the search");
        tapRow(owners, "Pablo Ruiz");
        RegistroManualActivity manual = AppHost.next(10000);
        // The registration screen shows the resident chosen in the search.
        assertTrue(AppHost.texts(manual), AppHost.texts(manual).contains("Pablo Ruiz"));
        return manual;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Creates the guest's invitation (first POST) and waits for the vehicle question. */
    private static String createVisit(RegistroManualActivity manual) {
        click(manual, R.id.NIA_textview_crear_visita);
        // The vehicle question appears only after the invitation has been created on the server,
        // so its id is read afterwards.
        AppHost.until(() -> shown(manual, R.id.IIGA_relativelayout_registrovehiculo), 20000, "the vehicle question");
        return text(manual, R.id.IIA_textview_idinvitacion);
    }

    private static JSONObject entryOf(String invitation) throws Exception {
        JSONArray entries = find("Entry", new JSONObject().put("invitation", new JSONObject().put("__type", "Pointer")
                .put("className", "Invitation").put("objectId", invitation)));
        // Exactly one Entry must exist for the new invitation.
        assertEquals(1, entries.length());
        return entries.getJSONObject(0);
    }

    @Test
    public void walkInGuestByTypedDniIsFilledFromTheKnownContact() throws Exception {
        String dni = "31" + tag;
        // A known contact in the seeded neighbourhood with phone, plate, car and insurance data;
        // typing its DNI should fill the guest fields.
        create("OriginalContact", new JSONObject().put("neighborhood", hood()).put("identification", dni).put("name", "Gabriela Known" + tag)
                .put("phone", "1188887777").put("patent", "GK" + tag).put("modelcar", "Gol").put("aseguradora", "Sancor")
                .put("dateLicenseCar", "01/01/2031").put("vigenciaSeguroCar", "01/06/2030").put("comments", "Viene los martes"));
        RegistroManualActivity manual = manualForPablo();
        click(manual, R.id.NIA_textview_crear_visita);
        // Creating the visit before a DNI is typed shows the dialog text given here literally.
        dialog("Debe ingresar un D.N.I para poder continuar").dismiss();
        type(manual, R.id.IIA_editview_dni, dni);
        // The send-DNI button looks up the contact, and the name, phone and guest fields fill in
        // from the stored row.
        click(manual, R.id.IIA_imageview_sendDNI);
        AppHost.until(() -> "Gabriela Known".concat(tag).equals(text(manual, R.id.MPA_edittext_nombreusuario)), 20000, "the guest's data");
        assertEquals("1188887777", text(manual, R.id.IIA_edittext_telefonoinvitado));
        assertTrue(shown(manual, R.id.IIA_relativelayout_datosinvitado));
        String invitation = createVisit(manual);
        click(manual, R.id.IIGA_textview_aceptarregistrovehiculo);
        // The plate field is prefilled from the known contact, so the plate and model steps pass
        // without typing.
        assertEquals("GK" + tag, text(manual, R.id.IIGA_edittext_matriculadelvehiculo));
        click(manual, R.id.NIA_textview_continuar_placa);
        click(manual, R.id.NIA_textview_continuar_modelo);
        click(manual, R.id.radioSi_menores);
        click(manual, R.id.NIA_textview_continuar_accesos);
        dialog(manual.getString(R.string.registro_completo_msj));
        JSONObject entry = entryOf(invitation);
        assertTrue(entry.getBoolean("ongoing"));
        assertEquals("GK" + tag, entry.getString("patent"));
        assertEquals("1", entry.getString("cantChildren"));
        JSONObject inv = AppHost.rest("GET", "classes/Invitation/" + invitation, null);
        // The invitation's owner is owner2, the resident chosen in the search.
        assertEquals(seed.getJSONObject("users").getJSONObject("owner2").getString("id"), inv.getJSONObject("owner").getString("objectId"));
        dismissDialogs();
    }

    @Test
    public void walkInGuestByScannedDniShowsTheGuestFieldsAndEnters() throws Exception {
        String dni = "32" + tag;
        RegistroManualActivity manual = manualForPablo();
        click(manual, R.id.IIA_imageview_lectordni);
        LectorDniArgentinoActivity reader = AppHost.next(10000);
        // The DNI is the fifth @-separated field, and the returned name is built from the third
        // and second fields.
        reader.handleResult(new Result("00412345678@PEREYRA@LUCIA@F@" + dni + "@A@01/02/1990@15/03/2015", null, null, BarcodeFormat.PDF_417));
        assertTrue(reader.isFinishing());
        // The reader's result is delivered back to the registration screen by hand.
        shadowOf(manual).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        AppHost.until(() -> "LUCIA PEREYRA".equals(text(manual, R.id.MPA_edittext_nombreusuario)), 20000, "the scanned name");
        assertEquals(dni, text(manual, R.id.IIA_editview_dni));
        assertTrue("the guest fields show after a scan", shown(manual, R.id.IIA_relativelayout_datosinvitado));
        // A first try without a network (no socket connects) fails; the guard can try again.
        AsyncHttpClient http = Ion.getDefault(manual).getHttpClient();
        // This middleware answers every socket request with an IOException, so the first create
        // attempt fails with the unexpected-error dialog.
        SimpleMiddleware offline = new SimpleMiddleware() {
            @Override
            public Cancellable getSocket(GetSocketData data) {
                data.connectCallback.onConnectCompleted(new IOException("offline"), null);
                return new SimpleCancellable();
            }
        };
        http.insertMiddleware(offline);
        click(manual, R.id.NIA_textview_crear_visita);
        dialog(manual.getString(R.string.error_inesperado_intente_de_nuevo));
        // Removing the middleware restores the network for the second attempt, which then
        // succeeds.
        http.getMiddleware().remove(offline);
        dismissDialogs();
        String invitation = createVisit(manual);
        click(manual, R.id.IIGA_textview_rechazarregistrovehiculo);
        click(manual, R.id.NIA_textview_continuar_accesos);
        dialog(manual.getString(R.string.registro_completo_msj));
        JSONObject entry = entryOf(invitation);
        assertTrue(entry.getBoolean("ongoing"));
        // With the vehicle declined the entry stores "-" as its plate, and the contact keeps the
        // scanned name and DNI.
        assertEquals("-", entry.getString("patent"));
        JSONObject contact = AppHost.rest("GET", "classes/Contact/" + entry.getJSONObject("contact").getString("objectId"), null);
        assertEquals("LUCIA PEREYRA", contact.getString("name"));
        assertEquals(dni, contact.getString("identification"));
        dismissDialogs();
    }

    // ---- authorised people ----

    private String authorised() throws Exception {
        // An active authorised contact of owner1 with full vehicle data and dates in the future,
        // so the plate step comes prefilled.
        return create("AuthorizedContact", new JSONObject().put("owner", owner("owner1")).put("neighborhood", hood())
                .put("active", true).put("firstname", "Nora").put("lastname", "Aut" + tag).put("fullname", "Nora Aut" + tag)
                .put("identification", "27" + tag).put("ownerKinship", "Prima").put("vehicleRegistrationNumber", "AA" + tag)
                .put("vehicleModel", "Renault 12").put("insuranceCarrier", "Sancor")
                .put("validityDriverLicense", date(300)).put("validityVehicleInsurance", date(200)));
    }

    @Test
    public void authorisedPersonEntersByScanAndLeavesByDni() throws Exception {
        String id = authorised();
        LectorQRActivity qr = scanner();
        scan(qr, id);
        RegistroAutorizadoActivity entry = AppHost.next(30000);
        waitText(entry, R.id.NIA_textview_registrarentradasalida, "REGISTRAR ENTRADA");
        assertTrue(AppHost.texts(entry), AppHost.texts(entry).contains("María González"));
        click(entry, R.id.NIA_textview_registrarentradasalida);
        click(entry, R.id.IIGA_textview_aceptarregistrovehiculo);
        // The plate comes from the authorised contact's stored vehicle, so plate, model and
        // accesses pass with no typing.
        assertEquals("AA" + tag, text(entry, R.id.IIGA_edittext_matriculadelvehiculo));
        click(entry, R.id.NIA_textview_continuar_placa);
        click(entry, R.id.NIA_textview_continuar_modelo);
        click(entry, R.id.NIA_textview_continuar_accesos);
        dialog(entry.getString(R.string.registro_completo_msj));
        JSONArray in = find("EntryAuthorizedContact", new JSONObject().put("authorizedContact", ptr("AuthorizedContact", id)));
        assertEquals(1, in.length());
        assertTrue(in.getJSONObject(0).getBoolean("ongoing"));
        assertEquals("AA" + tag, in.getJSONObject(0).getString("vehicleRegistrationNumber"));
        dismissDialogs();

        click(qr, R.id.LQA_textview_introducirid);
        IntroducirIDInvitacionActivity byDni = AppHost.next(10000);
        // The authorised contact's DNI goes in its own field of the typed-id screen, which opens
        // the exit screen directly.
        type(byDni, R.id.IIIA_edittext_dniautorizado, "27" + tag);
        click(byDni, R.id.IIIA_textview_siguiente);
        RegistroAutorizadoActivity exit = AppHost.next(30000);
        waitText(exit, R.id.NIA_textview_registrarentradasalida, "REGISTRAR SALIDA");
        click(exit, R.id.NIA_textview_registrarentradasalida);
        dialog(exit.getString(R.string.registro_completo_msj));
        in = find("EntryAuthorizedContact", new JSONObject().put("authorizedContact", ptr("AuthorizedContact", id)));
        // Still one row, now with ongoing false, so the exit closed the entry opened above.
        assertEquals(1, in.length());
        assertFalse(in.getJSONObject(0).getBoolean("ongoing"));
        dismissDialogs();
    }
}
