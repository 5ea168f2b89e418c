/*
 * Turns repeated sightings into enter and exit events. A beacon enters once its sighting count
 * reaches the strategy's in count. It exits when it has not been seen for the strategy's out count
 * times 4 seconds. The selected flag records that an enter was sent, so each enter is followed by
 * at most one exit, and records that expire without entering are dropped silently.
 */
package com.caldenex.proximity.corelibrary.function;

import java.util.ArrayList;
import java.util.List;

class EnterTracker extends AbstractBeaconDataList {

    public EnterTracker(ProximityEngine owner) {
        super(owner);
    }

    @Override
    protected void onBeaconScanned(String key, BeaconData beaconData) {
        ProximityStrategy strategy =
                ProximityStrategy.getStrategy(owner.getStrategyName());
        int inCount = strategy.getBeaconInCount();
        // With strategy 2 (in count 2), the first sighting only records the beacon and the second
        // sends notifyEnter.
        if (beaconData.getScanedCount() >= inCount) {
            // 如果之前不是进入的，则通知进入
            if (!beaconData.isSelected()) {
                beaconData.setSelected(true);
                owner.notifyEnter(beaconData.getBeacon());
            }
        }
    }

    @Override
    protected void removeExpired() {
        // Keys are collected first and removed afterwards, because removing inside the keySet loop
        // would break the iteration.
        List<String> removeKeys = new ArrayList<String>();
        for (String key : beaconDataMap.keySet()) {
            BeaconData beaconData = beaconDataMap.get(key);
            if (this.isExpired(beaconData)) {
                if (beaconData.isSelected()) {
                    beaconData.setSelected(false);
                    owner.notifyExit(beaconData.getBeacon());
                }
                removeKeys.add(key);
            }

        }

        for (String removeKey : removeKeys) {
            beaconDataMap.remove(removeKey);
        }
    }

    private boolean isExpired(BeaconData beaconData) {
        ProximityStrategy strategy =
                ProximityStrategy.getStrategy(owner.getStrategyName());
        // Strategy 1 has out count 2, so a record last seen at 10000 ms expires from 18000 ms on.
        int outCount = strategy.getBeaconOutCount();

        //scanedTime加上outCount个4秒不晚于当前时间，则过期
        return beaconData.getScanedTime() + outCount * 4000L <= System.currentTimeMillis();
    }
}
