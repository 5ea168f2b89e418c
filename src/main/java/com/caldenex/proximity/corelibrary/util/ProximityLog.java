/*
 * Writes errors and exception messages to the Android log under one tag.
 */
package com.caldenex.proximity.corelibrary.util;

import android.util.Log;

public class ProximityLog {

    private static boolean enabled = true;

    public static void logException(Throwable e) {
        if (e == null) {
            return;
        }

        // Exceptions without a message are not logged at all.
        if (e.getMessage() != null) {
            // The message is passed as an argument to "%s", so percent signs in it are printed
            // rather than parsed.
            logError("%s", e.getMessage());
        }
    }


    public static void logError(String log, Object... args) {
        if (log == null) {
            return;
        }

        Log.e("caldenex.proximity", String.format(log, args));
    }
}
