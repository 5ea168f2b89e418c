package im.sns.xl.jw_tuan.model;

import java.io.File;

/**
 * One picture on the device offered for choosing: the file and, when there is one, the path of
 * its thumbnail.
 */
public class AlbumItem {
	public File file;
	public String thumbnail;

	public AlbumItem(File file, String thumbnail) {
		this.file = file;
		this.thumbnail = thumbnail;
	}
}
