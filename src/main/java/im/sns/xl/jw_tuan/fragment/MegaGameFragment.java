/*
 * Runs the competition screen. It has three tap targets, and each one first checks that the global
 * current user has an account; if not, it shows a login prompt, opens LoginActivity and finishes
 * the host activity. The application-info target sends the current account to a group-member
 * lookup through HttpAPIRequester, which calls back into this fragment as its HttpAPIResponser. In
 * that exchange getRequestParams supplies the account, and onSuccess reads the return code and the
 * member list to pick which application screen to open. A gallery at the top shows two fixed
 * banner images sized to the screen.
 */
package im.sns.xl.jw_tuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.Main_imageAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.Megagame_RuleActivity;
import im.sns.xl.jw_tuan.ui.VoteActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOnlineActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_FamilyLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_OfflineInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_PersonInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大赛
 *
 */
public class MegaGameFragment extends Fragment implements View.OnClickListener, HttpAPIResponser {

    LinearLayout layout_vote;
    LinearLayout megagame_rule;
    LinearLayout layout_applyinfo;
    /**
     * Replaced by the response detail on each code 200 or code 102 success. Its first entry is
     * read as the group record.
     */
    ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();
    /**
     * Created in onCreateView with this fragment as both the result callback and the source of
     * request parameters.
     */
    HttpAPIRequester requester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cegagame, container, false);
        layout_vote = (LinearLayout) view.findViewById(R.id.layout_votes);
        megagame_rule = (LinearLayout) view.findViewById(R.id.megagame_rule);
        layout_applyinfo = (LinearLayout) view.findViewById(R.id.layout_applyinfo);
        megagame_rule.setOnClickListener(this);
        layout_vote.setOnClickListener(this);
        layout_applyinfo.setOnClickListener(this);
        // The screen width and height in pixels are handed to the banner adapter along with the
        // two drawable ids.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ((Gallery) view.findViewById(R.id.gallery_banner)).setAdapter(new Main_imageAdapter(
                new int[] {R.drawable.banner_apply, R.drawable.banner_survey}, getActivity(), metrics.widthPixels, metrics.heightPixels));
        requester = new HttpAPIRequester(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case repeats one guard: an empty account on Global.getCurrentUser() counts as not
        // logged in. Every case except application-info then simply starts its activity from the
        // host activity.
        switch (v.getId()) {
            case R.id.layout_applyinfo://报名信息

                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录！", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // Only this button talks to the server. The reply arrives in onSuccess or
                    // onFailed, and the posted Account value comes from getRequestParams. The
                    // fastjson TypeReference supplies the type the requester is given for parsing.
                    requester.execute(new TypeReference<User>() {
                    }.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
                }
                break;
            case R.id.megagame_rule://比赛流程
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录！", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), Megagame_RuleActivity.class));
                }
                break;
            case R.id.layout_votes://我要投票
                if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                    Toast.makeText(getActivity(), "您还未登录，请先登录！", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    getActivity().startActivity(new Intent(getActivity(), VoteActivity.class));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows nothing while the request is in flight.
     */
    @Override
    public void onRequest() {

    }

    /**
     * The return codes are checked in separate if statements, not else-if, and each code leads to
     * its own destination. Code 200 branches on the first member's group type: person, family or
     * dancegroup. Any other type opens nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {

        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            member_list = (ArrayList<GroupMember>) detail;
            // This first entry's account is compared with the current user's account to tell a
            // dance-group leader from a member.
            GroupMember groupMember = member_list.get(0);
            if (groupMember.getGroupType().equals("person")) {//个人
                startActivity(new Intent(getActivity(), Apply_PersonInfoActivity.class));
            } else if (groupMember.getGroupType().equals("family")) {//家庭
                Intent intentFamily = new Intent(getActivity(), Apply_FamilyLeaderActivity.class);
                intentFamily.putExtra("intentInvitationCode", groupMember.getInvitationCode());
                startActivity(intentFamily);
            } else if (groupMember.getGroupType().equals("dancegroup")) {//舞队

                // The leader screen receives the invitation code and the group name as string
                // extras.
                if (groupMember.getAccount().equals(Global.getCurrentUser().getAccount())) {//是队长
                    Intent intent = new Intent(getActivity(), Apply_DanceLeaderActivity.class);//队长
                    intent.putExtra("intentInvitationCode", groupMember.getInvitationCode());
                    intent.putExtra("intentGroupName", groupMember.getGroupname());
                    startActivity(intent);
                } else {//队员申请
                    GroupMember memberApply = new GroupMember();
                    // With more than one entry, every entry for the current account is tallied by
                    // status. Agree takes priority over wait, and any other outcome shows the
                    // failure message, including the case where no entry matches. Example: the
                    // same account with statuses wait and agree gives agree=1, so the info screen
                    // opens.
                    if (member_list.size() != 1) {//不是一个人
                        int wait = 0;
                        int agree = 0;
                        int disagree = 0;
                        for (GroupMember member : member_list) {
                            if (member.getAccount().equals(Global.getCurrentUser().getAccount())) {
                                if (member.getReportStatus().equals("wait")) {
                                    wait += 1;
                                } else if (member.getReportStatus().equals("agree")) {
                                    agree += 1;
                                } else if (member.getReportStatus().equals("disagree")) {
                                    disagree += 1;
                                }
                            }
                        }
                        if (agree > 0) {
                            Intent intent = new Intent(getActivity(), Apply_DanceInfoActivity.class);//队员加入舞队信息显示
                            intent.putExtra("flag", "true");
                            startActivity(intent);
                        } else if (wait > 0) {
                            Toast.makeText(getActivity(), "您的报名申请已提交，请耐心等待.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "您报名申请加入舞队失败,请及时联系领队.", Toast.LENGTH_LONG).show();
                        }
                        // Returning here keeps the single-entry path below from also running.
                        return;
                    }

                    // At this point the list holds exactly one entry, so the loop leaves
                    // memberApply pointing at it.
                    for (GroupMember member : member_list) {
                        memberApply = member;
                    }

                    // If that entry belongs to another account, or its status is none of the three
                    // checked values, nothing is shown.
                    if (memberApply.getAccount().equals(Global.getCurrentUser().getAccount())) {
                        if (memberApply.getReportStatus().equals("agree")) {//审核通过
                            Intent intent = new Intent(getActivity(), Apply_DanceInfoActivity.class);//队员加入舞队信息显示
                            intent.putExtra("flag", "true");
                            startActivity(intent);
                        } else if (memberApply.getReportStatus().equals("wait")) {//等待
                            Toast.makeText(getActivity(), "您的报名申请已提交，请耐心等待.", Toast.LENGTH_LONG).show();
                        } else if (memberApply.getReportStatus().equals("disagree")) {//失败
                            Toast.makeText(getActivity(), "您报名申请加入舞队失败,请及时联系领队.", Toast.LENGTH_LONG).show();
                        }

                    }

                }

            }
        }

        // Code 100 shows the server's codeinfo text unchanged.
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            Toast.makeText(getActivity(), codeinfo, Toast.LENGTH_LONG).show();
        }

        // Code 101 opens the online application screen after checking the login again. If the user
        // is not logged in, the host activity is not finished here, unlike in onClick.
        if (CIMConstant.ReturnCode.CODE_101.equals(code)) {
            if (TextUtils.isEmpty(Global.getCurrentUser().getAccount())) {
                Toast.makeText(getActivity(), "您还未登录，请先登录!", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), ApplyOnlineActivity.class));

            }
        }

        // Code 102 passes the first member record to the offline-info screen as a Serializable
        // extra under the key offlineList.
        if (CIMConstant.ReturnCode.CODE_102.equals(code)) {
            member_list = (ArrayList<GroupMember>) detail;
            GroupMember group = member_list.get(0);
            //线下
            Intent intent = new Intent(getActivity(), Apply_OfflineInfoActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("offlineList", group);
            intent.putExtras(mBundle);
            startActivity(intent);
        }

    }

    /**
     * Any exception from the request ends up here, and only a generic network message is shown.
     */
    @Override
    public void onFailed(Exception e) {
        Toast.makeText(getActivity(), "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a fresh map on each call, holding the current account under the key Account. onClick
     * issues the request only when that account is non-empty.
     */
    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Account", Global.getCurrentUser().getAccount());
        return params;
    }

}
