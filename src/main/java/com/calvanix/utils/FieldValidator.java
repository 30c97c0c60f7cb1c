/*
 * Reports a text value valid when it is non-null and not empty. Whitespace-only text passes.
 */
package com.calvanix.utils;

public class FieldValidator {
    public static boolean isValidFields(String textValue) {
        return !(textValue == null || textValue.isEmpty());
    }
}
