/*
 * Stand-in for the Hyphenate chat SDK: the group manager. Groups (id to member accounts) live in
 * memory of this JVM; the app-server stand-in adds and removes members as users create, join and
 * leave dance teams (a team's id is its chat group's id).
 */
package com.hyphenate.chat;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {

	/** Group id to member accounts. */
	static final Map<String, Set<String>> groups = new ConcurrentHashMap<String, Set<String>>();

	/** Groups live in memory of this stand-in, so there is nothing to load. */
	public void loadAllGroups() {
	}

	public void addUsersToGroup(String groupId, String[] newmembers) {
		Set<String> members = groups.get(groupId);
		if (members == null) {
			members = ConcurrentHashMap.newKeySet();
			groups.put(groupId, members);
		}
		members.addAll(Arrays.asList(newmembers));
	}

	public void removeUserFromGroup(String groupId, String username) {
		Set<String> members = groups.get(groupId);
		if (members != null) {
			members.remove(username);
		}
	}

	static boolean isMember(String groupId, String username) {
		Set<String> members = groups.get(groupId);
		return members != null && username != null && members.contains(username);
	}
}
