/*
 * Named registry of the thresholds used by the enter and nearest trackers: how many sightings make
 * a beacon entered or nearest, and how many 4-second periods without a sighting make it expire.
 * Three defaults are registered at class load, and strategies 2 and 3 hold the same values.
 */
package com.caldenex.proximity.corelibrary.function;

import java.util.Hashtable;

public class ProximityStrategy {

    public static final String DEFAULT_STRATEGY_1 = "defaultstrategy1";
    public static final String DEFAULT_STRATEGY_2 = "defaultstrategy2";
    public static final String DEFAULT_STRATEGY_3 = "defaultstrategy3";

    private static Hashtable<String, ProximityStrategy> strategies = new Hashtable<>();
    private int beaconInCount;
    private int beaconOutCount;
    private int beaconNearestCount;

    static {
        ProximityStrategy defaultStrategy1 = new ProximityStrategy();
        defaultStrategy1.beaconInCount = 1;
        defaultStrategy1.beaconOutCount = 2;
        defaultStrategy1.beaconNearestCount = 1;
        // Strategy 1 enters and becomes nearest on the first sighting, and expires after 2 × 4000
        // = 8000 ms unseen.
        strategies.put(DEFAULT_STRATEGY_1, defaultStrategy1);

        ProximityStrategy defaultStrategy2 = new ProximityStrategy();
        defaultStrategy2.beaconInCount = 2;
        defaultStrategy2.beaconOutCount = 4;
        defaultStrategy2.beaconNearestCount = 2;
        // Strategy 2 needs two sightings and expires after 16000 ms unseen.
        strategies.put(DEFAULT_STRATEGY_2, defaultStrategy2);

        ProximityStrategy defaultStrategy3 = new ProximityStrategy();
        defaultStrategy3.beaconInCount = 2;
        defaultStrategy3.beaconOutCount = 4;
        defaultStrategy3.beaconNearestCount = 2;
        strategies.put(DEFAULT_STRATEGY_3, defaultStrategy3);
    }

    public static ProximityStrategy getStrategy(String strategyName) {
        if (strategies.containsKey(strategyName)) {
            return strategies.get(strategyName);
        }
        else {
            return null;
        }
    }

    public static void addStrategy(String strategyName, ProximityStrategy strategy) {
        // Replaces any strategy already registered under that name, defaults included. A new
        // ProximityStrategy has all counts zero, since the fields have no setters.
        strategies.put(strategyName, strategy);
    }

    /**
     * 扫描到多少次成功进入
     */
    public int getBeaconInCount() {
        return beaconInCount;
    }

    /**
     * 信号消失多少个4秒周期后退出
     */
    public int getBeaconOutCount() {
        return beaconOutCount;
    }

    /**
     * 扫描到多少次成功获取成最近
     */
    public int getBeaconNearestCount() {
        return beaconNearestCount;
    }
}
