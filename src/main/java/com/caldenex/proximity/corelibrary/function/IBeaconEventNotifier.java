/*
 * Callback interface through which ProximityEngine reports scans, enters, exits and nearest-beacon
 * changes to listeners.
 */
package com.caldenex.proximity.corelibrary.function;

import com.caldenex.proximity.corelibrary.model.CABeacon;

import java.util.Collection;

/**
 * onScanBeacon arrives once per ranging pass, sorted nearest first and possibly empty.
 */
public interface IBeaconEventNotifier {

    /**
     * 扫描到信号
     */
    void onScanBeacon(Collection<CABeacon> beaconsRanged);

    /**
     * 进入信号范围
     */
    void onEnterBeacon(CABeacon cabeacon);

    /**
     * 退出信号范围
     */
    void onExitBeacon(CABeacon cabeacon);

    /**
     * 最近信号变化
     * @param cabeacon 为null时，说明没有符合条件的了
     */
    void onChangeNearestBeacon(CABeacon cabeacon);
}
