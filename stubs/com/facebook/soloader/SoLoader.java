/*
 * Stand-in for SoLoader: there are no native libraries to load here (the real init throws under
 * Robolectric), so init does nothing.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
