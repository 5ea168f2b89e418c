package com.caldenex.proximity.myna;

import android.content.Context;
import android.util.Log;

/**
 * A static facade that forwards every call to MynaImpl.
 */
public class MynaApi {
    public static int MODE_FAST = 1;
    public static int MODE_SLOW = 2;

    /**
     * Binds the recognition service; initCallback hears when it is ready to start, resultCallback
     * gets each result while running.
     */
    public static void initialize(Context context, MynaInitCallback initCallback,
            MynaResultCallback<RecognitionResult> resultCallback) {
        MynaImpl.initialize(context, initCallback, resultCallback);
    }

    /** Starts the recognizer. */
    public static void start() {
        Log.i("DemoLog","MyApiDemo");
        MynaImpl.start();
    }

    public static boolean isRunning() {
        return MynaImpl.isRunning();
    }

    public static boolean isReady() {
        return MynaImpl.isReady();
    }

    public static void stop() {
        MynaImpl.stop();
        Log.e("DemoLog","myapistopRecognizing");
    }


}
