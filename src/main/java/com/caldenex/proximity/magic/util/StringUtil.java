/*
 * Null-or-empty string test used by the SDK's checks.
 */
package com.caldenex.proximity.magic.util;

public class StringUtil {
    public static boolean isNullorEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
