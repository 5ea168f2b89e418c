package im.sns.xl.jw_tuan.utils.util;

/**
 * One picture of an ImageBucket (a folder of pictures on the device).
 */
public class ImageItem {
}
