/*
 * Looks up a user by a mobile-number style account, shows the matching user's avatar and alias,
 * and then sends that user a friend request through the EMClient contact manager. searchContact
 * checks the input, stores it in toAddUsername and starts the lookup. getRequestParams wraps that
 * value as a JSON array, and onSuccess fills the result panel and records the returned account in
 * newAccount. addContact depends on that order: it acts on whatever newAccount the last successful
 * lookup left. It refuses the user's own account and existing contacts, then sends the request off
 * the main thread and reports the outcome back on it.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.hyphenate.chat.EMClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.DemoHelper;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.utils.EaseUserUtils;
import im.sns.xl.jw_tuan.widget.EaseAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加好友页面
 * 
 */
public class AddContactActivity extends BaseActivitys implements HttpAPIResponser {
    private EditText editText;
    private LinearLayout searchedUserLayout;
    private TextView nameText, mTextView;
    private Button searchBtn;
    private ImageView avatar;
    private InputMethodManager inputMethodManager;
    /**
     * Trimmed input saved when the lookup starts; getRequestParams reads it later, so it must be
     * set before the requester asks for parameters.
     */
    private String toAddUsername;
    private ProgressDialog progressDialog;
	/**
	 * Built with this activity as its responder, so request parameters come from getRequestParams
	 * and replies arrive in onRequest, onSuccess or onFailed.
	 */
	HttpAPIRequester requester = new HttpAPIRequester(this);
    /**
     * Account returned by the last successful lookup; it stays null until one succeeds and is the
     * target of addContact.
     */
    String newAccount;
    /**
     * Bound to the same avatar view id as avatar; onSuccess draws the found user's head portrait
     * into this reference.
     */
    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_contact);
        mTextView =  (TextView)findViewById(R.id.add_list_friends);
        imageView = (ImageView) findViewById(R.id.avatar);
        editText = (EditText) findViewById(R.id.edit_note);
        String strAdd = getResources().getString(R.string.add_friend);
        mTextView.setText(strAdd);
        searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
        nameText = (TextView) findViewById(R.id.name);
        searchBtn = (Button) findViewById(R.id.search);
        avatar = (ImageView) findViewById(R.id.avatar);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 查找contact
     * 
     * @param v
     */
    public void searchContact(View v) {
        final String name = editText.getText().toString().trim();
        String saveText = searchBtn.getText().toString().trim();
        // The lookup only runs while the button shows the search label; with any other label a tap
        // does nothing.
        if(getString(R.string.button_search).equals(saveText)){
            if (TextUtils.isEmpty(name)) {
                new EaseAlertDialog(this, R.string.Please_enter_a_username).show();
                return;
            }else if(!isMobile(name)){
                new EaseAlertDialog(this, R.string.Please_enter_a_rusername).show();
                return;
            } else {
                toAddUsername = name;
                // The type reference makes the reply detail parse as a User, which onSuccess then
                // casts back.
                requester.execute(new TypeReference<User>(){}.getType(),null, "http://api.example:8011/ichat/cgi/user_getUsersDetail.api");
            }
        }



    }


    /**
     * Example: "13812345678" matches (1, then 3, then nine digits), "12812345678" fails on the
     * second digit and "1381234567" fails for having only ten digits.
     */
    public static boolean isMobile(String str) {

        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(str);
        return m.matches();
    }
    /**
     * add contact
     * 
     * @param view
     */
    public void addContact(View view) {
        // Blocks sending a request to the logged-in account itself.
        if (EMClient.getInstance().getCurrentUser().equals(newAccount)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }

        // Existing contacts are stopped here; a contact who is also on the blacklist gets the
        // already-in-list message instead of the already-a-friend one.
        if (DemoHelper.getInstance().getContactList().containsKey(newAccount)) {
            // let the user know the contact already in your contact list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(newAccount)) {
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        // Touching outside does not close the dialog; only the background thread's callbacks
        // dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        
        // addContact is a blocking network call, so it runs on a worker thread, and each result is
        // posted back with runOnUiThread because the dialog, toast and finish must run on the main
        // thread.
        new Thread(new Runnable() {
            public void run() {
                
                try {
                    // a fixed reason is sent with the friend request
                    String s = getResources().getString(R.string.Add_a_friend);
                    // The fixed string resource is sent as the request's reason.
                    EMClient.getInstance().contactManager().addContact(newAccount, s);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            String s = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            String string = getResources().getString(R.string.Request_add_buddy_failure);
                            // The exception message is appended to the failure text, and the
                            // activity stays open so the user can try again.
                            Toast.makeText(getApplicationContext(), string + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
    
    /**
     * back
     * 
     * @param v
     */
    @Override
    public void back(View v) {
        finish();
    }

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
		// Code 200 fills the result panel and sets newAccount; code 100 shows the server's message
		// and hides the panel; other codes change nothing.
		if (CIMConstant.ReturnCode.CODE_200.equals(code))
		{
			User user = (User) detail;
			EaseUserUtils.setUserAvatar(AddContactActivity.this,user.getHeadPortrait(), imageView);
			searchedUserLayout.setVisibility(View.VISIBLE);
			nameText.setText(user.getAlias());
			newAccount = user.getAccount();
		}
		if (CIMConstant.ReturnCode.CODE_100.equals(code))
		{
			Toast.makeText(AddContactActivity.this, codeinfo, Toast.LENGTH_LONG).show();
			searchedUserLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailed(Exception e) {
		// The same fixed network-failure toast is shown whatever exception arrives.
		Toast.makeText(AddContactActivity.this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		HashMap<String, Object> apiParams = new HashMap<String, Object>();
		List<String> account_list = new ArrayList<>();
		account_list.add(toAddUsername);
		// Example: toAddUsername "13812345678" gives usernames = ["13812345678"] as a JSON string.
		apiParams.put("usernames",JSON.toJSONString(account_list));
		return apiParams;
	}
}
