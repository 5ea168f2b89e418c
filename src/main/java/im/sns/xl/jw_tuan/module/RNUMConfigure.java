package im.sns.xl.jw_tuan.module;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng's common SDK for the React Native side.
 */
public class RNUMConfigure {
    public static void init(Context context, String appkey, String channel, int type, String secret) {
        UMConfigure.init(context, appkey, channel, type, secret);
    }
}
