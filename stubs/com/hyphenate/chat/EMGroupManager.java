/*
 * Stand-in for the Hyphenate chat SDK: the group manager (groups are kept by later parts of the
 * stand-in; here only what the login calls).
 */
package com.hyphenate.chat;

public class EMGroupManager {

	/** Groups live in memory of this stand-in, so there is nothing to load. */
	public void loadAllGroups() {
	}
}
