/*
 * Public entry point that wires a ProximityEngine to a BeaconMonitor. setup must run first: it
 * builds both from the given setting and registers the engine as the monitor's listener. The
 * start, stop and listener methods only log an error when called before setup.
 */
package com.caldenex.proximity.corelibrary.function;

import android.content.Context;

import com.caldenex.proximity.corelibrary.util.ProximityLog;
import com.caldenex.proximity.corelibrary.model.CABeacon;

public class ProximityManager {

    private ProximityEngine engine;
    private BeaconMonitor monitor;

    public ProximityManager() {
    }

    public void setup(Context context, ProximitySetting setting) {
        // Listeners, monitored keys and trackers live in the engine, so each setup starts from
        // empty ones.
        engine = new ProximityEngine();
        engine.setSetting(setting);
        // setting is dereferenced here, so it must not be null.
        monitor = new BeaconMonitor(context, setting.isBackground());
        monitor.setListener(engine);
    }

    public void startMonitoring() {
        if (monitor != null) {
            monitor.start();
        }
        else {
            ProximityLog.logError("ProximityManager is used before setup");
        }
    }

    public void stopMonitoring() {
        if (monitor != null) {
            monitor.stop();
        }
        else {
            ProximityLog.logError("ProximityManager is used before setup");
        }
    }

    public boolean addMonitoredBeacon(CABeacon beacon) {
        // These three methods delegate straight to engine without the setup check, so they require
        // setup to have run.
        return engine.addMonitoredBeacon(beacon);
    }

    public boolean removeMonitoredBeacon(CABeacon beacon) {
        return engine.removeMonitoredBeacon(beacon);
    }

    public void clearMonitoredBeacon() {
        engine.clearMonitoredBeacon();
    }

    public void addBeaconEventLister(IBeaconEventNotifier listener) {
        if (engine != null) {
            engine.addNotifier(listener);
        }
        else {
            ProximityLog.logError("ProximityManager is used before setup");
        }
    }

    public void removeBeaconEventLister(IBeaconEventNotifier listener) {
        if (engine != null) {
            engine.removeNotifier(listener);
        }
        else {
            ProximityLog.logError("ProximityManager is used before setup");
        }
    }
}
