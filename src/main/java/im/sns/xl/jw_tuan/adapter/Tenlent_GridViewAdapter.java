/*
 * Binds a list of TelentItem users to grid cells that show the account text and an avatar, and
 * opens IntelligentActivity with that user's profile when the avatar is tapped. getView first
 * looks for a PNG in Constant.CACHE_DIR_IMAGE named after the head value. On a miss, Volley's
 * ImageLoader shows the remote image, and a background thread downloads the same URL with
 * SyncHttpClient and writes it to the cache directory, so later binds find the disk copy.
 * isInCacheDir guards that write, and cells are recycled through the ViewChild holder stored as
 * the view tag.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.model.TelentItem;
import im.sns.xl.jw_tuan.ui.IntelligentActivity;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;
import im.sns.xl.jw_tuan.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

public class Tenlent_GridViewAdapter extends BaseAdapter {

	private LayoutInflater inflate;
	private ArrayList<TelentItem> list = new ArrayList<TelentItem>();
	private boolean flag = true;
	private Context context;
	private ViewChild mViewChild;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	SyncHttpClient httpClient = new SyncHttpClient();
	Bitmap icon_bitmap;

	/**
	 * The caller's list is kept rather than copied. Each adapter builds its own Volley request
	 * queue, with an in-memory BitmapCache behind the ImageLoader.
	 */
	public Tenlent_GridViewAdapter(ArrayList<TelentItem> list,Context context,boolean flag) {
		this.list = list;
		this.context = context;
		this.inflate = LayoutInflater.from(this.context);
		this.flag = flag;
		mQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A cell is inflated only when no recycled view is passed in. Otherwise the holder saved
		// in the tag supplies the child views without further findViewById calls.
		if (convertView == null) {
			mViewChild = new ViewChild();
			convertView = inflate.inflate(R.layout.telent_gridview_item, null);
			mViewChild.textView = (TextView) convertView.findViewById(R.id.grid_txt);
			mViewChild.imageView = (ImageView) convertView.findViewById(R.id.grid_pic);
			convertView.setTag(mViewChild);
		} else {
			mViewChild = (ViewChild) convertView.getTag();
		}
		mViewChild.textView.setText(list.get(position).getAccount());
		// The cache name is the head value plus .png under the image cache directory. The download
		// below saves under the same name, so once it succeeds this file branch is taken on later
		// binds.
		String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/"+ list.get(position).getHead() + ".png";
		if(PicUtil.getBitmap(icon) != null) {
			icon_bitmap= PicUtil.getBitmap(icon);
			mViewChild.imageView.setImageBitmap(icon_bitmap);
		}else {
			// On a cache miss, Volley shows the stock rotate drawable while loading, then the
			// remote image, or the moren drawable on error.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mViewChild.imageView,android.R.drawable.ic_menu_rotate, R.drawable.moren);
			mImageLoader.get("http://avatars.example/"+list.get(position).getHead()+"?imageView2/1/w/100/h/100" , listener);
			// SyncHttpClient blocks its calling thread, so this second download of the same URL
			// runs on a new thread; its only job is to write the cache file.
			new Thread(new Runnable() {				
				@Override
				public void run() {
					httpClient.get("http://avatars.example/"+list.get(position).getHead()+"?imageView2/1/w/100/h/100", new BinaryHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
							Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							File cacheFile = new File(Constant.CACHE_DIR_IMAGE + "/" + list.get(position).getHead() + ".png");
							// Bytes that fail to decode give null and are not saved. The path
							// check stops a head value containing parent-directory segments from
							// writing outside the cache directory.
							if(icon_bitmap!=null && isInCacheDir(cacheFile)){
								FileUtil.saveFile(cacheFile, icon_bitmap);
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
							Log.d("imagewrong", "Tenlent_GridViewAdapter图片加载错误");
						}
					});
				}
			}).start();
			
		}
		
        // A new listener is set on every bind and replaces the one from the view's previous
        // position, so a tap uses the position currently shown.
        mViewChild.imageView.setOnClickListener(new View.OnClickListener() {			 
			@Override
			public void onClick(View v) {
				// Each missing profile field gets a fixed fallback, so IntelligentActivity always
				// receives all extras. Gender "1" and an empty gender map to one label, and any
				// other non-empty value maps to the other.
				Intent intent = new Intent(context, IntelligentActivity.class);
				intent.putExtra("account", list.get(position).getAccount());
				intent.putExtra("name", list.get(position).getAlias());
				//约定年龄
				if (TextUtils.isEmpty(list.get(position).getAge())) {
					intent.putExtra("age", "35");
				} else {
					intent.putExtra("age", list.get(position).getAge());
				}
				//约定性别
				if (TextUtils.isEmpty(list.get(position).getGender())) {
					intent.putExtra("gender", "男");
				} else {
					if (list.get(position).getGender().equals("1")) {
						intent.putExtra("gender", "男");
					} else {
						intent.putExtra("gender", "女");
					}
					
				}
				//约定签名
				if (TextUtils.isEmpty(list.get(position).getMotto())) {
					intent.putExtra("motto", "还未曾留下个人签名！");
				} else {
					intent.putExtra("motto", list.get(position).getMotto());
				}
				if (TextUtils.isEmpty(list.get(position).getHead())) {
					intent.putExtra("head", "83d5baf0-77fa-42c0-b321-15916753da2d");
				} else {
					intent.putExtra("head", list.get(position).getHead());
				}
				context.startActivity(intent);
			}

		});

		return convertView;
	}

	/**
	 * Both paths are made canonical, which resolves .. segments and links before comparing. A
	 * separator is appended to the base so that a sibling such as cacheX is not taken as inside
	 * cache. An IOException yields false, so nothing is saved.
	 */
	private static boolean isInCacheDir(File file) {
		try {
			String base = new File(Constant.CACHE_DIR_IMAGE + "/").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	static class ViewChild {
		TextView textView;
		ImageView imageView;
	}

}
