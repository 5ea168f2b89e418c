/*
 * Subclasses change only groupType and title; the layout and the flow are shared. onClick
 * validates the form and sends the group request with requestnum 1. onSuccess reads the invitation
 * code from that reply and sends the leader's member request with requestnum 2, then opens
 * Apply_ShareActivity. getRequestParams switches on requestnum to send the group fields or the
 * member fields.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.app.URLConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Online application of one person. The application (group) is sent first, then its leader as its
 * first member under the invitation code the server gave it; then the user may share. The family
 * and dance team forms are this form with a group name and dance type.
 */
public class Apply_PersonWriteActivity extends Activity implements View.OnClickListener, HttpAPIResponser {
	TextView apply_back, apply_title;
	EditText et_groupname, et_dancetype, et_music, et_musictime, et_zone;
	EditText et_name, et_age, et_phone, et_personid;
	RadioButton rb_female;
	HttpAPIRequester requester;
	// 1 提交报名 2 提交领队
	int requestnum;
	/**
	 * Set from the group request's reply and sent with the leader's member request.
	 */
	String invitationCode;

	/** The group type the server keeps: person, family or dancegroup. */
	protected String groupType() {
		return "person";
	}

	protected int title() {
		return R.string.apply_person;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_write);
		getActionBar().hide();
		requester = new HttpAPIRequester(this);
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_title = (TextView) findViewById(R.id.apply_title);
		et_groupname = (EditText) findViewById(R.id.apply_groupname);
		et_dancetype = (EditText) findViewById(R.id.apply_dancetype);
		et_music = (EditText) findViewById(R.id.apply_music);
		et_musictime = (EditText) findViewById(R.id.apply_musictime);
		et_zone = (EditText) findViewById(R.id.apply_zone);
		et_name = (EditText) findViewById(R.id.apply_name);
		et_age = (EditText) findViewById(R.id.apply_age);
		et_phone = (EditText) findViewById(R.id.apply_phone);
		et_personid = (EditText) findViewById(R.id.apply_personid);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		apply_title.setText(title());
		// A single person has no team name or dance type, so those fields are hidden, and
		// GroupName is filled from the person's name instead.
		if (groupType().equals("person")) {
			et_groupname.setVisibility(View.GONE);
			et_dancetype.setVisibility(View.GONE);
		}
		apply_back.setOnClickListener(this);
		findViewById(R.id.bt_apply).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_back:
			// Back opens the online application menu explicitly instead of relying on the back
			// stack.
			startActivity(new Intent(this, ApplyOnlineActivity.class));
			finish();
			break;
		case R.id.bt_apply:
			// Checks run in order (team name for groups only, then name, phone through isMobile,
			// then zone), and only the first failure is shown; nothing is sent until all pass.
			if (!groupType().equals("person") && TextUtils.isEmpty(text(et_groupname))) {
				Toast.makeText(this, "请填写队名！", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(text(et_name))) {
				Toast.makeText(this, "请填写姓名！", Toast.LENGTH_LONG).show();
			} else if (!ApplyOfflineActivity.isMobile(text(et_phone))) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(text(et_zone))) {
				Toast.makeText(this, "请填写赛区！", Toast.LENGTH_LONG).show();
			} else {
				requestnum = 1;
				requester.execute(new TypeReference<User>() {
				}.getType(), null, URLConstant.USER_SET_ONLINEFAMILYORDANCEAPPLY);
			}
			break;
		}
	}

	/**
	 * Trimmed field text, also imported statically by the member forms.
	 */
	public static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo,
			String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			if (requestnum == 1) {
				// On the first step the reply's detail is the invitation code the server assigned
				// to the new group.
				invitationCode = (String) detail;
				requestnum = 2;
				requester.execute(new TypeReference<User>() {
				}.getType(), null, URLConstant.USER_SET_ONLINEMEMBERAPPLY);
			} else {
				Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, Apply_ShareActivity.class));
				finish();
			}
		}
		// CODE_100 shows the server's message at either step; any code other than 200 or 100
		// leaves the form as it is.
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
		// The current account goes with both requests.
		params.put("Account", Global.getCurrentUser().getAccount());
		if (requestnum == 1) {
			params.put("GroupType", groupType());
			// For groupType "person" the group is named after the applicant.
			params.put("GroupName", groupType().equals("person") ? text(et_name) : text(et_groupname));
			params.put("GroupDanceType", text(et_dancetype));
			params.put("Music", text(et_music));
			params.put("MusicTime", text(et_musictime));
			params.put("ZoneId", text(et_zone));
			params.put("LeaderName", text(et_name));
			params.put("LeaderTelPhone", text(et_phone));
		} else {
			params.put("InvitationCode", invitationCode);
			params.put("Name", text(et_name));
			// "2" when female is checked, otherwise "1".
			params.put("SexType", rb_female.isChecked() ? "2" : "1");
			params.put("Age", text(et_age));
			params.put("TelPhone", text(et_phone));
			params.put("PersonId", text(et_personid));
			// "y" marks this member as the group's leader; the member forms send "n".
			params.put("IsLeader", "y");
		}
		return params;
	}
}
