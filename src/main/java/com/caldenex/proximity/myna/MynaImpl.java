/*
 * Holds the single process-wide recognizer behind the public API. Initialize binds MynaService
 * and, once connected, builds an ActivityRecognizer over it; after that, start, stop and the
 * status calls forward to that recognizer.
 */
package com.caldenex.proximity.myna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

class MynaImpl {
    private static Recognizer recognizer = null;

    /** Binds MynaService and sets the recognizer once it is connected. */
    static void initialize(Context context, final MynaInitCallback initCallback,
            final MynaResultCallback<RecognitionResult> resultCallback) {
        // The application context keeps the binding independent of the caller's own context.
        Context appContext = context.getApplicationContext();
        SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer, initialization ends here with NO_ACCELEROMETER and the service
        // is never bound.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            initCallback.onFailed(InitError.NO_ACCELEROMETER);
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Runs when the bind completes; recognizer stays null until then, so isRunning
                // reports false before this point.
                recognizer = new ActivityRecognizer(((MynaService.LocalBinder) binder).getService(),
                        resultCallback);
                initCallback.onSucceeded();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // A false return means the bind was refused and is reported as BIND_FAILED; on true,
        // success is reported later from onServiceConnected.
        if (!appContext.bindService(new Intent(appContext, MynaService.class), connection,
                Context.BIND_AUTO_CREATE)) {
            initCallback.onFailed(InitError.BIND_FAILED);
        }
    }

    static void start() {
        Log.i("DemoLog","mynaImpl");
        recognizer.start();
    }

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
