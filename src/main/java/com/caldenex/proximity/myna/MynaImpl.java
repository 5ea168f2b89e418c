package com.caldenex.proximity.myna;

import android.util.Log;

class MynaImpl {
    private static Recognizer recognizer = null;

    static void start() {
        Log.i("DemoLog","mynaImpl");
        recognizer.start();
    }

    /**
     * Reports false rather than querying while no recognizer has been set.
     */
    static boolean isRunning() {
        if (recognizer != null) {
            return recognizer.isRunning();
        } 
            return false;

    }

    static boolean isReady() {
        return recognizer.isReady();
    }

    static void stop() {
        recognizer.stop();
        Log.e("DemoLog","myhelperstopRecognizing");
    }
}
