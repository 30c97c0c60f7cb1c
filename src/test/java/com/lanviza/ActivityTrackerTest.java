/*
 * Checks that an ActivityTracker registered as the Application's lifecycle callbacks turns
 * activity transitions into screen, resume, pause, background and foreground reports. A listener
 * records each report as a string, and the whole list is compared once at the end. Two activities
 * are driven through Robolectric controllers. The pause helper also marks ActivityThread's record
 * of the activity as paused, and it is called before each switch or exit. The tracker is
 * unregistered in a finally block so it stops receiving callbacks even when the assertion fails.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanviza.lifecycle.ActivityListener;
import com.lanviza.lifecycle.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** ActivityTracker registered on the Application follows activities as they resume, pause and stop. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    public static class First extends Activity {}
    public static class Second extends Activity {}

    /** Pauses as a device does: Robolectric leaves ActivityThread's record "not paused", which the tracker reads. */
    static void pause(ActivityController<?> c) throws Exception {
        c.pause();
        // ActivityThread is hidden API, so it is reached by reflection through its static
        // currentActivityThread method.
        Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        Field records = thread.getClass().getDeclaredField("mActivities");
        records.setAccessible(true);
        // Only the record whose activity is the same instance as the controller's gets paused set;
        // other activities' records keep their state. A missing field name makes getDeclaredField
        // throw NoSuchFieldException, failing the test.
        for (Object r : ((Map<?, ?>) records.get(thread)).values()) {
            Field activity = r.getClass().getDeclaredField("activity"), paused = r.getClass().getDeclaredField("paused");
            activity.setAccessible(true);
            paused.setAccessible(true);
            if (activity.get(r) == c.get()) paused.setBoolean(r, true);
        }
    }

    @Test
    public void reportsScreensBackgroundAndForeground() throws Exception {
        final List<String> events = new ArrayList<>();
        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication(), new ActivityListener() {
            public void onForeground(Activity a) { events.add("foreground " + a.getClass().getSimpleName()); }
            public void onBackground() { events.add("background"); }
            // Keeps the text after the last '$': "com.lanviza.ActivityTrackerTest$First" becomes
            // "First". A name without '$' gives lastIndexOf -1, so substring(0) keeps it whole.
            public void onScreenChanged(String name) { events.add("screen " + name.substring(name.lastIndexOf('$') + 1)); }
            public void onActivityResumed(Activity a) { events.add("resumed"); }
            public void onActivityPaused(Activity a) { events.add("paused"); }
        });
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        try {
            ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
            // Switching screens: the next one resumes before the first stops, so no background.
            pause(first);
            // setup on Second runs while First is paused but not yet stopped, which is the order a
            // real screen switch follows.
            ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
            first.stop();
            // Leaving the app, then coming back to the same screen.
            pause(second);
            // Stopping Second with nothing else resumed is the exit that should report background.
            // restart and resume then bring back the same instance, which should report
            // foreground.
            second.stop().restart().resume();
            assertEquals(List.of("screen First", "resumed", "paused", "screen Second", "resumed",
                    "paused", "background", "foreground Second", "resumed"), events);
        } finally {
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        }
    }
}
