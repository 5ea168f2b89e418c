/*
 * A serializable bean of one member row, all nineteen values kept as strings, each with a plain
 * getter and setter and no checks or conversions. Because every field is text, values such as
 * counts, times and flags need parsing or comparing as strings before use.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * A member of a contest application or of a dance team, as the server lists it.
 */
public class GroupMember implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable while the field set changes compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String account;
	private String name;
	/**
	 * groupid and groupname are spelled in lower case, unlike groupType and zoneId, and their
	 * accessors follow that spelling, so the bean property names differ in case too.
	 */
	private String groupid;
	private String groupname;
	private String sex;
	/**
	 * Age is text; parse it before comparing numerically, since "9" sorts after "10" as a string.
	 */
	private String age;
	private String phone;
	private String personId;
	private String groupType;
	private String zoneId;
	private String music;
	/**
	 * The duration is kept as text exactly as set; no format is checked here.
	 */
	private String musicTime;
	private String reportStatus;
	/**
	 * isLeader and valid are strings, not booleans, so tests must compare their text, and null
	 * means the value was never set.
	 */
	private String isLeader;
	private String valid;
	/**
	 * Stored as given; nothing here checks its form.
	 */
	private String invitationCode;
	private String danceclass;
	private String headPortrait;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getMusicTime() {
		return musicTime;
	}

	public void setMusicTime(String musicTime) {
		this.musicTime = musicTime;
	}

	public String getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}

	public String getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getDanceclass() {
		return danceclass;
	}

	public void setDanceclass(String danceclass) {
		this.danceclass = danceclass;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
