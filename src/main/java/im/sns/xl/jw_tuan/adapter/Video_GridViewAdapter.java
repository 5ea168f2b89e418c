/*
 * Shows video covers in a grid with a shortened title and starts StartvideoActivity when a cover
 * is tapped. Users who are not logged in get a limited number of plays, counted through Global's
 * look-time value, and are then sent to LoginActivity. Logged-in users play freely, and each play
 * also posts a watch-history record. For that post the adapter is its own HttpAPIResponser:
 * Intent_video stores the chosen video's name, picture and URL in fields, and getRequestParams
 * reads them when the request is built. Covers use the same disk-cache, Volley and
 * background-download scheme, keyed by the picture value.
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
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;
import im.sns.xl.jw_tuan.ui.video.StartvideoActivity;
import im.sns.xl.jw_tuan.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class Video_GridViewAdapter extends BaseAdapter implements HttpAPIResponser {

	private LayoutInflater inflate;
	private ArrayList<VideoInfoItem> list = new ArrayList<VideoInfoItem>();
	SyncHttpClient httpClient = new SyncHttpClient();
	private boolean flag = true;
	private Context context;
	private ViewChild mViewChild;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	Bitmap icon_bitmap;
	String watchname,watchpic,videourl;
	HttpAPIRequester requester;

	/**
	 * The requester is bound to this adapter, so request parameters and result callbacks come back
	 * here.
	 */
	public Video_GridViewAdapter(ArrayList<VideoInfoItem> list, Context context,boolean flag) {
		this.list = list;
		this.context = context;
		this.inflate = LayoutInflater.from(this.context);
		this.flag = flag;
		mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		requester=new HttpAPIRequester(this);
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

		if (convertView == null) {
			mViewChild = new ViewChild();
			convertView = inflate.inflate(R.layout.video_gridview_item, null);
			mViewChild.textView = (TextView) convertView.findViewById(R.id.grid_txt);
			mViewChild.imageView = (ImageView) convertView.findViewById(R.id.grid_pic);
			convertView.setTag(mViewChild);
		} else {
			mViewChild = (ViewChild) convertView.getTag();
		}
		// Titles longer than 7 characters are cut to their first 7 plus an ellipsis; a
		// 10-character name shows 7 characters and then "...". A null name throws here.
		if (list.get(position).getVideoName().length()>7){
			//只显示7个字符
			mViewChild.textView.setText(list.get(position).getVideoName().substring(0,7)+"...");
		}else {
			mViewChild.textView.setText(list.get(position).getVideoName());
		}
		//视频封面图片
		String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/"+ list.get(position).getVideoPicture() + ".png";
		if (PicUtil.getBitmap(icon) != null) {
			icon_bitmap= PicUtil.getBitmap(icon);
			mViewChild.imageView.setImageBitmap(icon_bitmap);
		}else {
			// The stock rotate drawable shows while loading and the stock delete drawable shows on
			// error.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mViewChild.imageView,android.R.drawable.ic_menu_rotate, android.R.drawable.ic_delete);
			// The URL puts .png before the resize query, and the cache file uses the same picture
			// value plus .png, so a later bind finds the saved copy.
			mImageLoader.get("http://covers.example/"+list.get(position).getVideoPicture()+".png?imageView2/1/w/200/h/100" , listener);
			new Thread(new Runnable() {
				@Override
				public void run() {
					httpClient.get("http://covers.example/"+list.get(position).getVideoPicture()+".png?imageView2/1/w/200/h/100",
							new BinaryHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
							icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							File cacheFile = new File(Constant.CACHE_DIR_IMAGE + "/" + list.get(position).getVideoPicture() + ".png");
							// Undecodable data is not saved, and the cache-directory check keeps
							// the file inside the image cache.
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

		mViewChild.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty account means no user is logged in.
				if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())){
					//未登录时记录观看次数
					if (TextUtils.isEmpty(Global.getlooktime())){
						// An empty look-time value means no play has been counted yet. setlooktime
						// runs before every play allowed without login, and once getlooktime
						// returns "5" the branch below refuses playback and opens LoginActivity.
						Global.setlooktime();
						//跳转视频播放页面
						Intent_video(position);
					}else {
						if (Global.getlooktime().equals("5")){
							Toast.makeText(context,"请先登陆",Toast.LENGTH_LONG).show();
							 context.startActivity(new Intent(context, LoginActivity.class));
						}else {
							Global.setlooktime();
							Intent_video(position);
						}
					}
				}else {
					// Intent_video must run before execute, because getRequestParams reads the
					// watchname, watchpic and videourl fields it sets. Running execute first would
					// send the previous video's values, or null.
					Intent_video(position);
					//收藏观看历史记录
					requester.execute(new TypeReference<User>() {}.getType(),
							null,"http://api.example:8011/ichat/cgi/mywatchhistory_setAddWatchHistory.api");
				}
			}
		});


		return convertView;
	}

	/**
	 * Besides launching the player, this records the chosen video in fields that the watch-history
	 * request reads.
	 */
	private void Intent_video(int position) {
		Intent intent=new Intent(context, StartvideoActivity.class);
		intent.putExtra("videourl",list.get(position).getVideoContent());
		intent.putExtra("watchname",list.get(position).getVideoName());
		intent.putExtra("watchpic",list.get(position).getVideoPicture());
		intent.putExtra("name",list.get(position).getVideoName());
		watchname=list.get(position).getVideoName();
		watchpic=list.get(position).getVideoPicture();
		videourl=list.get(position).getVideoContent();
		context.startActivity(intent);
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page pagedata, String code, String rspInfo, String actionName) {
		// Only a CODE_100 result shows the server's message; other codes produce no feedback.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)){
			Toast.makeText(context,rspInfo,Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		// Every failed history request shows the same network toast, whatever the cause.
		Toast.makeText(context,"网络连接失败，请检查网络是否打开",Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds the watch-history parameters from the current user's account and the video last
	 * opened through Intent_video.
	 */
	@Override
	public Map<String, Object> getRequestParams() {
		HashMap<String, Object> apiParams = new HashMap<>();
		apiParams.put("Account", Global.getCurrentUser().getAccount());
		apiParams.put("Name",watchname);
		apiParams.put("Picture", watchpic);
		apiParams.put("Content",videourl);
		return apiParams;
	}

	/**
	 * A file is accepted only if its canonical path lies under the canonical cache directory plus
	 * a separator. An IOException means the file is not saved.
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
