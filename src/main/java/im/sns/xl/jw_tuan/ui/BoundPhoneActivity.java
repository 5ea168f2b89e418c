/*
 * Shows the current user's phone number and offers a button that opens the registration screen to
 * change it. The number is read from Global in onResume, not in initComponents, so it is refreshed
 * when the user comes back from that screen.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Global;

/**
 * 绑定的手机
 */
public class BoundPhoneActivity extends BaseActivity
{
	TextView tv_phone;
	Button bt_changephone;
	
	@Override
	public void initComponents()
	{
		tv_phone = (TextView) findViewById(R.id.tv_change_phone);
		bt_changephone = (Button) findViewById(R.id.bt_changephone);
		
		bt_changephone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BoundPhoneActivity.this, Activity_regiestActivity.class);
				// The mark is put as the string "2", not an int, so the receiving screen has to
				// read it with getStringExtra.
				intent.putExtra("mark", "2");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		tv_phone.setText(Global.getCurrentUser().getPhone());
	}
	
	@Override
	public int getConentLayout()
	{
		return R.layout.activity_bound_phone;
	}
	
	@Override
	public int getActionBarTitle()
	{
		return R.string.bind_phone;
	}
}
