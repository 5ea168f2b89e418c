/*
 * Collects location fixes from the network and passive providers and passes on only those that
 * moved more than 60 metres, caching the new latitude, longitude and fix time through CacheUtil
 * before calling listeners. initHandler must run first, because it obtains the LocationManager;
 * until then getCurrentLocation returns null and no updates arrive. The first fix is measured
 * against the cached coordinates, later ones against the last fix dispatched.
 */
package com.caldenex.proximity.magic.function.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.util.CacheUtil;
import com.caldenex.proximity.magic.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationHandler {
    private Context context = null;
    private LocationManager locationManager = null;
    /**
     * The last fix dispatched, which is the base for the 60 m test; it stays null until the first
     * dispatch.
     */
    private Location lastLocation = null;

    private List<IGPSEventListener> listeners;

    public LocationHandler(Context context) {
        this.context = context;
        this.listeners = new ArrayList<IGPSEventListener>();
    }

    public void initHandler() {
        locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
            getCurrentLocation(LocationManager.NETWORK_PROVIDER);
        }

        // Location permission counts as held before Android 6 or when the app targets an older
        // SDK, since runtime grants apply only when both are at least 23; without it no updates
        // are requested, silently.
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            // Updates come on this thread's looper. A thread without one gets its own, which runs
            // once both providers are registered.
            boolean ownLooper = Looper.myLooper() == null;
            if (ownLooper)
                Looper.prepare();

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Network updates at most every 31 * 60 * 1000 = 1,860,000 ms (31 minutes) and
                // only after 60 m of movement.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 31 * 60 * 1000, 60, locationListener, Looper.myLooper());
            }

            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                // Passive updates have no time limit but keep the same 60 m minimum.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 60, locationListener, Looper.myLooper());
            }

            // loop() does not return while the looper runs, so on such a thread initHandler itself
            // does not return.
            if (ownLooper)
                Looper.loop();
        }
    }

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Every fix goes to dispatchLocation, whichever mode ServerConfig reports.
            if (ServerConfig.getServerConfig().isProductionMode())
                dispatchLocation(location);
            else
                dispatchLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {
            if (locationManager != null)
                locationManager.getLastKnownLocation(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only the three known provider statuses are logged; any other status leaves showMsg
            // empty.
            String showMsg = "";
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    showMsg = "当前GPS状态为服务区外状态";
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    showMsg = "当前GPS状态为暂停服务状态";
                    break;
                case LocationProvider.AVAILABLE:
                    showMsg = "当前GPS状态为可见状态";
                    break;
            }
            if (!StringUtil.isNullorEmpty(showMsg))
                Log.i("LocationHandler", showMsg);
        }
    };

    /**
     *
     * @param provider 位置提供器类型，目前主要支持GPS_PROVIDER、NETWORK_PROVIDER
     */
    public Location getCurrentLocation(String provider) {
        // The result is null when initHandler has not run, provider is null, permission is
        // missing, the provider has no fix, or the fix lies at exactly 0,0.
        Location location = null;
        if (locationManager != null) {
            if (ServerConfig.getServerConfig().isProductionMode()) {
                if (provider != null) {
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                        context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED)) {
                        location = locationManager.getLastKnownLocation(provider);
                        // a fix at 0,0 is treated as no location
                        if (location != null && location.getLongitude() == 0 && location.getLatitude() == 0)
                            location = null;
                    }
                }
            }
            else {
                if (provider != null) {
                    if ((Build.VERSION.SDK_INT) < Build.VERSION_CODES.M ||
                            context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED)) {

                        location = locationManager.getLastKnownLocation(provider);
                        if (location != null && location.getLongitude() == 0 && location.getLatitude() == 0) {
                            location = null;
                        }
                    }
                }
            }
        }
        return location;
    }

    private void dispatchLocation(Location location){
        // Serialized on this, so two fixes cannot both pass the distance test against the same
        // lastLocation.
        synchronized (this){
            if (location != null) {
                float distance;
                /**
                 * 如果位置没有变化，则不刷新
                 */
                if (lastLocation != null)
                    distance = location.distanceTo(lastLocation);
                else
                    distance = (float)getDistance(Double.parseDouble(CacheUtil.getLat(context,"0.0")),Double.parseDouble(CacheUtil.getLng(context,"0.0")),location.getLatitude(),location.getLongitude());
                // 定位点有变化时，缓存的经纬度也臣服变化
                if (distance > 60) {
                    // Example: a fix 45 m from lastLocation is dropped and lastLocation stays put,
                    // so slow drift is dispatched once it is over 60 m from the last dispatched
                    // point.
                    CacheUtil.putLat(context, String.valueOf(location.getLatitude()));
                    CacheUtil.putLng(context, String.valueOf(location.getLongitude()));
                    CacheUtil.setLocTime(context, location.getTime());
                    lastLocation = location;
                    // Listeners run inside the lock, so a slow listener delays the next fix.
                    for (IGPSEventListener listener : this.listeners)
                        listener.onGPSChanged(location.getLongitude(), location.getLatitude());
                }
            }
        }
    }

    /**
     * Duplicate registrations are ignored, using equals.
     */
    public void registerNotifier(IGPSEventListener listener) {
        if(!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public void unregisterNotifier(IGPSEventListener listener) {
        if(this.listeners.contains(listener))
            this.listeners.remove(listener);
    }

    /**
     * Returns metres via Location.distanceBetween; it takes latitude before longitude, unlike
     * onGPSChanged.
     */
    public double getDistance(double lat1, double lng1, double lat2, double lng2){
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
