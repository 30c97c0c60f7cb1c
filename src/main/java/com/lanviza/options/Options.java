/*
 * Mutable holder for recording settings, read through the OptionsSource getters and written by
 * setters that OptionsParser calls for option strings and provider settings. Every boolean starts
 * false. The numeric defaults are JPEG quality 80, video scale 1.0, a 15-minute session cap, a
 * one-second screenshot interval and three shakes. Setters store values unchanged with no range
 * checks, so clamping and unit conversion happen in the parser.
 */
package com.lanviza.options;

public class Options implements OptionsSource {

    /**
     * Stays 80 unless a video-quality option is parsed, which replaces it with 72, 48 or 32.
     */
    private int jpegQuality = 80;
    /**
     * The parser sets 1.0 for quality "high" and 0.5 for any other quality value.
     */
    private float videoScale = 1.0f;
    /**
     * Each flag is turned on by its own option string in OptionsParser, and nine of them can also
     * be forced on or off by the settings provider.
     */
    private boolean logcatEnabled = false;
    private boolean memoryEnabled = false;
    /**
     * Besides the video options, the provider's disable-video-recording setting sets this to its
     * negation.
     */
    private boolean videoEnabled = false;
    /**
     * The data-only-wifi option sets this together with dataOnlyWifiEnabled, and the provider's
     * video-only-wifi value can override it afterwards.
     */
    private boolean videoOnlyWifiEnabled = false;
    private boolean dataOnlyWifiEnabled = false;
    private boolean cpuEnabled = false;
    private boolean phoneSignalEnabled = false;
    private boolean gpsEnabled = false;
    private boolean wifiEnabled = false;
    private boolean microphoneEnabled = false;
    private boolean recordAudioEnabled = false;
    private boolean batteryEnabled = false;
    private boolean networkEnabled = false;
    private boolean shakeForFeedback = false;
    private boolean frontCameraEnabled = false;
    private boolean hideUserInput = false;
    /**
     * These three are set by options prefixed with x-.
     */
    private boolean invalidateViewOnScreenshot = false;
    private boolean invalidateNativeScript = false;
    private boolean invalidateAppBar = false;
    private boolean recordOnBackground = false;
    private boolean anonymousEnabled = false;
    private boolean testerEmailVerifyNeeded = false;
    private boolean anrEnabled = false;
    private boolean userInteractionEnabled = false;
    /**
     * Set by any option string that merely begins with viewtree or text-on-screen.
     */
    private boolean recordViewTree = false;
    private boolean recordTextOnScreen = false;

    /**
     * In milliseconds: 1000 * 60 * 15 = 900000. The parser stores -1 for unlimited, and its
     * provider step treats exactly -1 as longer than any cap.
     */
    private long sessionLengthCap = 1000 * 60 * 15;
    /**
     * Milliseconds between captures; values coming from the parser fall between 500 and 10000.
     */
    private long screenshotInterval = 1000;
    /**
     * Any int is accepted, including zero or negative.
     */
    private int  maxShakes = 3;
    /**
     * Set by an option beginning with disable-feedback-footer.
     */
    private boolean disableFeedbackFooter = false;

    /**
     * All state comes from the field initializers above.
     */
    public Options() {
    }

    /**
     * The getters return the stored field with no conversion or defaulting.
     */
    @Override
    public int getJpegQuality() {
        return jpegQuality;
    }

