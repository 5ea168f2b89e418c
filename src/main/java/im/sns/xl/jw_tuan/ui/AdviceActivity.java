/*
 * Collects feedback text, shows a live character count and posts the feedback together with the
 * current user's account. The submit button only starts the request when the text is not blank.
 * The requester then pulls the parameters from getRequestParams and reports back to onSuccess or
 * onFailed. A success code shows the server message and closes the screen, while any other code
 * shows the message and stays. Tapping the phone label starts a call.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdviceActivity extends Activity implements HttpAPIResponser
{
	TextView tv_phone,chCounterText;
	Button bt;
	EditText statusEdit;
	HttpAPIRequester requester;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);

		getActionBar().hide();
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		chCounterText=(TextView)findViewById(R.id.num_xianzhi);
		statusEdit=(EditText)findViewById(R.id.num_shuru);
		bt=(Button)findViewById(R.id.bt_tijiao);

		// This activity is the requester's responder, so getRequestParams and the
		// onSuccess/onFailed callbacks below serve the submit button's request.
		requester = new HttpAPIRequester(this);

		bt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The blank check uses trimmed text, but getRequestParams sends the text
				// untrimmed.
				if(!TextUtils.isEmpty(statusEdit.getText().toString().trim())){
					requester.execute(new TypeReference<User>(){}.getType(), null, "http://server.example:8011/ichat/cgi/myfeedback_setFeedBackAdd.api");
				}else{
					Toast.makeText(AdviceActivity.this,"请输入您宝贵的意见！",Toast.LENGTH_LONG).show();
				}

			}

		});

		statusEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				String content=statusEdit.getText().toString();
				// The counter shows the raw length, including spaces; for example, "abc " shows
				// "4/300". This listener only displays the count and cuts nothing.
				chCounterText.setText(content.length()+"/300");
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		tv_phone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent= new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + "400-000-0000");
				intent.setData(data);
				startActivity(intent);
			}
		});
	}

	public void back(View view)
	{

		finish();
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url)
	{
		// Only code 200 closes the screen; every other code just shows codeinfo so the user can
		// edit and resend.
		if ( CIMConstant.ReturnCode.CODE_200.equals( code ) ) {
			Toast.makeText(this,codeinfo,Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(this,codeinfo,Toast.LENGTH_LONG).show();
		}


	}

	@Override
	public void onFailed(Exception e)
	{
		// Shows the exception's own text rather than a fixed message.
		Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams()
	{
		HashMap<String, Object> apiParams = new HashMap<String, Object>();
		// The account comes from Global's current user at send time.
		apiParams.put("username", Global.getCurrentUser().getAccount());
		apiParams.put("feedback_content", statusEdit.getText().toString());
		return apiParams;
	}

	@Override
	public void onRequest()
	{

	}
}
