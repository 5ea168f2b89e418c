/*
 * A serializable bean tying an account to the article it liked, every value a string, with plain
 * accessors and no checks.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * A like on a friend-circle post.
 */
public class ClickLikes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String account;
	/**
	 * Only the id is kept; nothing here checks that the article exists.
	 */
	private String articleId;
	private String remarkName;
	/**
	 * A free string; no set of allowed values is enforced here.
	 */
	private String type;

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

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
