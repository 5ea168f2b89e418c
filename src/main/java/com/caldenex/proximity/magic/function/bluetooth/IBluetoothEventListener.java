/*
 * Bluetooth on and off callbacks; lastStatus is "1" or "0".
 */
package com.caldenex.proximity.magic.function.bluetooth;

public interface IBluetoothEventListener {
    public void onBluetoothOn(String lastStatus);
    public void onBluetoothOff(String lastStatus);
}
