/*
 * Stand-in for the Hyphenate chat SDK: the chat manager. Group conversations live in memory of
 * this JVM, one per group id, shared by the group's members: a message sent by one member is in
 * the conversation every member reads. Sending needs a logged-in member of the group.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {

	/** Not a member of the group the message goes to. */
	public static final int GROUP_PERMISSION_DENIED = 3;

	static final Map<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();

	private final EMClient client;

	EMChatManager(EMClient client) {
		this.client = client;
	}

	/** Conversations live in memory of this stand-in, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** The group's conversation, or null when the current user is not one of its members. */
	public EMConversation getConversation(String id) {
		if (!EMGroupManager.isMember(id, client.getCurrentUser())) {
			return null;
		}
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(id, conversation);
		}
		return conversation;
	}

	/** Delivers the message to its group's conversation; the callback set on it hears the outcome. */
	public void sendMessage(EMMessage message) {
		EMCallBack callback = message.callback;
		EMConversation conversation = getConversation(message.getTo());
		if (conversation == null) {
			if (callback != null) {
				callback.onError(GROUP_PERMISSION_DENIED, "not a member of group " + message.getTo());
			}
			return;
		}
		message.from = client.getCurrentUser();
		conversation.messages.add(message);
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
