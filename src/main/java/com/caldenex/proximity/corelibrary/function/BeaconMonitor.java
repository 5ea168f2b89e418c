/*
 * Drives the AltBeacon scanner for one region that matches any beacon, and forwards each ranging
 * result to a single BeaconRangeListener. The constructor copies the default scan config into the
 * shared BeaconManager. start binds to the scanning service, whose connect callback starts
 * ranging; in background mode a RegionBootstrap also starts ranging when the region is entered.
 * Both paths go through startRanging, whose rangingStarted flag keeps ranging from being started
 * twice. stop undoes the ranging, the binding and the bootstrap.
 */
package com.caldenex.proximity.corelibrary.function;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.caldenex.proximity.corelibrary.util.ProximityLog;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

class BeaconMonitor {

    private final Context context;
    private final BeaconManager beaconManager;
    private final Region region;
    private RegionBootstrap regionBootstrap;
    private BackgroundPowerSaver backgroundPowerSaver;

    private boolean rangingStarted = false;
    private boolean inBackground = true;
    private BeaconRangeListener listener = null;

    public BeaconMonitor(Context context, boolean inBackground) {
        this.context = context;
        this.inBackground = inBackground;
        // There is one manager per application, so the parsers and periods set below apply to
        // every user of it.
        beaconManager = BeaconManager.getInstanceForApplication(this.context);

        //设置所有信号
        BeaconScanConfig config = BeaconScanConfig.getDefault();
        for (BeaconParser parser : config.getBeaconParsers()) {
            // Parsers are appended to the manager's own list; the defaults hold a single parser.
            beaconManager.getBeaconParsers().add(parser);
        }

        // Config values are read once here; later changes to BeaconScanConfig do not reach this
        // manager.
        beaconManager.setBackgroundScanPeriod(config.getBackgroundScanPeriod());
        beaconManager.setBackgroundBetweenScanPeriod(config.getBackgroundBetweenScanPeriod());
        beaconManager.setForegroundScanPeriod(config.getForegroundScanPeriod());
        beaconManager.setForegroundBetweenScanPeriod(config.getForegroundBetweenScanPeriod());

        // Null identifiers make the region match beacons of any ID.
        region = new Region("com.caldenex.proximity.core", null, null, null);
        if (this.inBackground) {
            regionBootstrap = new RegionBootstrap(bootstrapNotifier, region);
            // BackgroundPowerSaver switches the manager between the background and foreground
            // periods set above as the app's activities come and go.
            backgroundPowerSaver = new BackgroundPowerSaver(this.context.getApplicationContext());
        }
    }

    public void setListener(BeaconRangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // stop nulls the bootstrap, so a restart in background mode has to build it again.
        if (inBackground && regionBootstrap == null) {
            regionBootstrap = new RegionBootstrap(bootstrapNotifier, region);
        }
        beaconManager.bind(beaconConsumer);
    }

    /**
     * If stopRanging hits a RemoteException, rangingStarted stays true, and unbind still runs.
     * The region bootstrap is disabled, so a later region entry does not start ranging again.
     */
    public void stop() {
        stopRanging();
        beaconManager.unbind(beaconConsumer);
        if (regionBootstrap != null) {
            regionBootstrap.disable();
            regionBootstrap = null;
        }
    }

    /**
     * Lets the library bind its scanning service through the caller's Context; once the service is
     * bound, ranging begins.
     */
    private final BeaconConsumer beaconConsumer = new BeaconConsumer() {

        @Override
        public void onBeaconServiceConnect() {
            startRanging();
        }

        @Override
        public Context getApplicationContext() {
            return context.getApplicationContext();
        }

        @Override
        public void unbindService(ServiceConnection serviceConnection) {
            context.unbindService(serviceConnection);
        }

        @Override
        public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
            return context.bindService(intent, serviceConnection, i);
        }
    };

    private final RangeNotifier rangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
            // With no listener set, results are dropped.
            if (listener != null) {
                listener.onBeaconsRanged(collection);
            }
        }
    };

    private BootstrapNotifier bootstrapNotifier = new BootstrapNotifier() {
        @Override
        public Context getApplicationContext() {
            return context.getApplicationContext();
        }

        @Override
        public void didEnterRegion(Region region) {
            // This may arrive before or after the service connects; the flag in startRanging turns
            // the second call into a no-op.
            startRanging();
        }

        @Override
        public void didExitRegion(Region region) {
        }

        @Override
        public void didDetermineStateForRegion(int i, Region region) {

        }
    };

    private void startRanging() {
        if (rangingStarted) {
            return;
        }

        // rangingStarted is set only after both calls succeed, so a failed start can be retried by
        // the next connect or region entry.
        try {
            beaconManager.setRangeNotifier(rangeNotifier);
            beaconManager.startRangingBeaconsInRegion(region);
        }
        catch (RemoteException e) {
            ProximityLog.logException(e);
            return;
        }

        rangingStarted = true;
    }

    private void stopRanging() {
        try {
            // Clearing the notifier first stops rangeNotifier from forwarding further results to
            // the listener.
            beaconManager.setRangeNotifier(null);
            beaconManager.stopRangingBeaconsInRegion(region);
        }
        catch (RemoteException e) {
            ProximityLog.logException(e);
            return;
        }

        rangingStarted = false;
    }
}
