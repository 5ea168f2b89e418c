/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
