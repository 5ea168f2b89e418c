/*
 * onCreate hides the group block and, in join mode, prefills the phone. onClick validates the form
 * and posts to url(), which Apply_DanceMemberInfoActivity overrides to update instead of add.
 * getRequestParams uses the presence of the "joindance" extra to choose the account and the report
 * status.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import static im.sns.xl.jw_tuan.ui.apply.Apply_PersonWriteActivity.text;

import android.app.Activity;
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
import im.sns.xl.jw_tuan.ui.apply.ApplyOfflineActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A member for the team of the "InvitationCode" extra. With the "joindance" extra the user joins
 * the team and waits for the leader's approval; without it the leader adds the member, who is in
 * at once under the phone number as account.
 */
public class Apply_DanceMemberAddActivity extends Activity implements View.OnClickListener, HttpAPIResponser {
	TextView apply_back, apply_title;
	EditText et_name, et_age, et_phone, et_personid;
	RadioButton rb_male, rb_female;
	HttpAPIRequester requester;

	/**
	 * The endpoint the form posts to; the info subclass replaces it with the update endpoint.
	 */
	protected String url() {
		return URLConstant.USER_SET_ONLINEMEMBERAPPLY;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_write);
		getActionBar().hide();
		requester = new HttpAPIRequester(this);
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_title = (TextView) findViewById(R.id.apply_title);
		et_name = (EditText) findViewById(R.id.apply_name);
		et_age = (EditText) findViewById(R.id.apply_age);
		et_phone = (EditText) findViewById(R.id.apply_phone);
		et_personid = (EditText) findViewById(R.id.apply_personid);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		// Only the person fields of the shared layout are used here.
		findViewById(R.id.layout_group).setVisibility(View.GONE);
		apply_title.setText(R.string.apply_member);
		// When joining, the current user's phone is prefilled; it stays editable, and the edited
		// value is what is sent as TelPhone.
		if (getIntent().getStringExtra("joindance") != null) {
			et_phone.setText(Global.getCurrentUser().getPhone());
		}
		apply_back.setOnClickListener(this);
		findViewById(R.id.bt_apply).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_back:
			finish();
			break;
		case R.id.bt_apply:
			// Only the name and the phone are required; age and ID may be empty.
			if (TextUtils.isEmpty(text(et_name))) {
				Toast.makeText(this, "请填写姓名！", Toast.LENGTH_LONG).show();
			} else if (!ApplyOfflineActivity.isMobile(text(et_phone))) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			} else {
				requester.execute(new TypeReference<User>() {
				}.getType(), null, url());
			}
			break;
		}
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo,
			String url) {
		// 200 shows the server's message and closes the form; CODE_100 shows the message and keeps
		// the form open for corrections.
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
			finish();
		}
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
		// Join mode depends only on whether the extra is present, not on its value.
		boolean join = getIntent().getStringExtra("joindance") != null;
		params.put("InvitationCode", getIntent().getStringExtra("InvitationCode"));
		// A joining user applies under their own account; a member added by the leader gets the
		// typed phone number as account.
		params.put("Account", join ? Global.getCurrentUser().getAccount() : text(et_phone));
		params.put("Name", text(et_name));
		params.put("SexType", rb_female.isChecked() ? "2" : "1");
		params.put("Age", text(et_age));
		params.put("TelPhone", text(et_phone));
		params.put("PersonId", text(et_personid));
		params.put("IsLeader", "n");
		// "wait" leaves the join pending the leader's approval, while "agree" admits the added
		// member at once.
		params.put("ReportStatus", join ? "wait" : "agree");
		return params;
	}
}
