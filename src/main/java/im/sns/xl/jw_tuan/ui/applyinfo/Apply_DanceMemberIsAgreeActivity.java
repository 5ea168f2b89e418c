/*
 * Lists the members of the current user's group and fetches the list from the server each time the
 * screen resumes. onResume creates a requester and starts the call. The requester asks
 * getRequestParams for the account parameter and reports back through onSuccess or onFailed. On
 * success the member list is read from detail and bound to a new adapter, and a CODE_100 result
 * shows the server's message.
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
import im.sns.xl.jw_tuan.adapter.Apply_DanceMemberInfoAdapter;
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
 * 舞团组待进入成员
 */
public class Apply_DanceMemberIsAgreeActivity extends Activity implements
		HttpAPIResponser {
	TextView apply_back;
	ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();
	Apply_DanceMemberInfoAdapter apply_danceInfoAdapter;
	ListView lv_dancewait;
	/**
	 * Replaced on every onResume, so returning to this screen always triggers a fresh fetch.
	 */
	HttpAPIRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__dance_member_is_agree);
		apply_back = (TextView) findViewById(R.id.apply_back);
		getActionBar().hide();
		lv_dancewait = (ListView) findViewById(R.id.apply_dancewaitlistview);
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
		// detail is cast without a check to a list of GroupMember. A new adapter replaces the old
		// one on every success, so a refetch redraws the whole list.
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			member_list = (ArrayList<GroupMember>) detail;

			apply_danceInfoAdapter = new Apply_DanceMemberInfoAdapter(
					member_list, this);
			lv_dancewait.setAdapter(apply_danceInfoAdapter);

		}
		// Only CODE_200 and CODE_100 are handled; any other code leaves the screen unchanged.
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
		apiParams.put("Account", Global.getCurrentUser().getAccount());
		return apiParams;
	}

	@Override
	public void onRequest() {
	}

}
