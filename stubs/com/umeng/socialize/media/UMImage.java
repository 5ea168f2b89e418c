/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): an image to share,
 * kept by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
