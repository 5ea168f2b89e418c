/*
 * Holds fixed values shared across the app: identifiers for special contact-list items, base URLs
 * by media type, markers for a removed or conflicting login, broadcast action names, local storage
 * folders and the server endpoints.
 */
package im.sns.xl.jw_tuan.app;

import android.os.Environment;

public class Constant extends EaseConstant{
	
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	
	// 云转码Domain
	public static final String DOMAIN_IMAGE = "http://image.cdn.example/";
	public static final String DOMAIN_AUDIO = "http://audio.cdn.example/";
	public static final String DOMAIN_VIDEO = "http://video.cdn.example/";
	public static final String DOMAIN_PORTRAIT = "http://portrait.cdn.example/";

	// 异地登录
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";

	//// 账号更改广播
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

	public static final int RESULT_ZOOM = 11;
	
	/**
	 * These paths are built once, when the class is first loaded, from the external storage path
	 * at that moment; each sits under the same app folder, for example
	 * <storage>/im.sns.xl.jw_tuan/log.
	 */
	public static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath()+"/im.sns.xl.jw_tuan/log";
	public static final String CACHE_DIR_VOICE = Environment.getExternalStorageDirectory().getPath()+"/im.sns.xl.jw_tuan/voice";
	public static final String CACHE_DIR_IMAGE = Environment.getExternalStorageDirectory().getPath()+"/im.sns.xl.jw_tuan/image";
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath()+"/im.sns.xl.jw_tuan/download";

	/**
	 * The HTTP URL and the host constant below name the same host separately, so moving to another
	 * server means editing both values.
	 */
	public static final String SERVER_URL = "http://server.example:8011/ichat";
	public static final String CIM_SERVER_HOST = "server.example";
	public static final int CIM_SERVER_PORT = 28888;

}
