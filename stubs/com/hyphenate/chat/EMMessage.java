/*
 * Stand-in for the Hyphenate chat SDK: a text message to a chat or a group (see EMChatManager).
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

	public enum ChatType { Chat, GroupChat }

	final String to;
	final EMTextMessageBody body;
	String from;
	ChatType chatType = ChatType.Chat;
	EMCallBack callback;

	private EMMessage(String to, EMTextMessageBody body) {
		this.to = to;
		this.body = body;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(username, new EMTextMessageBody(content));
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setMessageStatusCallback(EMCallBack callback) {
		this.callback = callback;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public EMTextMessageBody getBody() {
		return body;
	}
}
