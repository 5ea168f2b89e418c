/*
 * Exercises the application that Robolectric creates from the manifest, against a proximity server
 * started once for the class. Most tests wait until the app has registered a new altbeacon ranging
 * notifier and then call it with built beacons. They read the outcome from notification id 1 or
 * from the server's request log. Two tests drive the proximity manager singleton directly: one
 * checks that a Bluetooth-off broadcast reaches a registered listener, and one checks that
 * stopMonitoring clears the ranging notifiers.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldenex.proximity.magic.BluetoothDisabledException;
import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.CAMagicProximityManager;
import com.caldenex.proximity.magic.IMagicProximityEventListener;
import com.caldenex.proximity.magic.function.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proximityserver.ProximityServer;
import proximityserver.SdkServer;

/** The application as Android starts it, with the stand-in proximity server running. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * Beacon id1 values that the tests range; the POI names expected below are what the server
     * answers for them.
     */
    private static final String HALL = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    private static final String STUDIO = "fda50693-a4e2-4fb1-afcf-c6eb07647825";

    private static ProximityServer server;
    private Application app;
    /**
     * The notifiers present when the test started; awaitRanging waits for one outside this set.
     */
    private Set<RangeNotifier> earlierMonitors;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop(server);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marks Bluetooth LE as present in the shadow package manager before the test body runs.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Earlier tests' monitors stay in altbeacon's process-wide BeaconManager.
        earlierMonitors = new HashSet<>(BeaconManager.getInstanceForApplication(app).getRangingNotifiers());
    }

    /** Waits until the regions answer has started ranging, and returns the ranging callback. */
    private RangeNotifier awaitRanging() throws InterruptedException {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        // Polls until the manager holds a notifier that was not present at setup; it then returns
        // the first one that the set's iterator yields.
        SdkServer.await(() -> !earlierMonitors.containsAll(beaconManager.getRangingNotifiers()));
        return beaconManager.getRangingNotifiers().iterator().next();
    }

    private static void range(RangeNotifier ranging, String uuid, int major, int minor) {
        // Distance becomes -rssi / 10, so the rssi of -15 below gives 1.5. The calculator is
        // static on Beacon and stays set for later tests.
        Beacon.setDistanceCalculator((txPower, rssi) -> -rssi / 10.0);
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2(String.valueOf(major))
                .setId3(String.valueOf(minor)).setRssi(-15).setTxPower(-59).build();
        // A region with all identifiers null; the notifier is called directly, with no scanning
        // involved.
        ranging.didRangeBeaconsInRegion(Arrays.asList(beacon), new Region("all", null, null, null));
    }

    /**
     * Inflates the RemoteViews of notification id 1 and reads its content_text. It returns null
     * while nothing is posted, so polling callers treat that as not yet.
     */
    private String notificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        if (notification == null) {
            return null;
        }
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void startsAndMonitorsTheRegionsFromTheServer() throws Exception {
        assertTrue(app instanceof MainApplication);
        awaitRanging();
        // Log entries have the form "path status", and the whole log is the failure message.
        assertTrue(server.requests().toString(), server.requests().contains("/regions 200"));
    }

    @Test
    public void rangedBeaconEndsInItsPOIsShownInTheNotification() throws Exception {
        range(awaitRanging(), HALL, 10, 300);

        // %f gives six decimals in the default locale, for example "near 121.473700-31.230400".
        String expected = "There is: Stage Ticket booth " + String.format("near %f-%f", 121.4737, 31.2304);
        SdkServer.await(() -> expected.equals(notificationText()));
    }

    @Test
    public void expiredTokenMakesTheSdkLogInAgain() throws Exception {
        RangeNotifier ranging = awaitRanging();
        server.expireTokens();
        // The log size is taken after the tokens expire, so the list compared below holds only
        // requests caused by this ranging.
        int seen = server.requests().size();

        range(ranging, STUDIO, 1, 7);

        SdkServer.await(() -> notificationText() != null && notificationText().startsWith("There is: Practice room near"));
        List<String> after = server.requests().subList(seen, server.requests().size());
        // The first lookup gets 401, a token request follows, and the same lookup is retried
        // before the nearby and detail lookups.
        assertEquals(Arrays.asList("/nearby-building-pois 401", "/auth/access-token 200",
                "/nearby-building-pois 200", "/nearby-pois 200", "/poi-details 200"), after);
    }

    @Test
    public void failedLookupDoesNotHoldBackTheNextBeacon() throws Exception {
        RangeNotifier ranging = awaitRanging();
        String url = System.getProperty(ServerConfig.SERVER_URL_PROPERTY);
        server.stop();
        range(ranging, HALL, 10, 301);
        // About a second of looper draining and sleeping, so the HALL lookup runs and fails while
        // the server is down.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1")));

        range(ranging, STUDIO, 1, 7);

        // The STUDIO beacon, ranged after the restart, must still produce its notification.
        SdkServer.await(() -> notificationText() != null && notificationText().startsWith("There is: Practice room near"));
    }

    @Test
    public void bluetoothTurnedOffReachesTheListener() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        CAMagicProximityManager manager = CAMagicProximityManager.getInstance();
        IMagicProximityEventListener listener = new IMagicProximityEventListener() {
            public void onUpdatePOIs(List<CAMagicPOI> list) {
            }

            public void onError(Throwable e) {
                errors.add(e);
            }
        };
        manager.addEventNotifier(listener);
        // Bluetooth is enabled before monitoring starts, and then STATE_OFF is broadcast twice:
        // once with the listener registered and once after it is removed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager.startMonitoring();
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);

        app.sendBroadcast(off);
        shadowOf(Looper.getMainLooper()).idle();
        manager.removeEventNotifier(listener);
        app.sendBroadcast(off);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one error shows that the first broadcast reached the listener and that removing
        // the listener kept it from the second.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof BluetoothDisabledException);
    }

    @Test
    public void stopMonitoringEndsRanging() throws Exception {
        awaitRanging();

        CAMagicProximityManager.getInstance().stopMonitoring();

        // isEmpty covers every notifier in the shared manager, including those left from earlier
        // tests.
        assertTrue(BeaconManager.getInstanceForApplication(app).getRangingNotifiers().isEmpty());
    }
}