    @Override
    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    @Override
    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }

    @Override
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    @Override
    public boolean isVideoOnlyWifiEnabled() {
        return videoOnlyWifiEnabled;
    }

    @Override
    public boolean isDataOnlyWifiEnabled() {
        return dataOnlyWifiEnabled;
    }

    @Override
    public boolean isCpuEnabled() {
        return cpuEnabled;
    }

    @Override
    public boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    @Override
    public boolean isRecordAudioEnabled() {
        return recordAudioEnabled;
    }

    @Override
    public boolean isPhoneSignalEnabled() {
        return phoneSignalEnabled;
    }

    @Override
    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public boolean isBatteryEnabled() {
        return batteryEnabled;
    }

    @Override
    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    @Override
    public boolean isShakeForFeedback() {
        return shakeForFeedback;
    }

    @Override
    public boolean isFrontCameraEnabled() {
        return frontCameraEnabled;
    }

    @Override
    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    /**
     * Milliseconds, or -1 meaning unlimited.
     */
    @Override
    public long getSessionLengthCap() {
        return sessionLengthCap;
    }

    @Override
    public boolean isHideUserInput() {
        return hideUserInput;
    }

    /**
     * A multiplier, 1.0 by default.
     */
    @Override
    public float getVideoScale() {
        return videoScale;
    }

    /**
     * No range check; the parser only passes 72, 48 or 32, but a direct caller can store any int.
     */
    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public void setVideoScale(float scale) {
        this.videoScale = scale;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
    }

    public void setMemoryEnabled(boolean memoryEnabled) {
        this.memoryEnabled = memoryEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setVideoOnlyWifiEnabled(boolean videoOnlyWifiEnabled) {
        this.videoOnlyWifiEnabled = videoOnlyWifiEnabled;
    }

    public void setDataOnlyWifiEnabled(boolean dataOnlyWifiEnabled) {
        this.dataOnlyWifiEnabled = dataOnlyWifiEnabled;
    }

    public void setCpuEnabled(boolean cpuEnabled) {
        this.cpuEnabled = cpuEnabled;
    }

    public void setPhoneSignalEnabled(boolean phoneSignalEnabled) {
        this.phoneSignalEnabled = phoneSignalEnabled;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public void setMicrophoneEnabled(boolean microphoneEnabled) {
        this.microphoneEnabled = microphoneEnabled;
    }

    public void setRecordAudioEnabled(boolean recordAudioEnabled) {
        this.recordAudioEnabled = recordAudioEnabled;
    }

    public void setBatteryEnabled(boolean batteryEnabled) {
        this.batteryEnabled = batteryEnabled;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    /**
     * Accepts any long. OptionsParser reads it back through getSessionLengthCap to decide whether
     * a provider value may replace it.
     */
    public void setSessionLengthCap(long sessionLengthCap) {
        this.sessionLengthCap = sessionLengthCap;
    }

    @Override
    public long getScreenshotInterval() {
        return screenshotInterval;
    }

    /**
     * No clamping here, so a value set directly skips the 500 to 10000 range that
     * parseScreenshotInterval enforces.
     */
    public void setScreenshotInterval(long screenshotInterval) {
        this.screenshotInterval = screenshotInterval;
    }

    public void setShakeForFeedback(boolean shakeForFeedback) {
        this.shakeForFeedback = shakeForFeedback;
    }

    public void setFrontCameraEnabled(boolean frontCameraEnabled) {
        this.frontCameraEnabled = frontCameraEnabled;
    }

    public void setHideUserInput(boolean hideUserInput) {
        this.hideUserInput = hideUserInput;
    }

    @Override
    public boolean isRecordOnBackground() {
        return recordOnBackground;
    }

    /**
     * Set by the record-on-background option.
     */
    public void setRecordOnBackground(boolean recordOnBackground) {
        this.recordOnBackground = recordOnBackground;
    }

    @Override
    public boolean isAnonymousEnabled() {
        return anonymousEnabled;
    }

    public void setAnonymousEnabled(boolean anonymousEnabled) {
        this.anonymousEnabled = anonymousEnabled;
    }

    @Override
    public boolean isTesterEmailVerifyNeeded() {
        return testerEmailVerifyNeeded;
    }

    /**
     * Set by the verify-email option.
     */
    public void setTesterEmailVerifyNeeded(boolean testerEmailVerifyNeeded) {
        this.testerEmailVerifyNeeded = testerEmailVerifyNeeded;
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void setAnrEnabled(boolean anrEnabled) {
        this.anrEnabled = anrEnabled;
    }

    public void setUserInteractionEnabled(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }

    /**
     * Enabled by x-invalidate-nativescript; x-invalidate-appbar and
     * x-invalidate-view-on-screenshot feed the next two setters.
     */
    public void setInvalidateNativeScript(boolean invalidateNativeScript) {
        this.invalidateNativeScript = invalidateNativeScript;
    }

    public void setInvalidateAppBar(boolean invalidateAppBar) {
        this.invalidateAppBar = invalidateAppBar;
    }

    public void setInvalidateViewOnScreenshot(boolean invalidateViewOnScreenshot) {
        this.invalidateViewOnScreenshot = invalidateViewOnScreenshot;
    }

    public void setRecordViewTree(boolean recordViewTree) {
        this.recordViewTree = recordViewTree;
    }

    public void setDisableFeedbackFooter(boolean disableFeedbackFooter) {
        this.disableFeedbackFooter = disableFeedbackFooter;
    }

    public void setRecordTextOnScreen(boolean recordTextOnScreen) {
        this.recordTextOnScreen = recordTextOnScreen;
    }

    /**
     * Placeholders and arguments pair by position: %d takes jpegQuality and the two long values,
     * and each %b takes one boolean, 25 in all. A new field needs a placeholder and an argument at
     * matching positions, or the output mislabels fields or format throws.
     */
    @Override
    public String toString() {
        return String.format("Options{" +
                        "jpegQuality=%d, logcatEnabled=%b, memoryEnabled=%b, videoEnabled=%b, " +
                        "videoOnlyWifiEnabled=%b, dataOnlyWifiEnabled=%b, cpuEnabled=%b, phoneSignalEnabled=%b, " +
                        "gpsEnabled=%b, wifiEnabled=%b, microphoneEnabled=%b, batteryEnabled=%b, " +
                        "networkEnabled=%b, sessionLengthCap=%d," +
                        "screenshotInterval=%d, shakeForFeedback=%b, hideUserInput=%b, " +
                        "recordOnBackground=%b, anonymousEnabled=%b, testerEmailVerifyNeeded=%b, anrEnabled=%b, recordAudioEnabled=%b, userInteractionEnabled=%b" +
                        "}" +
                        "recordViewTree=%b, recordTextOnScreen=%b",
                jpegQuality, logcatEnabled, memoryEnabled, videoEnabled, videoOnlyWifiEnabled,
                dataOnlyWifiEnabled, cpuEnabled, phoneSignalEnabled, gpsEnabled, wifiEnabled,
                microphoneEnabled, batteryEnabled, networkEnabled, sessionLengthCap, screenshotInterval,
                shakeForFeedback, hideUserInput, recordOnBackground, anonymousEnabled, testerEmailVerifyNeeded, anrEnabled,
                recordAudioEnabled, userInteractionEnabled, recordViewTree, recordTextOnScreen
        );
    }

    @Override
    public boolean isInvalidateNativeScript() {
        return invalidateNativeScript;
    }

    @Override
    public boolean isInvalidateAppBar() {
        return invalidateAppBar;
    }

    @Override
    public boolean isRecordViewTree() {
        return recordViewTree;
    }

    @Override
    public boolean isRecordTextOnScreen() {
        return recordTextOnScreen;
    }

    @Override
    public boolean isDisableFeedbackFooter() {
        return disableFeedbackFooter;
    }

    /**
     * Receives Integer.valueOf of the max-shakes-allowed option value.
     */
    public void setMaxShakes(int n) {
        maxShakes = n;
    }

    @Override
    public int getMaxShakes() {
        return maxShakes;
    }

    /**
     * Set by the x-invalidate-view-on-screenshot option.
     */
    @Override
    public boolean isInvalidateViewOnScreenshot() {
        return invalidateViewOnScreenshot;
    }
}
