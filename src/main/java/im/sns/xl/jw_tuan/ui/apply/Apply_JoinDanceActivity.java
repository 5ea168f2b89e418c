/*
 * Lets the user join a dance group, either by invitation code or by searching for a group name.
 * onClick checks the typed input and either sends a validation request or opens the search screen.
 * When the server answers, onSuccess opens the member-add screen with the code. getRequestParams
 * reads et_code when the request is built, and onSuccess reads it again, so both use the field's
 * current text.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceByGroupNameActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceMemberAddActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apply_JoinDanceActivity extends Activity implements
		View.OnClickListener, HttpAPIResponser {
	TextView apply_back;
	EditText et_code;
	EditText et_groupname;
	Button bt_code;
	Button bt_groupname;
	ImageView image;
	HttpAPIRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__join_dance);
		getActionBar().hide();
		// The requester is given this activity, which implements HttpAPIResponser, so server
		// answers come back to onSuccess and onFailed below.
		requester = new HttpAPIRequester(Apply_JoinDanceActivity.this);
		apply_back = (TextView) findViewById(R.id.apply_back);
		et_code = (EditText) findViewById(R.id.et_code);
		et_groupname = (EditText) findViewById(R.id.et_groupname);
		bt_code = (Button) findViewById(R.id.bt_code);
		bt_groupname = (Button) findViewById(R.id.bt_groupname);
		image = (ImageView) findViewById(R.id.img_set_dimension);

		apply_back.setOnClickListener(this);
		bt_code.setOnClickListener(this);
		bt_groupname.setOnClickListener(this);
		image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back opens ApplyOnlineActivity by name and then finishes, so the target does not depend
		// on what sits below this screen in the back stack.
		case R.id.apply_back:
			this.startActivity(new Intent(Apply_JoinDanceActivity.this,
					ApplyOnlineActivity.class));
			this.finish();
			break;
		case R.id.bt_code:
			// Input that is blank or only spaces is cleared, so stray whitespace does not stay in
			// the field.
			if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
				et_code.setText("");
				Toast.makeText(Apply_JoinDanceActivity.this, "请输入邀请码！",
						Toast.LENGTH_LONG).show();
			} else {
				// Codes shorter than five characters after trimming are rejected here without a
				// request. For example "ab12" (4) clears the field and shows an error, while
				// "ab123" (5) is sent.
				if (et_code.getText().toString().trim().length() < 5) {
					et_code.setText("");
					Toast.makeText(Apply_JoinDanceActivity.this,
							"您输入的邀请码有误，请重新输入！", Toast.LENGTH_LONG).show();
				} else {
					// The code is not passed in this call; it reaches the server through
					// getRequestParams.
					requester.execute(new TypeReference<User>() {
					}.getType(), null,
							"http://api.example:8011/ichat/cgi/reportgroup_setValidateInvitationCode.api");
				}
			}

			break;
		case R.id.img_set_dimension:
			startActivity(new Intent(Apply_JoinDanceActivity.this,
					Apply_CaptureActivity.class));
			break;
		case R.id.bt_groupname:
			if (TextUtils.isEmpty(et_groupname.getText().toString().trim())) {
				et_groupname.setText("");
				Toast.makeText(Apply_JoinDanceActivity.this, "请输入舞队名！",
						Toast.LENGTH_LONG).show();
			} else {
				// The trimmed name goes out as the "GroupName" extra, and the search screen uses
				// it as its first query.
				Intent intent = new Intent(Apply_JoinDanceActivity.this,
						Apply_DanceByGroupNameActivity.class);
				intent.putExtra("GroupName", et_groupname.getText().toString()
						.trim());
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		// Code 200 means the code was accepted. The "joindance" extra marks this path for the
		// member-add screen, and Apply_DanceApplyActivity sets the same marker.
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			Intent intent = new Intent(Apply_JoinDanceActivity.this,
					Apply_DanceMemberAddActivity.class);
			intent.putExtra("InvitationCode", et_code.getText().toString()
					.trim());
			intent.putExtra("joindance", "joindance");
			startActivity(intent);
		}
		// Code 100 shows an invalid-code message; any other code leaves the screen unchanged.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(Apply_JoinDanceActivity.this, "邀请码输入错误！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		Toast.makeText(Apply_JoinDanceActivity.this, "网络异常！",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> apiParams = new HashMap<String, Object>();
		// The value is trimmed the same way as in the length check and in onSuccess, so the code
		// checked, sent and forwarded is the same.
		apiParams.put("InvitationCode", et_code.getText().toString().trim());
		return apiParams;
	}
}
