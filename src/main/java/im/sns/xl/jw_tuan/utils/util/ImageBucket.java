/*
 * Plain holder for a named group of image items; count starts at 0 and is set apart from
 * imageList.
 */
package im.sns.xl.jw_tuan.utils.util;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
