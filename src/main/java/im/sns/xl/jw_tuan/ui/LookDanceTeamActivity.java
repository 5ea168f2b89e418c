/*
 * Lists dance teams that match a name typed by the user. On start it fetches the current user's
 * own teams without showing them. Each later search fetches matching teams and shows them through
 * an adapter that also receives the user's own team list. Both requests share one requester, and
 * the requestnum field tells getRequestParams which parameter to send and onSuccess how to handle
 * the reply, so it must be set before each execute call.
 */
package im.sns.xl.jw_tuan.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.MyDanceTeamAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.DanceTeam;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookDanceTeamActivity extends BaseActivity implements HttpAPIResponser {

    Button bt_lookdanceteam;
    TextView textView_nameorid,tv_empty;
    ListView lv_findmydanceteam;
    HttpAPIRequester requester; //请求
    MyDanceTeamAdapter myDanceTeamAdapter;
    /**
     * Replaced by the reply to the first request; until that reply arrives, searches hand this
     * empty list to the adapter.
     */
    ArrayList<DanceTeam> dancelist = new ArrayList<>();
    int requestnum;  // 1表示请求我的所有舞队，2表示搜索舞队
    @Override
    public void initComponents() {
        this.textView_nameorid = (TextView) findViewById(R.id.et_danceteam_nameorid);
        this.bt_lookdanceteam = (Button) findViewById(R.id.bt_lookdance_team);
        lv_findmydanceteam = (ListView) findViewById(R.id.lv_findmydanceteam);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        requester = new HttpAPIRequester(this);
        // Set before execute because the requester reads getRequestParams, which sends Account
        // only when this is 1.
        requestnum=1;
        requester.execute(new TypeReference<User>() {
                          }.getType(), null,
                "http://api.example:8011/ichat/cgi/group_getDanceSquadOfMine.api");
        this.bt_lookdanceteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so input of only spaces is refused before
                // any request is made.
                if (TextUtils.isEmpty(textView_nameorid.getText().toString().trim())) {
                    showToast("舞队名称不能为空！");
                } else {
                    // Switching to 2 makes getRequestParams send Name and makes onSuccess treat
                    // the reply as search results.
                    requestnum=2;
                    requester.execute(new TypeReference<User>() {
                                      }.getType(), null,
                            "http://api.example:8011/ichat/cgi/group_getDanceSquad.api");
                    }
                }

        });
    }
    @Override
    public int getConentLayout() {
        return R.layout.activity_look_dance_team;
    }
    @Override
    public int getActionBarTitle() {
        return R.string.label_contacts_lookdancegroup;
    }
    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String requestURL) {

        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
/**
 *
 * 我的所有舞队请求
 */
            if(requestnum==1){
                // Only stored, not shown; later searches pass it to the adapter as its third
                // argument.
                dancelist = (ArrayList<DanceTeam>)detail;

            }
 /**
 *
 * 搜索舞队请求
 */
           else if(requestnum==2){
                ArrayList<DanceTeam> danceTeams_list = (ArrayList<DanceTeam>)detail;
                // An empty result swaps the list for the empty-state text instead of setting an
                // adapter.
                if(danceTeams_list.size()==0){
                    tv_empty.setVisibility(View.VISIBLE);
                    lv_findmydanceteam.setVisibility(View.GONE);
                }else {
                    tv_empty.setVisibility(View.GONE);
                    lv_findmydanceteam.setVisibility(View.VISIBLE);
                    // A new adapter is built for each search rather than the previous one being
                    // updated.
                    myDanceTeamAdapter = new MyDanceTeamAdapter(danceTeams_list, this,dancelist);
                    lv_findmydanceteam.setAdapter(myDanceTeamAdapter);
                }
            }
            // The progress dialog opened in onRequest is closed here for either request once code
            // 200 is handled.
            hideProgressDialog();
        }
        // Code 100 is reported as the team not existing, whichever of the two requests produced
        // it.
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            hideProgressDialog();
            showToast("该舞队不存在");
        }

    }
    @Override
    public void onFailed(Exception exception) {
        hideProgressDialog();
        showToast(exception.toString());
    }
    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        //请求我的舞队用account参数
        if(requestnum==1) {
            apiParams.put("Account", Global.getCurrentUser().getAccount());
        }
        //搜索舞队用name参数
        else  if(requestnum==2) {
            apiParams.put("Name", textView_nameorid.getText().toString().trim());
        }

        return apiParams;
    }
    @Override
    public void onRequest() {
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_lookdanceteam)));
    }
}
