/*
 * Stand-in for the Hyphenate chat SDK: contacts. A friend request is checked (a logged-in user, an
 * existing account) and goes nowhere, as nothing here reads it; no one is on a black list.
 */
package com.hyphenate.chat;

import com.hyphenate.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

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
			throw new HyphenateException(EMClient.USER_NOT_FOUND, "no such user");
		}
	}

	public List<String> getBlackListUsernames() {
		return new ArrayList<String>();
	}
}
