/*
 * Feeds a gallery that scrolls almost without end over a fixed array of image resources, and turns
 * a tap on a banner into an application flow. The banner at index 1 opens the survey screen. Any
 * other banner sends the current account to the group-member API through HttpAPIRequester, which
 * calls back into this adapter for the request parameters and the result. onSuccess then branches
 * on the returned code: 200 inspects the group type and the application status of the returned
 * members, 100 shows the server message, 101 offers online or offline application, and 102 opens
 * the offline application details.
 */
package im.sns.xl.jw_tuan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.SurveyActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOfflineActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOnlineActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_FamilyLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_OfflineInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_PersonInfoActivity;
import im.sns.xl.jw_tuan.widget.dialog.ApplyFristPageDialog;
import im.sns.xl.jw_tuan.widget.dialog.ApplyOfflineDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_imageAdapter extends BaseAdapter implements HttpAPIResponser{
	
	private Context context;
	private int[] picture=null;
	int screenWidth=0;
	int screenHeigh=0;
	/**
	 * Replaced by the member list from each 200 or 102 response.
	 */
	ArrayList<GroupMember>member_list = new ArrayList<>();
	HttpAPIRequester requester;
    public Main_imageAdapter(int[] picture, Context context, int screenWidth, int screenHeigh) {
		super();
		this.picture = picture;
		this.context = context;
		this.screenWidth=screenWidth;
		this.screenHeigh=screenHeigh;
		// The requester is given this adapter, so its parameters come from getRequestParams and
		// its results arrive in onSuccess or onFailed.
		requester=new HttpAPIRequester(this);
	}
	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the gallery scroll practically without end. Every
		// position maps back into the array by modulo, so with 3 pictures position 7 shows
		// picture[1].
		return Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		return picture[position % picture.length]; 
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        View convertView_item=convertView;
        // Image, size and click listener are set only when a new view is created; a recycled view
        // is returned unchanged.
        if (convertView == null) {  
            ImageView imageView = new ImageView(context); 
            convertView_item=imageView;
          imageView.setImageResource(picture[position % picture.length]);  
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
          imageView.setAlpha(255);  
          // Each banner spans the full screen width and a third of the screen height less 70
          // pixels. With a 1920-pixel height that is 640 - 70 = 570.
          imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth, screenHeigh/3-70));
          imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is the final parameter captured when this view was created, and the
				// modulo turns it into a picture index; only index 1 leads to the survey.
				if (position%picture.length==1) {
					context.startActivity(new Intent(context, SurveyActivity.class));
				} else {
						// The only value sent with this request, the account, is supplied by
						// getRequestParams when the requester asks for it.
						requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
				}
				
			}
		});
          }
        
        return convertView_item;  
	}
	 
	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
					// For code 200, detail is cast to the member list and its first entry's group
					// type picks the flow. person and family open an info dialog; dancegroup goes
					// on to check the user's role and application status.
					member_list=(ArrayList<GroupMember>) detail;
					int memberCount=0;
					GroupMember groupMember=member_list.get(0);
					if (groupMember.getGroupType().equals("person")) {
						final Dialog dialog=new ApplyOfflineDialog(context,R.style.MyDialog);
						ImageView img_info=(ImageView)dialog.findViewById(R.id.img_applyinfo);
						ImageView img_back=(ImageView)dialog.findViewById(R.id.imgback_apply);
						img_info.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A person group leads straight to the personal info screen with
								// no extras.
								context.startActivity(new Intent(context,Apply_PersonInfoActivity.class));
								dialog.dismiss();
							}
						});

						img_back.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}else if (groupMember.getGroupType().equals("family")) {
						final Dialog dialog=new ApplyOfflineDialog(context,R.style.MyDialog);
						ImageView img_info=(ImageView)dialog.findViewById(R.id.img_applyinfo);
						ImageView img_back=(ImageView)dialog.findViewById(R.id.imgback_apply);
						img_info.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(context,Apply_FamilyLeaderActivity.class);
								// The family-leader screen receives the first member's invitation
								// code.
								intent.putExtra("intentInvitationCode",groupMember.getInvitationCode());
								context.startActivity(intent);
								dialog.dismiss();
							}
						});

						img_back.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}else if (groupMember.getGroupType().equals("dancegroup")) {
						// If the first member's account is the current user's, the leader dialog
						// in the else branch below is shown. Otherwise the user's own application
						// status decides.
						if (!groupMember.getAccount().equals(Global.getCurrentUser().getAccount())) {
							GroupMember lastMember=new GroupMember();
							// The loop only counts the members and keeps the last one, so for a
							// one-member list lastMember is that single entry.
							for (GroupMember member : member_list) {
								memberCount++;
								lastMember=member;
							}
							if (memberCount==1) {

								// With one member, a status is acted on only if that member is the
								// current user; any other account, or a status outside agree, wait
								// and disagree, shows nothing.
								if (lastMember.getAccount().equals(Global.getCurrentUser().getAccount())) {

									if (lastMember.getReportStatus().equals("agree")) {

												final Dialog dialog=new ApplyOfflineDialog(context,R.style.MyDialog);
												ImageView img_info=(ImageView)dialog.findViewById(R.id.img_applyinfo);
												ImageView img_back=(ImageView)dialog.findViewById(R.id.imgback_apply);
												img_info.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent intent=new Intent(context,Apply_DanceInfoActivity.class);
														// flag is passed as the string "true", not as a
														// boolean extra.
														intent.putExtra("flag","true");
														context.startActivity(intent);
														dialog.dismiss();
													}
												});

												img_back.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});
												dialog.show();

									}else if (lastMember.getReportStatus().equals("wait")) {
										//提示等待
										Toast.makeText(context,"您的报名申请已提交，请耐心等待.", Toast.LENGTH_LONG).show();
									}else if (lastMember.getReportStatus().equals("disagree")) {
										//拒绝提示
										Toast.makeText(context,"您报名申请加入舞队失败,请及时联系领队.", Toast.LENGTH_LONG).show();
									}
								}
							}else {

								// These count the current user's rows with status wait, agree
								// and disagree.
								int wait=0,agree=0,disagree=0;
								// With several members, every row belonging to the current user is
								// tallied. The same user may have rows with different statuses.
								for (GroupMember member : member_list) {
									if (member.getAccount().equals(Global.getCurrentUser().getAccount())) {
										if (member.getReportStatus().equals("wait")) {
											wait++;
										}else if (member.getReportStatus().equals("agree")) {
											agree++;
										}else if (member.getReportStatus().equals("disagree")) {
											disagree++;
										}
								}
								}
								// Precedence is agree, then wait, then refusal. A user with both
								// wait and agree rows gets the info dialog, and a user with no
								// matching rows at all falls through to the refusal toast.
								if (agree>0) {
									final Dialog dialog=new ApplyOfflineDialog(context,R.style.MyDialog);
									ImageView img_info=(ImageView)dialog.findViewById(R.id.img_applyinfo);
									ImageView img_back=(ImageView)dialog.findViewById(R.id.imgback_apply);
									img_info.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent=new Intent(context,Apply_DanceInfoActivity.class);
											intent.putExtra("flag","true");
											context.startActivity(intent);
											dialog.dismiss();
										}
									});

									img_back.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
									dialog.show();
								}else if (wait>0) {
									Toast.makeText(context,"您的报名申请已提交，请耐心等待.", Toast.LENGTH_LONG).show();
								}else {
									Toast.makeText(context,"您报名申请加入舞队失败,请及时联系领队.", Toast.LENGTH_LONG).show();
								}

							}
						}else {
								// The first member is the current user here, so the leader screen
								// opens with that member's invitation code and group name.
								final Dialog dialog=new ApplyOfflineDialog(context,R.style.MyDialog);
								ImageView img_info=(ImageView)dialog.findViewById(R.id.img_applyinfo);
								ImageView img_back=(ImageView)dialog.findViewById(R.id.imgback_apply);
								img_info.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(context,Apply_DanceLeaderActivity.class);
										intent.putExtra("intentInvitationCode",groupMember.getInvitationCode());
										intent.putExtra("intentGroupName",groupMember.getGroupname());
										context.startActivity(intent);
										dialog.dismiss();
									}
								});

								img_back.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								dialog.show();
						}
					}
        }

		// Code 100 only shows the server's message text as a long toast.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(context, codeinfo, Toast.LENGTH_LONG).show();
		}

		if (CIMConstant.ReturnCode.CODE_101.equals(code)) {
					// Code 101 offers a dialog with a choice between online and offline
					// application.
					final Dialog dialog = new ApplyFristPageDialog(context, R.style.MyDialog);
					ImageView back = (ImageView) dialog.findViewById(R.id.imgback_apply);
					ImageView online = (ImageView) dialog.findViewById(R.id.img_online);
					ImageView offline = (ImageView) dialog.findViewById(R.id.img_offline);
					back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					online.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty account means no one is logged in. The login screen opens
							// while this dialog stays up, so the user can come back and choose
							// again.
							if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
								Toast.makeText(context, "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
								context.startActivity(new Intent(context, LoginActivity.class));
							} else {
								context.startActivity(new Intent(context, ApplyOnlineActivity.class));
								dialog.dismiss();
							}
						}
					});
					offline.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same login check as the online choice, leading to the offline
							// application screen instead.
							if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
								Toast.makeText(context, "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
								context.startActivity(new Intent(context, LoginActivity.class));
							} else {
								context.startActivity(new Intent(context, ApplyOfflineActivity.class));
								dialog.dismiss();
							}

						}
					});
					dialog.show();
		}

		if (CIMConstant.ReturnCode.CODE_102.equals(code)) {
					member_list=(ArrayList<GroupMember>) detail;
					// Code 102 hands the whole first member to the offline info screen as a
					// Serializable extra named offlineList. This requires GroupMember to implement
					// Serializable.
					final GroupMember groupMember=member_list.get(0);
					final Dialog dialog=new ApplyOfflineDialog(context,R.style.MyDialog);
					ImageView img_info=(ImageView)dialog.findViewById(R.id.img_applyinfo);
					ImageView img_back=(ImageView)dialog.findViewById(R.id.imgback_apply);
					img_info.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context,Apply_OfflineInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("offlineList", groupMember);
							intent.putExtras(bundle);
							context.startActivity(intent);
							dialog.dismiss();
						}
					});

					img_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		// A failed request is only logged; the user sees no message.
		Log.v("a",e.toString());
	}

	@Override
	public void onRequest() {

	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The only parameter is the current user's account, under the key Account. It is read when
		// the requester asks, so the account in effect at tap time is the one sent.
		HashMap<String, Object> apiParams=new HashMap<>();
		apiParams.put("Account", Global.getCurrentUser().getAccount());
		return apiParams;
	}
}
