/*
 * Shows a feed of space articles with their likes and comments, and lets the user like, comment
 * on, reply to and delete articles. On start it makes one load request through a shared
 * HttpAPIRequester. Each later action sets requestunm and its related fields, then calls execute.
 * getRequestParams, onRequest and onSuccess all branch on requestunm to build parameters and
 * handle the reply. Comments and likes are applied to the in-memory article list at once, while
 * the load and delete requests change the list only when the server returns code 200. Images come
 * from a disk cache when present, or else from Volley for display, and avatars are also downloaded
 * on a background thread to fill that cache.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ImageGridViewAdapter;
import im.sns.xl.jw_tuan.adapter.PingLunAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.ArticleElement;
import im.sns.xl.jw_tuan.model.ClickLikes;
import im.sns.xl.jw_tuan.model.CommentElement;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;
import im.sns.xl.jw_tuan.ui.video.StartFriendVideoActivity;
import im.sns.xl.jw_tuan.utils.EaseCommonUtils;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.video.util.MyVideoView;
import im.sns.xl.jw_tuan.widget.CustomGridView;
import im.sns.xl.jw_tuan.widget.listview.NoScrollListView;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;

/**
 * Hosts both the feed screen and its row adapter, so they share state: the adapter's click
 * handlers write the activity's request fields (requestunm, commment_articleElement,
 * comment_position, isReply and others), and the activity's callbacks read them.
 */
