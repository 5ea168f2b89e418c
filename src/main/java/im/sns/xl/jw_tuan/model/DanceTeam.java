/*
 * A serializable bean of one team, its details as strings and its members as a list of
 * GroupMember, with plain accessors and no checks.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dance team (group) with its founder and members.
 */
public class DanceTeam implements Serializable {

	/**
	 * Serializing a team also writes its member list, which works because GroupMember is
	 * Serializable too.
	 */
	private static final long serialVersionUID = 1L;

	private String groupId;
	private String name;
	private String category;
	private String founder;
	private String summary;
	private String headPortrait;
	/**
	 * Kept as text, so it must be parsed before any arithmetic or numeric comparison.
	 */
	private String distance;
	/**
	 * Stored and returned as given, not copied, so changes made through the getter or by the
	 * setter's caller show in this object; it stays null until set.
	 */
	private ArrayList<GroupMember> groupMembers;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFounder() {
		return founder;
	}

	public void setFounder(String founder) {
		this.founder = founder;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<GroupMember> getGroupMembers() {
		return groupMembers;
	}

	public void setGroupMembers(ArrayList<GroupMember> groupMembers) {
		this.groupMembers = groupMembers;
	}
}
