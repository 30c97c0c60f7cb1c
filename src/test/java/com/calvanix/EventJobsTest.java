/*
 * Drives the app's event screens under Robolectric against a Parse server reached through
 * AppHost.rest. Each test first writes its own owner, contacts and events over REST, then logs in
 * and syncs contacts as the app does (logInOwner). It then walks the screens by following the
 * intents the app starts, tapping views and polling visible texts or dialogs, and finally reads
 * rows back from the server with $relatedTo queries. The Robolectric application and ButterKnife's
 * static debounce flag are shared by every test, which is why debounceOn resets that flag before
 * each one.
 */
package com.calvanix;

import static com.calvanix.AppHost.dialogTexts;
import static com.calvanix.AppHost.ptr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.calvanix.activities.CrearContactoEventoActivity;
import com.calvanix.activities.EventoActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.MensajeGrupoActivity;
import com.calvanix.activities.MiembrosEventoActiyity;
import com.calvanix.activities.MultiplesContactosSeleccionActivity;
import com.calvanix.activities.NuevoEventoActivity;
import com.calvanix.managers.ContactsManager;
import com.calvanix.managers.models.Propietario;
import com.calvanix.utils.PopupList.PopupList;
import com.calvanix.utils.PopupList.PopupListElement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

/** Events: create, pick members, publish, view, edit a member, message the guests, delete. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * One password for every owner newOwner creates; logInOwner and the phone test log in with it.
     */
    private static final String PWD = "Clave1234";

    // --- each test's own owner, contacts and events, so no seeded row is touched ---

    private static final class Owner {
        /**
         * email is both username and e-mail of the _User row; id is that row's objectId.
         */
        String email, id;
        /**
         * Contact objectIds in the order the names were passed, so contacts.get(1) is the second
         * contact.
         */
        List<String> contacts = new ArrayList<>();
    }

    /**
     * Builds a Parse AddRelation operation: cls "Contact" with ids [a, b] gives
     * {"__op":"AddRelation","objects":[Pointer Contact a, Pointer Contact b]}; an empty list gives
     * an empty objects array.
     */
    private static JSONObject addRelation(String cls, List<String> ids) throws Exception {
        JSONArray list = new JSONArray();
        for (String id : ids) list.put(ptr(cls, id));
        return new JSONObject().put("__op", "AddRelation").put("objects", list);
    }

    /** A new owner whose contacts are the given names, each with a phone and an e-mail. */
    private static Owner newOwner(String... contacts) throws Exception {
        Owner o = new Owner();
        // System.nanoTime makes each owner's username distinct, since a run reuses the same server
        // and usernames must be unique.
        o.email = "evento" + System.nanoTime() + "@example.com";
        // The UserData row is created first because the new user's data field must point to its
        // objectId.
        String data = AppHost.rest("POST", "classes/UserData", new JSONObject().put("type", "Propietario")
                .put("name", "Dueño de eventos").put("phone", "1159990000").put("isBlocked", false)).getString("objectId");
        // The neighborhood pointer comes from the seed JSON file named by the calvanix.seed system
        // property.
        o.id = AppHost.rest("POST", "users", new JSONObject().put("username", o.email).put("email", o.email)
                .put("password", PWD).put("isActive", true).put("isBlocked", false).put("data", ptr("UserData", data))
                .put("neighborhood", ptr("Neighborhood", AppHost.seed().getJSONObject("neighborhood").getString("id")))).getString("objectId");
        for (String name : contacts) {
            // E-mail is the name's first word lowercased plus nanoTime; the phone is "117" plus
            // nanoTime modulo ten million with no padding, so 123456789012 gives "1176789012" but
            // 42 would give "11742".
            o.contacts.add(AppHost.rest("POST", "classes/Contact", new JSONObject().put("name", name)
                    .put("email", name.split(" ")[0].toLowerCase() + System.nanoTime() + "@example.com")
                    .put("phone", "117" + (System.nanoTime() % 10000000))).getString("objectId"));
        }
        // Only called when names were given; the owner's contacts relation is left untouched for
        // an empty list.
        if (contacts.length > 0) AppHost.rest("PUT", "users/" + o.id, new JSONObject().put("contacts", addRelation("Contact", o.contacts)));
        return o;
    }

    /** An event of the owner in three days at 21:00, with all the owner's contacts; returns its id. */
    private static String newEvent(Owner o, String name, boolean published) throws Exception {
        // Three days from now at exactly 21:00:00.000 local time.
        LocalDateTime at = LocalDateTime.now().plusDays(3).withHour(21).withMinute(0).withSecond(0).withNano(0);
        // The local time is turned into an instant with the JVM's zone, so toString below writes
        // UTC: 21:00 in a zone three hours behind UTC is stored as 00:00Z of the next day.
        Instant date = at.atZone(ZoneId.systemDefault()).toInstant();
        // dateDay and dateHour repeat the local date and "21:00" as text; usableTimes 2 is what
        // viewEventItsMembersAndEditOne expects to see shown as the dos_usos string.
        String id = AppHost.rest("POST", "classes/Event", new JSONObject().put("name", name).put("type", "roast")
                .put("message", "Traé bebida").put("isPublished", published).put("dateAdded", true).put("hourAdded", true)
                .put("date", new JSONObject().put("__type", "Date").put("iso", date.toString()))
                .put("dateDay", at.toLocalDate().toString()).put("dateHour", "21:00").put("usableTimes", 2).put("repeat", 0)
                .put("alarm", 0).put("notification", true).put("companion", false).put("link", "http://127.0.0.1/event/prueba")
                .put("contacts", addRelation("Contact", o.contacts))).getString("objectId");
        // Links the event to the owner's events relation, which related("Event", "_User", id,
        // "events") reads back.
        AppHost.rest("PUT", "users/" + o.id, new JSONObject().put("events", addRelation("Event", Arrays.asList(id))));
        return id;
    }

    /**
     * Lists cls rows in the relation key of one owner row, e.g. related("Contact", "Event",
     * eventId, "contacts") returns the event's guests; the where JSON is URL-encoded into the
     * query string.
     */
    private static JSONArray related(String cls, String ownerCls, String ownerId, String key) throws Exception {
        String where = new JSONObject().put("$relatedTo", new JSONObject().put("object", ptr(ownerCls, ownerId)).put("key", key)).toString();
        return AppHost.rest("GET", "classes/" + cls + "?where=" + URLEncoder.encode(where, "UTF-8"), null).getJSONArray("results");
    }

    /**
     * A TreeSet gives an order-free comparison of names; equal names collapse into one entry.
     */
    private static TreeSet<String> names(JSONArray rows) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < rows.length(); i++) names.add(rows.getJSONObject(i).getString("name"));
        return names;
    }

    /**
     * Logs in as the app's login does (refrescaDatos), then runs the app's contacts sync into Realm.
     * Realm's rows outlive a test while the preferences (the sync version) do not, so the local
     * contacts are emptied first, as a logout does.
     */
    private static void logInOwner(Owner o) throws Exception {
        // Runs before logIn so no earlier test's Realm contacts remain for this owner.
        MyApplication.deleteRealmDB();
        AppHost.logIn(o.email, PWD);
        // A one-element array so the anonymous callback can flip a flag the waiting lambda reads.
        boolean[] done = {false};
        MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
            @Override public void onRefrescaDatosSuccess() { done[0] = true; }
            // Any refresh error fails the test with the server's message.
            @Override public void onRefrescaDatosError(String message) { throw new AssertionError(message); }
        });
        // until idles the main looper between checks, so a success callback posted there gets to
        // run.
        AppHost.until(() -> done[0], 20000, "the owner's data");
        ContactsManager contacts = new ContactsManager(RuntimeEnvironment.getApplication());
        // Same sync the phone test runs with true; destroy follows right after so nothing stays
        // open between tests.
        contacts.getContacts(false);
        contacts.destroy();
        // Granted after the sync, for the screens the test opens next.
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
    }

    // --- driving the screens ---

    /** Starts the next activity the app started (it must be cls), keeping its controller. */
    private static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        // Takes the intent from the application's queue of started activities, polling up to 20 s.
        Intent[] started = new Intent[1];
        AppHost.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000, "a started activity");
        // Fails at once with both class names when the app started a different screen than
        // expected.
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // setup runs create, start and resume; the controller is returned so a test can later
        // pause, stop or restart the screen.
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    /**
     * The idle before lets the previous click's debounce re-enable runnable and pending layout
     * run; otherwise performClick could be swallowed.
     */
    private static void click(Activity a, int id) {
        AppHost.idle(100);
        // performClick returns false when the view has no click listener, so a missing handler
        // fails here.
        assertTrue(a.findViewById(id).performClick());
        // The idle after gives posted work and background calls time to start.
        AppHost.idle(200);
    }

    /**
     * Sets the text directly, without key events, so only text watchers see the change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search for the first visible TextView whose text equals text exactly; a hidden
     * view hides its whole subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The list row (RecyclerView child) under root that shows text. */
    private static View row(View root, String text) {
        // The text must lie inside a RecyclerView item; the loop climbs until the parent is the
        // list itself.
        View v = find(root, text);
        assertTrue("no row " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the row as a finger would: its click listener, or else a touch on the list (RecyclerItemClickListener). */
    private static void tapRow(Activity a, String text) {
        // The idle first lets the list bind its rows before searching.
        AppHost.idle(100);
        View row = row(a.getWindow().getDecorView(), text);
        // performClick is false when the row has no click listener, as with lists that handle taps
        // via a touch listener.
        if (!row.performClick()) {
            // The row's centre in the list's coordinates: a row at x 0, y 120, width 400, height
            // 60 is touched at (200, 150).
            float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
            // Down and up share this start time, the up 50 ms later, which reads as a short tap.
            long t = SystemClock.uptimeMillis();
            ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Gives the tap's handler and any screen it starts time to run.
        AppHost.idle(200);
    }

    private static void waitFor(Activity a, String text) {
        // Substring match on the screen's joined visible texts, polling up to 20 s.
        AppHost.until(() -> AppHost.texts(a).contains(text), 20000, text + " on " + a.getClass().getSimpleName());
    }

    /**
     * Waits up to 20 s for the latest showing dialog to contain text.
     */
    private static void waitForDialog(String text) {
        try {
            AppHost.until(() -> dialogTexts().contains(text), 20000, "dialog " + text);
        } catch (AssertionError e) {
            // Rethrows with the texts the dialog shows at timeout, to tell a wrong dialog from a
            // slow one.
            throw new AssertionError(e.getMessage() + "; showing: " + dialogTexts());
        }
    }

    /**
     * Acts on the most recent dialog, whether or not it still shows; the view must have a click
     * listener.
     */
    private static void clickDialog(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        AppHost.idle(200);
    }

    /**
     * Resolves the app's string resources so assertions compare against whatever text the app
     * itself shows.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Type (first entry), date in two days and hour 20:30 on the new-event form. */
    private static void fillTypeDateHour(NuevoEventoActivity nuevo) {
        // Opens the type popup and taps its first row; the saved type is then "birthday", as
        // createAndPublishWithThreeMembers checks.
        click(nuevo, R.id.tipo_evento);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.linear_popup_list)).getChildAt(0).performClick();
        // Today plus two days; Calendar rolls months, so the 30th of a 30-day month becomes the
        // 2nd of the next.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        click(nuevo, R.id.container_seleccionar_fecha);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and updateDate are both zero-based, so the month passes straight through.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the picked date through the dialog's listener.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(nuevo, R.id.container_seleccionar_hora);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 24-hour values; the saved dateHour is expected as "20:30".
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(200);
    }

    private static ActivityController<NuevoEventoActivity> openNewEvent() throws Exception {
        // Reaches the form through the main screen's floating action button.
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        click(main, R.id.AH_floatingactionbutton_evento);
        return follow(NuevoEventoActivity.class);
    }

    /**
     * Opens the event screen directly with the eventoId extra.
     */
    private static ActivityController<EventoActivity> openEvent(String eventId) {
        ActivityController<EventoActivity> c = Robolectric.buildActivity(EventoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventoActivity.class).putExtra("eventoId", eventId)).setup();
        // The event counts as loaded once the member count has text and the footer is visible.
        AppHost.until(() -> ((TextView) c.get().findViewById(R.id.txt_cantidad_miembros)).getText().length() > 0
                && c.get().findViewById(R.id.content_footer).getVisibility() == View.VISIBLE, 20000, "the event");
        return c;
    }

    /** A click whose test failed leaves ButterKnife's shared debounce off for good; turn it back on. */
    @Before
    public void debounceOn() throws Exception {
        // enabled is a static field, so setBoolean takes null as receiver; it is reset to true so
        // a debounce left off by a failed test cannot swallow this test's clicks.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    // --- jobs ---

    @Test
    public void createAndPublishWithThreeMembers() throws Exception {
        // Two contacts come from the cloud tab, a third is created on its own screen; all three
        // must end up on the published event.
        Owner o = newOwner("Ana Torres", "Beto Ruiz");
        logInOwner(o);
        ActivityController<NuevoEventoActivity> nc = openNewEvent();
        NuevoEventoActivity nuevo = nc.get();
        type(nuevo, R.id.edt_nombre_evento, "Fiesta de prueba");
        fillTypeDateHour(nuevo);

        // Members: two from the cloud tab, a third created on its own screen.
        click(nuevo, R.id.container_miembros_vacio);
        // Pauses and stops the form as the system does when another screen covers it, so the
        // restart below replays its return.
        nc.pause().stop();
        MultiplesContactosSeleccionActivity multi = follow(MultiplesContactosSeleccionActivity.class).get();
        AppHost.idle(300);
        tapRow(multi, "Ana Torres");
        tapRow(multi, "Beto Ruiz");
        click(multi, R.id.btn_crear_contacto);
        // The create screen was started for result, so it is built from that same intent.
        ShadowActivity.IntentForResult forResult = shadowOf(multi).getNextStartedActivityForResult();
        CrearContactoEventoActivity crear = Robolectric.buildActivity(CrearContactoEventoActivity.class, forResult.intent).setup().get();
        type(crear, R.id.edt_name, "Carmen Díaz");
        type(crear, R.id.edt_phone, "1170001234");
        type(crear, R.id.edt_email, "carmen" + System.nanoTime() + "@example.com");
        click(crear, R.id.footer_creacion);
        // The screen finishes once the contact is saved.
        AppHost.until(crear::isFinishing, 20000, "the new contact");
        // Hands the create screen's result code and intent back to the selection screen, as the
        // system would on return.
        shadowOf(multi).receiveResult(forResult.intent, shadowOf(crear).getResultCode(), shadowOf(crear).getResultIntent());
        AppHost.idle(200);
        // The selected count line is the seleccionado_multiple format filled with 3.
        assertEquals(String.format(str(R.string.seleccionado_multiple), 3), ((TextView) multi.findViewById(R.id.txt_seleccionados)).getText().toString());
        click(multi, R.id.btn_ver_miembros);
        MiembrosEventoActiyity miembros = follow(MiembrosEventoActiyity.class).get();
        waitFor(miembros, "Carmen Díaz");
        click(miembros, R.id.btn_ver_detalles);
        // Brings the form back through restart, start and resume, as after the covering screens
        // close.
        nc.restart().start().resume();
        // The member count "(3)" shows once the form reads the selection back.
        waitFor(nuevo, "(3)");

        // Publishing shows the share dialog; cancelling it finishes the form.
        click(nuevo, R.id.btn_enviar);
        waitForDialog(str(R.string.share_title));
        clickDialog(R.id.txt_btn_cancelar);
        assertTrue(nuevo.isFinishing());

        // The event is found through the owner's events relation, which also proves it was linked.
        JSONArray events = related("Event", "_User", o.id, "events");
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("Fiesta de prueba", event.getString("name"));
        assertEquals("birthday", event.getString("type"));
        assertEquals("20:30", event.getString("dateHour"));
        assertTrue(event.getBoolean("isPublished"));
        assertEquals(new TreeSet<>(Arrays.asList("Ana Torres", "Beto Ruiz", "Carmen Díaz")),
                names(related("Contact", "Event", event.getString("objectId"), "contacts")));
    }

    @Test
    public void withoutANameNothingIsCreatedAndGuardarKeepsADraftWithoutMembers() throws Exception {
        // An owner with no contacts: a nameless form must save nothing, and saving a named form
        // keeps an unpublished event with no members.
        Owner o = newOwner();
        logInOwner(o);
        NuevoEventoActivity nuevo = openNewEvent().get();
        fillTypeDateHour(nuevo);
        click(nuevo, R.id.btn_enviar);
        waitForDialog(str(R.string.you_must_to_select_an_event_name));
        // Extra idle so a save started despite the dialog would reach the server before the count
        // is checked.
        AppHost.idle(500);
        assertEquals(0, related("Event", "_User", o.id, "events").length());
        clickDialog(R.id.txt_btn);
        type(nuevo, R.id.edt_nombre_evento, "Sin invitados aún");
        click(nuevo, R.id.btn_guardar);
        waitForDialog(str(R.string.share_title));
        JSONArray events = related("Event", "_User", o.id, "events");
        assertEquals(1, events.length());
        assertFalse(events.getJSONObject(0).getBoolean("isPublished"));
    }

    @Test
    public void guardarKeepsADraftAndAsksForItsName() throws Exception {
        // Opens an existing draft by eventoId; a name of only spaces is rejected, then the same
        // row is renamed and stays unpublished.
        Owner o = newOwner("Ana Torres");
        String eventId = newEvent(o, "Borrador", false);
        logInOwner(o);
        NuevoEventoActivity nuevo = Robolectric.buildActivity(NuevoEventoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NuevoEventoActivity.class).putExtra("eventoId", eventId)).setup().get();
        waitFor(nuevo, "Borrador");
        type(nuevo, R.id.edt_nombre_evento, "  ");
        click(nuevo, R.id.btn_guardar);
        waitForDialog(str(R.string.you_must_to_select_an_event_name));
        clickDialog(R.id.txt_btn);
        type(nuevo, R.id.edt_nombre_evento, "Borrador final");
        click(nuevo, R.id.btn_guardar);
        waitForDialog(str(R.string.share_title));
        clickDialog(R.id.txt_btn_cancelar);
        assertTrue(nuevo.isFinishing());
        // Read by id, so a rename rather than a new row is checked.
        JSONObject event = AppHost.rest("GET", "classes/Event/" + eventId, null);
        assertEquals("Borrador final", event.getString("name"));
        assertFalse(event.getBoolean("isPublished"));
    }

    @Test
    public void viewEventItsMembersAndEditOne() throws Exception {
        // Three contacts on a published event: the detail screen, its member list, editing the
        // second member, then sharing.
        Owner o = newOwner("Ana Torres", "Beto Ruiz", "Carmen Díaz");
        String eventId = newEvent(o, "Asado de prueba", true);
        logInOwner(o);
        MainActivity main = AppHost.start(MainActivity.class, new Intent());
        waitFor(main, "Asado de prueba");
        tapRow(main, "Asado de prueba");
        ActivityController<EventoActivity> ec = follow(EventoActivity.class);
        EventoActivity evento = ec.get();
        // Waits for the member count to read exactly "3".
        AppHost.until(() -> "3".contentEquals(((TextView) evento.findViewById(R.id.txt_cantidad_miembros)).getText()), 20000, "3 members");
        String shown = AppHost.texts(evento);
        // The message text and the dos_usos line for usableTimes 2 must show with the name; the
        // assertion message is the screen's texts.
        assertTrue(shown, shown.contains("Asado de prueba") && shown.contains("Traé bebida") && shown.contains(str(R.string.dos_usos)));

        click(evento, R.id.btn_miembros);
        // The event screen is covered by the member list and stopped, as the system would.
        ec.pause().stop();
        MiembrosEventoActiyity miembros = follow(MiembrosEventoActiyity.class).get();
        waitFor(miembros, "Beto Ruiz");
        assertTrue(AppHost.texts(miembros).contains("Ana Torres") && AppHost.texts(miembros).contains("Carmen Díaz"));
        // Tapping a member opens the contact screen in edit mode, shown by the visible edit
        // footer.
        tapRow(miembros, "Beto Ruiz");
        CrearContactoEventoActivity editar = follow(CrearContactoEventoActivity.class).get();
        assertEquals(View.VISIBLE, editar.findViewById(R.id.footer_edicion).getVisibility());
        assertEquals("Beto Ruiz", ((EditText) editar.findViewById(R.id.edt_name)).getText().toString());
        type(editar, R.id.edt_phone, "1179998888");
        click(editar, R.id.btn_guardar);
        // Saving returns to the member list; follow asserts that screen was started.
        follow(MiembrosEventoActiyity.class);
        // o.contacts.get(1) is the second contact, whose phone the edit changed.
        assertEquals("1179998888", AppHost.rest("GET", "classes/Contact/" + o.contacts.get(1), null).getString("phone"));

        // Back on the event: saving shares it.
        ec.restart().start().resume();
        click(evento, R.id.btn_guardar);
        waitForDialog(str(R.string.share_title));
        // Accepting the share dialog starts an ACTION_SEND whose text begins with the event name
        // and a period.
        clickDialog(R.id.txt_btn_aceptar);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Asado de prueba."));
        // Saving the event keeps all three guests.
        assertEquals(3, related("Contact", "Event", eventId, "contacts").length());
    }

    @Test
    public void messageTheGuests() throws Exception {
        // An empty message is refused with a dialog and keeps the screen; a typed one finishes it
        // with RESULT_OK, and feeding that result back finishes the event screen.
        Owner o = newOwner("Ana Torres", "Beto Ruiz", "Carmen Díaz");
        String eventId = newEvent(o, "Cena de prueba", true);
        logInOwner(o);
        EventoActivity evento = openEvent(eventId).get();
        click(evento, R.id.btn_enviar_mensaje);
        ShadowActivity.IntentForResult forResult = shadowOf(evento).getNextStartedActivityForResult();
        assertEquals(MensajeGrupoActivity.class.getName(), forResult.intent.getComponent().getClassName());
        MensajeGrupoActivity mensaje = Robolectric.buildActivity(MensajeGrupoActivity.class, forResult.intent).setup().get();
        assertTrue(AppHost.texts(mensaje).contains("Cena de prueba"));

        click(mensaje, R.id.btn_enviar);
        waitForDialog(str(R.string.message_empty));
        clickDialog(R.id.txt_btn);
        assertFalse(mensaje.isFinishing());

        type(mensaje, R.id.edt_mensaje, "Empezamos a las nueve");
        click(mensaje, R.id.btn_enviar);
        AppHost.until(mensaje::isFinishing, 20000, "the message sent");
        assertEquals(Activity.RESULT_OK, shadowOf(mensaje).getResultCode());
        // Delivers the message screen's result to the event screen, as the system would on return.
        shadowOf(evento).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(evento.isFinishing());
    }

    @Test
    public void deleteAPublishedEvent() throws Exception {
        // Confirming delete finishes the screen, unlinks the event from the owner and removes its
        // row.
        Owner o = newOwner("Ana Torres", "Beto Ruiz", "Carmen Díaz");
        String eventId = newEvent(o, "Evento a borrar", true);
        logInOwner(o);
        EventoActivity evento = openEvent(eventId).get();
        click(evento, R.id.btn_eliminar);
        waitForDialog(str(R.string.delete_event_confirm));
        clickDialog(R.id.txt_btn_aceptar);
        AppHost.until(evento::isFinishing, 20000, "the event deleted");
        assertEquals(0, related("Event", "_User", o.id, "events").length());
        // A missing row answers with an HTTP error; rest then reads the error stream, whose JSON
        // has an error key.
        assertTrue(AppHost.rest("GET", "classes/Event/" + eventId, null).has("error"));
    }

    @Test
    public void deleteADraftFromItsForm() throws Exception {
        // The form's delete icon removes a draft without a confirmation dialog.
        Owner o = newOwner("Ana Torres");
        String eventId = newEvent(o, "Borrador a borrar", false);
        logInOwner(o);
        NuevoEventoActivity nuevo = Robolectric.buildActivity(NuevoEventoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NuevoEventoActivity.class).putExtra("eventoId", eventId)).setup().get();
        waitFor(nuevo, "Borrador a borrar");
        click(nuevo, R.id.icon_delete);
        AppHost.until(nuevo::isFinishing, 20000, "the draft deleted");
        assertTrue(AppHost.rest("GET", "classes/Event/" + eventId, null).has("error"));
    }

    // --- mends ---

    @Test
    public void newEventIsValidForSingleUse() throws Exception {
        // A fresh form shows the single-use validity text.
        logInOwner(newOwner());
        NuevoEventoActivity nuevo = openNewEvent().get();
        assertEquals(str(R.string.unico_uso), ((TextView) nuevo.findViewById(R.id.txt_valido_por)).getText().toString());
    }

    @Test
    public void eventWithoutMembersListsNoContact() throws Exception {
        // The eventoId names no event row; the list must stay empty even though the owner has two
        // synced contacts.
        logInOwner(newOwner("Ana Torres", "Beto Ruiz"));
        MiembrosEventoActiyity miembros = Robolectric.buildActivity(MiembrosEventoActiyity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiembrosEventoActiyity.class).putExtra("eventoId", "sinMiembros")).setup().get();
        AppHost.idle(500);
        assertFalse(AppHost.texts(miembros).contains("Ana Torres"));
        assertEquals(0, ((RecyclerView) miembros.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /** A phone book with one contact (id 7): its phone row; e-mail and photo queries find nothing. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Always ready; no state is set up.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same five columns; only URIs starting with the phone content URI
         * get the single row.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "display_name", "data1", "data2", "mimetype"});
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // One phone row for contact id 7 with its display name, number, data2 value and
                // the phone item MIME type.
                c.addRow(new Object[]{7, "Pedro Gómez", "1176543210", "2", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
            }
            // E-mail, photo and other queries get this cursor with no rows.
            return c;
        }
        /**
         * Unused operations: no type, no insert, nothing deleted or updated.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneTabCheckFollowsASelectionMadeInTheSearch() throws Exception {
        // Registers PhoneBook under the contacts authority so the app's contact queries read its
        // row.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook());
        // Fresh Realm and a direct login, without logInOwner's data refresh.
        MyApplication.deleteRealmDB();
        AppHost.logIn(newOwner().email, PWD);
        ContactsManager contacts = new ContactsManager(RuntimeEnvironment.getApplication());
        // The sync with true, unlike logInOwner's false, fills Realm from PhoneBook here.
        contacts.getContacts(true);
        contacts.destroy();
        MultiplesContactosSeleccionActivity multi = Robolectric.buildActivity(MultiplesContactosSeleccionActivity.class,
                new Intent().putExtra("eventoId", "agenda" + System.nanoTime())).setup().get();
        AppHost.idle(300);
        // The pager fragment tagged for position 2, which lists the phone contact.
        View agenda = multi.getFragmentManager().findFragmentByTag("pager:" + R.id.pager + ":2").getView();
        // The contact's check starts not activated.
        assertFalse(row(agenda, "Pedro Gómez").findViewById(R.id.chk).isActivated());

        click(multi, R.id.btn_lupa);
        type(multi, R.id.edt_buscar, "Pedro");
        AppHost.idle(200);
        // Selecting the contact in the search results must mark the same contact in the pager tab.
        assertTrue(row(multi.findViewById(R.id.container_filtrados), "Pedro Gómez").performClick());
        AppHost.idle(300);
        assertTrue(row(agenda, "Pedro Gómez").findViewById(R.id.chk).isActivated());
    }

    @Test
    public void popupListKeepsItsWidestRow() {
        // A bare activity with a 10×10 view as the popup's anchor.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(a);
        a.setContentView(button, new ViewGroup.LayoutParams(10, 10));
        AppHost.idle(100);
        ArrayList<PopupListElement<Integer>> data = new ArrayList<>();
        // One long row and one short row, so the popup's width must follow the widest row.
        data.add(new PopupListElement<>("Una fila bastante más larga que las demás", 1));
        data.add(new PopupListElement<>("Fila corta", 2));
        PopupList<Integer> popup = new PopupList<>(a, button, data);
        popup.show();
        ViewGroup rows = popup.getContentView().findViewById(R.id.linear_popup_list);
        int widest = 0;
        for (int i = 0; i < rows.getChildCount(); i++) widest = Math.max(widest, rows.getChildAt(i).getMeasuredWidth());
        // After show, the popup must be at least as wide as its widest measured row; the message
        // gives both widths.
        assertTrue(widest + " > " + popup.getWidth(), popup.getWidth() >= widest);
    }
}
