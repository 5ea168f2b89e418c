/*
 * Stores and reads the SDK's cached values in one private SharedPreferences file. Most values go
 * in as strings through put. The location time is stored as a long, and the app list as the JSON
 * text that JSONSerializer makes of it.
 */
package com.caldenex.proximity.magic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenex.proximity.magic.model.JSON.AppInfo;

import java.util.List;

/**
 * The SDK's small values kept across runs, in one preferences file.
 */
public class CacheUtil {
    /**
     * Every accessor uses this file name, so values written under another name would not be found.
     */
    private static final String PREFERENCES = "caproximity_magic";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getLat(Context context, String defaultValue) {
        // Coordinates are kept as text; the caller supplies the default and parses the result, as
        // ModelUtil does with "0.0".
        return preferences(context).getString("lat", defaultValue);
    }

    public static String getLng(Context context, String defaultValue) {
        return preferences(context).getString("lng", defaultValue);
    }

    public static void putLat(Context context, String lat) {
        put(context, "lat", lat);
    }

    public static void putLng(Context context, String lng) {
        put(context, "lng", lng);
    }

    public static void setLocTime(Context context, long time) {
        preferences(context).edit().putLong("locTime", time).apply();
    }

    public static void setCurrentAppList(Context context, List<AppInfo> apps) {
        put(context, "appList", JSONSerializer.serialize(apps));
    }

    /**
     * The activity last recognised: ON_FOOT, IN_VEHICLE or STILL.
     */
    public static void setHumanStatus(Context context, String status) {
        put(context, "humanStatus", status);
    }

    public static void setPushClientid(Context context, String clientId) {
        put(context, "pushClientId", clientId);
    }

    public static String getPushClientid(Context context) {
        // Null when no client id has been stored.
        return preferences(context).getString("pushClientId", null);
    }
}
