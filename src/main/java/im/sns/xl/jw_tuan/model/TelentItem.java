/*
 * A serializable bean of one recommended user, every value a string, with plain accessors and no
 * checks.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * A talent (a user the home page recommends).
 */
public class TelentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String alias;
	/**
	 * The picture is named head here, not headPortrait as in User, so values copied between the
	 * two must be mapped by hand.
	 */
	private String head;
	/**
	 * Age is text; parse it before comparing numerically.
	 */
	private String age;
	private String gender;
	private String motto;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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
}
