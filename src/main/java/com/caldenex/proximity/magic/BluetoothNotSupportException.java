/*
 * Checked exception raised when the platform reports no default Bluetooth adapter on the device.
 */
package com.caldenex.proximity.magic;

public class BluetoothNotSupportException extends Exception {

	public BluetoothNotSupportException() {
		super();
	}

	public BluetoothNotSupportException(String message) {
		super(message);
	}
}
