/*
 * Shows the current user's profile (nickname, motto, avatar) and a menu of rows that open other
 * screens, allowing each row only when Global.getCurrentUser() has a non-empty account. The avatar
 * comes from the local image cache, or else is downloaded on a background thread, saved into that
 * cache and posted back to the UI. The fragment is also the callback for its own HttpAPIRequester.
 * Sign-out and the apply-info row share that one requester, and requestnum records which request
 * was sent last, so getRequestParams and onSuccess choose the matching parameters and handling.
 * onSuccess then branches on the result code: 200 handles sign-out or group-member routing by
 * requestnum, while codes 100, 101 and 102 are handled whichever request produced them.
 */
package im.sns.xl.jw_tuan.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.hyphenate.EMCallBack;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.utils.AsyncRun;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.DemoHelper;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.MainApplication;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.Ponit;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.AdviceActivity;
import im.sns.xl.jw_tuan.ui.CollectionActivity;
import im.sns.xl.jw_tuan.ui.CommentActivity;
import im.sns.xl.jw_tuan.ui.DownloadActivity;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.PersonInfoActivity;
import im.sns.xl.jw_tuan.ui.SettingActivity;
import im.sns.xl.jw_tuan.ui.SystemNoticeActivity;
import im.sns.xl.jw_tuan.ui.ViewHistoryActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOfflineActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOnlineActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_FamilyLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_OfflineInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_PersonInfoActivity;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.widget.dialog.ApplyFristPageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as both the click listener for every menu row and the responder that receives
 * HttpAPIRequester results, so all navigation decisions meet in onClick and onSuccess.
 */
