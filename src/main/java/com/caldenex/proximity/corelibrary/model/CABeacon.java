/*
 * Holds a beacon's UUID, major and minor ids and, when built from an AltBeacon scan, its distance;
 * getKey joins the three ids into one upper-case string.
 */
package com.caldenex.proximity.corelibrary.model;

import org.altbeacon.beacon.Beacon;

public class CABeacon {

    public static final String EVENT_LAYOUT = "%s|%04x|%04x";
    private String uuid;
    private int major;
    private int minor;
    private double distance = 0d;

    public CABeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public CABeacon(Beacon beacon) {
        this.uuid = beacon.getId1().toUuid().toString();
        this.major = beacon.getId2().toInt();
        this.minor = beacon.getId3().toInt();
        this.distance = beacon.getDistance();
    }

    public CABeacon(String uuid) {
        this(uuid, 0, 0);
    }

    public String getKey() {
        // Example: "abc", 1, 255 becomes "abc|0001|00ff", then "ABC|0001|00FF".
        return String.format(EVENT_LAYOUT, uuid, major, minor).toUpperCase();
    }

    public boolean onlyContainUUID() {
        // True for what the single-argument constructor builds, given a non-empty UUID.
        return !uuid.isEmpty() && major == 0 && minor == 0;
    }

    public double getDistance() {
        return distance;
    }
}
