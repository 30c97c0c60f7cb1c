package com.lanviza.lifecycle;

import android.app.Activity;

/**
 * Told by ActivityTracker how the application's activities come and go.
 */
public interface ActivityListener {

    /**
     * The application came back from the background with this activity.
     */
    void onForeground(Activity activity);

    /**
     * The application went to the background.
     */
    void onBackground();

    /**
     * A different activity class is now shown; the argument is its class name.
     */
    void onScreenChanged(String activityClassName);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
