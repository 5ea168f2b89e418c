package im.sns.xl.jw_tuan.utils;

import android.text.TextUtils;

public class StringUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || TextUtils.isEmpty(text.toString().trim());
	}

	/** Drops the characters that need four bytes in UTF-8 (emoji), which the server can't store. */
	public static String filterOffUtf8Mb4(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			if (!Character.isSupplementaryCodePoint(cp)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
