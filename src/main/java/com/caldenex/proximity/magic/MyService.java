/*
 * Service that, when created, logs its own package name and starts the service with this class
 * name in a fixed other package.
 */
package com.caldenex.proximity.magic;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("magic", getPackageName());
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.caldenex.magicsdkplayer", "com.caldenex.proximity.magic.MyService"));
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
