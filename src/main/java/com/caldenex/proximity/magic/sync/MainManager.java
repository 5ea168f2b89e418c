package com.caldenex.proximity.magic.sync;

import android.app.Activity;

/**
 * Placeholder, written below.
 */
public class MainManager {
    public MainManager(Activity activity) {
    }

    public void setup() {
    }
}
