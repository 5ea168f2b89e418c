/*
 * Lists a user's video records in a ListView, where listType 1 is watch history, 2 is a collection
 * whose rows can be deleted one by one, and 3 adds each item's comment text. Each row's thumbnail
 * is loaded from a local cache file or the network, and downloads are written back to that cache.
 * A long press opens a confirm dialog that sends a delete request through HttpAPIRequester, with
 * this adapter as the responder. itemposition, set in the long-click handler, is the state the
 * dialog, getRequestParams and onSuccess share, so it must be set before the request fires.
 */
package im.sns.xl.jw_tuan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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

/**
 * 用户 查看 观看历史
 */
public class ViewHistoryAdapter extends BaseAdapter implements HttpAPIResponser{
	/**
	 * The constructor stores the caller's list object, not a copy, so the clear and remove calls
	 * in onSuccess change the same list the caller passed in.
	 */
	ArrayList<VideoInfoItem> viewHistory=new ArrayList<>();
	/**
	 * Only added to in getRequestParams and never cleared in this class, so each later delete
	 * request's JSON carries every content queued so far, e.g. ["a"] then ["a","b"].
	 */
	ArrayList<String> deleteContents=new ArrayList<>();
	HttpAPIRequester requester;
	Context context;
	int listType;
	RequestQueue mQueue;
	ImageLoader mImageLoader; 
	Bitmap icon_bitmap;
	String imageUrl;
	/**
	 * Index of the last long-pressed row in listType 2; getRequestParams reads it to pick the
	 * content to send and onSuccess reads it to pick the row to remove.
	 */
	int itemposition;
	public ViewHistoryAdapter(ArrayList<VideoInfoItem> viewHistory,Context context,int listType) {
		this.context=context;
		// Each adapter instance builds its own Volley queue; the ImageLoader keeps decoded images
		// in a BitmapCache keyed by URL.
		mQueue=Volley.newRequestQueue(context);
		mImageLoader=new ImageLoader(mQueue, new BitmapCache());
		this.viewHistory=viewHistory;
		this.listType=listType;
		requester=new HttpAPIRequester(this);
	}

