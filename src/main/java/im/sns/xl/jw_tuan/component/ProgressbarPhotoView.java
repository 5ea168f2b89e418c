/*
 * Stacks a zoomable photo under a centred progress spinner and loads a picture by address into the
 * photo through the shared Universal Image Loader instance. The spinner is shown when a load
 * starts and hidden when it ends, whether it succeeded or failed. A tap on the photo goes to the
 * click listener, if one is set, and hands it this whole view rather than the inner photo.
 */
package im.sns.xl.jw_tuan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A zoomable photo with a progress bar shown while the image loads; a tap on the photo is
 * reported to the OnPhotoViewClickListener.
 */
public class ProgressbarPhotoView extends FrameLayout {
	PhotoView photoView;
	ProgressBar progressBar;
	OnPhotoViewClickListener onPhotoViewClickListener;

	public ProgressbarPhotoView(Context context) {
		this(context, null);
	}

	public ProgressbarPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		photoView = new PhotoView(context);
		// Added before the spinner, so the FrameLayout draws the spinner on top of the photo.
		addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.CENTER));
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// With no listener set, taps are ignored.
				if (onPhotoViewClickListener != null) {
					onPhotoViewClickListener.onPhotoViewClicked(ProgressbarPhotoView.this);
				}
			}
		});
	}

	public void display(String url) {
		// Shown again on each call, so a view reused for another picture shows progress anew.
		progressBar.setVisibility(VISIBLE);
		ImageLoader.getInstance().displayImage(url, photoView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Hidden on failure too, so a failed load leaves an empty photo rather than a
				// spinner that never stops.
				progressBar.setVisibility(GONE);
			}
		});
	}

	public void setOnPhotoViewClickListener(OnPhotoViewClickListener listener) {
		onPhotoViewClickListener = listener;
	}

	public interface OnPhotoViewClickListener {
		void onPhotoViewClicked(View view);
	}
}
