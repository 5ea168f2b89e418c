/*
 * Holds one video's id, size, duration, title and file path.
 */
package im.sns.xl.jw_tuan.domain;

public class VideoEntity {
	public int ID;
	public int size;//大小
	public int duration;//时长
	public String title;//名称	
	public String filePath;

}
