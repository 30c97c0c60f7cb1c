/*
 * Checks that OptionsParser turns option words into an OptionsSource and that a SettingsProvider's
 * settings then override those words. The settings helper builds a provider from short strings,
 * and parse makes a new parser on the Robolectric Application for each call. The expected numbers
 * show how each value is converted: quality names map to a JPEG quality and a video scale, the
 * screenshot interval is clamped, and session lengths are read with units.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanviza.options.OptionsParser;
import com.lanviza.options.OptionsSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** OptionsParser: option words first, then a SettingsProvider's settings over them. */
@RunWith(RobolectricTestRunner.class)
public class OptionsParserTest {

    /** Settings as a caller would hand them in: "key" on, "!key" off, "key=value" texts. */
    static SettingsProvider settings(String... entries) {
        final List<String> list = Arrays.asList(entries);
        final Map<String, String> texts = new HashMap<>();
        // Entries with '=' are keyed by the text before the first '='. The whole entry is stored,
        // and with a duplicate key the later one wins.
        for (String e : entries) if (e.contains("=")) texts.put(e.substring(0, e.indexOf('=')), e);
        return new SettingsProvider() {
            // Matches only exact entries, so a "key=value" entry never counts as enabled.
            public boolean isEnabled(String key) { return list.contains(key); }
            public boolean isDisabled(String key) { return list.contains("!" + key); }
            public Boolean getBoolean(String key, Boolean def) {
                // Reads the text after "key=": for "disable-video-recording=true" the key has 23
                // characters, so substring(24) gives "true". Any other text gives false, and an
                // absent key gives def.
                return texts.containsKey(key) ? Boolean.valueOf(texts.get(key).substring(key.length() + 1)) : def;
            }
            // Returns the whole "key=value" entry, not only the value, or null when the key is
            // absent.
            public String getString(String key) { return texts.get(key); }
        };
    }

    static OptionsSource parse(SettingsProvider provider, String... words) {
        return new OptionsParser(RuntimeEnvironment.getApplication(), provider).parseOptions(words);
    }

    @Test
    public void parsesWordsAndValues() {
        OptionsSource o = parse(settings(), "logcat", "gps", "data-only-wifi", "video-quality=medium",
                "screenshot-interval=2.5", "session-length=5m", "unknown-word");
        // Only data-only-wifi is passed, yet video-only-wifi is expected to be on as well.
        assertTrue(o.isLogcatEnabled() && o.isGpsEnabled() && o.isDataOnlyWifiEnabled() && o.isVideoOnlyWifiEnabled());
        assertFalse(o.isCpuEnabled() || o.isVideoEnabled());
        assertEquals(48, o.getJpegQuality());
        assertEquals(0.5f, o.getVideoScale(), 0);
        // The 2.5 is read as seconds: 2.5 gives 2500.
        assertEquals(2500, o.getScreenshotInterval());
        assertEquals(300000, o.getSessionLengthCap());
    }

    @Test
    public void clampsTheScreenshotIntervalAndReadsSessionLengths() {
        // 0.1 would give 100 and is raised to 500; 30 would give 30000 and is lowered to 10000.
        assertEquals(500, parse(settings(), "screenshot-interval=0.1").getScreenshotInterval());
        assertEquals(10000, parse(settings(), "screenshot-interval=30").getScreenshotInterval());
        // Text that is not a number falls back to 1000, and an unreadable session length falls
        // back to 900000.
        assertEquals(1000, parse(settings(), "screenshot-interval=often").getScreenshotInterval());
        assertEquals(30000, parse(settings(), "session-length=30s").getSessionLengthCap());
        // unlimited is reported as -1.
        assertEquals(-1, parse(settings(), "session-length=unlimited").getSessionLengthCap());
        assertEquals(900000, parse(settings(), "session-length=forever").getSessionLengthCap());
    }

    @Test
    public void providerSettingsOverrideTheWords() {
        OptionsSource o = parse(settings("cpu", "!gps", "disable-video-recording=true", "video-quality=high",
                "session-length=2m"), "gps", "video", "video-quality=low", "session-length=10m");
        // The provider turns cpu on and gps off, and disable-video-recording=true turns off the
        // video word. The words' low quality gives way to high, which means 72 and scale 1.0.
        assertTrue(o.isCpuEnabled());
        assertFalse(o.isGpsEnabled() || o.isVideoEnabled());
        assertEquals(72, o.getJpegQuality());
        assertEquals(1.0f, o.getVideoScale(), 0);
        assertEquals(120000, o.getSessionLengthCap());
        // The provider only shortens the cap: a longer session-length leaves the words' one.
        assertEquals(60000, parse(settings("session-length=5m"), "session-length=1m").getSessionLengthCap());
        // Unlimited is longer than any cap: the provider's cannot lift the words' cap, and it shortens an unlimited one.
        assertEquals(300000, parse(settings("session-length=unlimited"), "session-length=5m").getSessionLengthCap());
        assertEquals(300000, parse(settings("session-length=5m"), "session-length=unlimited").getSessionLengthCap());
    }
}
