package im.sns.xl.jw_tuan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import im.sns.xl.jw_tuan.app.Constant;

public class AppTools {

	/** Starts the system crop on the image; the square result comes back for RESULT_ZOOM in "data". */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, Constant.RESULT_ZOOM);
	}
}
