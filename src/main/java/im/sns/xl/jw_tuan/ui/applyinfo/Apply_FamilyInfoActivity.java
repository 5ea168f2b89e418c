/*
 * Lists the members of the current user's family group and refetches them from the server each
 * time the screen resumes. onResume creates a requester, and the requester takes the account from
 * getRequestParams and answers through onSuccess or onFailed. A CODE_200 result binds the member
 * list to a new adapter, and a CODE_100 result shows the server's message.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.os.Bundle;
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

/**
 * 家庭组成员
 */
public class Apply_FamilyInfoActivity extends Activity implements
		HttpAPIResponser, View.OnClickListener {
	ListView listView;
	ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();
	Apply_FamilyInfoAdapter apply_familyInfoAdapter;
	TextView apply_back;
	/**
	 * Recreated on every onResume, so each return to the screen reloads the list.
	 */
	HttpAPIRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__family_info);
		getActionBar().hide();
		listView = (ListView) findViewById(R.id.apply_familylistview);
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		requester = new HttpAPIRequester(this);
		requester
				.execute(
						new TypeReference<User>() {
						}.getType(),
						null,
						"http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			// detail is cast without a check to the member list that the adapter displays.
			member_list = (ArrayList<GroupMember>) detail;

			// The two fixed string arguments configure the shared adapter; their meaning is
			// defined in Apply_FamilyInfoAdapter.
			apply_familyInfoAdapter = new Apply_FamilyInfoAdapter(member_list,
					this, "family", "false");
			listView.setAdapter(apply_familyInfoAdapter);
		}
		// Only CODE_200 and CODE_100 are handled; other codes change nothing on screen.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		// The exception is shown to the user as its raw toString text.
		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		HashMap<String, Object> apiParams = new HashMap<String, Object>();
		// Global.getCurrentUser() must be non-null here, since the account is the request's only
		// parameter.
		apiParams.put("Account", Global.getCurrentUser().getAccount());
		return apiParams;
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onClick(View v) {
	}
}
