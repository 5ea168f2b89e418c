/*
 * Stand-in for the Hyphenate chat SDK: the chat manager (conversations are kept by later parts of
 * the stand-in; here only what the login calls).
 */
package com.hyphenate.chat;

public class EMChatManager {

	/** Conversations live in memory of this stand-in, so there is nothing to load. */
	public void loadAllConversations() {
	}
}
