/*
 * Plain options read by ProximityManager and ProximityEngine: strategy name, far filtering,
 * UUID-only matching and background scanning.
 */
package com.caldenex.proximity.corelibrary.function;

public class ProximitySetting {

    private String strategyName;
    /**
     * When true, beacons in distance band 3 are ignored.
     */
    private boolean hasIgnoreFar;
    /**
     * Switches monitored-key matching to the first identifier only.
     */
    private boolean onlyUUID;
    /**
     * Read once in setup to choose background mode for BeaconMonitor.
     */
    private boolean background;

    {
        strategyName = ProximityStrategy.DEFAULT_STRATEGY_1;
        hasIgnoreFar = false;
        onlyUUID = false;
        background = false;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public boolean isHasIgnoreFar() {
        return hasIgnoreFar;
    }

    public void setHasIgnoreFar(boolean hasIgnoreFar) {
        this.hasIgnoreFar = hasIgnoreFar;
    }

    public boolean isOnlyUUID() {
        return onlyUUID;
    }

    public void setOnlyUUID(boolean onlyUUID) {
        this.onlyUUID = onlyUUID;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
