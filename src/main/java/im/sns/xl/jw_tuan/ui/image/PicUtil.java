package im.sns.xl.jw_tuan.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads the images the app cached on disk.
 */
public class PicUtil {

	/** The bitmap at a path or "file://" URI; null when the file is missing or no image. */
	public static Bitmap getBitmap(String uri) {
		if (uri == null) {
			return null;
		}
		String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
		if (!new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
