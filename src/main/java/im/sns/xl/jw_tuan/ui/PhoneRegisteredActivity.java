/*
 * Shows the phone number given in the phone extra and offers three ways on. The new-phone button
 * and the forgotten-password button both open Activity_regiestActivity, with mark "0" or "1", and
 * the login button opens LoginActivity. Each choice closes this screen.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

public class PhoneRegisteredActivity extends BaseActivity {

	ImageView	iv_old;
	ImageView	iv_new;
	ImageView	iv_forget;
	TextView	tv;

	@Override
	public void initComponents() {

		// A missing extra gives null, and the label is then left empty.
		String phone = getIntent().getStringExtra("phone");
		tv = (TextView) findViewById(R.id.tv_phoneregister);
		iv_new = (ImageView) findViewById(R.id.iv_newphone);
		iv_old = (ImageView) findViewById(R.id.iv_oldlogin);
		iv_forget = (ImageView) findViewById(R.id.iv_forgetpass);
		iv_new.setOnClickListener(this);
		iv_old.setOnClickListener(this);
		iv_forget.setOnClickListener(this);

		tv.setText(phone);
	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_phone_registered;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.app_name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_newphone:
				Intent intent = new Intent(this, Activity_regiestActivity.class);
				intent.putExtra("mark", "0");
				startActivity(intent);
				// finish removes this screen, so pressing back does not return here.
				finish();
				break;
			case R.id.iv_oldlogin:
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				break;
			case R.id.iv_forgetpass:
				Intent it = new Intent(this, Activity_regiestActivity.class);
				it.putExtra("mark", "1");
				startActivity(it);
				finish();
				break;
		}
	}

}
