/*
 * Stand-in for the Hyphenate chat SDK: contacts, friend requests and the black list, in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {

	/** Friend requests: the invited account to the accounts (with reason) that asked. */
	static final Map<String, List<String>> requests = new ConcurrentHashMap<String, List<String>>();
	static final Map<String, List<String>> blackLists = new ConcurrentHashMap<String, List<String>>();

	private final EMClient client;

	EMContactManager(EMClient client) {
		this.client = client;
	}

	public void addContact(String username, String reason) throws HyphenateException {
		String me = client.getCurrentUser();
		if (me == null) {
			throw new HyphenateException(EMClient.USER_AUTHENTICATION_FAILED, "not logged in");
		}
		if (!EMClient.accounts.containsKey(username)) {
			throw new HyphenateException(EMClient.USER_NOT_FOUND, "User dosn't exist");
		}
		List<String> list = requests.get(username);
		if (list == null) {
			list = new CopyOnWriteArrayList<String>();
			requests.put(username, list);
		}
		list.add(me + ":" + reason);
	}

	public List<String> getBlackListUsernames() {
		List<String> list = blackLists.get(String.valueOf(client.getCurrentUser()));
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}
}
