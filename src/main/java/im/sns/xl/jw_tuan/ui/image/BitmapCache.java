package im.sns.xl.jw_tuan.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.Volley;

/**
 * Volley's memory cache for downloaded images: keeps the most recently used bitmaps up to an
 * eighth of the heap.
 */
public class BitmapCache implements ImageCache {

	private static ImageLoader imageLoader;

	private LruCache<String, Bitmap> mCache;

	/**
	 * The Volley image loader that the avatar helpers share: one request queue on the application
	 * context, with this cache, made on first use.
	 */
	public static synchronized ImageLoader imageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new BitmapCache());
		}
		return imageLoader;
	}

	public BitmapCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
