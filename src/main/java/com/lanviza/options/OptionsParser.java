/*
 * Turns an array of option strings into an Options object, then lets the SettingsProvider override
 * part of the result. Flags are matched by exact string and a few by prefix. key=value options
 * pass the text after the equals sign to small helpers that convert words and numbers into
 * milliseconds, JPEG quality and video scale. Strings that match nothing are ignored. The provider
 * step runs after the whole array, so its explicit values win, except that a provider session
 * length may only shorten the cap.
 */
package com.lanviza.options;

import android.content.Context;
import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.SettingsProvider;
import com.lanviza.util.StringSanitizer;

public class OptionsParser {

    /**
     * Only tested for null, in parseVideoScale.
     */
    private final Context context;
    private final SettingsProvider settingsProvider;

    public OptionsParser(Context context, SettingsProvider settingsProvider) {
        this.context = context;
        this.settingsProvider = settingsProvider;
    }

    /**
     * 900000 ms, equal to the Options default; returned for unparsable session-length text.
     */
    private static final long DEFAULT_SESSION_LENGTH_MS = 1000 * 60 * 15;
    private static final long DEFAULT_SCREENSHOT_INTERVAL_MS = 1000;
    /**
     * Quality levels for video-quality high, medium and low; unknown words also get 72.
     */
    private static final int HIGH_JPEG_QUALITY = 72;
    private static final int MEDIUM_JPEG_QUALITY = 48;
    private static final int LOW_JPEG_QUALITY = 32;
    private static final float MIN_VIDEO_SCALE = 0.5f;
    /**
     * Upper clamp in seconds; the lower clamp of 0.5 is written inline in parseScreenshotInterval.
     */
    private static final float MAX_SCREENSHOT_INTERVAL_SECONDS = 10f;

    private long parseSessionLength(String str) {

        // The suffix picks the unit: "5m" gives 5 * 60 * 1000 = 300000 and "30s" gives 30000.
        // "unlimited" ends in neither letter, so it reaches its own branch and returns -1. A
        // non-numeric prefix such as "xm" makes Long.valueOf throw NumberFormatException, which
        // neither this method nor parseOptions catches.
        if (str.endsWith("m")) { // minutes
            String number = str.substring(0, str.length() - 1);
            Log.v(Constants.TAG, "Maximum session length is " + StringSanitizer.sanitize(number) + " minutes");
            return Long.valueOf(number) * 60 * 1000;

        } else if (str.endsWith("s")) { // seconds
            String number = str.substring(0, str.length() - 1);
            Log.v(Constants.TAG, "Maximum session length is " + StringSanitizer.sanitize(number) + " sec");
            return Long.valueOf(number) * 1000;

        } else if (str.equals("unlimited")) { // unlimited
            return -1;

        } else {
            // Any other text, such as a bare "300", is logged and falls back to 15 minutes.
            Log.v(Constants.TAG, "Unparsable " + StringSanitizer.sanitize("session-length") + " value '" + StringSanitizer.sanitize(str) + "'");

            // default value
            return DEFAULT_SESSION_LENGTH_MS;
        }
    }

    private int parseJpegQuality(String str) {
        // Comparisons are case-sensitive, so "High" falls to the default branch and still gets 72.
        if (str.equals("high")) {
            return HIGH_JPEG_QUALITY;
        } else if (str.equals("medium")) {
            return MEDIUM_JPEG_QUALITY;
        } else if (str.equals("low")) {
            return LOW_JPEG_QUALITY;
        } else {
            return HIGH_JPEG_QUALITY;
        }
    }

    private float parseVideoScale(String str) {
        // A null context forces full scale for every value. Otherwise only "high" keeps 1.0, and
        // "medium", "low" and unknown words all halve it, so "video-quality=foo" yields quality 72
        // with scale 0.5.
        if (context == null) {
            return 1.0f;
        } else if (str.equals("high")) {
            return 1.0f;
        } else {
            return MIN_VIDEO_SCALE;
        }
    }

    private long parseScreenshotInterval(String s) {
        float second;
        try {
            // Clamped to 0.5 to 10 seconds: "0.2" becomes 0.5, "20" becomes 10 and "2.5" stays.
            // Non-numeric text returns the 1000 ms default.
            second = Math.max(0.5f, Float.valueOf(s));
            second = Math.min(MAX_SCREENSHOT_INTERVAL_SECONDS, second);
        } catch (NumberFormatException e) {
            return DEFAULT_SCREENSHOT_INTERVAL_MS;
        }
        // The cast truncates toward zero: 2.5 s gives 2500 ms, and the smallest possible result is
        // 500.
        return (long) (second * 1000);
    }


