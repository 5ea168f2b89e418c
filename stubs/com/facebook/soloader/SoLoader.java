package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader: there are no native libraries to load here (the real init throws under
 * Robolectric), so init only records that it ran.
 */
public class SoLoader {
    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }
}
