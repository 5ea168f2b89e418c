/*
 * Lists the current user's group members whose report status is "agree". The list is fetched again
 * each time the screen resumes, and only approved members reach the adapter. A "flag" extra
 * decides which mode string the adapter gets.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.Apply_FamilyInfoAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apply_DanceInfoActivity extends Activity implements
		HttpAPIResponser {
	TextView apply_back;
	ListView listView;
	Apply_FamilyInfoAdapter apply_danceInfoAdapter;
	HttpAPIRequester requester;
	ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__dance_info);
		getActionBar().hide();
		listView = (ListView) findViewById(R.id.apply_dancelistview);
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Apply_DanceInfoActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new requester is built and the request re-sent on every resume, so the list refreshes
		// after returning from another screen.
		requester = new HttpAPIRequester(Apply_DanceInfoActivity.this);
		requester.execute(new TypeReference<User>() {
		}.getType(), null,
				"http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			// member_list keeps the full server result, while member_lists holds only the approved
			// entries that are shown.
			member_list = (ArrayList<GroupMember>) detail;
			ArrayList<GroupMember> member_lists = new ArrayList<GroupMember>();
			for (int x = 0; x < member_list.size(); x++) {

				// Only members whose report status is "agree" are kept; others are left out of the
				// list.
				if (member_list.get(x).getReportStatus().equals("agree")) {
					member_lists.add(member_list.get(x));
				}
			}
			// Only the exact string "true" picks the "true" mode; a missing, empty or other value
			// gives "false".
			if (!TextUtils.isEmpty(getIntent().getStringExtra("flag"))
					&& getIntent().getStringExtra("flag").equals("true")) {
				apply_danceInfoAdapter = new Apply_FamilyInfoAdapter(
						member_lists, Apply_DanceInfoActivity.this, "dance",
						"true");
			} else {
				apply_danceInfoAdapter = new Apply_FamilyInfoAdapter(
						member_lists, Apply_DanceInfoActivity.this, "dance",
						"false");
			}
			listView.setAdapter(apply_danceInfoAdapter);
		}
		// Code 100 shows the server's message; other codes leave the current list in place.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(Apply_DanceInfoActivity.this, codeinfo,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		Toast.makeText(Apply_DanceInfoActivity.this, e.toString(),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> apiParams = new HashMap<String, Object>();
		// The request is scoped to the logged-in user's account, taken from Global when the
		// request is built.
		apiParams.put("Account", Global.getCurrentUser().getAccount());
		return apiParams;
	}
}
