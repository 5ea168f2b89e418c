/*
 * Sets a new password for the phone number passed in the "phone" extra. A button click requires
 * both fields to hold at least six characters after trimming and to match. It then sends one
 * request whose body holds the phone number and the new password. Code 200, or code 100 with one
 * specific message, opens LoginActivity and closes this screen.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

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

/**
 * 设置密码
 *
 */
public class SettingPasswordActivity extends BaseActivity implements TabHost.OnTabChangeListener,TextWatcher,HttpAPIResponser{
    Button bt;
    EditText et_newpassword, et_confirmpassword;
    public String phone;
    TextView textView;
    HttpAPIRequester requester;


    @Override
    public void initComponents() {
        et_newpassword = (EditText) findViewById(R.id.et_newphone);
        et_confirmpassword = (EditText) findViewById(R.id.et_confirmphone);
        textView = (TextView) findViewById(R.id.txtaccount);
        // The same extra is stored in phone below, so the label and the request body use one
        // value.
        textView.setText("手机号码："+ getIntent().getStringExtra("phone"));
        bt = (Button) findViewById(R.id.bt_modifipassword);
        requester = new HttpAPIRequester(this);
        phone = getIntent().getStringExtra("phone");
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Length is checked before equality, so a short entry gets the length message
                    // even when the two fields differ.
                    if(et_newpassword.getText().toString().trim().length()>=6&&et_confirmpassword.getText().toString().trim().length()>=6) {
                        if (et_newpassword.getText().toString().trim().equals(et_confirmpassword.getText().toString().trim())) {
                            requester.execute(new TypeReference<User>() {
                            }.getType(), null, "http://api.example:8011/ichat/cgi/user_setPasswordByPhone.api");
                        }
                        else{
                            showToast("两次密码输入不一致，请重新输入！");
                        }
                    }
                    else{
                        showToast("密码不能少于6位！");
                    }
                }
        });

    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_setting_password;
    }


    @Override
    public int getActionBarTitle() {
        return R.string.label_settingpassword;
    }


    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        // On success the server's message is shown before switching to the login screen; the
        // dialog is still hidden below.
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            showToast(codeinfo);
           Intent intent = new Intent(SettingPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        hideProgressDialog();
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            showToast(codeinfo);
            // Only this exact message sends the user back to login; any other code 100 message is
            // just shown as a toast.
            if(codeinfo.equals("未获取到用户信息"))
           {
                Intent intent = new Intent(SettingPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
           }
        }
    }


    @Override
    public void onFailed(Exception e) {
        // A network failure is only logged, and the progress dialog is closed; the user sees no
        // message.
        Log.v("a",e.toString());
        hideProgressDialog();
    }


    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> apiParams = new HashMap<String, Object>();
        apiParams.put("Phone", phone);
        // The untrimmed text is sent, so spaces that the click checks trimmed away remain part of
        // the password.
        apiParams.put("Password", et_newpassword.getText().toString());
        return apiParams;
    }


    @Override
    public void onRequest() {
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_login)));
    }

    @Override
    public void onTabChanged(String tabId) {
        setTitle(4);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only while both fields are non-empty; the six-character and
        // matching checks happen on click.
        if(et_newpassword.getText().toString().length()>0&&et_confirmpassword.getText().toString().length()>0)
        {
            bt.setEnabled(true);
        }
        else
        {
            bt.setEnabled(false);
        }
    }
}