public class UserCenterFragment extends Fragment implements HttpAPIResponser,View.OnClickListener{
    /**
     * Menu rows found in onCreateView. Each one is routed through the shared onClick switch by its
     * view id.
     */
    LinearLayout layout_advice, layout_setting, layout_shoucang, layout_download, layout_comment, layout_watchview, layout_applyinfo,layout_notice;
    /**
     * Created in onCreateView with this fragment as responder. Sign-out and the apply-info lookup
     * both go through it, so those clicks only work after the view exists.
     */
    HttpAPIRequester requester;
    TextView textView_alias, tv_point, tv_care, tv_fans,tv_motto;
    /**
     * Holds the kind of the last request sent: 1 for sign-out, 2 for the group-member lookup. It
     * is set just before execute, and read back by getRequestParams and by the 200 branch of
     * onSuccess.
     */
    int requestnum;
    /**
     * Written on the UI thread in onCreateView, and by the download thread after decoding. The
     * download thread then hands it to the UI thread through AsyncRun.
     */
    Bitmap icon_bitmap;
    ImageView icon_imageView;
    /**
     * Replaced with the server's list whenever a 200 reply to request 2 or a 102 reply arrives.
     */
    ArrayList<GroupMember> member_list = new ArrayList<>();
    Ponit ponit = new Ponit();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("UserCenterFragment", "onResume");
        if(!TextUtils.isEmpty(Global.getCurrentUser().getAccount())){
            User user = Global.getCurrentUser();
            // The motto is shown only when an alias exists. A user with no alias gets the nickname
            // prompt and the default motto even if a motto is set.
            if (TextUtils.isEmpty(user.getAlias())) {
                textView_alias.setText("您还没设置昵称");
                tv_motto.setText("每天跳一跳，生活更欢妙！");
            } else {
                textView_alias.setText("昵称：" + user.getAlias());
                if(TextUtils.isEmpty(user.getMotto())) {
                    tv_motto.setText("每天跳一跳，生活更欢妙！");
                } else {
                    tv_motto.setText("个性签名:" + user.getMotto());
                }
            }
            if(!TextUtils.isEmpty(Global.getCurrentUser().getHeadPortrait())){
                // Reads only the cached file. Unlike onCreateView there is no network fallback
                // here, so a missing file just leaves the current image in place.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://"+ Constant.CACHE_DIR_IMAGE + "/" + Global.getCurrentUser().getHeadPortrait());
                if(bitmap!=null) {
                    icon_imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view reference and listener below is bound to this freshly inflated layout, so
        // they are rebuilt each time the view is recreated.
        View v = inflater.inflate(R.layout.fragment_usercenterfragment, container, false);
        Log.d("UserCenterFragment", "onCreateView");
        requester = new HttpAPIRequester(this);
        tv_point = (TextView) v.findViewById(R.id.tv_point);
        tv_care = (TextView) v.findViewById(R.id.tv_care);
        tv_fans = (TextView) v.findViewById(R.id.tv_fans);
        tv_motto = (TextView) v.findViewById(R.id.Info_motto);
        layout_advice = (LinearLayout) v.findViewById(R.id.layout_advice);
        layout_setting = (LinearLayout) v.findViewById(R.id.layout_setting);
        layout_shoucang = (LinearLayout) v.findViewById(R.id.layout_shoucang);
        layout_download = (LinearLayout) v.findViewById(R.id.layout_download);
        layout_comment = (LinearLayout) v.findViewById(R.id.layout_comment);
        layout_watchview = (LinearLayout) v.findViewById(R.id.layout_watchview);
        layout_applyinfo = (LinearLayout) v.findViewById(R.id.layout_applyinfo);
        layout_notice = (LinearLayout) v.findViewById(R.id.layout_notice);
        layout_notice.setOnClickListener(this);
        layout_advice.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        layout_shoucang.setOnClickListener(this);
        layout_download.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_watchview.setOnClickListener(this);
        layout_applyinfo.setOnClickListener(this);
        // The logout row is not kept in a field, yet it still routes through onClick by its id.
        v.findViewById(R.id.layout_logout).setOnClickListener(this);
        icon_imageView = (ImageView) v.findViewById(R.id.img_headicon);
        textView_alias = (TextView) v.findViewById(R.id.Info_name);
        // Logged-out branch: shows the default icon and name, and makes the header row only show a
        // not-logged-in toast instead of opening the profile.
        if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
            icon_imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_null));
            textView_alias.setText("跳跳舞用户");
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_thred);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "亲！您还未登陆。", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            if(!TextUtils.isEmpty(Global.getCurrentUser().getHeadPortrait())){
                // The cache path uses the head-portrait name as the file name, which is the same
                // path the download below saves to.
                String icon = "file://"+Constant.CACHE_DIR_IMAGE + "/" + Global.getCurrentUser().getHeadPortrait();
                icon_bitmap = ImageLoader.getInstance().loadImageSync(icon);
                if(icon_bitmap!=null){
                    icon_imageView.setImageBitmap(icon_bitmap);
                } else {
                    // Fallback when the cached file is missing or cannot be loaded: the same
                    // portrait name is fetched from the image host.
                    final String imageUrl = "http://images.example/"+Global.getCurrentUser().getHeadPortrait();
                    // SyncHttpClient blocks the thread that calls it, so the request runs on a new
                    // Thread. Its handler callbacks fire on that background thread too, which is
                    // why the view is only touched inside AsyncRun.
                    final SyncHttpClient httpClient = new SyncHttpClient();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                    // decodeByteArray returns null for bytes that are not an
                                    // image. In that case nothing is saved and the view keeps its
                                    // layout default.
                                    icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    if (icon_bitmap != null) {
                                        // Saving under the portrait name means later loadImageSync
                                        // calls in onResume or a recreated view find the file
                                        // without downloading it again.
                                        FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + Global.getCurrentUser().getHeadPortrait()), icon_bitmap);
                                        // 回到主线程刷新UI
                                        AsyncRun.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                icon_imageView.setImageBitmap(icon_bitmap);
                                            }
                                        });
                                    }
                                }
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                    // A failed download is only logged. The avatar keeps whatever
                                    // the layout shows by default.
                                    Log.d("imagewrong", "UserCenterFragment图片加载错误");
                                }
                            });
                        }
                    }).start();
                }
            }
            // Logged-in branch: the header row opens the personal-info screen.
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_thred);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                }
            });
        }
        return v;
    }
    /**
     * Sets requestnum to 1 before execute, so getRequestParams sends the password and account and
     * the 200 reply is handled as a sign-out.
     */
    void logout(){
        requestnum=1;
        requester.execute(new TypeReference<User>() {
        }.getType(), null, "http://api.example:8011/ichat/cgi/user_setUserSignOut.api");
    }

    /**
     * Called with the parsed reply. The result code is checked against 200, 100, 101 and 102 in
     * turn, and only the 200 branch depends on which request was sent.
     */
    @Override
    public void onSuccess(Object result, Object remoteResult, List<?> list, Page page, String resultCode, String resultInfo, String result_url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(resultCode)) {
            if(requestnum==1) {
                // The progress dialog cannot be dismissed by touching outside it. It stays up
                // until the chat-side logout callback runs and dismisses it.
                final ProgressDialog pd = new ProgressDialog(getActivity());
                pd.setMessage(getResources().getString(R.string.Are_logged_out));
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                // Only after the server accepts the sign-out is the chat-side session ended
                // through DemoHelper. The local account is cleared later, in its success callback.
                DemoHelper.getInstance().logout(false,new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Each callback is moved onto the UI thread before it touches the dialog
                        // or starts activities.
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                pd.dismiss();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                // Login is started before every open activity is finished, so the
                                // app is left showing only the login screen.
                                MainApplication.finishAllActivity();
                                User user = Global.getCurrentUser();
                                // Blanking the account is what makes every isEmpty(getAccount())
                                // check in this app treat the user as logged out. The rest of the
                                // User object is kept.
                                user.setAccount("");
                                Global.setCurrentUser(user);
                                Log.d("loginout", "退出成功");
                            }
                        });
                    }
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                    @Override
                    public void onError(int code, String message) {
                        // On a chat-side logout error the account is not cleared, so the user
                        // stays logged in locally and only sees a toast.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                Toast.makeText(getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                });
            } else if(requestnum==2){
                // Group-member lookup: the first entry's group type picks the apply-info screen. A
                // type matching none of the three strings does nothing.
                member_list = (ArrayList<GroupMember>) remoteResult;
                GroupMember groupMember = member_list.get(0);
                if (groupMember.getGroupType().equals("person")) {
                    startActivity(new Intent(getActivity(), Apply_PersonInfoActivity.class));
                } else if (groupMember.getGroupType().equals("family")) {
                    Intent intent = new Intent(getActivity(), Apply_FamilyLeaderActivity.class);
                    intent.putExtra("intentInvitationCode", groupMember.getInvitationCode());
                    startActivity(intent);
                } else if (groupMember.getGroupType().equals("dancegroup")) {
                    // The first member row belongs to the current user, so they open the leader
                    // screen with the group's invitation code and name.
                    if (groupMember.getAccount().equals(Global.getCurrentUser().getAccount())) {
                        Intent intent = new Intent(getActivity(), Apply_DanceLeaderActivity.class);
                        intent.putExtra("intentInvitationCode", groupMember.getInvitationCode());
                        intent.putExtra("intentGroupName", groupMember.getGroupname());
                        startActivity(intent);
                    } else {
                        // After this loop gCount equals the list size and gMember is the last
                        // entry. For example, a list of 3 rows gives gCount 3 and gMember as the
                        // third row.
                        int gCount = 0;
                        GroupMember gMember = new GroupMember();
                        for (GroupMember member : member_list) {
                            gCount++;
                            gMember = member;
                        }
                        // With several rows, only the current user's rows are tallied, and rows
                        // with other statuses are ignored. Agree beats wait, which beats
                        // everything else: one wait plus one agree opens the dance-info screen.
                        // Having no matching row at all falls through to the failure toast.
                        if (gCount != 1) {
                            int statusWait = 0;
                            int statusAgree = 0;
                            int statusDisAgree = 0;
                            for (GroupMember member : member_list) {
                                if (member.getAccount().equals(Global.getCurrentUser().getAccount())) {
                                    if (member.getReportStatus().equals("wait")) {
                                        statusWait++;
                                        continue;
                                    } else if (member.getReportStatus().equals("agree")) {
                                        statusAgree++;
                                        continue;
                                    } else if (member.getReportStatus().equals("disagree")) {
                                        statusDisAgree++;
                                        continue;
                                    }
                                }
                            }
                            if (statusAgree > 0) {
                                Intent intent = new Intent(getActivity(), Apply_DanceInfoActivity.class);
                                intent.putExtra("flag", "true");
                                startActivity(intent);
                            } else if (statusWait > 0) {
                                Toast.makeText(getActivity(), "您的报名申请已提交，请耐心等待.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "您报名申请加入舞队失败,请及时联系领队.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (gMember.getAccount().equals(Global.getCurrentUser().getAccount())) {
                                if (gMember.getReportStatus().equals("agree")) {
                                    Intent intent = new Intent(getActivity(), Apply_DanceInfoActivity.class);
                                    intent.putExtra("flag", "true");
                                    startActivity(intent);
                                } else if (gMember.getReportStatus().equals("wait")) {
                                    Toast.makeText(getActivity(), "您的报名申请已提交，请耐心等待.", Toast.LENGTH_LONG).show();
                                } else if (gMember.getReportStatus().equals("disagree")) {
                                    Toast.makeText(getActivity(), "您报名申请加入舞队失败,请及时联系领队.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Code 100 shows the server's message text, whichever request produced it.
        if (CIMConstant.ReturnCode.CODE_100.equals(resultCode)) {
            Toast.makeText(getActivity(), resultInfo, Toast.LENGTH_LONG).show();
        }
        // Code 101 opens the first-page apply dialog. Its back button just closes it, and the
        // online and offline buttons each lead to their apply screen.
        if (CIMConstant.ReturnCode.CODE_101.equals(resultCode)) {
            //弹窗
            final Dialog dialog = new ApplyFristPageDialog(getActivity(), R.style.MyDialog);
            ImageView back = (ImageView) dialog.findViewById(R.id.imgback_apply);
            ImageView online = (ImageView) dialog.findViewById(R.id.img_online);
            ImageView offline = (ImageView) dialog.findViewById(R.id.img_offline);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked again at tap time. When it sends the user to login, the
                    // dialog is left open and the host activity is not finished.
                    if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                        Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), ApplyOnlineActivity.class));
                        dialog.dismiss();
                    }
                }
            });
            offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                        Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), ApplyOfflineActivity.class));
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
        // Code 102 passes the first returned member, serialized under "offlineList", to the
        // offline-info screen.
        if (CIMConstant.ReturnCode.CODE_102.equals(resultCode)) {
            member_list = (ArrayList<GroupMember>) remoteResult;
            GroupMember gromember = member_list.get(0);
            Intent intent = new Intent(getActivity(), Apply_OfflineInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("offlineList", gromember);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onFailed(Exception ex) {
        Toast.makeText(getActivity(), "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        if (requestnum == 1) {
            apiParams.put("password", Global.getCurrentUser().password);
            apiParams.put("account", Global.getCurrentUser().account);
        } else {
            apiParams.put("Account", Global.getCurrentUser().getAccount());
        }
        return apiParams;
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_logout:
                // When logged in this row signs out through the server rather than navigating
                // directly, and the navigation happens later in onSuccess.
                if(!TextUtils.isEmpty(Global.getCurrentUser().getAccount())){
                    logout();
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.layout_notice:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }else {
                    startActivity(new Intent(getActivity(), SystemNoticeActivity.class));
                }
                break;
            case R.id.layout_applyinfo:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // Must be set before execute so getRequestParams sends the account and
                    // onSuccess routes the member list. This overwrites any earlier sign-out
                    // marker.
                    requestnum =2;
                    requester.execute(new TypeReference<User>() {
                    }.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
                }
                break;
            case R.id.layout_shoucang:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), CollectionActivity.class));
                }
                break;
            case R.id.layout_download:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), DownloadActivity.class));
                }
                break;
            case R.id.layout_comment:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), CommentActivity.class));
                }
                break;
            case R.id.layout_watchview:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), ViewHistoryActivity.class));
                }
                break;
            case R.id.layout_advice:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), AdviceActivity.class));
                }
                break;
            case R.id.layout_setting:
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The remaining lifecycle overrides only log their transitions under the same tag as
     * onCreateView and onResume, which lets the full lifecycle order be traced in the log.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.d("UserCenterFragment", "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("UserCenterFragment", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("UserCenterFragment", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("UserCenterFragment", "onDestroy");
    }
}
