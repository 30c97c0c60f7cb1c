/*
 * Tests the owner's providers, new providers, express deliveries and permanently authorised people
 * by driving the running app and then reading the saved rows back with AppHost.rest queries
 * through find. Each test logs the seeded owner1 in, starts the app at SplashActivity and goes
 * from MainActivity to the screen under test. Tests that change data first make their own provider
 * or person, named with a fresh number from dni, so the seeded providers and people are left as
 * the list checks expect them. The row helpers scroll the RecyclerView to each position before
 * reading it, because only rows that are laid out have views.
 */
package com.calvanix;

import static com.calvanix.AppHost.date;
import static com.calvanix.AppHost.ptr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calvanix.activities.AutorizadosActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.NuevoAutorizadoActivity;
import com.calvanix.activities.NuevoProveedorActivity;
import com.calvanix.activities.ProveedorDetalleActivity;
import com.calvanix.activities.ProveedoresActivity;
import com.calvanix.activities.SplashActivity;
import com.calvanix.fragments.ProveedoresEventualesFragment;
import com.calvanix.fragments.ProveedoresHabitualesFragment;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The owner's providers, express deliveries and permanently authorised people. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobsTest {

    /**
     * The seeded data from AppHost.seed: users keyed by role, the neighborhood, and authorized
     * contacts by name.
     */
    private JSONObject seed;
    private String ownerId;

    @Before
    public void setUp() throws Exception {
        seed = AppHost.seed();
        ownerId = seed.getJSONObject("users").getJSONObject("owner1").getString("id");
        // Granted before any activity starts, so the app does not stop to ask for them.
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
    }

    /** Logs the seeded owner in and starts the app, which lands on the owner's home. */
    private MainActivity home() throws Exception {
        JSONObject owner = seed.getJSONObject("users").getJSONObject("owner1");
        // Logging in before the start is what makes splash route to the owner's home, the
        // MainActivity returned.
        AppHost.logIn(owner.getString("email"), owner.getString("password"));
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return AppHost.next(60000);
    }

    private ProveedoresActivity providers() throws Exception {
        home().findViewById(R.id.MA_relativelayout_proveedores).performClick();
        ProveedoresActivity screen = AppHost.next(10000);
        // Idles 300 ms so the screen's pending main-looper work runs before a test reads its
        // lists.
        AppHost.idle(300);
        return screen;
    }

    /**
     * Collects the text of every TextView in the tree depth-first, one per line; TextView
     * subclasses such as EditText count too.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Scrolls the list to each row in turn (as a finger would) and gives the texts of all of them, or the first row showing text. */
    private static Object rows(RecyclerView list, String text) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and idling lays the row out; findViewByPosition returns null for a row
            // still off screen, and that row is skipped.
            list.scrollToPosition(i);
            AppHost.idle(50);
            View row = list.getLayoutManager().findViewByPosition(i);
            // In search mode the first matching row's View is returned, which is why the method
            // returns Object and the callers cast.
            if (text != null && row != null && texts(row).contains(text)) return row;
            if (row != null) all.append(texts(row));
        }
        // A search with no match fails and lists every row text seen, to show what the list held.
        if (text != null) throw new AssertionError("no row shows " + text + " in\n" + all);
        return all.toString();
    }

    private static View row(RecyclerView list, String text) {
        return (View) rows(list, text);
    }

    private static String listed(View page, int list) {
        // A null text gives the joined texts of all rows, as a String.
        return (String) rows((RecyclerView) page.findViewById(list), null);
    }

    /** A finger tap on the row of the list that shows the given text. */
    private static void tapRow(RecyclerView list, String text) {
        View row = row(list, text);
        // getLeft and getTop are relative to the list, matching the coordinates the list's
        // dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, so the list sees a tap rather than a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View page(ProveedoresActivity screen, Class<? extends Fragment> tab) {
        // Returns the view of the first fragment of the tab's class, so both tabs can be read even
        // though their lists share one id.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Turns the open time picker's dial to h:m and taps OK. */
    private static void pickTime(Activity screen, int h, int m) {
        AppHost.idle(100);
        // The picker is a framework DialogFragment found by its tag in the activity's framework
        // fragment manager, not the support one.
        DialogFragment picker = (DialogFragment) screen.getFragmentManager().findFragmentByTag("Timepickerdialog");
        assertNotNull("a time picker is open", picker);
        ((RadialPickerLayout) picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(h, m));
        // Tapping OK delivers the dialled time to the screen; the trailing idle lets the next
        // picker open.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppHost.idle(100);
    }

    /**
     * setText replaces the whole field at once, with no key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the message dialog on top (MensajeDialog, EleccionDialog). */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing or it has no txt_descripcion view, so
        // the equals checks never meet null.
        TextView text = d != null && d.isShowing() ? (TextView) d.findViewById(R.id.txt_descripcion) : null;
        return text == null ? "" : text.getText().toString();
    }

    private static JSONArray find(String cls, JSONObject where, String include) throws Exception {
        // The where clause is JSON, URL-encoded in the query; include names a pointer field, such
        // as schedule, whose object is returned inline.
        return AppHost.rest("GET", "classes/" + cls + "?where=" + URLEncoder.encode(where.toString(), "UTF-8")
                + (include == null ? "" : "&include=" + include), null).getJSONArray("results");
    }

    private static String dni() {
        // A fresh eight-digit number from 40000000 to 48999999, e.g. a nanoTime whose remainder is
        // 1234567 gives 41234567; tests use it as dni, lastname and company suffix.
        return String.valueOf(40000000 + System.nanoTime() % 9000000);
    }

    /** A provider "firstname dni" of the seeded owner made for one test: habitual with Monday's hours, or eventual. */
    private String ownProvider(String type, String firstname, String dni) throws Exception {
        // Type "2" shows on the Habituales tab and "3" on Eventuales; the lastname is the dni, so
        // the row shows "firstname dni", the text openProvider taps.
        JSONObject p = new JSONObject().put("owner", ptr("_User", ownerId))
                .put("neighborhood", ptr("Neighborhood", seed.getJSONObject("neighborhood").getString("id")))
                .put("active", true).put("type", type).put("firstname", firstname).put("lastname", dni)
                .put("fullname", firstname + " " + dni).put("identification", dni).put("job", "Pintor")
                .put("activeNotifications", true).put("insuranceByOwner", false);
        // One day is 86,400,000 ms.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        if (type.equals("2")) {
            // Monday is on from now to an hour later and every other day off; the schedule row is
            // created first because the provider points at it.
            JSONObject schedule = new JSONObject().put("isMondayAvailable", true)
                    .put("mondayEntranceTime", date(new Date(now))).put("mondayClosingTime", date(new Date(now + 3600 * 1000)));
            for (String d : new String[]{"Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"}) schedule.put("is" + d + "Available", false);
            String id = AppHost.rest("POST", "classes/ProviderSchedule", schedule).getString("objectId");
            // A habitual provider also gets an accessLimit 90 days ahead.
            p.put("schedule", ptr("ProviderSchedule", id)).put("accessLimit", date(new Date(now + 90 * day)));
        } else {
            // An eventual provider gets an entryDate one day ahead and no schedule.
            p.put("entryDate", date(new Date(now + day)));
        }
        return AppHost.rest("POST", "classes/Provider", p).getString("objectId");
    }

    private static void tapTab(ProveedoresActivity screen, String title) {
        // Clicks the tab whose title matches, then checks that the pager's current page has that
        // title in tabs_proveedores.
        for (View v : screen.findViewById(R.id.tabs).getTouchables()) if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) v.performClick();
        AppHost.idle(300);
        assertEquals(title, screen.getResources().getStringArray(R.array.tabs_proveedores)[((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).getCurrentItem()]);
    }

    private ProveedorDetalleActivity openProvider(ProveedoresActivity screen, Class<? extends Fragment> tab, String name) throws Exception {
        // Only Eventuales needs a tap: the list test reads Habituales without one.
        if (tab == ProveedoresEventualesFragment.class) tapTab(screen, "Eventuales");
        // Both tab pages use the list id FPH_recyclerview_contactoscloud; page picks the tab's
        // fragment first.
        tapRow((RecyclerView) page(screen, tab).findViewById(R.id.FPH_recyclerview_contactoscloud), name);
        return AppHost.next(5000);
    }

    // ---- providers: list, edit, delete

    @Test
    public void ownerSeesHabitualAndEventualProvidersInTheirTabs() throws Exception {
        ProveedoresActivity screen = providers();
        // The seeded habitual provider is Raúl Benítez, a Jardinero; the seeded eventual one is
        // Oscar Molina, a Plomero.
        String habituales = listed(page(screen, ProveedoresHabitualesFragment.class), R.id.FPH_recyclerview_contactoscloud);
        tapTab(screen, "Eventuales");
        String eventuales = listed(page(screen, ProveedoresEventualesFragment.class), R.id.FPH_recyclerview_contactoscloud);
        // Each name must appear on its own tab only.
        assertTrue(habituales, habituales.contains("Raúl Benítez") && habituales.contains("Jardinero"));
        assertFalse(habituales, habituales.contains("Oscar Molina"));
        assertTrue(eventuales, eventuales.contains("Oscar Molina") && eventuales.contains("Plomero"));
        assertFalse(eventuales, eventuales.contains("Raúl Benítez"));
    }

    @Test
    public void editingAHabitualProviderSavesItsJobAndWeeklySchedule() throws Exception {
        String dni = dni(), id = ownProvider("2", "Hugo", dni);
        ProveedorDetalleActivity detail = openProvider(providers(), ProveedoresHabitualesFragment.class, "Hugo " + dni);
        assertEquals("Pintor", ((TextView) detail.findViewById(R.id.APD_edittext_cargo)).getText().toString());

        detail.findViewById(R.id.APD_relativelayout_modoedicion).performClick();
        type(detail, R.id.APD_edittext_cargo, "Electricista");
        // Turning a day's switch on opens two time pickers in turn: entry, then exit.
        detail.findViewById(R.id.APD_switch_miercoles).performClick();   // Wednesday on: entry, then exit
        pickTime(detail, 9, 15);
        pickTime(detail, 13, 45);
        detail.findViewById(R.id.APD_relativelayout_editar).performClick();
        // Saving returns to read mode, seen as the edit-mode button showing again.
        AppHost.until(() -> detail.findViewById(R.id.APD_relativelayout_modoedicion).getVisibility() == View.VISIBLE, 15000, "read mode after saving");

        // Including schedule returns its day flags and times inline with the provider.
        JSONObject saved = find("Provider", new JSONObject().put("objectId", id), "schedule").getJSONObject(0);
        assertEquals("Electricista", saved.getString("job"));
        JSONObject schedule = saved.getJSONObject("schedule");
        // Monday from ownProvider is kept, Wednesday is added, Tuesday stays off.
        assertTrue(schedule.getBoolean("isMondayAvailable"));
        assertTrue(schedule.getBoolean("isWednesdayAvailable"));
        assertFalse(schedule.getBoolean("isTuesdayAvailable"));
        // The screen shows the picked times zero-padded as HH:mm, so 9:15 reads "09:15".
        assertEquals("09:15", ((TextView) detail.findViewById(R.id.APD_textview_entradamiercoles)).getText().toString());
        assertEquals("13:45", ((TextView) detail.findViewById(R.id.APD_textview_salidamiercoles)).getText().toString());
    }

    @Test
    public void savingAnEventualProviderWithoutAnActiveInvitationCreatesOne() throws Exception {
        // ownProvider makes no invitation for an eventual provider, so the save has to create it.
        String dni = dni(), id = ownProvider("3", "Iván", dni);
        ProveedorDetalleActivity detail = openProvider(providers(), ProveedoresEventualesFragment.class, "Iván " + dni);

        detail.findViewById(R.id.APD_relativelayout_modoedicion).performClick();
        type(detail, R.id.APD_edittext_cargo, "Gasista");
        detail.findViewById(R.id.APD_relativelayout_editar).performClick();
        AppHost.until(() -> detail.findViewById(R.id.APD_relativelayout_modoedicion).getVisibility() == View.VISIBLE, 15000, "read mode after saving");

        JSONArray invitations = find("InvitationProvider", new JSONObject().put("provider", ptr("Provider", id)), null);
        // Exactly one invitation, of the provider's type "3", owned by the seeded owner.
        assertEquals(1, invitations.length());
        assertEquals("3", invitations.getJSONObject(0).getString("type"));
        assertEquals(ownerId, invitations.getJSONObject(0).getJSONObject("owner").getString("objectId"));
        assertEquals("Gasista", find("Provider", new JSONObject().put("objectId", id), null).getJSONObject(0).getString("job"));
    }

    @Test
    public void savingAnEventualProviderMovesItsActiveInvitationToTheEntryDate() throws Exception {
        String dni = dni(), id = ownProvider("3", "Jaime", dni);
        // The invitation is five days ahead, while the provider's entryDate from ownProvider is
        // one day ahead.
        Date later = new Date(System.currentTimeMillis() + 5L * 24 * 3600 * 1000);
        String inv = AppHost.rest("POST", "classes/InvitationProvider", new JSONObject().put("provider", ptr("Provider", id))
                .put("owner", ptr("_User", ownerId)).put("type", "3").put("used", false).put("date", date(later))
                .put("dateDay", new SimpleDateFormat("yyyy-MM-dd").format(later)).put("dateHour", "10:00")).getString("objectId");
        ProveedorDetalleActivity detail = openProvider(providers(), ProveedoresEventualesFragment.class, "Jaime " + dni);
        detail.findViewById(R.id.APD_relativelayout_modoedicion).performClick();
        detail.findViewById(R.id.APD_relativelayout_editar).performClick();
        AppHost.until(() -> detail.findViewById(R.id.APD_relativelayout_modoedicion).getVisibility() == View.VISIBLE, 15000, "read mode after saving");

        JSONArray invitations = find("InvitationProvider", new JSONObject().put("provider", ptr("Provider", id)), null);
        assertEquals(1, invitations.length());
        // Same objectId: the existing invitation was moved, not replaced by a new one.
        assertEquals(inv, invitations.getJSONObject(0).getString("objectId"));
        // Compared with the entry date held by the app's selected provider, formatted in the
        // default time zone like dateDay and dateHour.
        Date entry = MyApplication.getMyApplication().proveedorSeleccionado.getFechaIngreso();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(entry), invitations.getJSONObject(0).getString("dateDay"));
        assertEquals(new SimpleDateFormat("HH:mm").format(entry), invitations.getJSONObject(0).getString("dateHour"));
    }

    @Test
    public void deletingAProviderDeactivatesItAndLeavesTheList() throws Exception {
        String dni = dni(), id = ownProvider("2", "Julio", dni);
        ProveedorDetalleActivity detail = openProvider(providers(), ProveedoresHabitualesFragment.class, "Julio " + dni);
        detail.findViewById(R.id.APD_relativelayout_modoedicion).performClick();
        detail.findViewById(R.id.APD_relativelayout_eliminar).performClick();
        // Delete first asks with confirm_delete_provider; accepting closes the detail screen.
        assertEquals(detail.getString(R.string.confirm_delete_provider), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_aceptar).performClick();
        AppHost.until(detail::isFinishing, 15000, "the detail screen to close");

        JSONObject saved = find("Provider", new JSONObject().put("objectId", id), null).getJSONObject(0);
        // Deleting keeps the row but marks it inactive and deleted.
        assertFalse(saved.getBoolean("active"));
        assertTrue(saved.getBoolean("deleted"));
        // The identification becomes the dni followed by an underscore and more text.
        assertTrue(saved.getString("identification"), saved.getString("identification").startsWith(dni + "_"));
        // The app's in-memory owner no longer lists the provider among its habituals.
        for (Object p : MyApplication.getMyApplication().propietario.getProveedores_habituales())
            assertFalse(id.equals(((com.parse.ParseObject) p).getObjectId()));
    }

    // ---- new provider

    private NuevoProveedorActivity newProvider(String tipo) throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.AH_floatingactionbutton_proveedor).performClick();
        NuevoProveedorActivity screen = AppHost.next(5000);
        // The create button stays hidden until a provider type is chosen.
        assertFalse("Crear before a type", screen.findViewById(R.id.ANP_relativelayout_crearproveedor).isShown());
        if (tipo != null) {
            screen.findViewById(R.id.ANP_relativelayout_tipoproveedor).performClick();
            // The type choices show in a popup window; the latest one is read from the
            // application's shadow.
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Clicks the touchable whose text equals the requested type, "Habitual" or "Eventual".
            for (View v : popup.getTouchables()) if (v instanceof TextView && ((TextView) v).getText().toString().equals(tipo)) v.performClick();
            assertEquals(tipo, ((TextView) screen.findViewById(R.id.ANP_textview_tipoproveedor)).getText().toString());
            assertTrue("Crear once a type is chosen", screen.findViewById(R.id.ANP_relativelayout_crearproveedor).isShown());
        }
        return screen;
    }

    @Test
    public void newHabitualProviderIsSavedWithItsWeeklySchedule() throws Exception {
        NuevoProveedorActivity screen = newProvider("Habitual");
        String dni = dni();
        type(screen, R.id.ANP_edittext_nombre, "Kevin");
        type(screen, R.id.ANP_edittext_apellidos, "Suárez");
        type(screen, R.id.ANP_edittext_dni, dni);
        type(screen, R.id.ANP_edittext_cargo, "Piletero");
        type(screen, R.id.ANP_edittext_email, "kevin@example.com");
        // Tuesday on, from 8:30 to 12:00.
        screen.findViewById(R.id.ANP_switch_martes).performClick();
        pickTime(screen, 8, 30);
        pickTime(screen, 12, 0);
        screen.findViewById(R.id.ANP_relativelayout_crearproveedor).performClick();
        AppHost.until(screen::isFinishing, 15000, "the new provider screen to close");

        // The new provider is found by the dni it was given as identification.
        JSONObject p = find("Provider", new JSONObject().put("identification", dni), "schedule").getJSONObject(0);
        assertEquals("2", p.getString("type"));
        assertEquals("Kevin Suárez", p.getString("fullname"));
        assertEquals("Piletero", p.getString("job"));
        assertEquals("kevin@example.com", p.getString("email"));
        assertTrue(p.getBoolean("active"));
        // A habitual provider gets an access limit, as in ownProvider.
        assertTrue(p.has("accessLimit"));
        assertEquals(ownerId, p.getJSONObject("owner").getString("objectId"));
        JSONObject schedule = p.getJSONObject("schedule");
        assertTrue(schedule.getBoolean("isTuesdayAvailable"));
        assertFalse(schedule.getBoolean("isMondayAvailable"));
        // Monday is off, so no entrance time is stored for it.
        assertFalse(schedule.has("mondayEntranceTime"));
        assertTrue(schedule.has("tuesdayEntranceTime") && schedule.has("tuesdayClosingTime"));
        // A habitual provider gets no invitation, unlike the eventual one in the next test.
        assertEquals(0, find("InvitationProvider", new JSONObject().put("provider", ptr("Provider", p.getString("objectId"))), null).length());
        boolean listed = false;
        // OR-accumulates, so one match anywhere in the owner's habitual list sets it.
        for (Object o : MyApplication.getMyApplication().propietario.getProveedores_habituales())
            listed |= p.getString("objectId").equals(((com.parse.ParseObject) o).getObjectId());
        assertTrue("the owner's list was refreshed", listed);
    }

    @Test
    public void newEventualProviderGetsAnEntryInvitation() throws Exception {
        NuevoProveedorActivity screen = newProvider("Eventual");
        String dni = dni();
        type(screen, R.id.ANP_edittext_nombre, "Lucas");
        type(screen, R.id.ANP_edittext_apellidos, "Ferreyra");
        type(screen, R.id.ANP_edittext_dni, dni);
        type(screen, R.id.ANP_edittext_cargo, "Fletero");
        // An eventual provider needs no day, so create goes straight to saving.
        screen.findViewById(R.id.ANP_relativelayout_crearproveedor).performClick();
        AppHost.until(screen::isFinishing, 15000, "the new provider screen to close");

        JSONObject p = find("Provider", new JSONObject().put("identification", dni), null).getJSONObject(0);
        assertEquals("3", p.getString("type"));
        assertTrue(p.has("entryDate"));
        assertFalse(p.has("schedule"));
        JSONArray invitations = find("InvitationProvider", new JSONObject().put("provider", ptr("Provider", p.getString("objectId"))), null);
        assertEquals(1, invitations.length());
        assertEquals("3", invitations.getJSONObject(0).getString("type"));
        // The new invitation is of type "3" and not used yet.
        assertFalse(invitations.getJSONObject(0).getBoolean("used"));
    }

    @Test
    public void newProviderWithoutANameIsNotSaved() throws Exception {
        NuevoProveedorActivity screen = newProvider("Eventual");
        String dni = dni();
        // Every required field but the name is filled.
        type(screen, R.id.ANP_edittext_apellidos, "Ferreyra");
        type(screen, R.id.ANP_edittext_dni, dni);
        type(screen, R.id.ANP_edittext_cargo, "Fletero");
        screen.findViewById(R.id.ANP_relativelayout_crearproveedor).performClick();
        AppHost.idle(1000);
        // The message is debe_introducir_un_nombre, the screen stays open and no provider with
        // that dni exists.
        assertEquals(screen.getString(R.string.debe_introducir_un_nombre), dialogText());
        assertFalse(screen.isFinishing());
        assertEquals(0, find("Provider", new JSONObject().put("identification", dni), null).length());
    }

    @Test
    public void newHabitualProviderNeedsAtLeastOneDay() throws Exception {
        NuevoProveedorActivity screen = newProvider("Habitual");
        String dni = dni();
        type(screen, R.id.ANP_edittext_nombre, "Mario");
        type(screen, R.id.ANP_edittext_apellidos, "Paz");
        type(screen, R.id.ANP_edittext_dni, dni);
        type(screen, R.id.ANP_edittext_cargo, "Techista");
        screen.findViewById(R.id.ANP_relativelayout_crearproveedor).performClick();
        AppHost.idle(1000);
        // A habitual provider with no day on is refused with debe_seleccionar_al_menos_un_dia.
        assertEquals(screen.getString(R.string.debe_seleccionar_al_menos_un_dia), dialogText());
        assertEquals(0, find("Provider", new JSONObject().put("identification", dni), null).length());
    }

    // ---- express delivery

    @Test
    public void expressDeliveryIsOrderedWithCompanyAndTime() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.AH_floatingactionbutton_delivery).performClick();
        // The express delivery dialog is the latest dialog shown.
        Dialog express = ShadowDialog.getLatestDialog();
        String company = "Mensajería " + dni();
        express.findViewById(R.id.txt_fecha).performClick();
        // The time picker opens in MainActivity's fragment manager, since the dialog belongs to
        // it.
        pickTime(main, 16, 40);
        assertEquals("16:40", ((TextView) express.findViewById(R.id.txt_fecha)).getText().toString());
        // A description of blanks is no description: the dialog stays open.
        ((EditText) express.findViewById(R.id.edit_descripcion)).setText("   ");
        express.findViewById(R.id.txt_btn_aceptar).performClick();
        assertTrue(express.isShowing());
        ((EditText) express.findViewById(R.id.edit_descripcion)).setText(company);
        express.findViewById(R.id.txt_btn_aceptar).performClick();
        // Waits for the pedido_express_exito message before querying.
        AppHost.until(() -> dialogText().equals(main.getString(R.string.pedido_express_exito)), 15000, "the express message");

        // The text typed as description is stored as the invitation's company; express deliveries
        // are type "4".
        JSONObject ip = find("InvitationProvider", new JSONObject().put("company", company), null).getJSONObject(0);
        assertEquals("4", ip.getString("type"));
        assertEquals("16:40", ip.getString("dateHour"));
        assertEquals(ownerId, ip.getJSONObject("owner").getString("objectId"));
    }

    @Test
    public void expressDeliveryWithoutATimeIsNotSent() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.AH_floatingactionbutton_delivery).performClick();
        Dialog express = ShadowDialog.getLatestDialog();
        String company = "Mensajería " + dni();
        ((EditText) express.findViewById(R.id.edit_descripcion)).setText(company);
        express.findViewById(R.id.txt_btn_aceptar).performClick();
        // There is no change to wait for without a time, so a fixed second is idled before
        // checking.
        AppHost.idle(1000);
        assertTrue(express.isShowing());
        assertEquals(0, find("InvitationProvider", new JSONObject().put("company", company), null).length());
    }

    // ---- permanently authorised people

    @Test
    public void ownerAddsListsAndDeletesAnAuthorisedPerson() throws Exception {
        home().findViewById(R.id.MA_relativelayout_permanentes).performClick();
        AutorizadosActivity screen = AppHost.next(5000);
        AppHost.idle(300);
        RecyclerView list = screen.findViewById(R.id.AA_recyclerview_autorizados);
        // The seeded Tomás González must be listed; row fails otherwise.
        row(list, "Tomás González");

        screen.findViewById(R.id.AA_textview_aniadirautorizado).performClick();
        NuevoAutorizadoActivity add = AppHost.next(5000);
        String dni = dni();
        type(add, R.id.ANA_edittext_nombre, "Nora");
        type(add, R.id.ANA_edittext_apellidos, dni);
        type(add, R.id.ANA_edittext_dni, dni);
        type(add, R.id.ANA_edittext_email, "nora@example.com");
        type(add, R.id.ANA_edittext_parentezco, "Prima");
        add.findViewById(R.id.ANA_relativelayout_crearautorizado).performClick();
        AppHost.until(add::isFinishing, 15000, "the new person screen to close");
        // Pausing and resuming the list screen is the return from the new person screen; the new
        // row is looked for after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppHost.idle(300);
        View row = row(list, "Nora " + dni);
        // The row shows the relationship typed, "Prima".
        assertTrue(texts(row), texts(row).contains("Prima"));
        JSONObject saved = find("AuthorizedContact", new JSONObject().put("identification", dni), null).getJSONObject(0);
        assertTrue(saved.getBoolean("active"));
        assertEquals(ownerId, saved.getJSONObject("owner").getString("objectId"));

        row.findViewById(R.id.RA_imageview_eliminar).performClick();
        // Polls until the list no longer shows the person after the delete icon is tapped.
        AppHost.until(() -> !rows(list, null).toString().contains("Nora " + dni), 15000, "the person to leave the list");
        row(list, "Tomás González");
        // Deleting deactivates the row: it stays on the server with active false.
        assertFalse(find("AuthorizedContact", new JSONObject().put("identification", dni), null).getJSONObject(0).getBoolean("active"));
    }

    @Test
    public void sharingAnAuthorisedPersonSendsTheirPassLinks() throws Exception {
        home().findViewById(R.id.MA_relativelayout_permanentes).performClick();
        AutorizadosActivity screen = AppHost.next(5000);
        AppHost.idle(300);
        row(screen.findViewById(R.id.AA_recyclerview_autorizados), "Tomás González").findViewById(R.id.RA_imageview_compartir).performClick();
        // Sharing first asks in a message dialog whose text is share_title.
        assertEquals(screen.getString(R.string.share_title), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_aceptar).performClick();

        // Accepting starts an ACTION_SEND activity with the text to share.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String tomas = seed.getJSONObject("authorizedContacts").getString("tomas");
        String pdf = find("AuthorizedContact", new JSONObject().put("objectId", tomas), null).getJSONObject(0).getJSONObject("pdf").getString("url");
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is share_autorizado_pase, the person's PDF URL, share_autorizado_wallet, then a
        // link ending in /authorizedContact/ and the person's objectId.
        assertTrue(text, text.startsWith(screen.getString(R.string.share_autorizado_pase) + " " + pdf + " "
                + screen.getString(R.string.share_autorizado_wallet) + " ") && text.endsWith("/authorizedContact/" + tomas));
    }
}
