package im.sns.xl.jw_tuan.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * Writes the bitmap as PNG to the file (creating its folder); null when it can't be written.
	 * The PNG is written beside it first and then renamed, so a screen reading the cache from
	 * another thread never decodes a half-written file.
	 */
	public static File saveFile(File file, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		try {
			file.getParentFile().mkdirs();
			File part = File.createTempFile("cache", ".part", file.getParentFile());
			FileOutputStream out = new FileOutputStream(part);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return part.renameTo(file) ? file : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
