/*
 * Runs a two-request exchange with the server for the current Wi-Fi network. setup queues
 * GetRouterDevicesCommand with the router's BSSID and observes it. update receives the answer,
 * reads the Wi-Fi connection again and queues one UploadAddressCommand per device record. Each
 * upload carries the device's MAC, the router's BSSID and the dotted IPv4 address. Both kinds of
 * request go through the shared HttpCommandInvoker.
 */
package com.caldenex.proximity.magic.sync;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.HttpCommandInvoker;
import com.caldenex.proximity.magic.http.HttpCommandReceiver;
import com.caldenex.proximity.magic.http.command.GetRouterDevicesCommand;
import com.caldenex.proximity.magic.http.command.UploadAddressCommand;
import com.caldenex.proximity.magic.model.JSON.request.AddressInfo;
import com.caldenex.proximity.magic.model.JSON.request.DeviceInfo;
import com.caldenex.proximity.magic.model.JSON.response.DeviceResult;
import com.caldenex.proximity.magic.model.JSON.response.DevicesResult;
import com.caldenex.proximity.magic.util.StringUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Sync of the device with the server's router records: when sync is enabled, the router the
 * device's Wi-Fi is connected to is looked up, and the device's address is uploaded to each
 * record found.
 */
public class MainManager implements Observer {
    private final Context context;

    public MainManager(Activity activity) {
        // Only the application context is kept, so this object does not hold on to the activity.
        this.context = activity.getApplicationContext();
    }

    public void setup() {
        WifiInfo wifi = connection();
        // Nothing is requested when sync is off or there is no Wi-Fi BSSID, for example when the
        // device is not connected to a network.
        if (!ServerConfig.getServerConfig().isEnableSync() || wifi == null || StringUtil.isNullorEmpty(wifi.getBSSID())) {
            return;
        }
        DeviceInfo device = new DeviceInfo();
        device.routerMac = wifi.getBSSID();
        HttpCommand command = new GetRouterDevicesCommand(new HttpCommandReceiver(), device);
        command.addObserver(this);
        HttpCommandInvoker.getDefault(context).addCommand(command);
    }

    private WifiInfo connection() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Null when the Wi-Fi service is unavailable; both callers treat that as no connection.
        return wifiManager != null ? wifiManager.getConnectionInfo() : null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The connection is read again when the answer arrives, so the uploaded router and IP are
        // the ones current at that moment, not at request time.
        WifiInfo wifi = connection();
        // Answers that are not a String, such as failures, are ignored here.
        if (!(observable instanceof GetRouterDevicesCommand) || !(data instanceof String) || wifi == null) {
            return;
        }
        DevicesResult devices = new DevicesResult();
        devices.deserialize((String) data);
        int ip = wifi.getIpAddress();
        for (DeviceResult device : devices) {
            AddressInfo address = new AddressInfo();
            address._id = device._id;
            address.macAddress = wifi.getMacAddress();
            address.routerMac = wifi.getBSSID();
            // getIpAddress holds the first octet in the lowest byte, so 0x0101A8C0 gives
            // 192.168.1.1. Masking each shift with 0xff keeps the octets right even when the int
            // is negative.
            address.ip = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            // No observer is added, so the upload answers are not handled here.
            HttpCommandInvoker.getDefault(context).addCommand(new UploadAddressCommand(new HttpCommandReceiver(), address));
        }
    }
}
