/*
 * Shows the current user's dance teams and the posts from those teams in two switchable lists, and
 * lets the user leave a team, like or unlike a post, and comment on a post or reply to a comment.
 * API requests 1 to 5 all go through one HttpAPIRequester that has this activity as its responder.
 * The int field requestnum is set before each execute, and it picks both the parameters
 * getRequestParams builds and the branch onSuccess takes. Loading is chained: initComponents
 * starts request 1 for the team list, and its success starts request 2 for the posts. The inner
 * FriendArticleAdapter binds each post row and writes like and comment changes straight into
 * articleElements_list. It also sets fields such as commment_articleElement and comment_position,
 * which the comment bar and getRequestParams read later.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.VideoView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ImageGridViewAdapter;
import im.sns.xl.jw_tuan.adapter.MyDanceTeamAdapter;
import im.sns.xl.jw_tuan.adapter.PingLunAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.ArticleElement;
import im.sns.xl.jw_tuan.model.ClickLikes;
import im.sns.xl.jw_tuan.model.CommentElement;
import im.sns.xl.jw_tuan.model.DanceTeam;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;
import im.sns.xl.jw_tuan.ui.video.StartFriendVideoActivity;
import im.sns.xl.jw_tuan.utils.EaseCommonUtils;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.widget.CustomGridView;
import im.sns.xl.jw_tuan.widget.listview.NoScrollListView;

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
 * Acts as its own HttpAPIResponser. onRequest shows a loading dialog, onSuccess and onFailed hide
 * it, and getRequestParams supplies the body for whichever request requestnum currently names.
 */
