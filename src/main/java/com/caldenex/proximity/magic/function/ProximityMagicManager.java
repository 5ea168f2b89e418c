/*
 * Wires the SDK's proximity pieces together and passes their events on to the registered
 * listeners. setup must run first. It creates the core ProximityManager and BeaconHandler, makes
 * the handler the manager's beacon listener with this class as the handler's notifier, registers
 * for Bluetooth changes, and starts location and activity recognition. Region answers from
 * GetRegionsCommand arrive through update and replace the set of monitored beacons, and
 * onBeaconChanged then hands POIs to every listener. Until setup runs, update and stopMonitoring
 * do nothing.
 */
package com.caldenex.proximity.magic.function;

import android.content.Context;

import com.caldenex.proximity.corelibrary.function.ProximityManager;
import com.caldenex.proximity.corelibrary.function.ProximitySetting;
import com.caldenex.proximity.corelibrary.model.CABeacon;
import com.caldenex.proximity.magic.BluetoothDisabledException;
import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.IMagicProximityEventListener;
import com.caldenex.proximity.magic.function.beacon.BeaconHandler;
import com.caldenex.proximity.magic.function.beacon.IBeaconEventListener;
import com.caldenex.proximity.magic.function.bluetooth.BluetoothHandler;
import com.caldenex.proximity.magic.function.bluetooth.IBluetoothEventListener;
import com.caldenex.proximity.magic.function.callback.MyCallback;
import com.caldenex.proximity.magic.function.callback.MyInitCallback;
import com.caldenex.proximity.magic.function.location.LocationHandler;
import com.caldenex.proximity.magic.http.UnauthorizedException;
import com.caldenex.proximity.magic.http.command.GetRegionsCommand;
import com.caldenex.proximity.magic.model.JSON.response.RegionListResult;
import com.caldenex.proximity.magic.model.JSON.response.RegionResult;
import com.caldenex.proximity.magic.util.StringUtil;
import com.caldenex.proximity.myna.MynaApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Joins CAMagicProximityManager to the parts beside it: the regions answer becomes the beacons the
 * core ProximityManager monitors, BeaconHandler turns the nearest beacon into POIs for the
 * listeners, and Bluetooth being turned off reaches them as an error.
 */
public class ProximityMagicManager implements Observer, IBeaconEventListener, IBluetoothEventListener {
    /**
     * Kept free of null and duplicates by addEventListener.
     */
    private final List<IMagicProximityEventListener> listeners = new ArrayList<IMagicProximityEventListener>();
    /**
     * Null until setup; update and stopMonitoring check it and return early while it is.
     */
    private ProximityManager proximityManager;
    private BeaconHandler beaconHandler;
    private LocationHandler locationHandler;

    public void setup(Context context) {
        proximityManager = new ProximityManager();
        // The core manager is set up with default ProximitySetting values before anything is
        // attached to it.
        proximityManager.setup(context, new ProximitySetting());
        beaconHandler = new BeaconHandler(context);
        // Two-step chain: the core manager reports beacons to BeaconHandler, which reports POIs
        // back here through onBeaconChanged.
        beaconHandler.registerNotifier(this);
        proximityManager.addBeaconEventLister(beaconHandler);

        // BluetoothHandler is a process-wide singleton; onBluetoothOff below is how its state
        // changes reach this class.
        BluetoothHandler.getInstance().initHandler();
        BluetoothHandler.getInstance().registerNotifier(this);

        // initHandler runs a looper for the location updates, so it gets its own thread.
        locationHandler = new LocationHandler(context);
        Thread locationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                locationHandler.initHandler();
            }
        }, "LocationHandler");
        // A daemon thread, so the looper it runs does not keep the process alive on its own.
        locationThread.setDaemon(true);
        locationThread.start();

        // Activity recognition: MyCallback keeps and shows the human status.
        MynaApi.initialize(context, new MyInitCallback(), new MyCallback(context));
    }

    public void addEventListener(IMagicProximityEventListener listener) {
        // Null is ignored and a listener already present is not added again, so each one gets a
        // single call per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(IMagicProximityEventListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void stopMonitoring() {
        if (proximityManager != null) {
            proximityManager.stopMonitoring();
        }
    }

    /**
     * The regions answer: each region becomes a monitored beacon, then ranging starts while
     * monitoring is permitted. A failed request reaches the listeners; a 401 is retried after the
     * new login and is not reported.
     */
    @Override
    public void update(Observable observable, Object data) {
        // Answers from other commands, and answers that arrive before setup, are dropped.
        if (!(observable instanceof GetRegionsCommand) || proximityManager == null) {
            return;
        }
        if (data instanceof Exception) {
            // A 401 is kept from the listeners; any other exception is passed on through onError.
            if (!(data instanceof UnauthorizedException)) {
                dispatchError((Exception) data);
            }
            return;
        }
        RegionListResult regions = new RegionListResult();
        regions.deserialize((String) data);
        // The old set is cleared first, so the monitored beacons are exactly those in this answer,
        // not a union with earlier answers.
        proximityManager.clearMonitoredBeacon();
        for (RegionResult region : regions) {
            // A region without a uuid can't name a beacon and is skipped, and its major and minor
            // are never parsed.
            if (StringUtil.isNullorEmpty(region.uuid)) {
                continue;
            }
            proximityManager.addMonitoredBeacon(new CABeacon(region.uuid, parse(region.major), parse(region.minor)));
        }
        // Without permission the beacons stay registered, but monitoring is not started here.
        if (ServerConfig.getServerConfig().isMonitorPermit()) {
            proximityManager.startMonitoring();
        }
    }

    private static int parse(String number) {
        // Null or empty becomes 0 and surrounding spaces are trimmed, e.g. " 12 " gives 12. Text
        // that is not an integer throws NumberFormatException out of update, after the clear,
        // leaving only the beacons added before it.
        return StringUtil.isNullorEmpty(number) ? 0 : Integer.parseInt(number.trim());
    }

    private void dispatchError(Throwable error) {
        // Iterates over a copy, so a listener that adds or removes listeners inside onError
        // doesn't disturb the loop.
        for (IMagicProximityEventListener listener : new ArrayList<IMagicProximityEventListener>(listeners)) {
            listener.onError(error);
        }
    }

    @Override
    public void onBeaconChanged(List<CAMagicPOI> caPois) {
        // Same copy as in dispatchError; every listener receives the same list instance from
        // BeaconHandler.
        for (IMagicProximityEventListener listener : new ArrayList<IMagicProximityEventListener>(listeners)) {
            listener.onUpdatePOIs(caPois);
        }
    }

    @Override
    public void onBluetoothOn(String lastStatus) {
    }

    @Override
    public void onBluetoothOff(String lastStatus) {
        // Bluetooth going off reaches every listener as an error; the status string is not passed
        // on.
        dispatchError(new BluetoothDisabledException());
    }
}