    /**
     * Parses the list of recording options and returns an object containing information
     * about that options.
     */
    public OptionsSource parseOptions(String[] optionsArray) {

        // A fresh Options is built per call, so anything the array does not mention keeps its
        // default.
        Options options = new Options();

        // Later entries overwrite earlier value options: ["video-quality=low",
        // "video-quality=high"] ends with quality 72 and scale 1.0. Flags in this loop can only be
        // switched on.
        for (String optionString : optionsArray) {

            // Matches are exact and case-sensitive; duplicates simply set the same flag again.
            if (optionString.equals("logcat")) {
                options.setLogcatEnabled(true);
            } else if (optionString.equals("cpu")) {
                options.setCpuEnabled(true);
            } else if (optionString.equals("gps")) {
                options.setGpsEnabled(true);
            } else if (optionString.equals("wifi")) {
                options.setWifiEnabled(true);
            } else if (optionString.equals("battery")) {
                options.setBatteryEnabled(true);
            } else if (optionString.equals("network")) {
                options.setNetworkEnabled(true);
            } else if (optionString.equals("memory")) {
                options.setMemoryEnabled(true);
            } else if (optionString.equals("mic")) {
                options.setMicrophoneEnabled(true);
            } else if (optionString.equals("record-audio")) {
                options.setRecordAudioEnabled(true);
            } else if (optionString.equals("phone-signal")) {
                options.setPhoneSignalEnabled(true);
            } else if (optionString.equals("hide-user-input")) {
                options.setHideUserInput(true);
            } else if (optionString.equals("video")) {
                options.setVideoEnabled(true);
            } else if (optionString.equals("video=wifi")) {
                // Handled like plain "video"; it does not set the wifi-only flag.
                options.setVideoEnabled(true);
            } else if (optionString.equals("video-only-wifi")) {
                options.setVideoOnlyWifiEnabled(true);
            } else if (optionString.equals("data-only-wifi")) {
                // Sets the video wifi-only flag as well as the data one.
                options.setVideoOnlyWifiEnabled(true);
                options.setDataOnlyWifiEnabled(true);
            } else if (optionString.equals("shake")) {
                options.setShakeForFeedback(true);
            } else if (optionString.equals("video-front-camera")) {
                options.setFrontCameraEnabled(true);
            } else if (optionString.equals("record-on-background")) {
                options.setRecordOnBackground(true);
            } else if (optionString.equals("anonymous")) {
                options.setAnonymousEnabled(true);
            } else if (optionString.equals("verify-email")) {
                options.setTesterEmailVerifyNeeded(true);
            } else if (optionString.equals("anr")) {
                options.setAnrEnabled(true);
            } else if (optionString.equals("user-interactions")) {
                options.setUserInteractionEnabled(true);
            } else if (optionString.startsWith("video-quality=")) {
                // Skips the key and the '=': "video-quality=low" passes "low", giving quality 32
                // and scale 0.5.
                String value = optionString.substring("video-quality".length() + 1);
                options.setJpegQuality(parseJpegQuality(value));
                options.setVideoScale(parseVideoScale(value));
            } else if (optionString.startsWith("screenshot-interval=")) {
                String value = optionString.substring("screenshot-interval".length() + 1);
                // "screenshot-interval=0.2" stores 500.
                options.setScreenshotInterval(parseScreenshotInterval(value));
            } else if (optionString.startsWith("session-length=")) {
                String value = optionString.substring("session-length".length() + 1);
                // "session-length=5m" stores 300000, and "session-length=unlimited" stores -1.
                options.setSessionLengthCap(parseSessionLength(value));
            } else if (optionString.equals("x-invalidate-view-on-screenshot")) {
                options.setInvalidateViewOnScreenshot(true);
            } else if (optionString.equals("x-invalidate-nativescript")) {
                options.setInvalidateNativeScript(true);
            } else if (optionString.equals("x-invalidate-appbar")) {
                options.setInvalidateAppBar(true);
            }
            else if (optionString.startsWith("max-shakes-allowed=")) {
                String value = optionString.substring("max-shakes-allowed".length() + 1);
                // Non-numeric text makes Integer.valueOf throw NumberFormatException out of
                // parseOptions.
                options.setMaxShakes(Integer.valueOf(value));
            } else if (optionString.startsWith("viewtree")) {
                options.setRecordViewTree(true);
            } else if (optionString.startsWith("text-on-screen")) {
                options.setRecordTextOnScreen(true);
            } else if (optionString.startsWith("disable-feedback-footer")) {
                options.setDisableFeedbackFooter(true);
            }

        }

        // Runs after the loop so provider values override the array.
        applyProviderSettings(options);
        return options;
    }

