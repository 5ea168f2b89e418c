/*
 * Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMClient): a chat/sign-in service that
 * can't be had here. It keeps the chat service's accounts in memory of this JVM (the app-server
 * stand-in creates them as users register or change their password) and logs in and out against
 * them. Callbacks run on the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMClient {

	/** Error codes as the callbacks report them. */
	public static final int USER_NOT_FOUND = 1;
	public static final int USER_AUTHENTICATION_FAILED = 2;

	private static final EMClient instance = new EMClient();
	/** The chat service's accounts: name to password. */
	static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	private volatile String currentUser;
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatManager chatManager = new EMChatManager(this);
	private final EMContactManager contactManager = new EMContactManager(this);

	public static EMClient getInstance() {
		return instance;
	}

	/** Creates the account, or sets its password when it exists (the app server keeps both in step). */
	public void createAccount(String username, String pwd) throws HyphenateException {
		if (username == null || username.isEmpty() || pwd == null) {
			throw new HyphenateException(USER_AUTHENTICATION_FAILED, "username or password empty");
		}
		accounts.put(username, pwd);
	}

	public void login(String username, String pwd, EMCallBack callback) {
		String known = username == null ? null : accounts.get(username);
		if (known == null) {
			callback.onError(USER_NOT_FOUND, "no such user");
		} else if (!known.equals(pwd)) {
			callback.onError(USER_AUTHENTICATION_FAILED, "invalid password");
		} else {
			currentUser = username;
			callback.onSuccess();
		}
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		currentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Nothing here shows a nick, so it is not kept; false when no one is logged in. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMContactManager contactManager() {
		return contactManager;
	}
}
