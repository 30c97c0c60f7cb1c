/*
 * Robolectric tests that drive the app the way a user would, then check what the backend and the
 * local Realm store end up holding. Each test first creates its own owner and one cloud contact
 * through the backend's REST API, so no seeded row is changed. It then logs in and launches from
 * the launcher intent. From there it reaches the invitation form by tapping lists, picker dialogs
 * and buttons. Shared helpers find texts in views, wait for the next started activity or service,
 * and query rows. Process-wide state that a test changes, such as FileProvider's root cache or
 * SDK_INT, is reset inside that test.
 */
package com.calvanix;

import static com.calvanix.AppHost.ptr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvanix.activities.ContactosActivity;
import com.calvanix.activities.InvitacionActivity;
import com.calvanix.activities.MainActivity;
import com.calvanix.activities.NuevaInvitacionActivity;
import com.calvanix.activities.SplashActivity;
import com.calvanix.fragments.ContactosAgendaFragment;
import com.calvanix.fragments.ContactosInvitadosCloudFragment;
import com.calvanix.fragments.ContactosRecientesFragment;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.services.ActualizarContactosDeAgendaService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import io.realm.Realm;
import io.realm.Sort;

/** Inviting a guest, the invitation screen, and the phone's contacts behind them. */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobsTest {

    /**
     * Shared by newOwner, which sets it as the account password, and home, which logs in with it.
     */
    private static final String PWD = "Clave1234";

    // --- a fresh owner with one cloud contact, so no seeded row is touched ---

    /** Creates an owner (no neighbourhood data) whose one contact is named contact; returns [e-mail, user id, contact id]. */
    private static String[] newOwner(String contact) throws Exception {
        // The nanosecond stamp makes the e-mail unique on every call, so repeated runs never
        // collide with an existing username.
        String email = "invita" + System.nanoTime() + "@example.com";
        // Both the user and the contact point at the seeded neighbourhood; only its id is read
        // from the seed.
        String hood = AppHost.seed().getJSONObject("neighborhood").getString("id");
        // The UserData row is created first because the user's data pointer needs its objectId.
        String data = AppHost.rest("POST", "classes/UserData", new JSONObject().put("type", "Propietario")
                .put("name", "Laura Méndez").put("phone", "1158880000").put("isBlocked", false)).getString("objectId");
        String user = AppHost.rest("POST", "users", new JSONObject().put("username", email).put("email", email)
                .put("password", PWD).put("isActive", true).put("isBlocked", false).put("data", ptr("UserData", data))
                .put("neighborhood", ptr("Neighborhood", hood))).getString("objectId");
        // This phone number is the one the call test expects as the dialog title and tel: URI, and
        // the one the sync test expects in the local store.
        String c = AppHost.rest("POST", "classes/Contact", new JSONObject().put("name", contact).put("phone", "1168880001")
                .put("email", "hugo@example.com").put("neighborhood", ptr("Neighborhood", hood))).getString("objectId");
        // AddRelation puts the contact into the user's contacts relation; the $relatedTo query in
        // the typed-contact test reads that same relation back.
        AppHost.rest("PUT", "users/" + user, new JSONObject().put("contacts",
                new JSONObject().put("__op", "AddRelation").put("objects", new JSONArray().put(ptr("Contact", c)))));
        // Tests index the result as [0] e-mail for logging in, [1] user id for pointers and
        // relation queries, and [2] contact id for matching invitations.
        return new String[]{email, user, c};
    }

    /** Logs in and opens the app from its launcher, landing on the owner's home. */
    private static MainActivity home(String email) throws Exception {
        // Phone contacts and permissions are set up before logging in and launching, since the
        // screens after the splash may read contacts, call or use the camera.
        PhoneContacts.install();
        AppHost.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.logIn(email, PWD);
        // Started with MAIN plus LAUNCHER, like a tap on the home-screen icon, so the splash runs
        // its normal routing.
        AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Waits up to 60 seconds for the screen the splash opens, which for a logged-in owner is
        // expected to be the home.
        return AppHost.next(60000);
    }

    // --- driving screens ---

    private static String texts(View v) {
        // Collects the text of every visible TextView in a depth-first walk, one per line;
        // EditText is a TextView, so typed text counts too.
        StringBuilder sb = new StringBuilder();
        // A hidden or gone view ends the walk for its whole subtree, so labels inside a collapsed
        // section never match.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** A finger tap on the row of the list that shows the given text. */
    private static void tapRow(RecyclerView list, String text) {
        // Idling first lets the list bind and lay out its rows before they are read.
        AppHost.idle(200);
        // Only attached children are searched, which are the rows currently laid out; a row
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!texts(row).contains(text)) continue;
            // getLeft and getTop are relative to the list, which is the frame dispatchTouchEvent
            // on the list expects; a row at left 0, width 1080, top 200 and height 160 is tapped
            // at (540, 280).
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same point 50 ms apart make a tap, not a drag or a long
            // press.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        // The failure message lists everything the list shows, so a renamed or missing row is easy
        // to see.
        throw new AssertionError("no row shows " + text + " in\n" + texts(list));
    }

    private static void click(Activity screen, int id) {
        AppHost.click(screen.findViewById(id));
    }

    private static View tab(ContactosActivity screen, Class<? extends Fragment> tab) {
        // Returns the view of the first attached fragment of that class; a tab that was never
        // added fails the test instead of returning null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Picks the date and hour in the screen's pickers, as a person would. */
    private static void pickDateAndHour(NuevaInvitacionActivity screen, Calendar when) {
        // Clicking the date field opens a DatePickerDialog, which is taken to be the latest
        // dialog.
        click(screen, R.id.NIA_textview_fecha);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and the picker's month are both zero-based, so the value passes through
        // unchanged.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen, just as a person confirming the picker
        // would.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(screen, R.id.NIA_textview_hora);
        TimePickerDialog hour = (TimePickerDialog) ShadowDialog.getLatestDialog();
        hour.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        hour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the screen apply the chosen hour before the caller goes on.
        AppHost.idle(100);
    }

    private static Intent nextStarted(long timeoutMs) {
        // A one-element array holds the result because the lambda cannot assign a local variable;
        // each poll takes the intent off Robolectric's started queue.
        Intent[] started = new Intent[1];
        AppHost.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs, "a started activity");
        return started[0];
    }

    private static JSONArray rows(String cls, JSONObject where) throws Exception {
        // The where JSON is URL-encoded into the query, so {"contact":"abc"} is sent as
        // ?where=%7B%22contact%22%3A%22abc%22%7D, and only the results array is returned.
        return AppHost.rest("GET", "classes/" + cls + "?where=" + URLEncoder.encode(where.toString(), "UTF-8"), null).getJSONArray("results");
    }

    /** Home, its add menu, then the cloud contacts tab's row of the contact. */
    private static NuevaInvitacionActivity cloudContactScreen(String email, String contact) throws Exception {
        MainActivity main = home(email);
        click(main, R.id.AH_floatingactionbutton_invitacion);
        ContactosActivity contactos = AppHost.next(10000);
        // Tapping the contact's row in the cloud tab opens the invitation form, and that form is
        // what this helper returns.
        tapRow((RecyclerView) tab(contactos, ContactosInvitadosCloudFragment.class).findViewById(R.id.CIC_recyclerview_contactoscloud), contact);
        return AppHost.next(10000);
    }

    /** Sends the invitation and answers the share question; returns the share intent. */
    private static Intent sendAndShare(NuevaInvitacionActivity screen) {
        click(screen, R.id.NIA_textview_enviarinvitacion);
        // Polls for up to 30 seconds for a showing dialog that has the accept button; a dialog
        // without that button does not count.
        AppHost.until(() -> { Dialog d = ShadowDialog.getLatestDialog(); return d != null && d.isShowing() && d.findViewById(R.id.txt_btn_aceptar) != null; }, 30000, "the share question");
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_aceptar).performClick();
        // Accepting the question is expected to start the share activity, whose intent is returned
        // for the caller to inspect.
        return nextStarted(5000);
    }

    private static NuevaInvitacionActivity newContactScreen(String email) throws Exception {
        MainActivity main = home(email);
        click(main, R.id.AH_floatingactionbutton_invitacion);
        ContactosActivity contactos = AppHost.next(10000);
        // The add-contact button opens the form empty, with no contact picked from a list.
        click(contactos, R.id.CA_textview_aniadircontacto);
        return AppHost.next(10000);
    }

    /** FileProvider keeps its roots per authority for the whole process, while each test's app has folders of its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static root cache by reflection and clears it, so the next
        // lookup builds roots from the current test app's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Picks a photo with the phone's camera app, which writes a picture where the app asks. */
    private static void takePhoto(NuevaInvitacionActivity screen) throws Exception {
        ShadowPackageManager pm = shadowOf(screen.getPackageManager());
        // With a camera feature and mounted external storage, the capture path has a device to
        // work with.
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers a stand-alone camera activity for ACTION_IMAGE_CAPTURE, so the capture intent
        // has an app to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        pm.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Cleared before the click so the output URI the screen builds uses this test's folders.
        forgetFileProviderRoots();
        click(screen, R.id.NIA_imageview_seleccionarfoto);
        // The first item of the photo-source dialog is the one this test takes as the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The started capture intent carries the output URI in EXTRA_OUTPUT, and that is where the
        // picture must go.
        Intent capture = nextStarted(5000);
        // A 64 by 48 bitmap written as JPEG at quality 90 does the camera's part of filling the
        // file.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Cleared again before the result is handed back, so the screen resolves the URI against
        // fresh roots as well.
        forgetFileProviderRoots();
        // RESULT_OK with null data matches a camera that wrote to EXTRA_OUTPUT and returned no
        // thumbnail.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static Calendar tomorrowAt(int hour) {
        // Adding one day rolls over months and years, so a call on 31 January at 15:42 gives 1
        // February at the given hour, minute 0; seconds and milliseconds keep their current
        // values.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 0);
        return when;
    }

    /** Runs the services the app started, as the system would: one live instance per service, each start handed to it. */
    private static void runStartedServices() throws Exception {
        // Keyed by class name so every start of a service goes to the same live instance, as the
        // system would deliver it.
        Map<String, ServiceController<? extends Service>> live = new HashMap<>();
        Intent started;
        int id = 0;
        // Drains Robolectric's queue of started-service intents until it is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> running = live.get(name);
            // A new instance is built when there is none yet, or when the last one stopped itself,
            // as the system would create it again.
            if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                @SuppressWarnings("unchecked") Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                live.put(name, running = Robolectric.buildService(cls, started).create());
            }
            // Start ids count up from 1 across all services, and each start is followed by an idle
            // so its work can run.
            running.withIntent(started).startCommand(0, ++id);
            AppHost.idle(300);
        }
    }

    @Test
    public void invitesACloudContactAndSharesTheLink() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        NuevaInvitacionActivity screen = cloudContactScreen(owner[0], "Hugo Ríos");
        // Picking the cloud contact fills the name field with that contact's name.
        assertEquals("Hugo Ríos", ((EditText) screen.findViewById(R.id.NIA_edittext_nombreusuario)).getText().toString());
        pickDateAndHour(screen, tomorrowAt(10));
        ((EditText) screen.findViewById(R.id.NIA_edittext_mensaje)).setText("Pasá a tomar un café");
        click(screen, R.id.NIA_relativelayout_repetirinvitacion);
        // The third repeat option is expected to be stored as repeat 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(screen, R.id.NIA_relativelayout_activaralarma);
        // The fifth alarm option is expected to be stored as alarm 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // The switch is clicked once and the stored notification value is expected to be true.
        click(screen, R.id.NIA_switch_activarnotificaciones);
        Intent share = sendAndShare(screen);
        JSONArray inv = rows("Invitation", new JSONObject().put("contact", owner[2]));
        assertEquals(1, inv.length());
        JSONObject got = inv.getJSONObject(0);
        // All four stored values go into one string, so a failing run shows every value at once.
        assertEquals("Pasá a tomar un café 2 4 true", got.getString("message") + " " + got.getInt("repeat") + " " + got.getInt("alarm") + " " + got.getBoolean("notification"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is used as the assertion message, so a missing link shows what was
        // shared.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(got.getString("link")));
        assertTrue(screen.isFinishing());
        boolean refreshed = false;
        // The invitations held in the application's owner object must include the new objectId,
        // which shows the list was refreshed after sending.
        for (Invitacion i : MyApplication.getMyApplication().propietario.getInvitaciones()) refreshed |= i.getObjectId().equals(got.getString("objectId"));
        assertTrue(refreshed);
    }

    @Test
    public void invitesANewTypedContactForTwoUsesWithCompanions() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        NuevaInvitacionActivity screen = newContactScreen(owner[0]);
        ((EditText) screen.findViewById(R.id.NIA_edittext_nombreusuario)).setText("Irene Paz");
        ((EditText) screen.findViewById(R.id.NIA_edittext_telefono)).setText("1169990002");
        ((EditText) screen.findViewById(R.id.NIA_edittext_email)).setText("irene@example.com");
        pickDateAndHour(screen, tomorrowAt(18));
        // Taking the photo comes after the date, with the form already filled, just as a person
        // would.
        takePhoto(screen);
        click(screen, R.id.NIA_checkbox_permisoacomp);
        click(screen, R.id.NIA_relativelayout_intacionvalida);
        // The second validity option is expected to be stored as usableTimes 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent share = sendAndShare(screen);
        // Reads the owner's contacts relation back; there should be two rows, the contact from
        // newOwner and the one just typed.
        JSONArray mine = rows("Contact", new JSONObject().put("$relatedTo", new JSONObject().put("object", ptr("_User", owner[1])).put("key", "contacts")));
        assertEquals(2, mine.length());
        // The query result has no fixed order, so Irene's row is chosen by name.
        JSONObject irene = mine.getJSONObject(mine.getJSONObject(0).getString("name").equals("Irene Paz") ? 0 : 1);
        assertEquals("Irene Paz|1169990002|irene@example.com", irene.getString("name") + "|" + irene.getString("phone") + "|" + irene.getString("email"));
        JSONObject inv = rows("Invitation", new JSONObject().put("contact", irene.getString("objectId"))).getJSONObject(0);
        // The uploaded photo is stored on the contact as a pointer of type File.
        assertEquals("File", irene.getJSONObject("image").getString("__type"));
        assertEquals(2, inv.getInt("usableTimes"));
        assertTrue(inv.getBoolean("companion"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(inv.getString("link")));
    }

    @Test
    public void anEmptyPhoneSendsNothingAndMarksThePhone() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        NuevaInvitacionActivity screen = newContactScreen(owner[0]);
        ((EditText) screen.findViewById(R.id.NIA_edittext_nombreusuario)).setText("Javier Sin Teléfono");
        // A date and hour are chosen but the phone is left empty, so only the phone check can stop
        // the send.
        pickDateAndHour(screen, tomorrowAt(11));
        click(screen, R.id.NIA_textview_enviarinvitacion);
        // Two seconds give any save the time it would need to reach the backend before the checks
        // below.
        AppHost.idle(2000);
        // Colouring the phone field's hint is how the form marks the missing value.
        assertEquals(screen.getColor(R.color.colorCeleste), ((EditText) screen.findViewById(R.id.NIA_edittext_telefono)).getCurrentHintTextColor());
        assertEquals(0, rows("Contact", new JSONObject().put("name", "Javier Sin Teléfono")).length());
        // The form stays open for the person to correct it.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void anHourAlreadyPastShowsTheDateError() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        NuevaInvitacionActivity screen = cloudContactScreen(owner[0], "Hugo Ríos");
        // Today at 00:00: past at any hour, while the date picker takes no day before today.
        Calendar past = Calendar.getInstance();
        past.set(Calendar.HOUR_OF_DAY, 0);
        past.set(Calendar.MINUTE, 0);
        pickDateAndHour(screen, past);
        click(screen, R.id.NIA_textview_enviarinvitacion);
        // Waits up to 20 seconds for the error dialog's text to appear.
        AppHost.until(() -> AppHost.dialogTexts().contains("Selecciona una fecha posterior a la actual"), 20000, "the date error");
        // No invitation may exist for the contact after the refusal.
        assertEquals(0, rows("Invitation", new JSONObject().put("contact", owner[2])).length());
    }

    @Test
    public void anAlarmBeforeNowIsRefused() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        NuevaInvitacionActivity screen = newContactScreen(owner[0]);
        ((EditText) screen.findViewById(R.id.NIA_edittext_nombreusuario)).setText("Karina Alarma");
        ((EditText) screen.findViewById(R.id.NIA_edittext_telefono)).setText("1169990003");
        pickDateAndHour(screen, tomorrowAt(9));
        click(screen, R.id.NIA_relativelayout_activaralarma);
        // The test relies on the ninth alarm option putting the alarm before now for an event at
        // 09:00 tomorrow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        click(screen, R.id.NIA_textview_enviarinvitacion);
        // The dialog is checked right after the click, so the refusal must show without waiting on
        // the backend.
        assertTrue(AppHost.dialogTexts().contains("La alarma queda antes de ahora, selecciona otra"));
        // The idle gives any stray save time to land before the test confirms that no contact was
        // created.
        AppHost.idle(1000);
        assertEquals(0, rows("Contact", new JSONObject().put("name", "Karina Alarma")).length());
    }

    @Test
    public void opensAnInvitationCallsTheGuestAndDeletesIt() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        Calendar when = tomorrowAt(16);
        // Formatted in GMT with a literal Z, matching the iso string of a backend Date value.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The invitation is written straight to the backend, with 3 uses and repeat 2, which the
        // screen is expected to show as "Tres usos" and "Todas las semanas".
        String inv = AppHost.rest("POST", "classes/Invitation", new JSONObject().put("contact", owner[2])
                .put("contacts", new JSONArray().put(ptr("Contact", owner[2]))).put("owner", ptr("_User", owner[1]))
                .put("date", new JSONObject().put("__type", "Date").put("iso", iso.format(when.getTime())))
                .put("dateDay", String.format("%tF", when)).put("dateHour", "16:00").put("state", 0).put("message", "")
                .put("companion", false).put("notification", true).put("usableTimes", 3).put("usableTimesOriginal", 3)
                .put("repeat", 2).put("alarm", 0).put("typeInvitation", 1).put("isExtension", false)).getString("objectId");
        // Linking the invitation into the owner's invitations relation is what puts it on the home
        // list.
        AppHost.rest("PUT", "users/" + owner[1], new JSONObject().put("invitations", new JSONObject().put("__op", "AddRelation")
                .put("objects", new JSONArray().put(ptr("Invitation", inv)))));
        MainActivity main = home(owner[0]);
        AppHost.idle(500);
        tapRow((RecyclerView) main.findViewById(R.id.MA_recyclerview_invitaciones), "Hugo Ríos");
        InvitacionActivity screen = AppHost.next(10000);
        AppHost.idle(300);
        String shown = AppHost.texts(screen);
        // The screen's full text is the failure message, so a missing field shows what was
        // rendered.
        assertTrue(shown, shown.contains("Hugo Ríos") && shown.contains("16:00") && shown.contains("Tres usos") && shown.contains("Todas las semanas"));
        click(screen, R.id.IA_relativelayout_llamar);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        // The call dialog's title is the guest's phone, the number newOwner gave the contact.
        assertEquals("1168880001", shadowOf(call).getTitle().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = nextStarted(5000);
        // ACTION_CALL with a tel: URI places the call directly; home granted CALL_PHONE
        // beforehand.
        assertEquals(Intent.ACTION_CALL + " tel:1168880001", dial.getAction() + " " + dial.getData());
        click(screen, R.id.IA_relativelayout_eliminar);
        assertTrue(AppHost.dialogTexts().contains("¿Seguro que quieres eliminar la invitación?"));
        // Confirming the question with the custom dialog's accept button deletes the invitation.
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_aceptar));
        AppHost.until(screen::isFinishing, 20000, "the screen to close");
        // The row must be gone from the backend, not only from the screen.
        assertEquals(0, rows("Invitation", new JSONObject().put("objectId", inv)).length());
    }

    @Test
    public void theSyncStoresThePhonesContactsAndTheTabsShowThem() throws Exception {
        String[] owner = newOwner("Hugo Ríos");
        MainActivity main = home(owner[0]);
        // Runs the services the launch queued; the local contact store is filled by them.
        runStartedServices();
        Realm realm = Realm.getDefaultInstance();
        // Waits until the sync flag is off and at least three rows exist, so no half-written state
        // is read.
        AppHost.until(() -> !ActualizarContactosDeAgendaService.isWorking && realm.where(ContactoRealm.class).findAll().size() >= 3, 20000, "the contacts in the local store");
        StringBuilder stored = new StringBuilder();
        // Sorted by nombre so the expected text has a fixed order.
        for (ContactoRealm c : realm.where(ContactoRealm.class).findAllSorted("nombre", Sort.ASCENDING))
            stored.append(c.getNombre()).append(' ').append(c.getTelefono()).append(' ').append(c.getEmail()).append(c.isHasPicture() ? " foto" : "").append('\n');
        realm.close();
        // Hugo Ríos is the owner's cloud contact and the other two are from the phone book; Marcos
        // Vidal has no e-mail, which leaves two spaces, and he has a picture.
        assertEquals("Hugo Ríos 1168880001 hugo@example.com\nJulia Romero 1161111111 julia@example.com\nMarcos Vidal 1162222222  foto\n", stored.toString());
        click(main, R.id.AH_floatingactionbutton_invitacion);
        ContactosActivity contactos = AppHost.next(10000);
        AppHost.idle(300);
        assertTrue(texts(tab(contactos, ContactosRecientesFragment.class)).contains("Hugo Ríos"));
        String phone = texts(tab(contactos, ContactosAgendaFragment.class));
        assertTrue(phone, phone.contains("Julia Romero") && phone.contains("Marcos Vidal"));
        click(contactos, R.id.CA_relativelayout_buscar);
        ((EditText) contactos.findViewById(R.id.CA_edittext_buscarnombre)).setText("marc");
        tapRow((RecyclerView) contactos.findViewById(R.id.CA_recyclerview_contactosfiltrados), "Marcos Vidal");
        NuevaInvitacionActivity screen = AppHost.next(10000);
        assertEquals("Marcos Vidal 47771234", ((EditText) screen.findViewById(R.id.NIA_edittext_nombreusuario)).getText()
                + " " + ((EditText) screen.findViewById(R.id.NIA_edittext_telefono)).getText());
    }

    @Test
    public void belowOreoAnEmptyPhoneBookShowsNoContacts() throws Exception {
        MainActivity main = home(newOwner("Hugo Ríos")[0]);
        // Deleting the local store leaves no synced contacts for the phone tab to show.
        MyApplication.deleteRealmDB();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Android 7.1 (N_MR1) by reflection so the contacts screen takes its
        // pre-Oreo path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            click(main, R.id.AH_floatingactionbutton_invitacion);
            ContactosActivity contactos = AppHost.next(10000);
            AppHost.idle(300);
            View phone = tab(contactos, ContactosAgendaFragment.class);
            // The phone tab must finish loading and show its empty notice instead of a spinner.
            assertEquals(View.GONE, phone.findViewById(R.id.loading).getVisibility());
            assertEquals(View.VISIBLE, phone.findViewById(R.id.CIC_relativelayout_notienescontactos).getVisibility());
        } finally {
            // Restored in finally so later tests run at the real SDK level even if an assertion
            // fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aContactWithANickKeepsItsNameWhenHandedToAnotherScreen() {
        Contacto contacto = new Contacto();
        contacto.setNombre("Hugo Ríos");
        contacto.setNick("Huguito");
        // A Parcel round trip stands for handing the contact to another screen through an intent.
        Parcel parcel = Parcel.obtain();
        contacto.writeToParcel(parcel, 0);
        // The position is rewound to 0 so reading starts at the first written field.
        parcel.setDataPosition(0);
        Contacto handed = Contacto.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // getRealNombre must give back the name even when a nick is set, and the nick must survive
        // too.
        assertEquals("Hugo Ríos|Huguito", handed.getRealNombre() + "|" + handed.getNick());
    }
}
