/*
 * A serializable holder of three counts, each kept as a string with plain accessors, so parsing is
 * needed before any arithmetic.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * The points, stars (followed) and fans of a user.
 */
public class Ponit implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String point;
	private String star;
	private String fans;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}
}
