/*
 * Posts a status notification titled with the app's label under a fixed id, so each call replaces
 * the one shown; tapping it dismisses it.
 */
package com.caldenex.proximity.magic.util;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.caldenex.proximity2.R;

/**
 * Shows the SDK's one status notification; each new text replaces the previous one.
 */
public class NotificationUtil {
    /**
     * Every call uses this id, so at most one of these notifications is shown at a time.
     */
    public static final int NOTIFICATION_ID = 0x7fff0001;

    public static void displayNotification(Context context, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.caldenex)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
