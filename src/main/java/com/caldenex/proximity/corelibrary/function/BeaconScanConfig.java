/*
 * Holds scan periods and beacon parsers, with one shared default instance that BeaconMonitor reads
 * when it is built. The static block fills that instance with the same periods that the instance
 * initializer gives every object, and adds one parser. The protected constructor leaves getDefault
 * as the only way to get an instance from outside the package, except in subclasses.
 */
package com.caldenex.proximity.corelibrary.function;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconParser;

public class BeaconScanConfig {

    /**
     * Shared and mutable: any change made through getDefault affects every BeaconMonitor
     * constructed afterwards.
     */
    private static BeaconScanConfig defaultConfig = new BeaconScanConfig();

    static {
        // Periods are in milliseconds: 1100 ms of scanning then a 3000 ms pause gives a 4100 ms
        // cycle.
        defaultConfig.setBackgroundScanPeriod(1100L);
        defaultConfig.setBackgroundBetweenScanPeriod(3000L);
        defaultConfig.setForegroundScanPeriod(1100L);
        defaultConfig.setForegroundBetweenScanPeriod(3000L);

        defaultConfig.addBeaconParser(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
    }

    protected BeaconScanConfig() {}

    public static BeaconScanConfig getDefault() {
        return defaultConfig;
    }

    private long backgroundScanPeriod;
    private long backgroundBetweenScanPeriod;
    private long foregroundScanPeriod;
    private long foregroundBetweenScanPeriod;
    private List<BeaconParser> beaconParsers;

    {
        backgroundScanPeriod = 1100L;
        backgroundBetweenScanPeriod = 3000L;
        foregroundScanPeriod = 1100L;
        foregroundBetweenScanPeriod = 3000L;
        beaconParsers = new ArrayList<>();
    }
    
    public long getBackgroundScanPeriod() {
        return backgroundScanPeriod;
    }

    public void setBackgroundScanPeriod(long backgroundScanPeriod) {
        this.backgroundScanPeriod = backgroundScanPeriod;
    }

    public long getBackgroundBetweenScanPeriod() {
        return backgroundBetweenScanPeriod;
    }

    public void setBackgroundBetweenScanPeriod(long backgroundBetweenScanPeriod) {
        this.backgroundBetweenScanPeriod = backgroundBetweenScanPeriod;
    }

    public long getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    public void setForegroundScanPeriod(long foregroundScanPeriod) {
        this.foregroundScanPeriod = foregroundScanPeriod;
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public void setForegroundBetweenScanPeriod(long foregroundBetweenSCanPeriod) {
        this.foregroundBetweenScanPeriod = foregroundBetweenSCanPeriod;
    }

    public boolean addBeaconParser(BeaconParser parser) {
        // contains uses equals, so adding a parser that is already present reports success without
        // adding a duplicate entry.
        if (beaconParsers.contains(parser)) {
            return true;
        }

        return beaconParsers.add(parser);
    }

    public boolean removeBeaconParser(BeaconParser parser) {
        if (beaconParsers.contains(parser)) {
            return beaconParsers.remove(parser);
        }
        else {
            return false;
        }
    }

    public List<BeaconParser> getBeaconParsers() {
        // Returns the live list, so callers can change it without going through addBeaconParser's
        // duplicate check.
        return beaconParsers;
    }
}
