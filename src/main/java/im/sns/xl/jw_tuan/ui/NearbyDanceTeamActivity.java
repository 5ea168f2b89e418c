/*
 * Shows dance teams near the current user. initComponents sends one request at startup.
 * HttpAPIRequester then asks getRequestParams for the user's longitude and latitude and calls
 * onSuccess, which fills the list through an adapter, or onFailed. onRequest opens the progress
 * dialog, and each handled result closes it.
 */
package im.sns.xl.jw_tuan.ui;

import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.NearByDanceTeamAdapter;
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

public class NearbyDanceTeamActivity extends BaseActivity implements HttpAPIResponser {

    ListView lv_nearbydanceteam;
    NearByDanceTeamAdapter nearByDanceTeamAdapter;
    HttpAPIRequester requester;
    @Override
    public void initComponents() {
        lv_nearbydanceteam   = (ListView)findViewById(R.id.lv_nearbydanceteam);
        requester = new HttpAPIRequester(this);
        // The request starts as soon as the list view is found, so the list stays empty until the
        // reply arrives.
        requester.execute(new TypeReference<User>(){}.getType(),null, "http://api.example:8011/ichat/cgi/group_getDanceSquadNearby.api");
        }
    @Override
    public int getConentLayout() {
        return R.layout.activity_nearby_dance_team;
    }
    @Override
    public int getActionBarTitle() {
        return R.string.label_contacts_nearbydancegroup;
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String requestURL) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            // The team list arrives in detail rather than list, and the cast assumes the requester
            // produced an ArrayList of DanceTeam.
            ArrayList<DanceTeam> danceTeams_list = (ArrayList<DanceTeam>)detail;
            nearByDanceTeamAdapter = new NearByDanceTeamAdapter(danceTeams_list,this,this);
            lv_nearbydanceteam.setAdapter(nearByDanceTeamAdapter);
            hideProgressDialog();
        }
        // Code 100 closes the dialog and shows the not-found message; the list keeps no adapter.
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            hideProgressDialog();
           showToast(R.string.tip_nearbydanceteam_error);
        }

    }

    @Override
    public void onFailed(Exception exception) {
        hideProgressDialog();
        showToast("网络连接失败，请检查网络是否打开");
    }

    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        // Coordinates are read from the stored current user when the request is built, so they are
        // only as recent as that user object.
        apiParams.put("Longitude", Global.getCurrentUser().getLongitude());
        apiParams.put("Latitude", Global.getCurrentUser().getLatitude());
        return apiParams;
    }

    @Override
    public void onRequest() {
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_nearbydanceteam)));
    }
}
