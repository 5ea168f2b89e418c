package im.sns.xl.jw_tuan.ui.image;

/**
 * A folder of images that the user picks in an image chooser (see OnImageDirSelected).
 */
public class ImageFloder {
}
