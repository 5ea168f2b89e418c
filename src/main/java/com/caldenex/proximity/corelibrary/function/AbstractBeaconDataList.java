/*
 * Keeps one record per beacon key, counting how often each key has been reported and when it was
 * last seen, and hands every report to a subclass hook. addBeacon is the single entry point: it
 * creates or refreshes the record, then calls onBeaconScanned. Subclasses decide what the count
 * and the selected flag mean, and drop stale records in removeExpired.
 */
package com.caldenex.proximity.corelibrary.function;

import com.caldenex.proximity.corelibrary.model.CABeacon;

import java.util.Hashtable;

import org.altbeacon.beacon.Beacon;

abstract class AbstractBeaconDataList {
    protected ProximityEngine owner;
    /**
     * Keyed by CABeacon.getKey(), so two Beacon objects with the same key share one record.
     */
    protected Hashtable<String, BeaconData> beaconDataMap
            = new Hashtable<String, BeaconData>();

    public AbstractBeaconDataList(ProximityEngine owner) {
        this.owner = owner;
    }

    public void addBeacon(Beacon beacon) {
        BeaconData beaconData;
        String key = new CABeacon(beacon).getKey();
        if (beaconDataMap.containsKey(key)) {
            // update data
            beaconData = beaconDataMap.get(key);
            beaconData.setScanned();
            // Replacing the stored Beacon keeps the newest distance reading for later
            // notifications.
            beaconData.setBeacon(beacon);
        }
        else {
            beaconData = new BeaconData(beacon);
            beaconDataMap.put(key, beaconData);
        }

        onBeaconScanned(key, beaconData);
    }

    protected abstract void onBeaconScanned(String key, BeaconData beaconData);
    protected abstract void removeExpired();

    public class BeaconData {
        private Beacon beacon;
        /**
         * Milliseconds of the most recent report, refreshed by setScanned.
         */
        private long scanedTime;
        private long scanedCount;
        private boolean selected;

        public BeaconData(Beacon beacon) {
            this.beacon = beacon;
            scanedTime = System.currentTimeMillis();
            // A new record already counts its first sighting, so a threshold of 1 is met on the
            // first report.
            scanedCount = 1;
            selected = false;
        }

        public Beacon getBeacon() {
            return beacon;
        }

        public void setBeacon(Beacon beacon) {
            this.beacon = beacon;
        }

        public void setScanned(){
            scanedCount++;
            scanedTime = System.currentTimeMillis();
        }

        public long getScanedCount() {
            return scanedCount;
        }

        public long getScanedTime() {
            return scanedTime;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
