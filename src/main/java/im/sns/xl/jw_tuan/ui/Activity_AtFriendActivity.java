/*
 * Loads the current user's friend list once at start and shows each friend's alias as a row,
 * keeping the returned User objects in friends so that row i matches friends.get(i). onSuccess
 * rebuilds the rows and replaces friends together, which keeps those positions aligned. Done walks
 * the list view's checked positions and builds two parallel lists, one portrait and one account
 * for each checked friend in list order. It then starts the post screen and closes this one.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks friends to mention ("@") in a post. Done reopens the post screen it came from ("wordorpic":
 * "word" ArticleWordActivity, else Article_WordAndPictureActivity) with the chosen friends'
 * portraits in "head_list" and accounts in "account_list", and the team extras handed on.
 */
public class Activity_AtFriendActivity extends BaseActivity implements HttpAPIResponser {
    ListView lv_friends;
    TextView tv_empty;
    ArrayAdapter<String> adapter;
    /**
     * Starts empty, so pressing Done before the list arrives hands back two empty lists, and the
     * empty-state check in onSuccess always has a list to test.
     */
    ArrayList<User> friends = new ArrayList<User>();
    HttpAPIRequester requester;

    @Override
    @TargetApi(11)
    public void initComponents() {
        getActionBar().hide();
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.bt_done).setOnClickListener(this);
        // The adapter holds only alias strings; the User behind a row is found at the same index
        // in friends.
        adapter = new ArrayAdapter<String>(this, R.layout.at_friend_item, R.id.tv_friend, new ArrayList<String>());
        lv_friends.setAdapter(adapter);
        requester = new HttpAPIRequester(this);
        // No fields are passed here; the Account field comes from getRequestParams when the
        // requester builds the request.
        requester.execute(new TypeReference<User>() {}.getType(), null,
                "http://api.example:8011/ichat/cgi/user_getFriendList.api");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_done:
                ArrayList<String> head_list = new ArrayList<String>();
                ArrayList<String> account_list = new ArrayList<String>();
                // Keyed by list position; a position never checked reads as false, so only ticked
                // rows are collected.
                SparseBooleanArray checked = lv_friends.getCheckedItemPositions();
                for (int i = 0; i < friends.size(); i++) {
                    if (checked.get(i)) {
                        // A missing portrait becomes an empty string so head_list stays as long as
                        // account_list and index k in both names the same friend; checking rows 0
                        // and 2 gives two entries in each.
                        head_list.add(friends.get(i).getHeadPortrait() == null ? "" : friends.get(i).getHeadPortrait());
                        account_list.add(friends.get(i).getAccount());
                    }
                }
                Intent intent = new Intent(this, "word".equals(getIntent().getStringExtra("wordorpic"))
                        ? ArticleWordActivity.class : Article_WordAndPictureActivity.class);
                // CLEAR_TOP closes this picker and any screen above an existing post screen in the
                // task, so the back stack does not grow with each round trip.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // mark and groupid are passed through unchanged, so the post screen still knows
                // whether it posts to a team and to which one.
                intent.putExtra("mark", getIntent().getStringExtra("mark"));
                intent.putExtra("groupid", getIntent().getStringExtra("groupid"));
                intent.putExtra("head_list", head_list);
                intent.putExtra("account_list", account_list);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object data, final Object detail, List<?> list, Page page, final String code, final String codeinfo, String url) {
        // The requester answers the friend list once, on its own thread.
        runOnUiThread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // A non-200 code or a null detail leaves the earlier rows and friends as they
                // were; the empty message then reflects what was already loaded.
                if (CIMConstant.ReturnCode.CODE_200.equals(code) && detail != null) {
                    adapter.clear();
                    // Replaced in the same step that rebuilds the rows, so row i keeps pointing at
                    // friends.get(i).
                    friends = (ArrayList<User>) detail;
                    for (User friend : friends) {
                        adapter.add(friend.getAlias());
                    }
                }
                tv_empty.setText("您还没有好友");
                // Visible only when no friends are held, for example after a 200 answer with an
                // empty list.
                tv_empty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onFailed(Exception e) {
        // Only a toast; the list stays as it was and nothing retries.
        showToast("网络连接失败，请检查网络是否打开");
    }

    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        // Requires Global to hold the current user at the moment the request is built.
        apiParams.put("Account", Global.getCurrentUser().getAccount());
        return apiParams;
    }

    @Override
    public void onRequest() {
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_at_friend;
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }
}
