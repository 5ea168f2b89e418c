/*
 * Edits either the user's alias or their motto on one shared screen, chosen by the "mark" extra
 * ("name" or "motto"). initComponents reads the mark and fills the field from the matching extra.
 * The save button checks the trimmed text and sends an update request. getRequestParams builds the
 * Account plus Alias or Motto fields from the same mark, and onSuccess stores the new value in
 * Global on code 200 and closes the screen. mark is set only in initComponents, and the title, the
 * parameters and the success handler all read it.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

/**
 * 名字、格言的修改
 */
public class ChangePersonInfoActivity extends BaseActivity implements HttpAPIResponser
{
	EditText editText;
	Button bt;
	TextView txt_name,txt_motto;
	HttpAPIRequester requester;
	Intent intent;
	String mark;
	
	@Override
	public int getConentLayout()
	{
		return R.layout.activity_change_person_info;
	}
	
	@Override
	public int getActionBarTitle()
	{
		// Any mark other than "name" or "motto" falls back to the general profile title.
		return mark.equals("name") ? R.string.label_setting_name : (mark.equals("motto") ? R.string.label_setting_motto : R.string.label_setting_profile);
	}

	@Override
	public void initComponents()
	{
		editText = (EditText) findViewById(R.id.edit_personinfo);
		bt = (Button) findViewById(R.id.bt_save);
		txt_name=(TextView)findViewById(R.id.txt_name);
		txt_motto=(TextView)findViewById(R.id.txt_motto);
		requester = new HttpAPIRequester(this);
		intent = this.getIntent();
		// The mark is the only switch between the two modes. A value that is neither leaves the
		// field empty and both labels as laid out, and the save button then does nothing.
		mark = intent.getStringExtra("mark");
		if(mark.equals("name"))
		{
			// The placeholder "未填写" stands for an unset value, so it is not copied into the field
			// and the field stays empty for typing.
			if (!intent.getStringExtra("name").equals("未填写"))
				editText.setText(intent.getStringExtra("name"));
			txt_name.setVisibility(View.VISIBLE);
			txt_motto.setVisibility(View.GONE);
		}else if(mark.equals("motto")){
			if (!intent.getStringExtra("motto").equals("未填写"))
				editText.setText(intent.getStringExtra("motto"));
			// Caps the motto at 20 characters. temp keeps the CharSequence passed to
			// beforeTextChanged, and its length is checked after each change. Past 20, the text
			// before the cursor is trimmed and the cursor is put back.
			editText.addTextChangedListener(new TextWatcher() {

				private CharSequence temp;
				private int selectionStart;
				private int selectionEnd;
				private boolean isEdit = true;

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					temp = s;
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
					selectionStart = editText.getSelectionStart();
					selectionEnd = editText.getSelectionEnd();
					Log.i("dev_log1", selectionStart + "");

					if (temp.length() > 20) {
						Toast.makeText(ChangePersonInfoActivity.this,
								"最多输入20个字符！", Toast.LENGTH_SHORT).show();
						// Removes the range from one before the cursor start to the selection end.
						// For example, with the cursor at 21 after a 21st character, the range 20
						// to 21 is deleted.
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						// setText moves the cursor, so the start position saved before the
						// deletion is applied again afterwards.
						editText.setText(s);
						editText.setSelection(tempSelection);
					}
				}
			});
			txt_name.setVisibility(View.GONE);
			txt_motto.setVisibility(View.VISIBLE);
		}

		bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mark.equals("name"))
				{
					// Trimmed empty input is rejected and the original alias is restored. Input
					// equal to the original extra is also rejected, so a request goes out only for
					// a non-blank, changed value.
					if (editText.getText().toString().trim().equals(""))
					{
						showToast("没有输入别名，请重新填写！");
						editText.setText(intent.getStringExtra("name"));
					} else if (editText.getText().toString().trim().equals(intent.getStringExtra("name")))
					{
						showToast("您没有更改别名，请重新填写！");
						editText.setText(intent.getStringExtra("name"));
					} else
					{
						// The anonymous TypeReference subclass keeps the generic type User
						// available at runtime through getType. The second argument is passed as
						// null here.
						requester.execute(new TypeReference<User>()
						{
						}.getType(), null, "http://service.example:8011/ichat/cgi/user_setAliasUpdate.api");
					}
				} else if (mark.equals("motto"))
				{
					// Same two checks as the alias branch, compared against the motto extra
					// instead.
					if (editText.getText().toString().trim().equals(""))
					{
						showToast("没有输入个人签名，请重新填写！");
						editText.setText(intent.getStringExtra("motto"));
					} else if (editText.getText().toString().trim().equals(intent.getStringExtra("motto")))
					{
						showToast("您没有更改别名，请重新填写！");
						editText.setText(intent.getStringExtra("motto"));
					} else
					{
						requester.execute(new TypeReference<User>()
						{
						}.getType(), null, "http://service.example:8011/ichat/cgi/user_setMottoUpdate.api");
					}
				}
			}
		});
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url)
	{
		// Only code 200 changes state. The value stored is the trimmed field text at the time of
		// the reply, read again here and not taken from the request.
		if (CIMConstant.ReturnCode.CODE_200.equals(code))
		{
			if (mark.equals("name"))
			{
				showToast(codeinfo);
				// A fresh User carrying only the alias is passed to Global.setCurrentUserAlias.
				// Its other fields are left unset.
				User user = new User();
				user.setAlias(editText.getText().toString().trim());
				Global.setCurrentUserAlias(user);
				finish();
			} else if (mark.equals("motto"))
			{
				showToast(codeinfo);
				User user = new User();
				user.setMotto(editText.getText().toString().trim());
				Global.setCurrentUserMotto(user);
				finish();
			}
		}
		// Code 100 shows the registration-error message. Codes other than 200 and 100 give no
		// feedback.
		if (CIMConstant.ReturnCode.CODE_100.equals(code))
			showToast(R.string.tip_register_error);
	}

	@Override
	public void onRequest()
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onFailed(Exception e)
	{

	}

	@Override
	public Map<String, Object> getRequestParams()
	{
		Map<String, Object> _param = null;
		// Returns null when mark is neither "name" nor "motto". The two branches differ only in
		// using the Alias or the Motto key.
		if (mark.equals("name"))
		{
			_param = new HashMap<String, Object>();
			_param.put("Account", Global.getCurrentUser().getAccount());
			_param.put("Alias", editText.getText().toString().trim());
		} else if (mark.equals("motto"))
		{
			_param = new HashMap<String, Object>();
			_param.put("Account", Global.getCurrentUser().getAccount());
			_param.put("Motto", editText.getText().toString().trim());
		}
		return _param;
	}

}
