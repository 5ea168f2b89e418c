/*
 * Callback that receives the image folder the user has picked.
 */
package im.sns.xl.jw_tuan.ui.interfaces;

import im.sns.xl.jw_tuan.ui.image.ImageFloder;

/**
 * 图片选择 回调接口
 */
public interface OnImageDirSelected
{
	void selected(ImageFloder floder);
}
