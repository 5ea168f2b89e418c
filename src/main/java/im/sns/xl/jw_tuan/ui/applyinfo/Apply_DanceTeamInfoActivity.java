/*
 * onCreate sends the load request with requestnum 1, and onSuccess fills the fields and keeps the
 * team in group. The save button sends the update with requestnum 2, and only after a successful
 * load. getRequestParams sends just the account for the load, and adds the group id and the edited
 * fields for the update.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.app.URLConstant;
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
 * The leader's dance team: its name, dance type, music and zone, loaded with the members and
 * changed through reportgroup_setUpdateReportGroup.
 */
public class Apply_DanceTeamInfoActivity extends Activity implements View.OnClickListener, HttpAPIResponser {
	TextView apply_back, apply_title;
	EditText et_groupname, et_dancetype, et_music, et_musictime, et_zone;
	HttpAPIRequester requester;
	// 1 查询 2 修改
	int requestnum;
	/**
	 * Null until the load succeeds; it supplies the GroupId for the update.
	 */
	GroupMember group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_write);
		getActionBar().hide();
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_title = (TextView) findViewById(R.id.apply_title);
		et_groupname = (EditText) findViewById(R.id.apply_groupname);
		et_dancetype = (EditText) findViewById(R.id.apply_dancetype);
		et_music = (EditText) findViewById(R.id.apply_music);
		et_musictime = (EditText) findViewById(R.id.apply_musictime);
		et_zone = (EditText) findViewById(R.id.apply_zone);
		// Only the team fields of the shared layout are used.
		findViewById(R.id.layout_person).setVisibility(View.GONE);
		apply_title.setText(R.string.apply_team_info);
		apply_back.setOnClickListener(this);
		findViewById(R.id.bt_apply).setOnClickListener(this);
		requester = new HttpAPIRequester(this);
		// The team is loaded as soon as the screen opens.
		requestnum = 1;
		requester.execute(new TypeReference<User>() {
		}.getType(), null, URLConstant.USER_GET_APPLYPERSONINFO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_back:
			finish();
			break;
		case R.id.bt_apply:
			// Until the load has succeeded there is no group id to update, so the save button does
			// nothing.
			if (group == null) {
				break;
			}
			if (TextUtils.isEmpty(et_groupname.getText().toString().trim())) {
				Toast.makeText(this, "请填写队名！", Toast.LENGTH_LONG).show();
			} else {
				requestnum = 2;
				requester.execute(new TypeReference<User>() {
				}.getType(), null, URLConstant.USER_UPDATE_APPLYPERSONINFO);
			}
			break;
		}
	}

	@Override
	public void onRequest() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo,
			String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			if (requestnum == 1) {
				// The reply's detail is taken as a list of GroupMember, and its first entry is the
				// team shown.
				group = ((ArrayList<GroupMember>) detail).get(0);
				et_groupname.setText(group.getGroupname());
				et_dancetype.setText(group.getDanceclass());
				et_music.setText(group.getMusic());
				et_musictime.setText(group.getMusicTime());
				et_zone.setText(group.getZoneId());
			} else {
				// After a successful update, the server's message is shown and the screen closes.
				Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
				finish();
			}
		}
		// CODE_100 shows the server's message after either request, and the screen stays open.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		Toast.makeText(this, "网络异常！", Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Account", Global.getCurrentUser().getAccount());
		if (requestnum == 2) {
			// The loaded group's id selects the team. The edited fields are sent trimmed, and only
			// the team name was required to be non-empty.
			params.put("GroupId", group.getGroupid());
			params.put("GroupName", et_groupname.getText().toString().trim());
			params.put("GroupDanceType", et_dancetype.getText().toString().trim());
			params.put("Music", et_music.getText().toString().trim());
			params.put("MusicTime", et_musictime.getText().toString().trim());
			params.put("ZoneId", et_zone.getText().toString().trim());
		}
		return params;
	}
}
