/*
 * Holds a zone's id and display name as plain strings, serializable so it can be written out
 * whole.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * A contest zone an offline application can choose.
 */
public class ApplyCity implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
