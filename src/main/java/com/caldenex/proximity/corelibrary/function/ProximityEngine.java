/*
 * Filters each ranging pass down to monitored, usable beacons and turns it into listener events.
 * onBeaconsRanged keeps beacons whose key is registered and whose distance band fits the setting.
 * It feeds each one to the enter tracker, picks the closest for the nearest tracker, lets both
 * trackers expire stale records, and finally reports the accepted list. The trackers call back
 * into notifyEnter, notifyExit and notifyNearestChanged, which run while onBeaconsRanged holds the
 * engine lock, the same lock the add and remove methods take.
 */
package com.caldenex.proximity.corelibrary.function;

import com.caldenex.proximity.corelibrary.util.BeaconDistanceComparator;
import com.caldenex.proximity.corelibrary.util.DistanceBand;
import com.caldenex.proximity.corelibrary.model.CABeacon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.altbeacon.beacon.Beacon;

class ProximityEngine implements BeaconRangeListener {

    private ProximitySetting setting;

    private List<IBeaconEventNotifier> notifiers;
    private List<String> monitoredKeys;
    private EnterTracker inRangeTracker;
    private NearestTracker nearestTracker;

    public ProximityEngine() {
        notifiers = new ArrayList<IBeaconEventNotifier>();
        monitoredKeys = new ArrayList<String>();
        inRangeTracker = new EnterTracker(this);
        nearestTracker = new NearestTracker(this);
    }

    public void setSetting(ProximitySetting setting) {
        this.setting = setting;
    }

    /**
     * Falls back to strategy 1 until a setting is given. The trackers look up their thresholds by
     * this name on every report, so the name must be registered in ProximityStrategy.
     */
    public String getStrategyName() {
        if (setting != null) {
            return setting.getStrategyName();
        }
        else {
            return ProximityStrategy.DEFAULT_STRATEGY_1;
        }
    }

    public synchronized boolean addMonitoredBeacon(CABeacon beacon) {
        if (!monitoredKeys.contains(beacon.getKey())) {
            //判断是否符合
            boolean accept = true;
            // In UUID-only mode only beacons whose onlyContainUUID is true are accepted; otherwise
            // those beacons are refused. Duplicates and refusals both return false.
            if (setting != null && setting.isOnlyUUID()) {
                if (!beacon.onlyContainUUID()) {
                    accept = false;
                }
            }
            else {
                if (beacon.onlyContainUUID()) {
                    accept = false;
                }
            }

            if (accept) {
                monitoredKeys.add(beacon.getKey());
                return true;
            }
        }

        return false;
    }

    public synchronized boolean removeMonitoredBeacon(CABeacon beacon) {
        if (beacon != null) {
            // Removing a key that was never added leaves the list unchanged; true is returned
            // either way.
            monitoredKeys.remove(beacon.getKey());
            return true;
        }
        return true;
    }

    public synchronized void clearMonitoredBeacon() {
        monitoredKeys.clear();
    }

    public synchronized void addNotifier(IBeaconEventNotifier notifier) {
        if (!notifiers.contains(notifier)) {
            notifiers.add(notifier);
        }
    }

    public synchronized void removeNotifier(IBeaconEventNotifier notifier) {
        if (notifiers.contains(notifier)) {
            notifiers.remove(notifier);
        }
    }

    public void notifyEnter(Beacon beacon) {
        if (beacon != null) {
            for (IBeaconEventNotifier n : notifiers) {
                // Each notifier receives its own CABeacon wrapping the same Beacon.
                n.onEnterBeacon(new CABeacon(beacon));
            }
        }
    }

    public void notifyExit(Beacon beacon) {
        if (beacon != null) {
            for (IBeaconEventNotifier n : notifiers) {
                n.onExitBeacon(new CABeacon(beacon));
            }
        }
    }

    public void notifyNearestChanged(Beacon beacon) {
        for (IBeaconEventNotifier n : notifiers) {
            if (beacon != null) {
                n.onChangeNearestBeacon(new CABeacon(beacon));
            }
            else {
                n.onChangeNearestBeacon(null);
            }
        }
    }

    private void notifyScan(ArrayList<Beacon> beacons) {
        // Sorts the caller's list in place, nearest first; an empty list is still reported.
        Collections.sort(beacons, new BeaconDistanceComparator());

        List<CABeacon> ret = new ArrayList<>();
        for (int i=0; i<beacons.size(); i++ ) {
            ret.add(new CABeacon(beacons.get(i)));
        }

        for (IBeaconEventNotifier n : notifiers) {
            n.onScanBeacon(ret);
        }
    }

    /**
     * 是否是被监控的信号
     */
    private boolean isMonitored(Beacon beacon) {
        CABeacon cabeacon;

        //如果是onlyUUID,则生成的key只有uuid
        if (setting != null && setting.isOnlyUUID()) {
            String uuidstring = beacon.getId1().toUuid().toString().toUpperCase();
            cabeacon = new CABeacon(uuidstring, 0, 0);

        }
        else {
            cabeacon = new CABeacon(beacon);
        }

        String key = cabeacon.getKey();
        boolean result = false;
        for (String item : monitoredKeys) {
            if (item.equals(key)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public synchronized void onBeaconsRanged(Collection<Beacon> beacons) {
        Beacon selected = null;
        ArrayList<Beacon> candidates = new ArrayList<Beacon>();
        for (Beacon b: beacons) {
            boolean accept = true;
            if (!isMonitored(b)) {
                accept = false;
            }

            // Band 0 means a distance of zero or less, which is not used.
            if (accept && DistanceBand.toBand(b.getDistance()) == 0) {
                accept = false;
            }

            // With hasIgnoreFar set, band 3 (over 3 metres) is dropped as well.
            if (setting != null && setting.isHasIgnoreFar()) {
                if (accept && DistanceBand.toBand(b.getDistance()) == 3) {
                    accept = false;
                }
            }
            if (accept) {
                if (selected == null
                        || selected.getDistance() > b.getDistance()) {
                    selected = b;
                }
                candidates.add(b);
                inRangeTracker.addBeacon(b);
            }
        }

        // Entries just added have a fresh time, so they survive this pass unless the out count is
        // zero.
        inRangeTracker.removeExpired();
        if (selected != null) {
            nearestTracker.addBeacon(selected);
        }
        nearestTracker.removeExpired();

        notifyScan(candidates);
    }

}
