/*
 * Process-wide singleton that turns Bluetooth adapter state broadcasts into on or off callbacks on
 * registered listeners, passing "1" for on and "0" for off as lastStatus. BluetoothReceiver feeds
 * it intents through ProcessIfBluetoothIn. Intermediate states such as turning on or turning off
 * dispatch nothing.
 */
package com.caldenex.proximity.magic.function.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BluetoothHandler {
    protected static BluetoothHandler instance = new BluetoothHandler();
    /**
     * Holds the status string last dispatched; it is only written here.
     */
    private static String lastState = "";
    private List<IBluetoothEventListener> listeners = new ArrayList<IBluetoothEventListener>();

    private BluetoothAdapter adapter = null;

    private BluetoothHandler() {

    }

    public static BluetoothHandler getInstance() {
        return instance;
    }

    public void initHandler() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter == null)
            return;
    }

    /**
     * The adapter is fetched lazily, so this works even if initHandler was never called; a device
     * with no adapter gets no callbacks.
     */
    public void ProcessIfBluetoothIn(Intent intent) {
        if(adapter == null)
            adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null) {
            // An intent without EXTRA_STATE reads as STATE_OFF and so dispatches off.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
                case BluetoothAdapter.STATE_OFF:
                    lastState = "0";
                    getInstance().dispatchBluetoothOff(lastState);
                    break;
                case BluetoothAdapter.STATE_ON:
                    lastState = "1";
                    getInstance().dispatchBluetoothOn(lastState);
                    break;
            }
        }
    }

    public void registerNotifier(IBluetoothEventListener listener) {
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unregisterNotifier(IBluetoothEventListener listener) {
        if(listeners.contains(listener))
            listeners.remove(listener);
    }

    public void clearNotifier() {
        listeners.clear();
    }

    public void dispatchBluetoothOn(String lastStatus) {
        for (IBluetoothEventListener listener : listeners)
            listener.onBluetoothOn(lastStatus);
    }

    public void dispatchBluetoothOff(String lastStatus) {
        for (IBluetoothEventListener listener : listeners)
            listener.onBluetoothOff(lastStatus);
    }
}
