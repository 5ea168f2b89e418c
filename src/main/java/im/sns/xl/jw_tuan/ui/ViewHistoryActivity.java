/*
 * Shows the current user's video watch history in a list, or a placeholder text when the history
 * is empty. initComponents only finds the views and creates the requester. The request itself is
 * sent from onResume, so the history is fetched again each time the screen returns to the
 * foreground. getRequestParams sends the current user's account, and onSuccess switches visibility
 * between the list and the placeholder.
 */
package im.sns.xl.jw_tuan.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ViewHistoryAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHistoryActivity extends BaseActivity implements HttpAPIResponser {
    ListView lv;
    ViewHistoryAdapter viewHistoryAdapter;
    TextView tv;
    HttpAPIRequester requester;

    @Override
    public void initComponents() {
        lv = (ListView) findViewById(R.id.lv_viewhistory);
        tv = (TextView) findViewById(R.id.maywatch_history);
        // Created here but first used in onResume, which runs after the components are
        // initialised.
        requester = new HttpAPIRequester(this);

    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_view_history;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.label_lishi;
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            ArrayList<VideoInfoItem> videoInfoItensArraList = (ArrayList<VideoInfoItem>) detail;
            // An empty history shows the placeholder text instead of the list
            if (videoInfoItensArraList.size() == 0) {
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            } else {
                lv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                // Each non-empty reply builds a new adapter, so a refresh on resume replaces the
                // old rows rather than adding to them.
                viewHistoryAdapter = new ViewHistoryAdapter(videoInfoItensArraList, ViewHistoryActivity.this, 1);
                lv.setAdapter(viewHistoryAdapter);
            }
        }
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            // A 100 code shows the server's message and leaves the list and placeholder visibility
            // unchanged.
            showToast(codeinfo);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // Failures show the raw exception text rather than a fixed message.
        showToast(e.toString());
    }

    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        // Global.getCurrentUser() must return a user when the request is built, or getAccount
        // throws NullPointerException.
        apiParams.put("Account", Global.getCurrentUser().getAccount());
        return apiParams;
    }

    @Override
    public void onRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here, rather than in initComponents, is what refreshes the history
        // on every resume.
        requester.execute(new TypeReference<User>() {
        }.getType(), null, "http://api.example:8011/ichat/cgi/mywatchhistory_getAllWatchHistory.api");
    }
}
