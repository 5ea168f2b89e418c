/*
 * Orders beacons by ascending distance for ProximityEngine's scan report.
 */
package com.caldenex.proximity.corelibrary.util;

import java.util.Comparator;

import org.altbeacon.beacon.Beacon;

public class BeaconDistanceComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Raw Comparator: anything other than a Beacon throws ClassCastException here.
        return compareDistance((Beacon) lhs, (Beacon) rhs);
    }

    public int compareDistance(Beacon b1, Beacon b2) {
        // Example: 0.8 against 2.0 gives -1, so the nearer beacon sorts first.
        if (b1.getDistance() > b2.getDistance()) {
            return 1;
        } else if (b1.getDistance() < b2.getDistance()) {
            return -1;
        } else {
            return 0;
        }
    }
}
