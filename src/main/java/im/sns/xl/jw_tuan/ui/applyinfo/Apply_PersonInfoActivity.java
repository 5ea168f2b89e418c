/*
 * Shows the signed-in user's own application as a read-only form. onCreate reuses the application
 * form layout, hides the group name, dance type and submit button, and starts one request with the
 * activity as responder. The request's parameters come from getRequestParams. On code 200 the
 * first member in the detail list fills the fields and locks them; on code 100 the server's
 * message is shown as a toast.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.os.Bundle;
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
 * The current user's own (person) application, shown as sent.
 */
public class Apply_PersonInfoActivity extends Activity implements HttpAPIResponser {
	/**
	 * Made in onCreate for the single request this screen sends.
	 */
	HttpAPIRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_write);
		getActionBar().hide();
		((TextView) findViewById(R.id.apply_title)).setText(R.string.apply_person_info);
		findViewById(R.id.apply_groupname).setVisibility(View.GONE);
		findViewById(R.id.apply_dancetype).setVisibility(View.GONE);
		findViewById(R.id.bt_apply).setVisibility(View.GONE);
		findViewById(R.id.apply_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The activity is passed as the HttpAPIResponser, so the result comes back through
		// onSuccess or onFailed below.
		requester = new HttpAPIRequester(this);
		requester.execute(new TypeReference<User>() {
		}.getType(), null, URLConstant.USER_GET_APPLYPERSONINFO);
	}

	/**
	 * Fills a form field and disables it, so the shown application can't be edited.
	 */
	private void show(int id, String text) {
		EditText editText = (EditText) findViewById(id);
		editText.setText(text);
		editText.setEnabled(false);
	}

	@Override
	public void onRequest() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo,
			String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			// Expects at least one member in detail when the code is 200; an empty list throws
			// IndexOutOfBoundsException here.
			GroupMember person = ((ArrayList<GroupMember>) detail).get(0);
			show(R.id.apply_music, person.getMusic());
			show(R.id.apply_musictime, person.getMusicTime());
			show(R.id.apply_zone, person.getZoneId());
			show(R.id.apply_name, person.getName());
			show(R.id.apply_age, person.getAge());
			show(R.id.apply_phone, person.getPhone());
			show(R.id.apply_personid, person.getPersonId());
			// Sex "2" checks the female button; any other value, null included, checks male.
			findViewById(R.id.rb_male).setEnabled(false);
			findViewById(R.id.rb_female).setEnabled(false);
			((RadioButton) findViewById("2".equals(person.getSex()) ? R.id.rb_female : R.id.rb_male))
					.setChecked(true);
		}
		// Any code other than 200 or 100 leaves the form empty and shows nothing.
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
		// The application is looked up by the current user's account, so Global.getCurrentUser()
		// must be set before this screen opens.
		params.put("Account", Global.getCurrentUser().getAccount());
		return params;
	}
}
