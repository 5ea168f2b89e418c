/*
 * Signs the user in to two services, one after the other. The login button first checks that
 * account and password are filled, then the requester posts the account, the password, device
 * details and location details from getRequestParams. On a 200 answer the returned user gets the
 * typed password, is stored in Global, and its alias becomes the chat nickname. The same account
 * and password then log in to the chat client, and only that second success opens the main screen
 * and closes this one. A failure at either step shows a toast and leaves the screen open.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import im.sns.xl.jw_tuan.MainApplication;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.DemoHelper;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.db.DemoDBManager;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录：账号（手机号）和密码，登录聊天服务后进入首页
 */
public class LoginActivity extends BaseActivity implements HttpAPIResponser {

	EditText et_account;
	EditText et_password;
	HttpAPIRequester requester;
	TelephonyManager mTm;

	@Override
	public void initComponents() {
		et_account = (EditText) findViewById(R.id.login_account);
		et_password = (EditText) findViewById(R.id.login_password);
		mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		requester = new HttpAPIRequester(this);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_button:
				// The account is checked trimmed but the password as typed, so spaces count as
				// part of a password.
				if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
					showToast(R.string.tip_required_account);
				} else if (TextUtils.isEmpty(et_password.getText().toString())) {
					showToast(R.string.tip_required_password);
				} else {
					requester.execute(new TypeReference<User>() {}.getType(), null,
							"http://api.example:8011/ichat/cgi/user_setUserLogin.api");
				}
				break;
			case R.id.login_register:
				startActivity(new Intent(this, Activity_regiestActivity.class));
				break;
			case R.id.login_forget:
				startActivity(new Intent(this, Forget_passwordActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Account", et_account.getText().toString().trim());
		params.put("Password", et_password.getText().toString());
		// Appending "" turns a null value into the text "null" rather than a null field; the same
		// holds for the Build fields below.
		params.put("Deviceid", mTm.getDeviceId() + "");
		// The Channel field carries the OS release.
		params.put("Channel", Build.VERSION.RELEASE + "");
		params.put("Devicemodel", Build.MODEL + "");
		// Reads the position saved on Global's current user, so Global must hold a user before
		// login is pressed.
		params.put("Latitude", Global.getCurrentUser().getLatitude());
		params.put("Longitude", Global.getCurrentUser().getLongitude());
		params.put("Location", Global.getCurrentUser().getLocation());
		params.put("Clientversion", "0.1.24.20160503_ alpha");
		return params;
	}

	@Override
	public void onRequest() {
		showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_login)));
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
		// Hidden before the chat login starts, since that step has no dialog of its own.
		hideProgressDialog();
		if (CIMConstant.ReturnCode.CODE_200.equals(code) && detail != null) {
			User user = (User) detail;
			// The password is read from the field again here, so the chat login below uses the
			// typed password.
			user.setPassword(et_password.getText().toString());
			Global.setCurrentUser(user);
			// A null alias becomes an empty string, so the trim in chatLogin cannot fail on null.
			MainApplication.currentUserNick = user.getAlias() == null ? "" : user.getAlias();
			chatLogin(user.getAccount(), user.getPassword());
		} else {
			// codeinfo is shown both for a non-200 code and for a 200 answer with a null detail.
			showToast(codeinfo);
		}
	}

	private void chatLogin(String account, String password) {
		// The local database is closed first and the new account name recorded next, both before
		// the chat login starts.
		DemoDBManager.getInstance().closeDB();
		DemoHelper.getInstance().setCurrentUserName(account);
		EMClient.getInstance().login(account, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Groups and conversations are loaded before the main screen opens, so chat
				// screens can find them; ChatActivity, for one, finishes when getConversation
				// finds nothing.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				EMClient.getInstance().updateCurrentUserNick(MainApplication.currentUserNick.trim());
				DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				// The toast is posted to the UI thread because the error callback may arrive on
				// another thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onFailed(Exception e) {
		showToast("网络连接失败，请检查网络是否打开");
		hideProgressDialog();
	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_login;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.label_login;
	}
}
