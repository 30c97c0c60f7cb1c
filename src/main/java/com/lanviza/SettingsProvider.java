package com.lanviza;

/**
 * Settings handed in by the library's caller (for example from a server). OptionsParser applies
 * them after the option words, so they override those words.
 */
public interface SettingsProvider {

    /**
     * Whether the setting turns the feature on, for example "cpu" or "gps".
     */
    boolean isEnabled(String key);

    /**
     * Whether the setting turns the feature off; checked after isEnabled.
     */
    boolean isDisabled(String key);

    /**
     * The setting's value, or defaultValue when the key is unset. OptionsParser passes null and
     * reads a null answer as "unset".
     */
    Boolean getBoolean(String key, Boolean defaultValue);

    /**
     * The whole "key=value" text, for example "video-quality=low", or null when the key is unset.
     */
    String getString(String key);
}
