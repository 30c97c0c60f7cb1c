/*
 * Exposes the recording options through getters only: numeric limits for image quality, video
 * scale, session length, screenshot interval and shakes, then on/off switches for each captured
 * signal and behaviour. Nothing here sets a value, so callers can read but not change what
 * OptionsParser worked out.
 */
package com.lanviza.options;

/**
 * Read-only view of the recording options that OptionsParser produces.
 */
public interface OptionsSource {
    int getJpegQuality();

    float getVideoScale();

    /**
     * In ms; -1 means unlimited.
     */
    long getSessionLengthCap();

    /**
     * In ms.
     */
    long getScreenshotInterval();

    int getMaxShakes();

    /**
     * Each boolean getter from here down reports one feature switch, named by the getter, with
     * false meaning the feature is off.
     */
    boolean isLogcatEnabled();

    boolean isMemoryEnabled();

    boolean isVideoEnabled();

    boolean isVideoOnlyWifiEnabled();

    boolean isDataOnlyWifiEnabled();

    boolean isCpuEnabled();

    boolean isMicrophoneEnabled();

    boolean isRecordAudioEnabled();

    boolean isPhoneSignalEnabled();

    boolean isGpsEnabled();

    boolean isWifiEnabled();

    boolean isBatteryEnabled();

    boolean isNetworkEnabled();

    boolean isShakeForFeedback();

    boolean isFrontCameraEnabled();

    boolean isAnrEnabled();

    boolean isHideUserInput();

    boolean isRecordOnBackground();

    boolean isAnonymousEnabled();

    boolean isTesterEmailVerifyNeeded();

    boolean isUserInteractionEnabled();

    boolean isInvalidateNativeScript();

    boolean isInvalidateAppBar();

    boolean isInvalidateViewOnScreenshot();

    boolean isRecordViewTree();

    boolean isRecordTextOnScreen();

    boolean isDisableFeedbackFooter();
}