@SuppressWarnings("deprecation")
public class FriendCircleActivity extends BaseActivity implements HttpAPIResponser {
	TextView tv_back;
	ImageView iv_sendarticle,icon;
	ListView lv_myarticle;
	FriendArticleAdapter articleAdapter ;
	/**
	 * Static, so the last decoded own-avatar bitmap outlives this instance; the download thread in
	 * seticon also writes it.
	 */
	static Bitmap bitmap_head;
	/**
	 * The article that the next comment, reply or like request targets; row click handlers replace
	 * it, and getRequestParams reads its id and space id.
	 */
	ArticleElement commment_articleElement=new ArticleElement();
	/**
	 * The feed data. The adapter is built with this same list object, so edits made through either
	 * name show in the other until a reload replaces it.
	 */
	ArrayList<ArticleElement> articleElements_list=new ArrayList<ArticleElement>();
	RequestQueue mQueue;
	ImageLoader mImageLoader;
	private Button commentButton;
	private LinearLayout commentLinear;
	EditText commentEdit;
	PingLunAdapter pingLunAdapter;
	/**
	 * Chooses the like request type in getRequestParams: true sends "click", false sends "cancel".
	 */
	boolean clickLikeFlag = true;
	/**
	 * False when the comment bar was opened from the comment icon (type "a"); true when opened by
	 * tapping an existing comment (type "c" with CommentId).
	 */
	private boolean isReply;
	ArrayList<CommentElement> commentlist;
	ArrayList<ClickLikes> clickLikeslist;
	HttpAPIRequester requester;
	/**
	 * Id of the comment being replied to; sent only when isReply is true.
	 */
	String commentid;
	TextView tv_empty;
	// 1 load articles, 2 publish comment, 3 like / unlike, 4 delete article
	int requestunm;
	/**
	 * Row index removed from articleElements_list when a delete request succeeds.
	 */
	int delete_position;
	/**
	 * Id sent as "Id" in the delete request.
	 */
	String articleId;
	StringBuilder stringBuilder;
	/**
	 * Index of the article whose comment list receives the locally built comment when the send
	 * button is pressed.
	 */
	int comment_position;
	/**
	 * Avatar key of the article being commented on, sent as "HeadPortrait"; only the comment-icon
	 * handler sets it.
	 */
	String  headPortrait;
	/**
	 * Alias of the comment's author being replied to, stored on the local reply element.
	 */
	String publish_account;
	/**
	 * Only cleared here, in onPause.
	 */
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Wires the views, loads the user's own avatar and starts the article load. seticon runs after
	 * the views are found because it writes into icon and needs mImageLoader.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initComponents() {
		
		// getActionBar can return null when the theme has no action bar, and this call would then
		// throw.
		getActionBar().hide();
		// One Volley queue and ImageLoader serve both this activity and the adapter; BitmapCache
		// backs the loader's in-memory cache.
		mQueue = Volley.newRequestQueue(this);
		mImageLoader = new ImageLoader(mQueue,new BitmapCache());
		tv_back = (TextView)findViewById(R.id.back);
		iv_sendarticle = (ImageView)findViewById(R.id.img_sendarticle);
		lv_myarticle  = (ListView)findViewById(R.id.lv_myarticle);
		tv_empty = (TextView)findViewById(R.id.tv_empty);
		icon = (ImageView)findViewById(R.id.icon);
		commentLinear = (LinearLayout) findViewById(R.id.commentLinear);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		commentButton = (Button) findViewById(R.id.commentButton);
		// Back and publish both start the target activity and finish this one, so this screen is
		// not left on the back stack.
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendCircleActivity.this.startActivity(new Intent(FriendCircleActivity.this,MainActivity.class));
				FriendCircleActivity.this.finish();
				
				
			}
		});
		
		
		
		iv_sendarticle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendCircleActivity.this.startActivity(new Intent(FriendCircleActivity.this,PublishArticleActivity.class));
				FriendCircleActivity.this.finish();
			}
		});
		seticon();
		// Any down, move or up on the list hides the comment bar. Returning false leaves the event
		// unconsumed, so scrolling and row clicks still work.
		lv_myarticle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					commentLinear.setVisibility(View.GONE);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					commentLinear.setVisibility(View.GONE);
				}else if(event.getAction() == MotionEvent.ACTION_DOWN){
					commentLinear.setVisibility(View.GONE);
				}
				return false;
			}
		});
		requester = new HttpAPIRequester(this);
		// Set before execute so the callbacks treat this as the article-list load.
		requestunm = 1;
		// When isNetWorkConnected returns 2, only a toast is shown and no load is sent. When it
		// returns 1, a data-usage toast is shown and the load still proceeds.
		if (EaseCommonUtils.isNetWorkConnected(this)==2) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		}else {
			if (EaseCommonUtils.isNetWorkConnected(this)==1) {
				Toast.makeText(this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
			}
			requester.execute(new TypeReference<User>() {}.getType(), null,
					"http://api.example:8011/ichat/cgi/spacearticle_getArticles.api");
		}
		// Sends a comment or reply for the article chosen by a row handler. Blank or
		// whitespace-only text is rejected with a toast; otherwise the request is issued and a
		// matching CommentElement is appended locally so it shows without a reload.
		commentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==2) {
					Toast.makeText(FriendCircleActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
				}else{
					if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==1) {
						Toast.makeText(FriendCircleActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
					}
					if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
						// Both branches send the same endpoint; getRequestParams uses isReply to
						// add Type and, for replies, CommentId.
						if (!isReply) {
							requestunm = 2;
							requester.execute(new TypeReference<User>() {}.getType(), null,
									"http://api.example:8011/ichat/cgi/comment_setCommentPublish.api");	
							CommentElement commentElement = new CommentElement();
							commentElement.setComment_content(commentEdit.getText().toString().trim());
							commentElement.setComment_account(Global.getCurrentUser().getAlias());
							commentElement.setType("a");
							// Works because getView gives every article a non-null comment list
							// before its row can be tapped.
							articleElements_list.get(comment_position).getComment_list().add(commentElement);
							articleAdapter.notifyDataSetChanged();
						}else {
							requestunm = 2;
							requester.execute(new TypeReference<User>() {}.getType(), null,
									"http://api.example:8011/ichat/cgi/comment_setCommentPublish.api");
							CommentElement commentElement = new CommentElement();
							commentElement.setComment_content(commentEdit.getText().toString().trim());
							// A reply is stored with type "c" and the replied-to author, which a
							// plain comment (type "a") leaves unset.
							commentElement.setType("c");
							commentElement.setComment_account(Global.getCurrentUser().getAlias());
							commentElement.setPublish_account(publish_account);
							articleElements_list.get(comment_position).getComment_list().add(commentElement);
							articleAdapter.notifyDataSetChanged();
						}
						// Clearing and hiding happen only on the non-empty path, so a rejected
						// empty comment keeps the bar open.
						commentEdit.setText("");
						commentLinear.setVisibility(View.GONE);
					}else {
						Toast.makeText(FriendCircleActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}
	
	/**
	 * Waits 100 ms on the main thread before changing the keyboard. A true focus toggles the soft
	 * input; false hides it for the comment field's window.
	 */
	public void onFocusChange(boolean hasFocus) {
		final boolean isFocus = hasFocus;
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) commentEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(
							commentEdit.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	
	
	/**
	 * Maps an image key to "<key>.png" under the image cache dir and returns it only if its
	 * canonical path lies inside that dir. For example, key "a1" stays inside and is returned,
	 * while a key whose "../" parts resolve outside gives null. Callers then skip both the disk
	 * read and the save.
	 */
	private static File cacheImageFile(String key) {
		File file = new File(Constant.CACHE_DIR_IMAGE+"/"+key+".png");
		try {
			String basePath = new File(Constant.CACHE_DIR_IMAGE).getCanonicalPath();
			// The separator is appended so that a sibling directory whose name merely starts with
			// the cache dir name does not count as inside.
			if (file.getCanonicalPath().startsWith(basePath + File.separator)) {
				return file;
			}
		} catch (IOException e) {
			Log.d("imagewrong", "cache path error");
		}
		// Reached both for a path outside the cache and when canonicalisation throws.
		return null;
	}

	/**
	 * Sets the header avatar for the current user. A user with no head portrait key leaves the
	 * view unchanged.
	 */
	public void seticon(){
		String icon_str;
		if(!TextUtils.isEmpty(Global.getCurrentUser().getHeadPortrait())){
			icon_str= "file://"+ Constant.CACHE_DIR_IMAGE+"/"+Global.getCurrentUser().getHeadPortrait()+".png";
			final File headFile = cacheImageFile(Global.getCurrentUser().getHeadPortrait());
			// The disk cache is read only when cacheImageFile accepted the key.
			bitmap_head = headFile != null ? PicUtil.getBitmap(icon_str) : null;
			if(bitmap_head!=null){
				icon.setImageBitmap(bitmap_head);
			}else {
				 // On a cache miss the same URL is fetched twice: Volley fills the view, with the
				 // default icon as placeholder and on error, and a separate synchronous download
				 // on a new thread saves the bitmap to the cache file for later visits.
				 final String imageUrl =  "http://head.cdn.example/"+Global.getCurrentUser().getHeadPortrait();
			     ImageLoader.ImageListener listener = ImageLoader.getImageListener(icon,
						 R.drawable.default_head_icon, R.drawable.default_head_icon);
			     mImageLoader.get(imageUrl, listener);
				// SyncHttpClient blocks the thread it runs on, so it is given its own thread here
				// instead of the UI thread.
				final SyncHttpClient httpClient = new SyncHttpClient();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						httpClient.get(imageUrl, new BinaryHttpResponseHandler(){

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
								// decodeByteArray returns null for bytes it cannot decode; nothing
								// is saved then.
								bitmap_head = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								if (bitmap_head != null && headFile != null) {
									FileUtil.saveFile(headFile, bitmap_head);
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
		}
	
	}

	@Override
	public int getConentLayout() {
		
		// Set here because the base class asks for the layout during setup. ADJUST_PAN pans the
		// window when the keyboard opens instead of resizing it, which keeps the comment bar above
		// the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return R.layout.activity_friend_circle;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.label_contacts_friendcicle;
	}

	/**
	 * Handles server replies according to requestunm. On code 200, a load (1) replaces the list
	 * and builds a new adapter, and a delete (4) removes delete_position. Comments (2) and likes
	 * (3) need nothing more because the list was already edited when they were sent.
	 */
	@Override
	public void onSuccess(Object result, Object detail, final List<?> pageList,
			Page page, String ret, String errorMsg, String resultUrl) {
		
		if (CIMConstant.ReturnCode.CODE_200.equals(ret)) {
			hideProgressDialog();
			if (requestunm == 1) {
				if (detail!=null) {
					// The load replaces the list object, so a new adapter is created below instead
					// of notifying the old one.
					articleElements_list = (ArrayList<ArticleElement>)detail;
					if (articleElements_list.size() == 0) {
						tv_empty.setVisibility(View.VISIBLE);
						tv_empty.setText("您还没有空间消息哦！");
						lv_myarticle.setVisibility(View.GONE);
					}else {
						tv_empty.setVisibility(View.GONE);
						lv_myarticle.setVisibility(View.VISIBLE);
						// The adapter is created only for a non-empty result; an empty one shows
						// tv_empty and hides the list.
						articleAdapter = new FriendArticleAdapter(articleElements_list,FriendCircleActivity.this);
						lv_myarticle.setAdapter(articleAdapter);
					}
				}
			}else if (requestunm == 4) {
				// delete_position was captured when the delete was tapped, so it must still index
				// the same article.
				articleElements_list.remove(delete_position);
				articleAdapter.notifyDataSetChanged();
			}
		}
		// Code 100 shows one error toast per request kind. Local comment and like edits made when
		// the request was sent are left in place.
		if (CIMConstant.ReturnCode.CODE_100.equals(ret)) {
			hideProgressDialog();
			if (requestunm == 1) {
				showToast(R.string.tip_article_error);
			}else if (requestunm == 2) {
				showToast(R.string.tip_comment_error);
			}else if (requestunm == 3) {
				showToast(R.string.tip_clicklikes_error);
			}else if (requestunm == 4) {
				showToast(R.string.tip_deletearticle_error);
			}
		}

	}

	/**
	 * Shows the exception's toString text as the toast.
	 */
	@Override
	public void onFailed(Exception e) {
		hideProgressDialog();
		
		showToast(e.toString());
	}

	/**
	 * Builds the form for the request kind in requestunm. For a reply, for example, it sends
	 * ArticleID, Account, Content, Recipient (the article's space id), HeadPortrait, Type "c" and
	 * CommentId. A load sends only Account and SpaceTypeId "personal".
	 */
	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> apiParams = new HashMap<String, Object>();
		if (requestunm == 1) {
			apiParams.put("Account",Global.getCurrentUser().getAccount());
			apiParams.put("SpaceTypeId","personal");
		}else if(requestunm==2){
			apiParams.put("ArticleID", commment_articleElement.getId());
			apiParams.put("Account", Global.getCurrentUser().getAccount());
			apiParams.put("Content", commentEdit.getText().toString().trim());
			apiParams.put("Recipient", commment_articleElement.getSpaceID());
			apiParams.put("HeadPortrait",headPortrait);
			// Content is the trimmed text still in commentEdit at the time this map is built.
			if (!isReply) {
				apiParams.put("Type", "a");
			}else {
				apiParams.put("Type", "c");
				apiParams.put("CommentId",commentid);
			}
		}else if(requestunm==3){
			apiParams.put("ArticleId",commment_articleElement.getId());
			apiParams.put("Account", Global.getCurrentUser().getAccount());
			apiParams.put("Recipient", commment_articleElement.getSpaceID());
			if (clickLikeFlag) {
				apiParams.put("Type","click");
			}else {
				apiParams.put("Type","cancel");
			}
		}else if (requestunm == 4) {
			// A delete sends only the article id.
			apiParams.put("Id",articleId);
		}
		return apiParams;
	}

	/**
	 * A like request shows a dialog with fixed text passed to tip_loading; every other kind shows
	 * the look-article label.
	 */
	@Override
	public void onRequest() {
		if (requestunm == 3) {
			showProgressDialog(getString(R.string.tip_loading,"点赞成功"));
		}else {
			showProgressDialog(getString(R.string.tip_loading,getString(R.string.label_lookarticle)));
		}
	}
	
	
	/**
	 * Adapter for the article rows. list is the same object as articleElements_list, and the row
	 * handlers write the outer activity's request fields before calling execute.
	 */
	class  FriendArticleAdapter extends BaseAdapter{
		Context context;
		ArrayList<ArticleElement> list = new ArrayList<ArticleElement>();
		ImageGridViewAdapter imageGridViewAdapter;
		String imageUrl;
		Bitmap icon_bitmap;

		
		/**
		 * Keeps the given list by reference, so the initial empty list is replaced at once.
		 */
		public FriendArticleAdapter(ArrayList<ArticleElement> list,Context context){
				
			this.list = list;
			this.context = context;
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
			// Uses the position as the id, so ids are not stable across removals.
			return position;
		}
		/**
		 * Binds one article row. A new ViewHolder is built only when no view is recycled, but
		 * listeners and content are set again on every call. A recycled row therefore carries only
		 * this position's handlers.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
				viewHolder.textView_name = (TextView)convertView.findViewById(R.id.tv_name);
				viewHolder.textView_text = (TextView)convertView.findViewById(R.id.tv_text);
				viewHolder.textView_adress = (TextView)convertView.findViewById(R.id.tv_location);
				viewHolder.textView_time= (TextView)convertView.findViewById(R.id.tv_time);
				viewHolder.tv_delete = (TextView)convertView.findViewById(R.id.tv_delete);
				viewHolder.img_zan = (ImageView)convertView.findViewById(R.id.show_msg_zan);
				viewHolder.img_comment = (ImageView)convertView.findViewById(R.id.show_pinglun);
				viewHolder.txt_zan = (TextView)convertView.findViewById(R.id.message_last);
				viewHolder.txt_comment = (TextView)convertView.findViewById(R.id.txt_comment);
				viewHolder.imageView_icon = (CircleImageView) convertView.findViewById(R.id.imagearticle_icon);
				viewHolder.customGridView = (CustomGridView) convertView.findViewById(R.id.pic_channel_gridView);
				viewHolder.img_dynamic = (ImageView) convertView.findViewById(R.id.img_dynamic);
				viewHolder.replyList = (NoScrollListView) convertView.findViewById(R.id.replyList);
				viewHolder.show_dainzan_buju = (RelativeLayout) convertView.findViewById(R.id.show_dainzan_buju);
				viewHolder.tv_dainzan_msg = (TextView) convertView.findViewById(R.id.show_dianzan_msg);
				viewHolder.line = (Button) convertView.findViewById(R.id.line);
				viewHolder.layout_comment = (LinearLayout) convertView.findViewById(R.id.lay_comment);
				viewHolder.video_start = (MyVideoView) convertView.findViewById(R.id.video_start);
				viewHolder.layout_video = (LinearLayout) convertView.findViewById(R.id.layout_video);
				convertView.setTag(viewHolder);
			}else {
				viewHolder =(ViewHolder)convertView.getTag();
			}
			// Opening the comment bar records the target article, index and avatar and marks it as
			// a plain comment. A second tap while the bar is visible only hides it.
			viewHolder.img_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==2) {
						Toast.makeText(FriendCircleActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}else{
						if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==1) {
							Toast.makeText(FriendCircleActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
						}
						if (commentLinear.getVisibility() == View.GONE) {
							isReply = false;
							comment_position = position;
							commentLinear.setVisibility(View.VISIBLE);
							commment_articleElement = list.get(position);
							headPortrait = commment_articleElement.getHeadPortrait();
							
						}else {
							commentLinear.setVisibility(View.GONE);
						}
					}
				

				
				}
			});
			// Tapping a comment starts a reply to its author. The author is matched by alias, and
			// a user's own comments are refused with a toast.
			viewHolder.replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int subposition, long id) {
					if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==2) {
						Toast.makeText(FriendCircleActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}else{
						if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==1) {
							Toast.makeText(FriendCircleActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
						}
						// subposition indexes the article's comment list, which PingLunAdapter
						// shows in the same order.
						CommentElement commentElement = list.get(position).getComment_list().get(subposition);
						if (commentElement.getComment_account().equals(Global.getCurrentUser().getAlias())) {
							Toast toast = Toast.makeText(FriendCircleActivity.this, "不能对自己的评论进行回复！"
									, Toast.LENGTH_LONG);
							toast.show();
						}else {
							// The comment bar is shown without checking its current visibility,
							// unlike the comment icon handler.
							isReply = true;
							publish_account = commentElement.getComment_account();
							commentid = commentElement.getComment_id();
							commentLinear.setVisibility(View.VISIBLE);
							comment_position = position;
							commment_articleElement = list.get(position);
						}
					
					}
				
				
				}
				});
			// Toggles the current user's like on this article. An existing like by the same
			// account sends "cancel" and is removed locally; otherwise "click" is sent and a like
			// is added. Counts and liker names update in place, without notifyDataSetChanged.
			viewHolder.img_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==2) {
						Toast.makeText(FriendCircleActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}else{
						if (EaseCommonUtils.isNetWorkConnected(FriendCircleActivity.this)==1) {
							Toast.makeText(FriendCircleActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
						}
						commment_articleElement = list.get(position);
						boolean flag = true;
						// A null likes list is treated as empty so the size check below cannot
						// fail.
						if (articleElements_list.get(position).getClickLikes_list()!=null) {
							clickLikeslist = articleElements_list.get(position).getClickLikes_list();
						}else {
							clickLikeslist = new ArrayList<ClickLikes>();
						}
						if (clickLikeslist.size()>0) {
							// Accounts are compared, not aliases, to find the user's own like.
							for (int x = 0;x<clickLikeslist.size();x++) {
								if (Global.getCurrentUser().getAccount().equals(clickLikeslist.get(x).getAccount())) {
									flag = false;
									clickLikeFlag = false;
									requestunm = 3;
									requester.execute(new TypeReference<User>() {}.getType(), null,
											"http://api.example:8011/ichat/cgi/clicklike_setClickLike.api");
									// Removes from the article's list itself, so getView rebinds
									// without the like.
									articleElements_list.get(position).getClickLikes_list().remove(x);
									clickLikeslist = articleElements_list.get(position).getClickLikes_list();

									list = articleElements_list;
									// When the last like is removed, the like area is hidden and
									// the count set to "0". The comment section stays only if
									// comments exist, and the handler returns at once.
									if (clickLikeslist.size() == 0) {
										viewHolder.show_dainzan_buju.setVisibility(View.GONE);
										viewHolder.txt_zan.setText("0");
										if (list.get(position).getComment_list()!=null&&list.get(position).getComment_list().size()>0) {
											viewHolder.layout_comment.setVisibility(View.VISIBLE);
										}else {
											viewHolder.layout_comment.setVisibility(View.GONE);
										}
										return;
									}else {
										// Decrements the shown count text, for example "3" becomes
										// "2".
										viewHolder.txt_zan.setText((Integer.parseInt(viewHolder.txt_zan.getText().toString())-1)+"");
									}
								}
							}
							// No own like was found, so one is added. The user's alias is appended
							// to the shown names after a comma, and the count text is increased by
							// one.
							if (flag) {
								clickLikeFlag = true;
								requestunm = 3;
								requester.execute(new TypeReference<User>() {}.getType(), null,
										"http://api.example:8011/ichat/cgi/clicklike_setClickLike.api");
								ClickLikes clickLikes = new ClickLikes();
								clickLikes.setAccount(Global.getCurrentUser().getAccount());
								// The add writes through to the article's list because this branch
								// is reached only when that list was non-null and non-empty.
								articleElements_list.get(position).getClickLikes_list().add(clickLikes);
								list = articleElements_list;
								viewHolder.tv_dainzan_msg.setText(viewHolder.tv_dainzan_msg.getText().toString()+","+Global.getCurrentUser().getAlias());
								viewHolder.txt_zan.setText((Integer.parseInt(viewHolder.txt_zan.getText().toString())+1)+"");
							}else {
								// After a removal that left likes behind, the names line is
								// rebuilt from each remaining remark name, joined by commas.
								StringBuilder b = new StringBuilder();
								for (int y = 0; y < clickLikeslist.size(); y++) {
									if (y == clickLikeslist.size() - 1) {
										b.append(clickLikeslist.get(y)
												.getRemarkName());
									} else {
										b.append(clickLikeslist.get(y)
												.getRemarkName() + ",");
									}
								}
								viewHolder.tv_dainzan_msg.setText(b.toString());
							}
						}else {
							// First like on an article: a new one-element list is stored on the
							// article, because there was no list to add to, and the like and
							// comment area is shown with count "1".
							clickLikeFlag = true;
							requestunm = 3;
							requester.execute(new TypeReference<User>() {}.getType(), null,
									"http://api.example:8011/ichat/cgi/clicklike_setClickLike.api");
							viewHolder.show_dainzan_buju.setVisibility(View.VISIBLE);
							viewHolder.tv_dainzan_msg.setText(Global.getCurrentUser().getAlias());
							ClickLikes clickLikes = new ClickLikes();
							clickLikes.setAccount(Global.getCurrentUser().getAccount());
							ArrayList<ClickLikes> clickLikes_list = new ArrayList<ClickLikes>();
							clickLikes_list.add(clickLikes);
							articleElements_list.get(position).setClickLikes_list(clickLikes_list);
							list = articleElements_list;
							viewHolder.txt_zan.setText("1");
							viewHolder.layout_comment.setVisibility(View.VISIBLE);
						}
					
					}

				}
			});
			// Both branches load the avatar the same way, as a head image (mark 0).
			viewHolder.textView_name.setText(list.get(position).getName());
			if (position==8) {
				getArticleIcon(list.get(position).getHeadPortrait(),viewHolder.imageView_icon,0);
			}else {
				getArticleIcon(list.get(position).getHeadPortrait(),viewHolder.imageView_icon,0);
			}
			// Delete records the article id and row before sending request 4; the row leaves the
			// list only in onSuccess.
			viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					articleId = list.get(position).getId();
					delete_position = position;
					requestunm = 4;
					requester.execute(new TypeReference<User>() {}.getType(), null,
							"http://api.example:8011/ichat/cgi/spacearticle_setArticleDelete.api");
				}
			});
			if (!TextUtils.isEmpty(list.get(position).getAdress())) {
				viewHolder.textView_adress.setVisibility(View.VISIBLE);
				viewHolder.textView_adress.setText(list.get(position).getAdress());
				
			}else {
				viewHolder.textView_adress.setVisibility(View.GONE);
			}
			// Builds a "time ago" label by comparing year, month, day, hour and minute in turn,
			// now in GMT+8 against the article's time string. The first larger unit wins.
			Calendar cd = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss 'GMT'", Locale.CHINA);
			// The article time is parsed at fixed offsets, so it must use the same "yyyy-MM-dd
			// HH:mm" layout as this formatted string.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String strtime = sdf.format(cd.getTime());
			int now_year = Integer.parseInt(strtime.substring(0,4));
			int now_month = Integer.parseInt(strtime.substring(5,7));
			int now_day = Integer.parseInt(strtime.substring(8,10));
			int now_hour = Integer.parseInt(strtime.substring(11,13));
			int now_minute = Integer.parseInt(strtime.substring(14,16));
			// Example: created 09:50 and now 10:20 on the same day gives "1" hour ago, because the
			// hour comparison comes before the minutes.
			String time=list.get(position).getTime();
			int create_year = Integer.parseInt(time.substring(0,4));
			int create_month = Integer.parseInt(time.substring(5,7));
			int create_day = Integer.parseInt(time.substring(8,10));
			int create_hour = Integer.parseInt(time.substring(11,13));
			int create_minute =Integer.parseInt(time.substring(14,16));
			if (now_year >create_year) {
				viewHolder.textView_time.setText((now_year - create_year)+"年前");
			}else if(now_month > create_month) {
				viewHolder.textView_time.setText((now_month - create_month)+"个月前");
			}else if(now_day > create_day) {
				viewHolder.textView_time.setText((now_day - create_day)+"天前");
			}else if(now_hour > create_hour) {
				viewHolder.textView_time.setText((now_hour - create_hour)+"个小时前");
			}else if(now_minute > create_minute) {
				viewHolder.textView_time.setText((now_minute - create_minute)+"分钟前");
			}else {
				viewHolder.textView_time.setText("刚刚");
			}
			if (!TextUtils.isEmpty(list.get(position).getElementDescription())) {
				viewHolder.textView_text.setVisibility(View.VISIBLE);
				viewHolder.textView_text.setText(list.get(position).getElementDescription());
			}else {
				viewHolder.textView_text.setVisibility(View.GONE);
			}
			// Exactly one image shows in img_dynamic, more than one shows the grid, and none hides
			// both.
			if (list.get(position).getImg_key()!=null&&list.get(position).getImg_key().size()==1) {
				viewHolder.customGridView.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.GONE);
				viewHolder.img_dynamic.setVisibility(View.VISIBLE);
				getArticleIcon(list.get(position).getImg_key().get(0),viewHolder.img_dynamic,1);
				
			}else if(list.get(position).getImg_key()!=null&&list.get(position).getImg_key().size()>1){
				// A new grid adapter is made for every bind of a multi-image row.
				viewHolder.customGridView.setVisibility(View.VISIBLE);
				viewHolder.img_dynamic.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.GONE);
				imageGridViewAdapter  = new ImageGridViewAdapter(list.get(position).getImg_key(), context);
				viewHolder.customGridView.setAdapter(imageGridViewAdapter);
			}else if (list.get(position).getImg_key() == null || list.get(position).getImg_key().size() == 0) {
				// This branch covers null or empty, the only case left after the two above.
				viewHolder.customGridView.setVisibility(View.GONE);
				viewHolder.img_dynamic.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.GONE);
			}
			// A video key overrides the image views. The inline video is shown and started at
			// once, and tapping the video area opens StartFriendVideoActivity with the key as
			// "videourl".
			if (!TextUtils.isEmpty(list.get(position).getKey())) {
				viewHolder.video_start.setVisibility(View.VISIBLE);
				viewHolder.img_dynamic.setVisibility(View.GONE);
				viewHolder.layout_video.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,StartFriendVideoActivity.class);
						intent.putExtra("videourl", list.get(position).getKey());
						context.startActivity(intent);
					}
				});
				// The controller is attached but hidden, so the inline video plays without
				// controls.
				MediaController mediaController = new MediaController(
						context);
				viewHolder.video_start
				.setVideoURI(Uri
						.parse("http://video.cdn.example/"
								+ list.get(position).getKey()));
				viewHolder.video_start.setMediaController(mediaController);
				mediaController.setMediaPlayer(viewHolder.video_start);
				viewHolder.video_start.requestFocus();
				mediaController.setVisibility(View.GONE);
				viewHolder.video_start.start();
			}
			
			// Also replaces the activity-level commentlist field on each bind.
			commentlist = new ArrayList<CommentElement>();
			if(list.get(position).getComment_list()!=null&&list.get(position).getComment_list().size()>0){
				viewHolder.txt_comment.setText(list.get(position).getComment_list().size()+"");
				commentlist = list.get(position).getComment_list();
			}else {
				// A null comment list is replaced with the new empty list and stored on the
				// article. This gives the send button a list to append to, and the count shows
				// "0".
				list.get(position).setComment_list(commentlist);
				viewHolder.txt_comment.setText("0");
			}
			// Each bind gets a fresh PingLunAdapter over the article's own list, so local appends
			// show after notifyDataSetChanged.
			pingLunAdapter = new PingLunAdapter(FriendCircleActivity.this,commentlist);
			viewHolder.replyList.setAdapter(pingLunAdapter);
			// Also replaces the activity-level clickLikeslist field that the like handler reads.
			clickLikeslist = new ArrayList<ClickLikes>();
			if (list.get(position).getClickLikes_list()!=null&&list.get(position).getClickLikes_list().size()>0) {
				viewHolder.txt_zan.setText(list.get(position).getClickLikes_list().size()+"");
				clickLikeslist =  list.get(position).getClickLikes_list();
				viewHolder.show_dainzan_buju.setVisibility(View.VISIBLE);
				stringBuilder = new StringBuilder();
				// Joins remark names with commas; for likers A, B and C the text is "A,B,C", with
				// no trailing comma.
				for (int x = 0;x<clickLikeslist.size();x++) {
					viewHolder.line.setVisibility(View.VISIBLE);
					if (x == clickLikeslist.size() - 1) {
						stringBuilder.append(clickLikeslist.get(x)
								.getRemarkName());
					} else {
						stringBuilder.append(clickLikeslist.get(x)
								.getRemarkName() + ",");
					}
				}
				viewHolder.tv_dainzan_msg.setText(stringBuilder.toString());
			}else {
				viewHolder.show_dainzan_buju.setVisibility(View.GONE);
				viewHolder.txt_zan.setText("0");
			}
			// The like and comment section hides only when both counts read "0".
			if (viewHolder.txt_zan.getText().equals("0")&&viewHolder.txt_comment.getText().equals("0")) {
				viewHolder.layout_comment.setVisibility(View.GONE);
			}else {
				viewHolder.layout_comment.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		 /**
		  * Holds one row's child views, stored as the row's tag for reuse.
		  */
		 class ViewHolder {
			TextView textView_name;
			TextView textView_text;
			TextView textView_adress;
			TextView textView_time;
			TextView tv_delete;
			ImageView img_zan;
			ImageView img_comment;
			TextView txt_zan;
			TextView txt_comment;
			CircleImageView imageView_icon;
			CustomGridView customGridView;
			ImageView img_dynamic;
			NoScrollListView replyList;
			RelativeLayout show_dainzan_buju;
			TextView tv_dainzan_msg;
			Button line;
			LinearLayout layout_comment;
			LinearLayout layout_video;
			MyVideoView video_start;
			
		}
		
		/**
		 * Loads an image into imageView by key. mark 0 is an avatar: disk cache first, then Volley
		 * plus a background download saved to the cache. mark 1 is a photo loaded only through
		 * Volley with the empty-photo placeholder. An empty key leaves the view as it is.
		 */
		public void getArticleIcon(String key,ImageView imageView,int mark){
			final String headporitrait = key;
			 String icon_str;
			 if (!TextUtils.isEmpty(headporitrait)) {
				 if (mark==0) {
					 icon_str= "file://"+Constant.CACHE_DIR_IMAGE+"/"+headporitrait+".png";
					 // Null from cacheImageFile means the cache is neither read nor written for
					 // this key.
					 final File iconFile = cacheImageFile(headporitrait);
					 icon_bitmap = iconFile != null ? PicUtil.getBitmap(icon_str) : null;
					 if (icon_bitmap!=null) {
						imageView.setImageBitmap(icon_bitmap);
					}else {
						// The default head icon shows while loading and if the load fails.
						ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
								 R.drawable.default_head_icon, R.drawable.default_head_icon);
						imageUrl =  "http://head.cdn.example/"+key;
						mImageLoader.get(imageUrl, listener);
						// imageUrl is an adapter field shared across rows, so its value is copied
						// to a final local before the thread reads it.
						final String url = imageUrl;
						final SyncHttpClient httpClient = new SyncHttpClient();
						// The synchronous download runs on its own thread and only saves to disk;
						// the view is filled by the Volley call above.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								httpClient.get(url, new BinaryHttpResponseHandler(){

									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
										Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
										if (bitmap != null && iconFile != null) {
											FileUtil.saveFile(iconFile, bitmap);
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
				}else if (mark==1) {
					 // Photos are not written to the disk cache; Volley's memory cache is the only
					 // reuse.
					 ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
							 R.drawable.empty_photo, R.drawable.empty_photo);
					 imageUrl =  "http://photo.cdn.example/"+key;
					 mImageLoader.get(imageUrl, listener);
				}
			}
		}
		
	}


}