    private void applyProviderSettings(Options options){
        // For each of these nine flags, isDisabled is checked after isEnabled, so if both report
        // true the flag ends off. If neither reports true, the array's value stays.
        if (settingsProvider.isEnabled("cpu"))
            options.setCpuEnabled(true);
        if (settingsProvider.isDisabled("cpu"))
            options.setCpuEnabled(false);

        if (settingsProvider.isEnabled("logcat"))
            options.setLogcatEnabled(true);
        if (settingsProvider.isDisabled("logcat"))
            options.setLogcatEnabled(false);

        if (settingsProvider.isEnabled("gps"))
            options.setGpsEnabled(true);
        if (settingsProvider.isDisabled("gps"))
            options.setGpsEnabled(false);

        if (settingsProvider.isEnabled("wifi"))
            options.setWifiEnabled(true);
        if (settingsProvider.isDisabled("wifi"))
            options.setWifiEnabled(false);

        if (settingsProvider.isEnabled("battery"))
            options.setBatteryEnabled(true);
        if (settingsProvider.isDisabled("battery"))
            options.setBatteryEnabled(false);

        if (settingsProvider.isEnabled("network"))
            options.setNetworkEnabled(true);
        if (settingsProvider.isDisabled("network"))
            options.setNetworkEnabled(false);

        if (settingsProvider.isEnabled("memory"))
            options.setMemoryEnabled(true);
        if (settingsProvider.isDisabled("memory"))
            options.setMemoryEnabled(false);

        if (settingsProvider.isEnabled("phone-signal"))
            options.setPhoneSignalEnabled(true);
        if (settingsProvider.isDisabled("phone-signal"))
            options.setPhoneSignalEnabled(false);

        if (settingsProvider.isEnabled("mic"))
            options.setMicrophoneEnabled(true);
        if (settingsProvider.isDisabled("mic"))
            options.setMicrophoneEnabled(false);

        // The null default distinguishes an absent key: absent keeps the array value, true turns
        // video off, and false turns it on even without a video option.
        Boolean disableVideoRecording = settingsProvider.getBoolean("disable-video-recording", null);
        if (disableVideoRecording != null)
            options.setVideoEnabled(!disableVideoRecording);

        // When the key is absent the flag stays as parsed; when present, it can undo
        // data-only-wifi's side effect on it.
        Boolean videoOnlyWifi = settingsProvider.getBoolean("video-only-wifi", null);
        if (videoOnlyWifi != null)
            options.setVideoOnlyWifiEnabled(videoOnlyWifi);

        String videoQuality = settingsProvider.getString("video-quality");
        if (videoQuality != null) {
            // The provider string must carry the key and '=' prefix, because the first 14
            // characters are dropped. A value shorter than 14 characters throws
            // StringIndexOutOfBoundsException, and exactly "video-quality=" yields an empty word,
            // which maps to 72 and 0.5 unless context is null.
            String value = videoQuality.substring("video-quality".length() + 1);
            options.setJpegQuality(parseJpegQuality(value));
            options.setVideoScale(parseVideoScale(value));
        }

        String screenshotInterval = settingsProvider.getString("screenshot-interval");
        if (screenshotInterval != null) {
            // Drops the 20-character "screenshot-interval=" prefix, under the same length rule.
            String value = screenshotInterval.substring("screenshot-interval".length() + 1);
            options.setScreenshotInterval(parseScreenshotInterval(value));
        }

        String sessionLength = settingsProvider.getString("session-length");
        if (sessionLength != null) {
            // Drops the 15-character "session-length=" prefix; an empty remainder is logged and
            // parsed as 15 minutes.
            String value = sessionLength.substring("session-length".length() + 1);
            long sessionLengthMs = parseSessionLength(value);
            // The provider can only shorten the cap: min(300000, 900000) = 300000. Unlimited is -1
            // and counts as longer than any finite cap, so a provider "unlimited" keeps the array's
            // cap, and a finite provider value replaces an unlimited cap from the array.
            long currentCap = options.getSessionLengthCap();
            if (currentCap == -1 || (sessionLengthMs != -1 && sessionLengthMs < currentCap))
                options.setSessionLengthCap(sessionLengthMs);
        }
    }

}
