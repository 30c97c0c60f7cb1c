/*
 * Listens to Application activity lifecycle callbacks and tells a listener when the app enters the
 * foreground or background and when the visible activity class changes. A resumed activity is held
 * by weak reference and dropped on pause. When an activity stops and nothing is held, and none is
 * found resumed through framework reflection, the app counts as backgrounded. inBackground makes
 * both notifications fire only on a change, and reportedActivityName suppresses repeat screen
 * reports for the same class.
 */
package com.lanviza.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lanviza.Constants;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Keep track of application's activities transitions and notify our listener whenever
 * the application transits between background and foreground.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks{

    private final ActivityListener listener;

    /**
     * Background indicates wither the application is in the background.
     */
    private boolean inBackground = false;

    /**
     * Name of the current activity.
     */
    private String currentActivityName;
    /**
     * Name of the last activity that was reported.
     */
    private String reportedActivityName;

    /**
     * Set on resume, or at construction from an Activity, and cleared on pause; it is weak so a
     * held activity can still be collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The activityWatcher will be used to detect application transitions between background and foreground.
     */
    public ActivityTracker(Context context, ActivityListener watcher) {
        this.listener = watcher;
        if (context instanceof Activity) {
            trackActivity((Activity) context);
        }
    }

    /**
     * When a reference is held, its referent is returned even if already collected. Reflection is
     * consulted only while none is held, such as between a pause and the next resume.
     */
    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = activityRef;
        if (ref != null) {
            return ref.get();
        }
        return findResumedActivity();
    }

    /**
     * Looks up the first non-paused activity through the hidden ActivityThread records.
     */
    private static Activity findResumedActivity() {
        try {
            // Reads hidden ActivityThread fields; any failure, such as a missing field, ends in
            // the catch and a null result.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            // Returns the first record not marked paused, in the map's iteration order.
            for (Object o : activities.values()) {
                Class<?> activityRecordClass = o.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(o)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(o);
                }
            }
        } catch (Exception ignored) { }
        return null;
    }

    void trackActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * inBackground starts false, so the first resume reports no onForeground.
     */
    private void notifyForeground(Activity activity) {
        if (inBackground) {
            listener.onForeground(activity);
        }
        inBackground = false;
    }

    private void notifyBackground() {
        if (!inBackground) {
            listener.onBackground();
        }
        inBackground = true;
    }

    /**
     * Report the current screen.
     */
    private void reportCurrentScreen() {
        // Resuming the same class twice in a row reports it once.
        if (currentActivityName != null && !currentActivityName.equals(reportedActivityName)) {
            this.reportedActivityName = currentActivityName;
            listener.onScreenChanged(currentActivityName);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The name is set before reportCurrentScreen reads it, and the reference before
        // notifyForeground, so listeners observe the new state.
        this.currentActivityName = activity.getClass().getName();
        reportCurrentScreen();
        trackActivity(activity);
        notifyForeground(activity);
        Log.d(Constants.TAG, "onActivityResumed " + currentActivityName);
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.activityRef = null;
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Switching from A to B: A pauses, B resumes and is held, A stops and finds B, so no
        // background event. Pressing home: A pauses, then A stops with nothing held and reflection
        // finds no unpaused record, so onBackground fires once.
        if (getCurrentActivity() == null) {
            notifyBackground();
        }
    }

    // ignored
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override
    public void onActivityStarted(Activity activity) { }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override
    public void onActivityDestroyed(Activity activity) { }


}
