/*
 * Stand-in for the Hyphenate chat SDK: one group's conversation, in memory (see EMChatManager).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

	final String id;
	final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

	EMConversation(String id) {
		this.id = id;
	}

	public String conversationId() {
		return id;
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}
}
