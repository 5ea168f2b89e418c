/*
 * Tracks which single beacon is the nearest, and is fed only the closest accepted beacon of each
 * ranging pass. A beacon becomes nearest once it has been the closest often enough to reach the
 * strategy's nearest count. That clears the selected flag of every other record, so any of them
 * can become nearest again later. When all records have expired, listeners are told there is no
 * nearest beacon.
 */
package com.caldenex.proximity.corelibrary.function;

import java.util.ArrayList;
import java.util.List;

class NearestTracker extends AbstractBeaconDataList {

    public NearestTracker(ProximityEngine owner) {
        super(owner);
    }

    @Override
    protected void onBeaconScanned(String key, BeaconData beaconData) {
        ProximityStrategy strategy =
                ProximityStrategy.getStrategy(owner.getStrategyName());
        int nearestCount = strategy.getBeaconNearestCount();
        boolean changed = false;
        // The count is the total number of times this beacon was the closest, not a consecutive
        // run; with strategy 2 the second such pass triggers the change.
        if (beaconData.getScanedCount() >= nearestCount) {
            // 如果之前不是最近的，则通知最近的变化
            if (!beaconData.isSelected()) {
                beaconData.setSelected(true);
                owner.notifyNearestChanged(beaconData.getBeacon());
                changed = true;
            }
        }

        if (changed) {
            //关闭其他所有
            for (String k : beaconDataMap.keySet()) {
                if (!k.equals(key)) {
                    BeaconData other = beaconDataMap.get(k);
                    other.setSelected(false);
                }
            }
        }
    }

    private boolean isExpired(BeaconData beaconData) {
        ProximityStrategy strategy =
                    ProximityStrategy.getStrategy(owner.getStrategyName());
        int outCount = strategy.getBeaconOutCount();

        //scanedTime加上outCount个4秒不晚于当前时间，则过期
        return beaconData.getScanedTime() + outCount * 4000L <= System.currentTimeMillis();
    }

    @Override
    protected void removeExpired() {
        List<String> removeKeys = new ArrayList<String>();
        for (String key : beaconDataMap.keySet()) {
            BeaconData beaconData = beaconDataMap.get(key);
            if (this.isExpired(beaconData)) {
                removeKeys.add(key);
            }
        }

        // A null nearest is sent only when the map ends up empty, not each time the current
        // nearest expires.
        if (!removeKeys.isEmpty()) {
            for (String removeKey : removeKeys) {
                beaconDataMap.remove(removeKey);
            }

            // 全部没有，则清空最近，
            if (beaconDataMap.isEmpty()) {
                owner.notifyNearestChanged(null);
            }
        }
    }
}
