/*
 * A serializable bean of one listed video, every value kept as a string, with a plain getter and
 * setter for each and no checks.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;

/**
 * A video as the server lists it: name, cover picture, content key and when it was watched.
 */
public class VideoInfoItem implements Serializable {

	/**
	 * Fixed, so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String videoName;
	/**
	 * Kept as text as given; nothing here loads or checks the picture.
	 */
	private String videoPicture;
	private String videoContent;
	/**
	 * Stored as text as received; no time format is parsed or checked here.
	 */
	private String watchTime;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoPicture() {
		return videoPicture;
	}

	public void setVideoPicture(String videoPicture) {
		this.videoPicture = videoPicture;
	}

	public String getVideoContent() {
		return videoContent;
	}

	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
	}

	public String getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(String watchTime) {
		this.watchTime = watchTime;
	}
}
