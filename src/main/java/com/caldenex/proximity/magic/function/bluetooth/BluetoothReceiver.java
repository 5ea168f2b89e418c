/*
 * Hands every broadcast it receives to the BluetoothHandler singleton, which reads the adapter
 * state extra.
 */
package com.caldenex.proximity.magic.function.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothHandler.getInstance().ProcessIfBluetoothIn(intent);
    }
}
