/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): the share callback.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
