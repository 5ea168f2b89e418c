package im.sns.xl.jw_tuan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class EaseCommonUtils {

	/**
	 * @return 1 when connected through mobile data, 2 when not connected, 0 through any other network
	 */
	public static int isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 2;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 0;
	}
}
