/*
 * Shows web images through the shared Universal Image Loader, with memory and disk caching and
 * RGB_565 bitmaps. It keeps the full-size URL, which is also the URL shown when the image is a
 * thumbnail, so that a click can open it in a SinglePhotoViewDialog. The dialog is only opened
 * after setPopuShowAble has been called. displayAtBackground loads into the view background
 * instead of the image content.
 */
package im.sns.xl.jw_tuan.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import im.sns.xl.jw_tuan.widget.SinglePhotoViewDialog;

public class WebImageView extends ImageView implements android.view.View.OnClickListener {
	Context _context;
	public WebImageView(Context context) {
		super(context);
		_context = context;
		init();
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs,0);
		_context = context;
		init();
	}
	
	DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	/**
	 * Both constructors call this, so options always exists before any load call.
	 */
	public void init(){
		 DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		 //先将图片配置项设置好
		 builder.cacheInMemory(true);
		 builder.cacheOnDisk(true);
		 builder.bitmapConfig(Bitmap.Config.RGB_565);

		 //扩展支持圆角
		 if (getRounded() > 0) {
			 builder.displayer(new RoundedBitmapDisplayer(getRounded()));
		 }
		  //终于DisplayImageOptions对象构建好了
		  options = builder.build();
	}
	
	/**
	 * Corner radius passed to RoundedBitmapDisplayer; zero or less means square corners.
	 */
	public int getRounded(){
		return 0;
	}
	
	public void loadLocale(String puk){
	}
	
	private String originalUrl;
	private String thumb;
	public String getUrl(){
		return originalUrl;
	}
	public void setUrl(String url){
		originalUrl = url;
	}
	/**
	 * A positive resourceId is set at once as a placeholder and also becomes the empty-URI and
	 * failure image. It replaces options, so later loads keep that fallback even when they pass 0.
	 */
	public void load(String url, int resourceId) {
		if(resourceId > 0){
			options = new DisplayImageOptions.Builder().cloneFrom(options)
					.showImageForEmptyUri(resourceId).showImageOnFail(resourceId).build();
			setImageResource(resourceId);
		}
		originalUrl = url;
		ImageLoader.getInstance().displayImage(url, this, options);
	}
	//将图片加载为控件背景，加载失败时使用资源图片
	@SuppressLint("NewApi")
	public void displayAtBackground(String url,final int resourceId){
		// URLs ending in "null" are skipped, so neither the loaded image nor the fallback resource
		// is set.
		if(!url.endsWith("null")){
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener(){
			@Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // setBackground exists from API 16, so SDK 16 and above use it and older versions
                // use setBackgroundDrawable.
                if(Build.VERSION.SDK_INT>15)
                    setBackground(new BitmapDrawable(_context.getResources(),loadedImage));
                else
                    setBackgroundDrawable(new BitmapDrawable(_context.getResources(), loadedImage));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(Build.VERSION.SDK_INT>15)
                    setBackground(_context.getResources().getDrawable(resourceId));
                else
                    setBackgroundDrawable(_context.getResources().getDrawable(resourceId));
            }
        });
		}
	}
	
	public void load(String url) {
		load(url,0);
	}
	
	/**
	 * Displays the thumbnail but remembers the full URL, so the click popup shows the larger
	 * image.
	 */
	public void display(String thumb, String url) {
		this.thumb=thumb;
		originalUrl = url;
		ImageLoader.getInstance().displayImage(thumb, this, options);
	}
	public void setPopuShowAble(){
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        SinglePhotoViewDialog dialog = new SinglePhotoViewDialog(_context);
        dialog.show(originalUrl);
	}
}
