/*
 * Checks the singleton manager under Robolectric with a plain Application in three ways.
 * Monitoring must refuse to start when the test never turns Bluetooth on. Setup must cope with a
 * manifest that has no meta-data. Two advanced notifications posted one after the other must each
 * open with their own extras.
 */
package com.caldenex.proximity.magic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.caldenex.proximity2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's entry point: setup, the start of monitoring and the notifications it posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CAMagicProximityManagerTest {

    /**
     * The expected exception is the whole check. The shadow Bluetooth adapter is never enabled
     * here, unlike the tests that call setEnabled(true) before startMonitoring.
     */
    @Test(expected = BluetoothDisabledException.class)
    public void startMonitoringTellsTheCallerBluetoothIsOff() throws Exception {
        CAMagicProximityManager.getInstance().startMonitoring();
    }

    @Test
    public void setupWorksWithoutManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting metaData to null makes the package look as if its manifest declared no meta-data
        // block, so setup must handle a null Bundle instead of reading keys from it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

        CAMagicProximityManager.getInstance().setup(app, "jw_tuan", "jw_tuan-secret");

        // The stored context matching the app shows that setup ran to the end rather than failing
        // on the missing meta-data.
        assertEquals(app, CAMagicProximityManager.getInstance().getContext());
    }

    @Test
    public void eachNotificationOpensWithItsOwnExtras() {
        Application app = RuntimeEnvironment.getApplication();
        CAMagicProximityManager manager = CAMagicProximityManager.getInstance();
        manager.setup(app, "jw_tuan", "jw_tuan-secret");

        // Both intents have the same action and differ only in the "poi" extra. PendingIntent
        // matching ignores extras, so this is the case where one notification could end up opening
        // with the other's extras.
        manager.sendAdvancedNotification(R.drawable.caldenex, "Stage", "Final round", (Bitmap) null,
                new Intent("com.caldenex.proximity.OPEN_POI").putExtra("poi", "p-stage"));
        manager.sendAdvancedNotification(R.drawable.caldenex, "Ticket booth", "Open now", (Bitmap) null,
                new Intent("com.caldenex.proximity.OPEN_POI").putExtra("poi", "p-booth"));

        List<String> opened = new ArrayList<>();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // A content intent can hold several saved intents; the last one is the activity that
            // actually opens, so its extra is the one read.
            Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
            opened.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + intents[intents.length - 1].getStringExtra("poi"));
        }
        // Sorting removes any dependence on the order in which the shadow returns notifications.
        Collections.sort(opened);
        assertEquals(Arrays.asList("Stage: p-stage", "Ticket booth: p-booth"), opened);
    }
}
