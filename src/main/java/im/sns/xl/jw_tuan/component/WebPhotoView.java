/*
 * Shows zoomable web images through the Universal Image Loader, caching on disk only and decoding
 * as RGB_565. display simply loads a URL into the view. loadAliyunOSSFile does the same and then
 * reports the outcome to a callback.
 */
package im.sns.xl.jw_tuan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 缩放图片显示控件
 * 
 */
public class WebPhotoView extends PhotoView {
	Context _context;
	private DisplayImageOptions options;

	public WebPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs,0);
		_context = context;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Memory caching is off, so each display decodes from the disk cache or network instead of
		// keeping large bitmaps in RAM.
		builder.cacheInMemory(false);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();
	}

	/**
	 * 显示网络图片
	 * 
	 * @param imageUrl
	 */
	public void display(String imageUrl) {
		ImageLoader.getInstance().displayImage(imageUrl, this, options);

	}

	/**
	 * Receives the loaded bitmap and its URI once loading ends.
	 */
	public interface ImageLoadedCallback{
		void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
	
	/**
	 * The callback fires on success and on failure; on failure the bitmap is null, so callers must
	 * check it. Cancelled loads do not call it.
	 */
	public void loadAliyunOSSFile(String imageUrl,final ImageLoadedCallback back) {
		
		ImageLoader.getInstance().displayImage(imageUrl, this, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				back.imageLoaded(loadedImage,imageUri);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
				back.imageLoaded(null,imageUri);
			}
		});
	}
}
