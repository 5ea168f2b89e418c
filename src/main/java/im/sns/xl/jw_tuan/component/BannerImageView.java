/*
 * Shows a drawable resource, whose id comes from the android:tag attribute in the layout XML,
 * through the Universal Image Loader. When the bitmap arrives, it resizes the view's height so the
 * image keeps its aspect ratio at full screen width. All of this starts in the constructor.
 */
package im.sns.xl.jw_tuan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 按屏幕宽度等比缩放显示本地资源图片的控件
 *
 */
public class BannerImageView extends ImageView {
	private final String NAMESPACE = "http://schemas.android.com/apk/res/android";
	int resouceId ;
	int mWidth;
	
	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs,0);
		// If the tag attribute is missing or not a resource reference, this is 0.
		resouceId = attrs.getAttributeResourceValue(NAMESPACE, "tag", 0);
		mWidth = getResources().getDisplayMetrics().widthPixels;
		
		ImageLoader.getInstance().displayImage("drawable://"+resouceId, this, new SimpleImageLoadingListener() {
		    @Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		    	int orgWidth = loadedImage.getWidth();
		    	int orgHeight = loadedImage.getHeight();
		    	// Scales height by screen width over bitmap width: a 1080-pixel screen and a
		    	// 720x360 bitmap give 1080*360/720 = 540.
		    	view.getLayoutParams().height = BannerImageView.this.mWidth*orgHeight/orgWidth;
		    }
		});
			
		
		
	}
}
