/*
 * Resets a forgotten password by phone number. Two server calls run through a single
 * HttpAPIRequester: requesting an SMS code (requestnums 2) and setting the new password
 * (requestnums 1). requestnums is shared state: the click handler sets it before execute,
 * getRequestParams builds the matching body from it, and onSuccess reads it to pick the follow-up.
 * After a server reply with code 200, the send button counts down before a code can be requested
 * again. onRequest shows a progress dialog, which onSuccess and onFailed hide.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Forget_passwordActivity extends BaseActivity implements HttpAPIResponser, TabHost.OnTabChangeListener  {
    /**
     * The countdown length, in seconds, that count is reset to on each successful reply.
     */
    private static final int NUM = 60;
	 Button bt_getpassword,bt_next,bt_ok;
	 View layout_regists;
	 EditText editText_telephone,editText_verificationcode,et_password,et_passwords,edit_verificationcodes;
     String mark,phone_num;
     HttpAPIRequester requester;
     /**
      * 1 means set password and 2 means request an SMS code; 0 until the first click, and
      * getRequestParams then returns null.
      */
     int requestnums;
     private int count = NUM;
     private Handler handler = null;
	 // Counts the resend button down once per second
	 private Runnable runnable = new Runnable() {
        public void run() {
        	// From count 60, each tick decrements and shows 59 down to 1; the tick that finds
        	// count at 1 re-enables the button.
        	if(count > 1){
        	  bt_getpassword.setClickable(false);
        	  count--;
	          bt_getpassword.setText(count+"秒可重发");
	          bt_getpassword.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
	          handler.postDelayed(this, 1000);
	        }else if (count == 1){
	          bt_getpassword.setClickable(true);
	          bt_getpassword.setText("重发验证码");
	          bt_getpassword.setBackgroundColor(getResources().getColor(R.color.action_bar_color_qian));
	          // Clearing handler ends the chain, because no further postDelayed is queued.
	          handler = null;
	        }
	    }
	};
	@Override
	public void onTabChanged(String tabId) {
		setTitle(4);
	}

	@Override
	public void initComponents() {
		layout_regists = findViewById(R.id.layout_regists);
		layout_regists.setVisibility(View.VISIBLE);
		bt_getpassword = (Button)findViewById(R.id.getCheckNums);
		editText_telephone =(EditText) findViewById(R.id.edit_telephones);
		et_password =(EditText) findViewById(R.id.regiest_password_1);
		editText_verificationcode = (EditText) findViewById(R.id.edit_verificationcodes);
		et_passwords =(EditText) findViewById(R.id.regiest_passwords);
		bt_next = (Button) findViewById(R.id.next_buttons);
		// This is the same getCheckNums view as bt_getpassword, so the listener set here handles
		// the send-code clicks.
		bt_ok = (Button) findViewById(R.id.getCheckNums);
        requester = new HttpAPIRequester(this);
        edit_verificationcodes =(EditText) findViewById(R.id.edit_verificationcodes);
		mark = getIntent().getStringExtra("mark");
		bt_ok.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.getCheckNums:
				String phone = editText_telephone.getText().toString().trim();
				// Accepts exactly eleven digits; the isEmpty test is already covered by the regex.
				if(phone.isEmpty() || !phone.matches("[0-9]{11}")){
					showToast("请输入正确的手机号！");
					return;
				}
				// This must be set before execute, because getRequestParams and onSuccess both
				// branch on it.
				requestnums = 2;
				requester.execute(new TypeReference<User>(){}.getType(),null,"http://dance-app.example:8011/ichat/cgi/user_getSMSVerificationCode.api");
				break;
			case R.id.next_buttons:
				if(editText_telephone.getText().toString().trim().equals("")){
					showToast("手机号不能为空！！！");
				}
				else if(TextUtils.isEmpty(editText_verificationcode.getText().toString().trim())){
					showToast("请输入正确的验证码！！！");
				}else if(et_password.getText().toString().length() <6 || et_passwords.getText().toString().length() <6){
                   showToast("密码不能少于6位！");
				}else if(!et_passwords.getText().toString().trim().equals(et_password.getText().toString().trim())){
					showToast("两次密码输入不一致，请重新输入！");
				}else{
					requestnums = 1;
					 requester.execute(new TypeReference<User>(){}.getType(),null,"http://dance-app.example:8011/ichat/cgi/user_setPasswordByPhone.api");
				}
				break;
		  default:
			break;
		}		
	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_forget_password;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.label_findpassword;
	}

	@Override
	public void onSuccess(Object data, Object dataExt,List<?> list, Page page, String code, String codeInfo, String requestUrl) {
		// Code 200 with requestnums 1 goes to login and finishes; with requestnums 2 it shows the
		// server's message.
		if(CIMConstant.ReturnCode.CODE_200.equals(code)){
			if(requestnums == 1){
				 startActivity(new Intent(this,LoginActivity.class));
				 showToast("密码修改成功！");
				 finish();
			 }else if(requestnums == 2){
				 showToast(codeInfo);
			 }
			// The countdown restarts on every 200 reply, whichever request it answers.
			count = NUM;
			handler = new Handler();
			handler.postDelayed(runnable, 0);
		 }		
		this.hideProgressDialog();
		// Code 100 is turned into a user message only when codeInfo matches one of the listed
		// server texts exactly; any other text shows nothing.
		if(CIMConstant.ReturnCode.CODE_100.equals(code)){
			if(requestnums == 1){
				 if(codeInfo.equals("短信验证码验证失败"))
				 showToast("验证码错误！！！");
				 else if(codeInfo.equals("未获取到用户信息"))
				 showToast("该手机号码还没注册，请先注册！");
			}else if(requestnums == 2){
		     if(codeInfo.equals("手机号未注册"))
			 showToast("该手机号码还没注册，请先注册！");
			}
		}
		
	}

	@Override
	public void onFailed(Exception error) {
		showToast("网络连接失败，请检查网络是否打开");
		this.hideProgressDialog();
	}

	/**
	 * This builds the body for the pending request type; phone_num keeps the untrimmed number for
	 * a password reset and the trimmed one for a code request.
	 */
	@Override
	public Map<String, Object> getRequestParams() {
		Map<String,Object> params = null;
		if(requestnums == 2){
		  params = new HashMap<String,Object>();
		  phone_num = editText_telephone.getText().toString().trim();
		  params.put("SmsVerificationCodeType","forgetpassword");
		  params.put("Phone", editText_telephone.getText().toString().trim());
		}else if(requestnums == 1){
		   params = new HashMap<String,Object>();
		   phone_num = editText_telephone.getText().toString();
		   params.put("Phone",editText_telephone.getText().toString().trim());
		   params.put("Password", et_passwords.getText().toString().trim());
		   params.put("SmsVerificationCode", edit_verificationcodes.getText().toString().trim());
		}
		return params;
	}

	@Override
	public void onRequest() {
		// This stays up until onSuccess or onFailed calls hideProgressDialog.
		showProgressDialog("Loading...");
	}
}
