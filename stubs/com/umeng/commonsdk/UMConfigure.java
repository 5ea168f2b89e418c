package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common analytics SDK: init keeps the app key and channel and sends
 * nothing.
 */
public class UMConfigure {
    private static String appKey;
    private static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }
}
