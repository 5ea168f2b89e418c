/*
 * A serializable bean of twenty fields. All of them are public, so code may read or set them
 * directly as well as through the accessors. Every field but dowloadFlag is a string with a plain
 * getter and setter and no checks. dowloadFlag is a set of strings with no accessors at all.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;
import java.util.Set;

/**
 * The app's user: the account and profile the server answers with, and what Global stores of it.
 */
public class User implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable while fields are added compatibly.
	 */
	private static final long serialVersionUID = 1L;

	public String account;
	/**
	 * Part of the serialized form, like every other field, since none is transient.
	 */
	public String password;
	public String alias;
	public String gender;
	public String motto;
	/**
	 * Coordinates are kept as text, so they must be parsed before any distance or map math.
	 */
	public String longitude;
	public String latitude;
	public String location;
	public String deviceid;
	public String channel;
	public String devicemodel;
	public String phone;
	public String age;
	public String headPortrait;
	public String token;
	/**
	 * Points are text here, as in Ponit, so parsing is needed before arithmetic.
	 */
	public String point;
	/**
	 * isDowload keeps this spelling in its accessors, so the bean property is named isDowload as
	 * well.
	 */
	public String isDowload;
	public String videoname;
	public String remarkName;
	/**
	 * The only field with no getter or setter, so it is reached just through the public field; it
	 * is null until assigned, and serializing a User needs the assigned Set to be serializable.
	 */
	public Set<String> dowloadFlag;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDevicemodel() {
		return devicemodel;
	}

	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getIsDowload() {
		return isDowload;
	}

	public void setIsDowload(String isDowload) {
		this.isDowload = isDowload;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
}
