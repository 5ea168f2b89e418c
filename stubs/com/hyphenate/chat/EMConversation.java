/*
 * Stand-in for the Hyphenate chat SDK: one group's conversation, in memory (see EMChatManager).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

	final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}
}
