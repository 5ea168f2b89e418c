/*
 * Drives ProximityManager under Robolectric without Bluetooth hardware. setUp registers a listener
 * that records each callback as a short string, starts monitoring and takes a ranging notifier
 * from the library's BeaconManager, so tests can hand it batches directly. The tests pin the order
 * of enter, nearest and scan events, the beacons that are dropped, the exit after a silent period,
 * the far-band setting, a stopped background monitor, and logging of a message with a percent
 * sign.
 */
package com.caldenex.proximity.corelibrary.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.caldenex.proximity.corelibrary.model.CABeacon;
import com.caldenex.proximity.corelibrary.util.ProximityLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The core engine, fed through the ranging callback that BeaconMonitor registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.caldenex.proximity.corelibrary")
public class ProximityManagerTest {

    /**
     * Only UUID_A is ever added as monitored, so UUID_B stands for an unmonitored beacon.
     */
    private static final String UUID_A = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    private static final String UUID_B = "fda50693-a4e2-4fb1-afcf-c6eb07647825";

    /**
     * Filled in callback order; a test clears it between phases to check each scan on its own.
     */
    private final List<String> events = new ArrayList<>();
    private ProximityManager manager;
    private RangeNotifier ranging;

    @Before
    public void setUp() {
        // Distance in metres is carried in the rssi field, so a test picks each beacon's band.
        Beacon.setDistanceCalculator((txPower, rssi) -> -rssi / 10.0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        manager = new ProximityManager();
        manager.setup(app, new ProximitySetting());
        manager.addBeaconEventLister(new IBeaconEventNotifier() {
            @Override
            public void onScanBeacon(Collection<CABeacon> beaconsRanged) {
                StringBuilder keys = new StringBuilder("scan");
                for (CABeacon b : beaconsRanged) {
                    keys.append(' ').append(b.getKey());
                }
                events.add(keys.toString());
            }

            @Override
            public void onEnterBeacon(CABeacon cabeacon) {
                events.add("enter " + cabeacon.getKey());
            }

            @Override
            public void onExitBeacon(CABeacon cabeacon) {
                events.add("exit " + cabeacon.getKey());
            }

            @Override
            public void onChangeNearestBeacon(CABeacon cabeacon) {
                events.add("nearest " + (cabeacon == null ? null : cabeacon.getKey()));
            }
        });
        manager.startMonitoring();
        // Runs whatever startMonitoring posted to the main looper, so the ranging notifier is
        // registered before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first registered ranging notifier; tests that set up again take the last one
        // instead.
        ranging = BeaconManager.getInstanceForApplication(app).getRangingNotifiers().iterator().next();
    }

    /**
     * rssi is -metres × 10, rounded: 2.0 m gives rssi -20, which the calculator in setUp turns
     * back into 2.0 m.
     */
    private static Beacon beacon(String uuid, int major, int minor, double metres) {
        return new Beacon.Builder().setId1(uuid).setId2(String.valueOf(major))
                .setId3(String.valueOf(minor)).setRssi((int) Math.round(-metres * 10))
                .setTxPower(-59).build();
    }

    /**
     * One call is one scan; with no arguments it is an empty scan.
     */
    private void range(Beacon... beacons) {
        ranging.didRangeBeaconsInRegion(Arrays.asList(beacons), new Region("all", null, null, null));
    }

    @Test
    public void monitoredBeaconEntersBecomesNearestAndExits() {
        assertTrue(manager.addMonitoredBeacon(new CABeacon(UUID_A, 10, 300)));
        String key = new CABeacon(UUID_A, 10, 300).getKey();

        range(beacon(UUID_A, 10, 300, 2.0));
        assertEquals(Arrays.asList("enter " + key, "nearest " + key, "scan " + key), events);

        events.clear();
        // Moves the main looper's clock 9 seconds with no sightings; the following empty scan must
        // report the exit and then a null nearest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        range();
        assertEquals(Arrays.asList("exit " + key, "nearest null", "scan"), events);
    }

    @Test
    public void unmonitoredAndOutOfBandBeaconsAreIgnored() {
        manager.addMonitoredBeacon(new CABeacon(UUID_A, 10, 300));

        // B is not monitored and A sits at 0 m; the test expects neither to enter, leaving only an
        // empty scan.
        range(beacon(UUID_B, 1, 2, 0.5), beacon(UUID_A, 10, 300, 0));
        assertEquals(Arrays.asList("scan"), events);
    }

    @Test
    public void nearestFollowsTheClosestAcceptedBeaconAndScanIsSorted() {
        manager.addMonitoredBeacon(new CABeacon(UUID_A, 1, 1));
        manager.addMonitoredBeacon(new CABeacon(UUID_A, 1, 2));
        String far = new CABeacon(UUID_A, 1, 1).getKey();
        String near = new CABeacon(UUID_A, 1, 2).getKey();

        // Enter events follow the batch order, nearest goes to the 0.8 m beacon, and the scan list
        // runs nearest first.
        range(beacon(UUID_A, 1, 1, 2.5), beacon(UUID_A, 1, 2, 0.8));
        assertEquals(Arrays.asList("enter " + far, "enter " + near, "nearest " + near,
                "scan " + near + " " + far), events);
    }

    @Test
    public void ignoreFarDropsBandThree() {
        ProximitySetting setting = new ProximitySetting();
        setting.setHasIgnoreFar(true);
        manager.setup(RuntimeEnvironment.getApplication(), setting);
        manager.addMonitoredBeacon(new CABeacon(UUID_A, 10, 300));
        List<String> seen = new ArrayList<>();
        manager.addBeaconEventLister(new IBeaconEventNotifier() {
            public void onScanBeacon(Collection<CABeacon> beaconsRanged) { seen.add("scan " + beaconsRanged.size()); }
            public void onEnterBeacon(CABeacon cabeacon) { seen.add("enter"); }
            public void onExitBeacon(CABeacon cabeacon) { seen.add("exit"); }
            public void onChangeNearestBeacon(CABeacon cabeacon) { seen.add("nearest"); }
        });
        manager.startMonitoring();
        shadowOf(Looper.getMainLooper()).idle();
        // Setup ran again, so the last ranging notifier is taken as the one this second start
        // registered.
        RangeNotifier latest = null;
        for (RangeNotifier n : BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).getRangingNotifiers()) {
            latest = n;
        }
        // At 5.0 m (rssi -50) the beacon falls in the far band, which ignore-far drops, so only an
        // empty scan is reported.
        latest.didRangeBeaconsInRegion(Arrays.asList(beacon(UUID_A, 10, 300, 5.0)), new Region("all", null, null, null));
        assertEquals(Arrays.asList("scan 0"), seen);
    }