	@Override
	public int getCount() {
		return viewHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return viewHistory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.viewhistory_list_item, null);
			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.img_viewpic);
			viewHolder.tv_viewName=(TextView) convertView.findViewById(R.id.tv_viewname);
			viewHolder.tv_viewTime=(TextView) convertView.findViewById(R.id.tv_viewtime);
			viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.layout_watch);
			viewHolder.tv_viewcomment=(TextView) convertView.findViewById(R.id.tv_viewcomment);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.tv_viewName.setText(viewHistory.get(position).getVideoName());
		// Only listType 3 shows the comment line, prefixed with a label; every other type sets it
		// to GONE.
		if (listType==3) {
			viewHolder.tv_viewcomment.setVisibility(View.VISIBLE);
			viewHolder.tv_viewcomment.setText("评论内容："+viewHistory.get(position).getVideoContent());
		}else {
			viewHolder.tv_viewcomment.setVisibility(View.GONE);
		}
		viewHolder.tv_viewTime.setText(viewHistory.get(position).getWatchTime());
		// The thumbnail lookup runs on every bind, so scrolling back to a row repeats the cache
		// check and may repeat the download.
		getArticleIcon(viewHistory.get(position).getVideoPicture(), viewHolder.imageView);
		// position is final and captured per bind, so the click opens StartvideoActivity with the
		// item at that index, passing its videoContent under the "videourl" key.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,StartvideoActivity.class);
				intent.putExtra("videourl", viewHistory.get(position).getVideoContent());
				intent.putExtra("watchname", viewHistory.get(position).getVideoName());
				intent.putExtra("watchpic", viewHistory.get(position).getVideoPicture());
				context.startActivity(intent);
			}
		});
		// Long-click handlers are attached only for types 2 and 1, so rows in listType 3 have no
		// delete action.
		if (listType==2) {
			viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Recorded before the dialog shows so that, after confirmation,
					// getRequestParams and onSuccess both act on this row.
					itemposition=position;
					AlertDialog dialog=new AlertDialog.Builder(context).setMessage("确定要删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirm sends the collection-delete request with a User response
							// type; once code 200 returns, onSuccess removes the row at
							// itemposition.
							requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.tuan.example:8011/ichat/cgi/mycollection_setCollectionDelete.api");
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
					return true;
				}
			});
		}else if (listType==1) {
			viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					AlertDialog dialog=new AlertDialog.Builder(context).setMessage("确定要清空观看历史吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clear-history request: getRequestParams sends only the account for
							// listType 1, and a code 200 reply empties the whole list.
							requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.tuan.example:8011/ichat/cgi/mywatchhistory_setMyWatchHistoryDelete.api");
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
					return true;
				}
			});
		}
		return convertView;
	}
	/**
	 * Holds the row's child views on its tag so a recycled row skips findViewById.
	 */
	class ViewHolder{
		TextView tv_viewName,tv_viewTime;
		ImageView imageView;
		TextView tv_viewcomment;
		LinearLayout layout;
	}
	/**
	 * 获取logo图片
	 * 同时保存到本地
	 * @param headporitrait
	 */
	public  void getArticleIcon(final String headporitrait,ImageView holder_image){
		// A null or empty picture name shows the default drawable; otherwise the cache file is the
		// name plus ".png", e.g. "a1.jpg" gives CACHE_DIR_IMAGE + "/a1.jpg.png".
		if(!TextUtils.isEmpty(headporitrait)){
			// 先从本地加载
			String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + headporitrait+".png";
			icon_bitmap = PicUtil.getBitmap(icon);
			//有图片则显示
			if(icon_bitmap != null){
				holder_image.setImageBitmap(icon_bitmap);
			}else{ //没图片则从网络加载
				// Volley shows the default drawable while loading and again on error, then sets
				// the fetched image into this row's ImageView.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder_image, R.drawable.guangchangwu, R.drawable.guangchangwu);
				imageUrl = "http://img.tuan.example/" + headporitrait;
				mImageLoader.get(imageUrl, listener);
				// A second download of the same URL feeds the disk cache; SyncHttpClient blocks
				// until the response arrives, so it runs on a new thread rather than the UI
				// thread.
				final SyncHttpClient httpClient = new SyncHttpClient();
				// keep this item's URL; the field is overwritten by later items
				final String url = imageUrl;
				new Thread(new Runnable() {
					@Override
					public void run() {
						httpClient.get(url,new BinaryHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
								// Bytes that do not decode to a bitmap give null, and nothing is
								// saved.
								Bitmap icon_bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								if (icon_bitmap!=null) {
									File target = new java.io.File(Constant.CACHE_DIR_IMAGE + "/" + headporitrait+".png");
									// The file is written only when its canonical path lies under
									// the cache directory; a name whose "../" parts resolve
									// outside it is skipped.
									if (isInsideDir(new File(Constant.CACHE_DIR_IMAGE), target)) {
										FileUtil.saveFile(target, icon_bitmap);
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
								// A failed cache download is only logged, and the row keeps
								// whatever Volley displayed.
								Log.d("imagewrong","Tenlent_GridViewAdapter图片加载错误");
							}
						});
					}
				}).start();
			}
		}else {
			holder_image.setImageResource(R.drawable.guangchangwu);
		}
	}
	@Override
	public void onSuccess(Object rspObj, Object rspObjDetail, List<?> rspObjs, Page rspPage, String retCode,
			String retInfo, String otherFields) {
		// Code 200 updates the list for types 1 and 2, and code 100 shows the server's retInfo;
		// the two checks are independent.
		if (CIMConstant.ReturnCode.CODE_200.equals(retCode)) {
			if (listType==1) {
				viewHistory.clear();
				notifyDataSetChanged();
			}else if (listType==2) {
				// Removing by index shifts later rows up one, so itemposition must still match the
				// row that was pressed.
				viewHistory.remove(itemposition);
				notifyDataSetChanged();
			}
		}if (CIMConstant.ReturnCode.CODE_100.equals(retCode)) {
			Toast.makeText(context, retInfo, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onFailed(Exception error) {
		// On failure the stack trace is printed and the list stays unchanged.
		error.printStackTrace();
	}
	/**
	 * Canonical paths resolve ".." and links; adding the separator stops base "/c/img" from
	 * accepting "/c/img2/x.png". An IOException returns false, so nothing is saved.
	 */
	private static boolean isInsideDir(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	@Override
	public Map<String, Object> getRequestParams() {
		// listType 3 and any other value return an empty map.
		Map<String, Object> params = new HashMap<String, Object>();
		if (listType==2) {
			params.put("Account", Global.getCurrentUser().getAccount());
			// The pressed row's content, trimmed of spaces, is appended before the list is
			// serialized to JSON.
			deleteContents.add(viewHistory.get(itemposition).getVideoContent().trim());
			// 长按条目要删除的内容发送到 Contents 里面
			params.put("Contents", JSON.toJSONString(deleteContents));
			Log.i("history", viewHistory.get(itemposition).getVideoContent()+"videoContent");
		}else if (listType==1) {
			params.put("Account", Global.getCurrentUser().getAccount());
		}
		return params;
	}
	@Override
	public void onRequest() {
		
	}
}
