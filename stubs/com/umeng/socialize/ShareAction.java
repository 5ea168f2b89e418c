/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): one share. share()
 * records it in UMShareAPI.shares and reports success to the callback (there is no platform app to
 * hand it to); a share without a platform is reported as an error.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	public SHARE_MEDIA platform;
	public UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public void share() {
		if (platform == null) {
			if (callback != null) {
				callback.onError(null, new IllegalStateException("no platform"));
			}
			return;
		}
		UMShareAPI.get(activity).shares.add(this);
		if (callback != null) {
			callback.onResult(platform);
		}
	}
}