    @Test
    public void stoppedBackgroundMonitorIgnoresALaterRegionEntry() {
        ProximitySetting setting = new ProximitySetting();
        setting.setBackground(true);
        ProximityManager background = new ProximityManager();
        background.setup(RuntimeEnvironment.getApplication(), setting);
        background.addMonitoredBeacon(new CABeacon(UUID_A, 10, 300));
        List<String> seen = new ArrayList<>();
        background.addBeaconEventLister(new IBeaconEventNotifier() {
            public void onScanBeacon(Collection<CABeacon> beaconsRanged) { seen.add("scan " + beaconsRanged.size()); }
            public void onEnterBeacon(CABeacon cabeacon) { seen.add("enter"); }
            public void onExitBeacon(CABeacon cabeacon) { seen.add("exit"); }
            public void onChangeNearestBeacon(CABeacon cabeacon) { seen.add("nearest"); }
        });
        background.startMonitoring();
        shadowOf(Looper.getMainLooper()).idle();
        background.stopMonitoring();
        shadowOf(Looper.getMainLooper()).idle();

        // The device enters a region still monitored, then a batch is ranged.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        // Every remaining monitor notifier gets every monitored region, then every ranging
        // notifier gets a batch; the stopped manager must report nothing at all, not even an empty
        // scan.
        for (Region region : beaconManager.getMonitoredRegions()) {
            for (MonitorNotifier notifier : beaconManager.getMonitoringNotifiers()) {
                notifier.didEnterRegion(region);
            }
        }
        for (RangeNotifier notifier : beaconManager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Arrays.asList(beacon(UUID_A, 10, 300, 2.0)), new Region("all", null, null, null));
        }
        assertEquals(new ArrayList<String>(), seen);
    }

    @Test
    public void exceptionMessageWithAPercentSignIsLogged() {
        // The percent sign must reach the log unchanged, as the first entry under the library's
        // tag.
        ProximityLog.logException(new Exception("no POI for name=Dance%20Hall"));

        assertEquals("no POI for name=Dance%20Hall", ShadowLog.getLogsForTag("caldenex.proximity").get(0).msg);
    }
}
