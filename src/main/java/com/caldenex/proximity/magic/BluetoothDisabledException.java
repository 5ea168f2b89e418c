/*
 * Checked exception startScanning throws when the Bluetooth adapter exists but is off.
 */
package com.caldenex.proximity.magic;

public class BluetoothDisabledException extends Exception {

	public BluetoothDisabledException() {
		super();
	}

	public BluetoothDisabledException(String message) {
		super(message);
	}
}
