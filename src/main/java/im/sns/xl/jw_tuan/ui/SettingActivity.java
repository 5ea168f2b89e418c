/*
 * A menu of two rows. The password row opens SettingPasswordActivity with the current user's phone
 * as the "phone" extra; the bound phone row opens BoundPhoneActivity with no extras.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.view.View;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Global;

/**
 * 设置：修改密码、绑定的手机
 */
public class SettingActivity extends BaseActivity {

	@Override
	public void initComponents() {
		findViewById(R.id.layout_setting_password).setOnClickListener(this);
		findViewById(R.id.layout_bound_phone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through to default and do nothing.
		switch (v.getId()) {
			case R.id.layout_setting_password:
				Intent intent = new Intent(this, SettingPasswordActivity.class);
				intent.putExtra("phone", Global.getCurrentUser().getPhone());
				startActivity(intent);
				break;
			case R.id.layout_bound_phone:
				startActivity(new Intent(this, BoundPhoneActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_setting;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.label_setting;
	}
}
