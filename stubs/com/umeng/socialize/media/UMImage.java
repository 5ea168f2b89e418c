/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): an image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
