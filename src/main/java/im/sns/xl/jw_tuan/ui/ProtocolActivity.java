/*
 * Shows the agreement screen and finishes as soon as either button is pressed, with result code 1
 * and the choice in the "z" extra.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.view.View;

import im.sns.xl.jw_tuan.R;

/**
 * 用户协议：同意或不同意，结果（"z" 为 "1" 或 "2"）交回注册页
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	public void initComponents() {
		findViewById(R.id.protocol_agree).setOnClickListener(this);
		findViewById(R.id.protocol_disagree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// Only the agree button yields "1"; any other click, the disagree button included, yields
		// "2".
		data.putExtra("z", v.getId() == R.id.protocol_agree ? "1" : "2");
		setResult(1, data);
		finish();
	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_protocol;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.label_protocol;
	}
}
