/*
 * Robolectric tests that drive the owner's home screen and the screens it opens, against a backend
 * reached through AppHost REST calls. Before each test, setUp reloads the seed JSON, which holds
 * the ids and e-mails of the seeded neighbourhood, users, invitations and events, and grants
 * permissions. A test either uses the seeded owner1 or makes a fresh owner with newOwner, create
 * and relate, then logs in and follows Splash to a loaded MainActivity through home. Lists are
 * read by binding each adapter position into a new holder and joining its visible texts; taps are
 * real touch events. Screens that were started are popped one at a time from the shadow
 * application's queue, so each check consumes the next launch in order.
 */
package com.calvanix;

import static com.calvanix.AppHost.date;
import static com.calvanix.AppHost.ptr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvanix.activities.BasesLegalesActivity;
import com.calvanix.activities.ContactosActivity;
import com.calvanix.activities.EventoActivity;
import com.calvanix.activities.FiltrarInvitacionesActivity;
import com.calvanix.activities.InvitacionActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.NotificacionesActivity;
import com.calvanix.activities.NuevoEventoActivity;
import com.calvanix.activities.NuevoProveedorActivity;
import com.calvanix.activities.SoporteActivity;
import com.calvanix.activities.SplashActivity;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.Notificacion;
import com.calvanix.utils.Constants;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The owner's home list and calendar, filters, notifications, push, support and legal terms. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Ids and e-mails of the seeded rows, read by the keys neighborhood, users, invitations and
     * events; it is replaced before every test.
     */
    private JSONObject seed;

    @Before
    public void setUp() throws Exception {
        seed = AppHost.seed();
        // Both permissions are granted before any activity is built, so every screen started later
        // already holds them.
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
    }

    // ---- helpers ----

    /** A new owner of the seeded neighbourhood, for steps that change rows; returns its id and e-mail. */
    private String[] newOwner() throws Exception {
        // The nanoTime suffix gives each call its own username and e-mail, so owners made by
        // different tests or runs do not share one.
        String email = "home" + System.nanoTime() + "@example.com";
        // The UserData row is posted first because the user row below points at it through its
        // data key.
        String data = AppHost.rest("POST", "classes/UserData", new JSONObject().put("type", "Propietario")
                .put("name", "Inés Home").put("isBlocked", false)).getString("objectId");
        // The user gets the fixed password that home logs in with and joins the seeded
        // neighbourhood; its notifications and events relations start empty until relate adds
        // rows.
        String id = AppHost.rest("POST", "users", new JSONObject().put("username", email).put("email", email)
                .put("password", "Clave1234").put("isActive", true).put("isBlocked", false).put("data", ptr("UserData", data))
                .put("neighborhood", ptr("Neighborhood", seed.getJSONObject("neighborhood").getString("id")))).getString("objectId");
        // Index 0 holds the user's objectId and index 1 its e-mail, the form that relate and home
        // expect.
        return new String[]{id, email};
    }

    private static String create(String cls, JSONObject row) throws Exception {
        // The server assigns the objectId; callers keep it to point at or relate the new row.
        return AppHost.rest("POST", "classes/" + cls, row).getString("objectId");
    }

    private static void relate(String userId, String key, String cls, String id) throws Exception {
        // An AddRelation operation appends the one pointer to the user's relation under key and
        // keeps the members already there, so calling it twice on one key leaves two rows related.
        AppHost.rest("PUT", "users/" + userId, new JSONObject().put(key,
                new JSONObject().put("__op", "AddRelation").put("objects", new JSONArray().put(ptr(cls, id)))));
    }

    /** Logs in and starts the app as its launcher would; follows Splash to the owner's home, loaded. */
    private ActivityController<MainActivity> home(String email, Intent splash) throws Exception {
        // The session has to exist before Splash starts, because Splash is what decides to move on
        // to the home screen.
        AppHost.logIn(email, "Clave1234");
        AppHost.start(SplashActivity.class, splash);
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it popped; the wait gives up after 60
        // seconds with the label home.
        AppHost.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 60000, "home");
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // The home is built from the intent Splash actually sent, so any extras Splash passed
        // along, such as those from a push tap, reach MainActivity; setup then runs create, start
        // and resume.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        loaded(c.get());
        return c;
    }

    private ActivityController<MainActivity> owner1Home() throws Exception {
        // ACTION_MAIN stands for a launch from the launcher, with no push extras.
        return home(seed.getJSONObject("users").getJSONObject("owner1").getString("email"), new Intent(Intent.ACTION_MAIN));
    }

    private static void loaded(MainActivity main) {
        // Waits up to 30 seconds for the loading view to leave the screen, then lets the main
        // looper run 500 ms more before the lists are read.
        AppHost.until(() -> main.findViewById(R.id.home_loading_view).getVisibility() != View.VISIBLE, 30000, "the home list");
        AppHost.idle(500);
    }

    /** Comes back to the home screen (onStart again), as after another screen closed. */
    private static void comeBack(ActivityController<MainActivity> c) {
        // Pause and stop come before restart so the controller passes through the same steps as
        // returning from another screen, and onStart runs again to reload the lists.
        c.pause().stop().restart().start().resume();
        loaded(c.get());
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only each TextView's own visibility is checked, so a visible TextView inside a hidden
        // group still counts; each text ends with a newline.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** What each row of the list shows, in order, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, so rows that the
            // RecyclerView has not laid out are read too; a missing adapter yields an empty list.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            rows.add(texts(h.itemView));
        }
        return rows;
    }

    private static int row(List<String> rows, String text) {
        // Returns the first row whose text contains the given text, or -1 when none does.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        return -1;
    }

    /** A finger tap on the list row at position. */
    private static void tap(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Scrolling first makes the row's view exist, since findViewByPosition only returns views
        // that are laid out.
        list.scrollToPosition(position);
        AppHost.idle(200);
        View r = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the row's centre in list coordinates; a row with left 0, width 480, top
        // 100 and height 80 gives x 240 and y 140.
        float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, so the list takes it as a click and not a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle(200);
    }

    private static Intent started() {
        // Each call removes one intent from the queue, so successive calls see launches in the
        // order they happened.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View menuButton(MainActivity main) {
        FloatingActionMenu menu = main.findViewById(R.id.AH_actionmenu_add);
        // The action buttons that the tests click carry ids, so the first FloatingActionButton
        // child without an id is taken as the menu's own toggle.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) return menu.getChildAt(i);
        throw new AssertionError("no menu button");
    }

    // ---- jobs ----

    @Test
    public void seededOwnerHomeListsInvitationsAndEventsByDateAndOpensThem() throws Exception {
        // The seeded owner1's list must contain Ana and Carla before Bruno; a row that is missing
        // gives -1 and fails the first assertion.
        MainActivity main = owner1Home().get();
        List<String> rows = rows(main, R.id.MA_recyclerview_invitaciones);
        int ana = row(rows, "Ana Pérez"), carla = row(rows, "Carla López"), bruno = row(rows, "Bruno Díaz");
        int roast = row(rows, "Asado del domingo"), party = row(rows, "Cumpleaños de Lucía");
        assertTrue(rows.toString(), ana >= 0 && carla >= 0 && carla < bruno && ana < bruno);
        // Each dated row lies under the header of its day counted from today (none for a past day).
        String[][] dated = {{"Invitation", "invitations", "ana"}, {"Invitation", "invitations", "carla"},
                {"Invitation", "invitations", "bruno"}, {"Event", "events", "roast"}};
        // Row positions of the dated items, in the same order as the dated table.
        int[] at = {ana, carla, bruno, roast};
        Map<String, String> dateDay = new HashMap<>();
        for (int k = 0; k < at.length; k++) {
            // The stored dateDay is read back instead of assumed, so the expected header comes
            // from the same date the app used.
            String day = AppHost.rest("GET", "classes/" + dated[k][0] + "/" + seed.getJSONObject(dated[k][1]).getString(dated[k][2]), null).getString("dateDay");
            dateDay.put(dated[k][2], day);
            // A dateDay two days after today gives days 2 and the expected header PRÓXIMOS; a past
            // day gives a negative count, for which no header is expected.
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(day));
            String header = "";
            // Walks upward from the row and stops at the first header found; when none lies above,
            // header stays empty, the value expected for a past day.
            for (int r = at[k] - 1; r >= 0 && header.isEmpty(); r--)
                for (String h : new String[]{"HOY", "MAÑANA", "PRÓXIMOS"}) if (rows.get(r).trim().equals(h)) header = h;
            assertEquals(rows.toString(), days < 0 ? "" : days == 0 ? "HOY" : days == 1 ? "MAÑANA" : "PRÓXIMOS", header);
        }
        // The party event must sit right under the GUARDADOS header and be second to last, the
        // last row being the footer tapped further on.
        assertTrue(rows.toString(), rows.get(party - 1).contains("GUARDADOS") && party == rows.size() - 2);
        assertTrue("unread dot", shown(main, R.id.MA_imageview_circulonotificaciones));

        // Each tap is followed by started, so every row opens exactly its own screen: the
        // invitation as a parcelable, events by id.
        tap(main, R.id.MA_recyclerview_invitaciones, ana);
        Intent i = started();
        assertEquals(InvitacionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(seed.getJSONObject("invitations").getString("ana"), ((Invitacion) i.getParcelableExtra("invitacion")).getObjectId());
        tap(main, R.id.MA_recyclerview_invitaciones, party);
        i = started();
        assertEquals(NuevoEventoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(seed.getJSONObject("events").getString("party"), i.getStringExtra("eventoId"));
        tap(main, R.id.MA_recyclerview_invitaciones, roast);
        assertEquals(seed.getJSONObject("events").getString("roast"), started().getStringExtra("eventoId"));
        tap(main, R.id.MA_recyclerview_invitaciones, rows.size() - 1);
        assertNull("the footer opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The calendar lists today's items only.
        AppHost.click(main.findViewById(R.id.MA_relativelayout_modocalendario));
        assertTrue(shown(main, R.id.MA_relativelayout_calendario) && !shown(main, R.id.MA_relativelayout_listado));
        String today = LocalDate.now().toString();
        String day = rows(main, R.id.MA_recyclerview_citasPorDia).toString();
        for (String[] p : new String[][]{{"ana", "Ana Pérez"}, {"carla", "Carla López"}, {"bruno", "Bruno Díaz"}})
            assertEquals(day, today.equals(dateDay.get(p[0])), day.contains(p[1]));

        // The add menu opens the invitation, event and provider flows.
        AppHost.click(main.findViewById(R.id.AH_floatingactionbutton_invitacion));
        assertEquals(ContactosActivity.class.getName(), started().getComponent().getClassName());
        AppHost.click(main.findViewById(R.id.AH_floatingactionbutton_evento));
        i = started();
        assertEquals(NuevoEventoActivity.class.getName(), i.getComponent().getClassName());
        // The event button starts the event screen without eventoId, unlike tapping an event row,
        // which passes one.
        assertFalse(i.hasExtra("eventoId"));
        AppHost.click(main.findViewById(R.id.AH_floatingactionbutton_proveedor));
        assertEquals(NuevoProveedorActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void unreadDotFollowsTheSeenFlags() throws Exception {
        String[] owner = newOwner();
        // The owner starts with one notification that is already seen.
        relate(owner[0], "notifications", "Notification", create("Notification", new JSONObject().put("message", "Leída").put("seen", true)));
        ActivityController<MainActivity> c = home(owner[1], new Intent(Intent.ACTION_MAIN));
        assertFalse("dot with everything read", shown(c.get(), R.id.MA_imageview_circulonotificaciones));
        // An unseen notification is added after the home has loaded, and comeBack reruns onStart
        // so the dot reflects it.
        relate(owner[0], "notifications", "Notification", create("Notification", new JSONObject().put("message", "Nueva").put("seen", false)));
        comeBack(c);
        assertTrue("dot with one unread", shown(c.get(), R.id.MA_imageview_circulonotificaciones));
    }

    @Test
    public void backClosesTheAddMenuAndItsOverlay() throws Exception {
        MainActivity main = owner1Home().get();
        // Opening the menu through its toggle also shows the transparent overlay.
        AppHost.click(menuButton(main));
        AppHost.idle(300);
        FloatingActionMenu menu = main.findViewById(R.id.AH_actionmenu_add);
        assertTrue(menu.isOpened() && shown(main, R.id.AH_view_transparencia));
        main.onBackPressed();
        AppHost.idle(500);
        // Back must close the menu and keep the home open, not finish the activity.
        assertFalse(menu.isOpened() || main.isFinishing());
        assertFalse("overlay left over the home", shown(main, R.id.AH_view_transparencia));
    }

    @Test
    public void reloadThatEmptiesTheListsShowsTheEmptyState() throws Exception {
        String[] owner = newOwner();
        // 86400000 ms is 24 hours, so the event falls on the next calendar day and shows in the
        // list.
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        String event = create("Event", new JSONObject().put("name", "Té de la tarde").put("isPublished", true)
                .put("date", date(tomorrow)).put("dateAdded", true).put("hourAdded", true).put("type", "birthday"));
        relate(owner[0], "events", "Event", event);
        ActivityController<MainActivity> c = home(owner[1], new Intent(Intent.ACTION_MAIN));
        assertTrue(rows(c.get(), R.id.MA_recyclerview_invitaciones).toString().contains("Té de la tarde"));
        assertFalse(shown(c.get(), R.id.MA_relativelayout_noinvitaciones));
        // The row is deleted on the server while the user's relation still lists it; the reload on
        // comeBack must then show the empty state and hide the listing.
        AppHost.rest("DELETE", "classes/Event/" + event, null);
        comeBack(c);
        assertTrue("empty state", shown(c.get(), R.id.MA_relativelayout_noinvitaciones));
        assertFalse(shown(c.get(), R.id.MA_relativelayout_listado));
    }

    @Test
    public void filtersHideAcceptedInvitationsAndSavedEvents() throws Exception {
        ActivityController<MainActivity> c = owner1Home();
        AppHost.click(c.get().findViewById(R.id.MA_imageview_settings));
        FiltrarInvitacionesActivity filters = AppHost.next(10000);
        // The two toggles turn off accepted invitations and saved events; saving finishes the
        // filter screen.
        AppHost.click(filters.findViewById(R.id.FIA_relativelayout_aceptadas));
        AppHost.click(filters.findViewById(R.id.FIA_relativelayout_guardados));
        AppHost.click(filters.findViewById(R.id.FIA_textview_guardar));
        assertTrue(filters.isFinishing());
        comeBack(c);
        String rows = rows(c.get(), R.id.MA_recyclerview_invitaciones).toString();
        assertTrue(rows, rows.contains("Bruno Díaz") && rows.contains("Asado del domingo"));
        // The test expects the seeded Ana and Carla invitations to count as accepted and the party
        // as saved, so they and the GUARDADOS header disappear while Bruno and the roast stay.
        assertFalse(rows, rows.contains("Ana Pérez") || rows.contains("Carla López") || rows.contains("Cumpleaños") || rows.contains("GUARDADOS"));
    }

    @Test
    public void notificationsListNewestFirstAndOpeningOneMarksItSeen() throws Exception {
        String[] owner = newOwner();
        String contact = create("Contact", new JSONObject().put("name", "Rita Home").put("phone", "1169999999"));
        String inv = create("Invitation", new JSONObject().put("contacts", new JSONArray().put(ptr("Contact", contact)))
                .put("dateDay", "2030-01-02").put("dateHour", "10:00").put("state", 0));
        String older = create("Notification", new JSONObject().put("message", "Primera noticia").put("seen", false).put("invitation", ptr("Invitation", inv)));
        // The notifications are created in this order, so older was created before newer.
        String newer = create("Notification", new JSONObject().put("message", "Segunda noticia").put("seen", false).put("invitation", ptr("Invitation", inv)));
        relate(owner[0], "notifications", "Notification", older);
        relate(owner[0], "notifications", "Notification", newer);
        AppHost.click(home(owner[1], new Intent(Intent.ACTION_MAIN)).get().findViewById(R.id.MA_relativelayout_notificaciones));
        NotificacionesActivity screen = AppHost.next(10000);
        AppHost.until(() -> shown(screen, R.id.NA_relativelayout_notificaciones), 20000, "the notifications");
        List<String> rows = rows(screen, R.id.NA_recyclerview_notificaciones);
        // Exactly two rows, with no header or footer, and the newer first; each row shows the name
        // of its invitation's contact.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Segunda noticia") && rows.get(1).contains("Primera noticia") && rows.get(0).contains("Rita Home"));

        // Position 1 holds the older notification after the newest-first sort.
        tap(screen, R.id.NA_recyclerview_notificaciones, 1);
        Intent[] opened = new Intent[1];
        // The open is polled for 20 seconds because it may come after work done away from the main
        // thread.
        AppHost.until(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000, "the invitation");
        assertEquals(InvitacionActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(inv, ((Invitacion) opened[0].getParcelableExtra("invitacion")).getObjectId());
        assertTrue(AppHost.rest("GET", "classes/Notification/" + older, null).getBoolean("seen"));
        // Only the notification that was tapped is marked seen on the server.
        assertFalse(AppHost.rest("GET", "classes/Notification/" + newer, null).getBoolean("seen"));
    }

    @Test
    public void notificationOfAnInvitationWithoutContactsShowsWithABlankName() throws Exception {
        String[] owner = newOwner();
        // The invitation has no contacts array, so its notification has no contact name to show.
        String inv = create("Invitation", new JSONObject().put("dateDay", "2030-01-02").put("dateHour", "10:00").put("state", 0));
        relate(owner[0], "notifications", "Notification", create("Notification", new JSONObject()
                .put("message", "Invitación sin contactos").put("seen", false).put("invitation", ptr("Invitation", inv))));
        AppHost.click(home(owner[1], new Intent(Intent.ACTION_MAIN)).get().findViewById(R.id.MA_relativelayout_notificaciones));
        NotificacionesActivity screen = AppHost.next(10000);
        AppHost.until(() -> shown(screen, R.id.NA_relativelayout_notificaciones), 20000, "the notifications");
        // The extra second gives the list time to bind; the message must still appear with a blank
        // name.
        AppHost.idle(1000);
        assertTrue(AppHost.texts(screen), AppHost.texts(screen).contains("Invitación sin contactos"));
    }

    @Test
    public void aSeenNotificationKeepsItsDateAndFlagThroughTwoParcels() {
        Notificacion handed = new Notificacion();
        handed.setMensaje("Leída");
        handed.setFecha(new Date(1700000000000L));
        handed.setLeida(true);
        // The object from the first trip is written again in the second, so a field lost or
        // misread in either direction shows in the final string.
        for (int i = 0; i < 2; i++) {
            Parcel parcel = Parcel.obtain();
            handed.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so it is reset to 0 before reading.
            parcel.setDataPosition(0);
            handed = Notificacion.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        assertEquals("Leída 1700000000000 true", handed.getMensaje() + " " + handed.getFecha().getTime() + " " + handed.getLeida());
    }

    @Test
    public void pushPostsANotificationWhoseTapOpensTheNotificationsScreen() throws Exception {
        AppHost.logIn(seed.getJSONObject("users").getJSONObject("owner1").getString("email"), "Clave1234");
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast carries the push receive action with the payload JSON under
        // com.parse.Data; setting the package keeps it inside this app.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", new JSONObject().put("alert", "Ana Pérez llegó a la garita").toString()));
        AppHost.idle(300);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted, and its text is the alert from the payload.
        assertEquals(1, posted.size());
        assertEquals("Ana Pérez llegó a la garita", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping the notification starts Splash, and that same intent is handed to home so its
        // extras carry through to MainActivity.
        posted.get(0).contentIntent.send();
        Intent splash = started();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        home(seed.getJSONObject("users").getJSONObject("owner1").getString("email"), splash);
        // After home has consumed the MainActivity launch, the next launch must be the
        // notifications screen.
        assertEquals(NotificacionesActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void supportShowsTheAdministratorAndTheHeadGuard() throws Exception {
        AppHost.click(owner1Home().get().findViewById(R.id.MA_relativelayout_soporte));
        SoporteActivity support = AppHost.next(10000);
        String texts = AppHost.texts(support);
        // The seeded administrator and head guard show with their e-mails and phone numbers, and
        // both placeholders stay hidden.
        assertTrue(texts, texts.contains("admin@example.com") && texts.contains("1140000000"));
        assertTrue(texts, texts.contains("guardia1@example.com") && texts.contains("1140000001"));
        assertFalse(shown(support, R.id.content_admin_empty) || shown(support, R.id.content_guard_empty));
    }

    @Test
    public void supportWithoutAdministratorOrHeadGuardShowsThePlaceholders() throws Exception {
        // A fresh owner with no relations made is expected to see both placeholders and neither
        // contact block.
        AppHost.click(home(newOwner()[1], new Intent(Intent.ACTION_MAIN)).get().findViewById(R.id.MA_relativelayout_soporte));
        SoporteActivity support = AppHost.next(10000);
        assertTrue(shown(support, R.id.content_admin_empty) && shown(support, R.id.content_guard_empty));
        assertFalse(shown(support, R.id.content_admin) || shown(support, R.id.content_guard));
    }

    @Test
    public void legalTermsOpenFromSupportAndGoBack() throws Exception {
        AppHost.click(owner1Home().get().findViewById(R.id.MA_relativelayout_soporte));
        SoporteActivity support = AppHost.next(10000);
        AppHost.click(support.findViewById(R.id.SA_relativelayout_verbases));
        BasesLegalesActivity legal = AppHost.next(10000);
        // The shadow WebView records the last URL it was asked to load, which must be the terms
        // URL.
        assertEquals(Constants.URL_TERMS, shadowOf((WebView) legal.findViewById(R.id.BLA_webview_bases)).getLastLoadedUrl());
        AppHost.click(legal.findViewById(R.id.BLA_relativelayout_back));
        // The back control finishes the legal screen.
        assertTrue(legal.isFinishing());
    }
}
