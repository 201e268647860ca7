package com.zendesk.util;

/**
 * Stand-in for the StringUtils of the Zendesk SDK utilities (not served by any registry here):
 * only the members the app calls.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Upper-cases the first character and leaves the rest as it is; null gives "".
     */
    public static String capitalize(String value) {
        if (value == null) {
            return "";
        }
        if (value.isEmpty()) {
            return value;
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }
}
