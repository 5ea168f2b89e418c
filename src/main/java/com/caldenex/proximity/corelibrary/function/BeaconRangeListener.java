/*
 * Callback through which BeaconMonitor hands each batch of ranged beacons onward.
 */
package com.caldenex.proximity.corelibrary.function;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

interface BeaconRangeListener {
    void onBeaconsRanged(Collection<Beacon> beacons);
}