public class MydanceActivity extends BaseActivity implements HttpAPIResponser{
	//我的舞团
	public static boolean isForeground = false;
	private Button commentButton;//评论按钮
	EditText commentEdit;
	HttpAPIRequester requester;
    private LinearLayout commentLinear;
    ImageLoader mImageLoader;
	RequestQueue mQueue;
	boolean clickLikeFlag = true;//用户赞的请求标记，true代表赞，false代表取消
	/**
	 * Target post of the next comment or like request. The comment icon, the reply list and the
	 * like icon set it before execute, and getRequestParams reads its id and SpaceID from it.
	 */
	ArticleElement commment_articleElement = new ArticleElement();//点击评论要显示的信息
	private boolean isReply;//是不是在回复评论者
	/**
	 * Sent as CommentId only when isReply is true, together with Type "c".
	 */
	String commentid;//评论id
	String publish_account;//被回复评论者的账号
	String headPortrait;
	MyDanceTeamAdapter myDanceTeamAdapter;
	/**
	 * Team picked by the long press; request 5 sends the group id of its first group member.
	 */
	DanceTeam danceTeam;
	ArrayList<DanceTeam> danceTeams_list;//舞团的集合
	ListView lv_mydanceteam,lv_mydanceteamcricle;
	ImageView action_back;
	Button bt_danceteam;//舞团按钮
	Button bt_dancecircle;//舞圈按钮
	/**
	 * 1 loads the team list, 2 loads the posts, 3 sends a comment, 4 sends a like or unlike, 5
	 * leaves a team. A reply is handled by whatever value this holds when the reply arrives.
	 */
	int requestnum;//请求标识
	FriendArticleAdapter articleAdapter;
	ArrayList<ArticleElement> articleElements_list;//所有舞团的舞圈集合
	ArrayList<CommentElement>  commentlist;//评论列表
	 PingLunAdapter pingLunAdapter;
	ArrayList<ClickLikes> clickLikeslist;
	StringBuilder stringBuilder;
	/**
	 * Index into danceTeams_list that request 5 removes once the server returns code 200.
	 */
	int delete_position;
	/**
	 * Index into articleElements_list of the post being commented on; the comment button appends
	 * the local comment there.
	 */
	int comment_position;
	TextView tv_empty;//列表为空时的提示
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Stores the long-pressed team and its position before the menu opens, because the delete
		// request and its success handler need both later.
		danceTeam = (DanceTeam) lv_mydanceteam.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		delete_position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		getMenuInflater().inflate(R.menu.context_mydance_list, menu);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_mydance) {
			try {
			// Set before execute, since getRequestParams builds the GroupId/Username body from
			// this value and onSuccess removes the row under case 5.
			requestnum = 5;
			requester.execute(new TypeReference<User>() {
			}.getType(),null,
					"http://api.example:8011/ichat/cgi/groupMember_setGroupMemberDelete.api");
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} 
		return super.onContextItemSelected(item);
	}

	@Override
	public void initComponents() {
		getActionBar().hide();
		// The Volley queue and the BitmapCache-backed ImageLoader are shared by every row's image
		// loads in FriendArticleAdapter.getArticleIcon.
		mQueue = Volley.newRequestQueue(this);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		requester = new HttpAPIRequester(this);
		action_back = (ImageView) findViewById(R.id.action_back);
		lv_mydanceteam= (ListView) findViewById(R.id.lv_mydanceteam);
		lv_mydanceteamcricle = (ListView) findViewById(R.id.lv_mydanceteamcicle);
		commentLinear = (LinearLayout) findViewById(R.id.commentLinear);
		commentEdit = (EditText) findViewById(R.id.commentEdit);
		commentButton = (Button) findViewById(R.id.commentButton);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		action_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_danceteam = (Button) findViewById(R.id.btb);
		bt_dancecircle = (Button) findViewById(R.id.btz);
		// The screen opens on the team tab; the post list stays hidden until its button is tapped.
		lv_mydanceteam.setVisibility(View.VISIBLE);
		lv_mydanceteamcricle.setVisibility(View.GONE);
		bt_danceteam.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				// setBackground needs API 16, hence @TargetApi. The two buttons swap the bg1/bg2
				// drawables and text colours to mark the active tab.
				bt_danceteam.setBackground(getResources().getDrawable(R.drawable.bg1));
				bt_danceteam.setTextColor(getResources().getColor(R.color.action_bar_color));
				bt_dancecircle.setBackground(getResources().getDrawable(R.drawable.bg2));
				bt_dancecircle.setTextColor(getResources().getColor(R.color.white));
				lv_mydanceteamcricle.setVisibility(View.GONE);
				// danceTeams_list is assigned only when request 1 succeeds, so before that reply
				// the tap only switches the tab.
				if (danceTeams_list == null) return;
				// An empty team list hides the list view and shows the join hint in tv_empty
				// instead.
				if(danceTeams_list.size() == 0){
					tv_empty.setVisibility(View.VISIBLE);
					tv_empty.setText("您还没有加入舞队哦,请先加入舞队吧！");
					lv_mydanceteam.setVisibility(View.GONE);
				}else{
					lv_mydanceteam.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				}
				
			}
		});
		bt_dancecircle.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				bt_danceteam.setBackground(getResources().getDrawable(R.drawable.bg2));
				bt_danceteam.setTextColor(getResources().getColor(R.color.white));
				bt_dancecircle.setBackground(getResources().getDrawable(R.drawable.bg1));
				bt_dancecircle.setTextColor(getResources().getColor(R.color.action_bar_color));
				lv_mydanceteam.setVisibility(View.GONE);
				// articleElements_list stays null until request 2 succeeds, so an early tap only
				// switches the tab styling.
				if (articleElements_list == null) return;
				if(articleElements_list.size() == 0){
					tv_empty.setVisibility(View.VISIBLE);
					lv_mydanceteamcricle.setVisibility(View.GONE);
					tv_empty.setText("您还没有舞队动态哦");
				}else{
					tv_empty.setVisibility(View.GONE);
					lv_mydanceteamcricle.setVisibility(View.VISIBLE);
				}
			}
		});
		// Any down, move or up touch on the post list closes the comment bar, so scrolling away
		// dismisses an open comment.
		lv_mydanceteamcricle.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    commentLinear.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    commentLinear.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    commentLinear.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and the
                // row click listeners still fire.
                return false;
            }
        });
		//检查网络连接
		if(EaseCommonUtils.isNetWorkConnected(this) == 2){
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
		}else{
			if(EaseCommonUtils.isNetWorkConnected(this) == 1){
				Toast.makeText(this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
			}
		// Starts the load chain; the success branch for request 1 then fires request 2 for the
		// posts.
		requestnum = 1;
		requester.execute(new TypeReference<User>() {
		}.getType(),null,
				"http://api.example:8011/ichat/cgi/group_getDanceSquadOfMine.api");
		}
		commentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//检查网络连接
				if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 2){
					Toast.makeText(MydanceActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
				}else{
					if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 1){
						Toast.makeText(MydanceActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
					}
					// Text that is empty after trimming is rejected with a toast and no request.
					if(!TextUtils.isEmpty(commentEdit.getText().toString().trim())){
						if(!isReply){
						// Top-level comment on the post at comment_position; getRequestParams
						// sends Type "a" without a CommentId.
						requestnum = 3;
						requester.execute(new TypeReference<User>() {
						}.getType(),null,
								"http://api.example:8011/ichat/cgi/comment_setCommentPublish.api");
						// The comment is added to the local model right after execute, before any
						// reply, so the row shows it at once. The post's comment list is non-null
						// for any row getView has bound, because getView installs an empty list
						// when none exists.
						CommentElement commentElement = new CommentElement();
						commentElement.setComment_content(commentEdit.getText().toString().trim());
						commentElement.setComment_account(Global.getCurrentUser().getAccount());
						commentElement.setType("a");//a是评论动态
						articleElements_list.get(comment_position).getComment_list().add(commentElement);;
						articleAdapter.notifyDataSetChanged();
						}else{
							//评论评论
							requestnum = 3;
							// Reply branch: the same endpoint, but isReply makes getRequestParams
							// add Type "c" and CommentId.
							requester.execute(new TypeReference<User>() {
							}.getType(),null,
									"http://api.example:8011/ichat/cgi/comment_setCommentPublish.api");
							CommentElement commentElement = new CommentElement();
							commentElement.setComment_content(commentEdit.getText().toString().trim());
							commentElement.setType("c");//c是回复评论
							commentElement.setComment_account(Global.getCurrentUser().getAccount());
							commentElement.setPublish_account(publish_account);//被评论人的ID
							articleElements_list.get(comment_position).getComment_list().add(commentElement);;
							articleAdapter.notifyDataSetChanged();
						}
						// getRequestParams reads the Content value from commentEdit, so the text
						// is cleared only after the request has been started.
						commentEdit.setText("");
	        			commentLinear.setVisibility(View.GONE);	
	        			// Passing false hides the soft keyboard once the comment bar is gone.
	        			onFocusChange(false); 
					}else{
						Toast.makeText(MydanceActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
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
	 * Shows or hides the soft keyboard for the comment box after a 100 ms delay. true toggles the
	 * input method on, and false hides it from the edit's window.
	 */
	public void onFocusChange(boolean hasFocus) {
		final boolean isFocus = hasFocus;
			// The Handler is bound to the calling thread's looper, which is the UI thread for
			// every caller here.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					InputMethodManager imm = (InputMethodManager) commentEdit.getContext()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (isFocus) {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS); // 显示
					} else {
						imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); // 隐藏键盘
					}
				}
	
			}, 100);
	}
	@Override
	protected void onResume() {
		// Each resume puts the team list back on screen and hides the post list; the tab button
		// styling is left as it was.
		lv_mydanceteam.setVisibility(View.VISIBLE);
		lv_mydanceteamcricle.setVisibility(View.GONE);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Balances the registerForContextMenu call made when request 1 succeeds.
		unregisterForContextMenu(lv_mydanceteam);
		super.onDestroy();
	}
	@Override
	public int getConentLayout() {
		return R.layout.activity_mydance;
	}
    @Override
    public int getActionBarTitle() {
        return R.string.label_contacts_dancegroup;
    }
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		// Code 200 is handled per request number below; code 100 shows a request-specific error
		// toast.
		if(CIMConstant.ReturnCode.CODE_200.equals(code)){
			if(requestnum == 1){
				//得到舞团列表成功
				danceTeams_list = (ArrayList<DanceTeam>) detail;
				myDanceTeamAdapter = new MyDanceTeamAdapter(danceTeams_list,this);
				lv_mydanceteam.setAdapter(myDanceTeamAdapter);
				// Long-press deletion is enabled only once the team adapter exists, so
				// onCreateContextMenu always finds an item.
				registerForContextMenu(lv_mydanceteam);
				hideProgressDialog();
				if(danceTeams_list.size() == 0){
					tv_empty.setVisibility(View.VISIBLE);
					tv_empty.setText("您还没有加入舞队哦,请先加入舞队吧！");
					lv_mydanceteam.setVisibility(View.GONE);
				}else{
					lv_mydanceteam.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				}
				hideProgressDialog();
				// Chains the post load right after the team list arrives; requestnum must change
				// before execute so getRequestParams adds SpaceTypeId "groups".
				requestnum = 2;
				requester.execute(new TypeReference<User>() {
				}.getType(),null,
						"http://api.example:8011/ichat/cgi/spacearticle_getArticles.api");
			}else if(requestnum == 2){
				//主要获取您所加入的舞团动态
				articleElements_list= (ArrayList<ArticleElement>) detail;
				 articleAdapter = new FriendArticleAdapter(articleElements_list,this);
				lv_mydanceteamcricle.setAdapter(articleAdapter);
				hideProgressDialog();
			}else if(requestnum == 3){
				//发布评论成功
				hideProgressDialog();
			}else if(requestnum == 4){
				//发送标记成功
				hideProgressDialog();
			}else if(requestnum == 5){
				//删除舞团
				danceTeams_list.remove(delete_position);
				myDanceTeamAdapter.notifyDataSetChanged();
				hideProgressDialog();
			}
		}
		// Code 100 hides the dialog and picks the error message by requestnum.
		if(CIMConstant.ReturnCode.CODE_100.equals(code)){
			hideProgressDialog();
			if(requestnum == 1){
				showToast(R.string.tip_getmydancedanceteam_error);
			}else if(requestnum == 2){
				showToast(R.string.tip_article_error);
			}else if(requestnum == 3){
				showToast(R.string.tip_comment_error);
			}else if(requestnum == 4){
				showToast(R.string.tip_clicklikes_error);
			}else if(requestnum == 5){
				showToast(R.string.tip_dancedelete_error);
			}
		}
	}

	@Override
	public void onFailed(Exception e) {
		hideProgressDialog();
		// Shows the exception's toString as the toast text.
		showToast(e.toString());
	}

	@Override
	public Map<String, Object> getRequestParams() {
        Map<String, Object> apiParams = new HashMap<String, Object>();
        // Every request sends the current account; request 1 sends nothing else.
        apiParams.put("Account", Global.getCurrentUser().getAccount());
        if(requestnum == 2){
        	apiParams.put("SpaceTypeId","groups");
        }else if (requestnum == 3){
        	//发布评论
        	apiParams.put("ArticleID", commment_articleElement.getId());
        	apiParams.put("Content", commentEdit.getText().toString().trim());
        	apiParams.put("Recipient", commment_articleElement.getSpaceID());
        	apiParams.put("HeadPortrait", headPortrait);
			if(!isReply){
				apiParams.put("Type","a");
			}else{
				apiParams.put("Type","c");
				apiParams.put("CommentId", commentid);
			}
        }else if (requestnum == 4){
        	//发送标记
        	apiParams.put("ArticleId", commment_articleElement.getId());
        	apiParams.put("Recipient", commment_articleElement.getSpaceID());
        	if (clickLikeFlag) {
				apiParams.put("Type","click");
			}else{
				apiParams.put("Type","cancel");
			}
        }else if(requestnum == 5){
        	// Takes the group id from the first group member, so a team with an empty member list
        	// would throw IndexOutOfBoundsException here.
        	apiParams.put("GroupId", danceTeam.getGroupMembers().get(0).getGroupid());
        	apiParams.put("Username", Global.getCurrentUser().getAccount());
        }
        return apiParams;
	}

	@Override
	public void onRequest() {
		// Called by the requester as a request starts; the dialog is hidden again in onSuccess or
		// onFailed.
		showProgressDialog(getString(R.string.tip_loading,
                getString(R.string.label_search)));
		
	}
	/**
	 * Binds one post row: author, icon, place, relative time, text, images or video, likes and
	 * comments. The row click handlers write into the activity's fields and articleElements_list.
	 */
	class FriendArticleAdapter extends BaseAdapter {
		Bitmap icon_bitmap;
		ImageGridViewAdapter imageGridViewAdapter;
		String imageUrl;
		ArrayList<ArticleElement> list = new ArrayList<ArticleElement>();	//列表集合
		
		Context context;	//上下文
	
		/**  
	     * 构造方法
	     *   
	     * @param list 服务器返回的动态列表
	     * @param context 上下文
	     */
		public FriendArticleAdapter(ArrayList<ArticleElement> list,Context context) {
			super();
			// Keeps the caller's list reference rather than a copy, so edits to
			// articleElements_list are what this adapter displays.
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
			// The row id is simply its position.
			return position;
		}
		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View convertView, ViewGroup group) {
			ViewHolder viewHolder;
			// Child views are looked up once per inflated row and cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.article_list_item, null);
				viewHolder.textView_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.textView_text = (TextView) convertView
						.findViewById(R.id.tv_text);
				
				viewHolder.textView_adress  = (TextView) convertView
						.findViewById(R.id.tv_location);
				
				viewHolder.textView_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_delete = (TextView) convertView
						.findViewById(R.id.tv_delete);
				viewHolder.img_zan = (ImageView) convertView.findViewById(R.id.show_msg_zan);
				viewHolder.img_comment= (ImageView) convertView.findViewById(R.id.show_pinglun);  
				viewHolder.txt_zan = (TextView) convertView.findViewById(R.id.message_last);
				viewHolder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
				viewHolder.imageView_icon = (ImageView) convertView.findViewById(R.id.imagearticle_icon);
				viewHolder.customGridView = (CustomGridView) convertView.findViewById(R.id.pic_channel_gridView);
				viewHolder.img_dynamic = (ImageView) convertView.findViewById(R.id.img_dynamic);
				viewHolder.replyList = (NoScrollListView) convertView.findViewById(R.id.replyList);
				viewHolder.show_dainzan_buju = (RelativeLayout) convertView.findViewById(R.id.show_dainzan_buju);
				viewHolder.tv_dainzan_msg= (TextView) convertView.findViewById(R.id.show_dianzan_msg); 
				viewHolder.line = (Button) convertView.findViewById(R.id.line);
				viewHolder.layout_comment = (LinearLayout) convertView.findViewById(R.id.lay_comment);
				viewHolder.video_start = (VideoView) convertView.findViewById(R.id.video_start);
				viewHolder.layout_video = (LinearLayout) convertView.findViewById(R.id.layout_video);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Listeners are attached on every bind, so a recycled row's handlers always capture
			// the position it now shows.
			viewHolder.img_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					//检查网络连接
					if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 2){
						Toast.makeText(MydanceActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}else{
						if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 1){
							Toast.makeText(MydanceActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
						}
					// Tapping the icon toggles the comment bar. Opening it switches to top-level
					// comment mode for this post and shows the keyboard.
					if(commentLinear.getVisibility() ==  View.GONE ){
						isReply = false;
						comment_position = position;
						commentLinear.setVisibility(View.VISIBLE);
						commment_articleElement = list.get(position);
						headPortrait = commment_articleElement.getHeadPortrait();
		        		onFocusChange(true);
					}else{
						commentLinear.setVisibility(View.GONE);
					}
				}
				}
			});
			//回复评论
			viewHolder.replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int subposition, long id) {
					//检查网络连接
					if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 2){
						Toast.makeText(MydanceActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}else{
						if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 1){
							Toast.makeText(MydanceActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
						}
					// subposition indexes this post's comment list, the same list handed to
					// PingLunAdapter for the reply list.
					CommentElement commentElement = list.get(position).getComment_list().get(subposition);
					// Replying to one's own comment is refused with a toast.
					if (commentElement.getComment_account().equals(Global.getCurrentUser().getAccount())) {
						Toast.makeText(MydanceActivity.this, "不能对自己的评论进行回复！", Toast.LENGTH_LONG).show();
					}else{
						isReply = true;
						publish_account = commentElement.getComment_account();
						commentid = commentElement.getComment_id();
						commentLinear.setVisibility(View.VISIBLE);
						comment_position = position;
						commment_articleElement = list.get(position);
						// Opens the comment bar for a reply but calls onFocusChange(false), which
						// hides the keyboard rather than showing it.
						onFocusChange(false);
					}
				}
				}
			});
			// Final copy so the like handler can update this row's views.
			final ViewHolder finalViewHolder = viewHolder;
			viewHolder.img_zan.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("unused")
				@Override
				public void onClick(View view) {
					//检查网络连接
					if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 2){
						Toast.makeText(MydanceActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
					}else{
						if(EaseCommonUtils.isNetWorkConnected(MydanceActivity.this) == 1){
							Toast.makeText(MydanceActivity.this, "您正在使用流量!", Toast.LENGTH_SHORT).show();
						}
					commment_articleElement = list.get(position);
					boolean  flag = true;
					// A post with no like list gets a temporary empty list, which routes the tap
					// to the first-like branch at the bottom.
					if(articleElements_list.get(position).getClickLikes_list() != null){
						clickLikeslist = articleElements_list.get(position).getClickLikes_list();
					}else {
						clickLikeslist = new ArrayList<ClickLikes>();
					}
					if(clickLikeslist.size() > 0){
						//取消标记
						for (int i = 0; i < clickLikeslist.size(); i++) {
							if (Global.getCurrentUser().getAccount().equals(clickLikeslist.get(i).getAccount())) {
								flag = false;//已经标记过，取消标记
								clickLikeFlag = false;
								requestnum = 4;
								requester.execute(new TypeReference<User>() {
								}.getType(),null,
										"http://api.example:8011/ichat/cgi/clicklike_setClickLike.api");
								articleElements_list.get(position).getClickLikes_list().remove(i);
								clickLikeslist = articleElements_list.get(position).getClickLikes_list();
								list = articleElements_list;
								
								// Removing the last like hides the liker line, sets the count to 0
								// and keeps the footer only if the post has comments. The return
								// then skips the liker-text rebuild.
								if(clickLikeslist.size() == 0){
									finalViewHolder.show_dainzan_buju.setVisibility(View.GONE);
									finalViewHolder.txt_zan.setText(0+"");
									if((list.get(position).getComment_list() != null  && list.get(position).getComment_list().size() > 0)){
										finalViewHolder.layout_comment.setVisibility(View.VISIBLE);
									}else {
										finalViewHolder.layout_comment.setVisibility(View.GONE);
									}
									return;
								}else {
									// Decrements the shown count by parsing its text, for example
									// "3" becomes "2".
									finalViewHolder.txt_zan.setText(Integer.parseInt(finalViewHolder.txt_zan.getText().toString())-1+"");
								}
							}
						}
						// flag still true means the account was not in the list, so this tap adds
						// a like.
						if (flag) {
						//标记
						clickLikeFlag = true;
						requestnum = 4;
						requester.execute(new TypeReference<User>() {
						}.getType(),null,
								"http://api.example:8011/ichat/cgi/clicklike_setClickLike.api");
						ClickLikes clickLikes = new ClickLikes();
						clickLikes.setAccount(Global.getCurrentUser().getAccount());
						articleElements_list.get(position).getClickLikes_list().add(clickLikes);
						list = articleElements_list;
						// Appends ",account" to the existing liker text and bumps the count text
						// by one.
						finalViewHolder.tv_dainzan_msg.setText(finalViewHolder.tv_dainzan_msg.getText().toString()+","+Global.getCurrentUser().getAccount());
						finalViewHolder.txt_zan.setText(Integer.parseInt(finalViewHolder.txt_zan.getText().toString())+1+"");
						}else {
							//重新拼接点赞人列表
							StringBuilder stringBuilder = new StringBuilder();
							for (int i = 0; i < clickLikeslist.size(); i++) {
								if (i == clickLikeslist.size()-1) {
									stringBuilder.append(clickLikeslist.get(i).getAccount());
								}else{
									stringBuilder.append(clickLikeslist.get(i).getAccount()+",");
								}
							}
							finalViewHolder.tv_dainzan_msg.setText(stringBuilder.toString());
						}
					}else{
						//标记
						clickLikeFlag = true;
						requestnum = 4;
						requester.execute(new TypeReference<User>() {
						}.getType(),null,
								"http://api.example:8011/ichat/cgi/clicklike_setClickLike.api");
						finalViewHolder.show_dainzan_buju.setVisibility(View.VISIBLE);
						finalViewHolder.tv_dainzan_msg.setText(Global.getCurrentUser().getAccount());
						ClickLikes clickLikes = new ClickLikes();
						clickLikes.setAccount(Global.getCurrentUser().getAccount());
						ArrayList<ClickLikes> clickLikes_list = new ArrayList<ClickLikes>();
						clickLikes_list.add(clickLikes);
						articleElements_list.get(position).setClickLikes_list(clickLikes_list);
						list = articleElements_list;
						finalViewHolder.txt_zan.setText("1");
						finalViewHolder.layout_comment.setVisibility(View.VISIBLE);
					}
					
				}
				}
			});
		
			viewHolder.textView_name.setText(list.get(position).getName());
			// Mark 0 loads a head portrait through the local cache; mark 1 below loads a post
			// image through Volley only.
			getArticleIcon(list.get(position).getHeadPortrait(),viewHolder.imageView_icon, 0);
			viewHolder.tv_delete.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(list.get(position).getAdress())) {
				viewHolder.textView_adress.setVisibility(View.VISIBLE);
				viewHolder.textView_adress.setText(list.get(position).getAdress());
			}else {
				viewHolder.textView_adress.setVisibility(View.GONE);
			}
			// The current time is formatted in GMT+8 as "yyyy-MM-dd HH:mm:ss" so that its fields
			// sit at fixed offsets.
			Calendar cd = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss 'GMT'", Locale.CHINA);
			
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String strtime = sdf.format(cd.getTime());
			//取当前时间的年月日，时，分
			int now_year = Integer.parseInt(strtime.substring(0, 4));
			int now_month = Integer.parseInt(strtime.substring(5, 7));
			int now_day = Integer.parseInt(strtime.substring(8, 10));
			int now_hour = Integer.parseInt(strtime.substring(11, 13));
			int now_minute = Integer.parseInt(strtime.substring(14, 16));
			//取动态发布时间的年月日，时，分
			String time = list.get(position).getTime();
			int create_year = Integer.parseInt(time.substring(0, 4));
			int create_month = Integer.parseInt(time.substring(5, 7));
			int create_day = Integer.parseInt(time.substring(8, 10));
			int create_hour = Integer.parseInt(time.substring(11, 13));
			int create_minute = Integer.parseInt(time.substring(14, 16));
			//取两个时间差时高点且只显示一个时间类型
			if (now_year > create_year) {
				viewHolder.textView_time.setText((now_year - create_year) + "年前");
			} else if (now_month > create_month) {
				viewHolder.textView_time.setText((now_month - create_month) + "个月前");
			} else if (now_day > create_day) {
				viewHolder.textView_time.setText((now_day - create_day) + "天前");
			} else if (now_hour > create_hour) {
				viewHolder.textView_time.setText((now_hour - create_hour) + "个小时前");
			} else if (now_minute > create_minute) {
				viewHolder.textView_time.setText((now_minute - create_minute) + "分钟前");
			} else {
				viewHolder.textView_time.setText("刚刚");
			}
			if(!TextUtils.isEmpty(list.get(position).getElementDescription())){
				viewHolder.textView_text.setVisibility(View.VISIBLE);
				viewHolder.textView_text.setText(list.get(position).getElementDescription());	
			}else {
				viewHolder.textView_text.setVisibility(View.GONE);
			}
			// One image uses the single ImageView, several use the grid, and none hides the grid,
			// the single image and the video.
			if(list.get(position).getImg_key() != null && list.get(position).getImg_key().size() == 1){
				viewHolder.customGridView.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.GONE);
				viewHolder.img_dynamic.setVisibility(View.VISIBLE);
				getArticleIcon(list.get(position).getImg_key().get(0),viewHolder.img_dynamic, 1);
			}else if (list.get(position).getImg_key() != null && list.get(position).getImg_key().size() > 1) {
				viewHolder.customGridView.setVisibility(View.VISIBLE);
				viewHolder.img_dynamic.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.GONE);
				 // A new grid adapter is built on every bind, so recycled rows never keep another
				 // post's image list.
				 imageGridViewAdapter = new ImageGridViewAdapter(list.get(position).getImg_key(),context);
				viewHolder.customGridView.setAdapter(imageGridViewAdapter);
			}else if(list.get(position).getImg_key() == null || list.get(position).getImg_key().size() == 0){
				viewHolder.customGridView.setVisibility(View.GONE);
				viewHolder.img_dynamic.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.GONE);
			}
			Log.i("key", list.get(position).getKey()+"wai");
			// A non-empty key marks a video post. Because this runs after the image block, it
			// shows the VideoView and hides the text and the single image regardless of what that
			// block chose.
			if(!TextUtils.isEmpty(list.get(position).getKey())){
				Log.i("key", list.get(position).getKey()+"jin");
				viewHolder.textView_text.setVisibility(View.GONE);
				viewHolder.video_start.setVisibility(View.VISIBLE);
				viewHolder.img_dynamic.setVisibility(View.GONE);
				// Tapping the video area opens StartFriendVideoActivity with the key in the
				// "videourl" extra.
				viewHolder.layout_video.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Log.i("mwq", "weidianji");
						Intent intent = new Intent(context,StartFriendVideoActivity.class);
						intent.putExtra("videourl",list.get(position).getKey());
						context.startActivity(intent);
					}
				});
				// The MediaController is attached but hidden, and playback starts as soon as the
				// row binds.
				MediaController mediaController = new MediaController(context);
				viewHolder.video_start.setVideoURI(Uri.parse("http://video.example/"+list.get(position).getKey()));
				viewHolder.video_start.setMediaController(mediaController);
				mediaController.setMediaPlayer(viewHolder.video_start);
				viewHolder.video_start.requestFocus();
				mediaController.setVisibility(View.GONE);
				viewHolder.video_start.start();//自动播放
			}
			//评论
			commentlist = new ArrayList<CommentElement>();
			if (list.get(position).getComment_list() != null  && list.get(position).getComment_list().size() > 0) {
				viewHolder.txt_comment.setText(list.get(position).getComment_list().size()+"");
				commentlist = list.get(position).getComment_list();
			}else {
				// A post without comments gets an empty list stored on the model, so the comment
				// button can append to it later.
				list.get(position).setComment_list(commentlist);
				viewHolder.txt_comment.setText("0");
			}
			  // The field ends up holding the adapter of the last row bound. The comment button
			  // refreshes the whole list instead, so the commented row redraws its comments.
			  pingLunAdapter = new PingLunAdapter(MydanceActivity.this, commentlist);
			  viewHolder.replyList.setAdapter(pingLunAdapter);
			//是否点赞
			 clickLikeslist = new ArrayList<ClickLikes>();
			if (list.get(position).getClickLikes_list() != null  && list.get(position).getClickLikes_list().size() > 0) {
				viewHolder.txt_zan.setText(list.get(position).getClickLikes_list().size()+"");
				clickLikeslist  = list.get(position).getClickLikes_list();
				viewHolder.show_dainzan_buju.setVisibility(View.VISIBLE);
				stringBuilder = new StringBuilder();
				for (int i = 0; i < clickLikeslist.size(); i++) {
					// The divider is shown once any like exists; it is set on each loop pass.
					viewHolder.line.setVisibility(View.VISIBLE);
				if(i == clickLikeslist.size() -1){
					stringBuilder.append(clickLikeslist.get(i).getAccount());
				}else{
					stringBuilder.append(clickLikeslist.get(i).getAccount()+",");
				}
				}
				viewHolder.tv_dainzan_msg.setText(stringBuilder.toString());
			}else {
				viewHolder.show_dainzan_buju.setVisibility(View.GONE);
				viewHolder.txt_zan.setText("0");
			}
			// The comment/like footer is hidden only when both count texts read "0".
			if(viewHolder.txt_zan.getText().equals("0") && viewHolder.txt_comment.getText().equals("0")){
				viewHolder.layout_comment.setVisibility(View.GONE);
			}else {
				viewHolder.layout_comment.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		/**
		 * Loads an image for key into imageView; an empty key leaves the view untouched. Mark 0
		 * uses the portrait cache, the default head placeholder and a background download into the
		 * cache. Mark 1 uses the empty-photo placeholder with no caching to disk.
		 */
		public void getArticleIcon(final String key,ImageView imageView,int mark) {
			final String headporitrait = key;
			if (!TextUtils.isEmpty(headporitrait)) {
			if (mark == 0) {
				String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/"
						+ headporitrait + ".png";
				final File cacheFile = new File(Constant.CACHE_DIR_IMAGE + "/"
						+ headporitrait + ".png");
				// The cache file is read or written only if its canonical path lies inside the
				// image cache directory.
				final boolean inCacheDir = isInCacheDir(cacheFile);
				// A cached portrait is shown directly and nothing is downloaded.
				icon_bitmap = inCacheDir ? PicUtil.getBitmap(icon) : null;
				if (icon_bitmap != null) {
					imageView.setImageBitmap(icon_bitmap);
				} else {
					// Volley shows the placeholder at once and swaps in the fetched image, using
					// the shared BitmapCache.
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							imageView, R.drawable.default_head_icon,
							R.drawable.default_head_icon);
					imageUrl = "http://pic.example/"+key;
					mImageLoader.get(imageUrl,listener);
					final String url = imageUrl;
					// SyncHttpClient runs the request on the calling thread, so it is given its
					// own thread here. The downloaded bytes only refill the disk cache, and the
					// view itself is updated by Volley above.
					final SyncHttpClient httpClient = new SyncHttpClient();
					new Thread(new Runnable() {
						@Override
						public void run() {
							httpClient.get(url, new BinaryHttpResponseHandler(){
								@Override
								public void onSuccess(int i,
										Header[] headers, byte[] bytes) {
									Bitmap bitmap = BitmapFactory
											.decodeByteArray(bytes,
													0,
													bytes.length);
									// Bytes that do not decode to a bitmap are not saved.
									if (bitmap != null && inCacheDir) {
										FileUtil.saveFile(
												cacheFile,
												bitmap);
									}
								}
	
								@Override
								public void onFailure(int i,
										Header[] headers, byte[] bytes,
										Throwable throwable) {
									// A failed download is only logged; the view keeps whatever
									// Volley delivers.
									Log.d("imagewrong",
											"Tenlent_GridViewAdapter图片加载错误");
								}
							});
						}
					}).start();
				}
			}else if (mark == 1) {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						imageView, R.drawable.empty_photo,
						R.drawable.empty_photo);
				imageUrl = "http://img.example/"+key;
				mImageLoader.get(imageUrl,listener);
			}
		}
		}
		/**
		 * Compares canonical paths, so ".." segments and links are resolved first. The base gets a
		 * trailing separator so that a sibling such as base "cache" against "cache2/x.png" does
		 * not match. An IOException gives false, which turns off both the cache read and the cache
		 * write.
		 */
		private boolean isInCacheDir(File file) {
			try {
				String base = new File(Constant.CACHE_DIR_IMAGE).getCanonicalPath();
				String path = file.getCanonicalPath();
				return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
		/**
		 * Holds one row's child views, looked up once when the row is inflated and reused whenever
		 * the row is recycled.
		 */
		class ViewHolder {
			TextView textView_name;
			TextView textView_text;//动态
			TextView textView_time;//时间
			TextView tv_delete;//删除
			TextView txt_zan;
			TextView txt_comment;
			 TextView tv_dainzan_msg;
			ImageView imageView_icon;//头像
			CustomGridView customGridView;//图片
			ImageView img_zan;
			ImageView img_comment;
			ImageView img_dynamic;//动态图片
			NoScrollListView replyList;    //评论
			   RelativeLayout show_dainzan_buju;
			   TextView textView_adress;//地址
			Button line;
			LinearLayout layout_comment;//是否显示出评论
			VideoView video_start;
			LinearLayout layout_video;
			
		}
	}

}
