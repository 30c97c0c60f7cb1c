package com.lanviza.util;

/**
 * Makes outside text safe to write into the log.
 */
public final class StringSanitizer {

    private StringSanitizer() {
    }

    /**
     * Replaces each control character (line breaks, tabs and the like) with '_', so one value
     * cannot start a new log line. For example "5\nfake" gives "5_fake".
     */
    public static String sanitize(String text) {
        return text.replaceAll("\\p{Cntrl}", "_");
    }
}
