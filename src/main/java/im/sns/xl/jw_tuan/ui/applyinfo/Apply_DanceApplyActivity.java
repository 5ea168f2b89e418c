/*
 * Shows a read-only summary of one group, taken from the "applyInfo" extra, and a button to
 * continue joining it. The continue button passes that group's invitation code to the member-add
 * screen with the same extras the invitation-code path sends.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.GroupMember;

public class Apply_DanceApplyActivity extends Activity {
	EditText groupname;
	EditText name;
	EditText phone;
	EditText invitecode;
	EditText city;
	TextView tv_back;
	Button bt;
	/**
	 * The default instance is replaced in onCreate by the member passed in the intent.
	 */
	GroupMember groupMember = new GroupMember();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__dance_apply);
		getActionBar().hide();
		groupname = (EditText) findViewById(R.id.apply_dancegroupname);
		name = (EditText) findViewById(R.id.apply_leadername);
		phone = (EditText) findViewById(R.id.apply_dancephone);
		invitecode = (EditText) findViewById(R.id.apply_danceinvite);
		city = (EditText) findViewById(R.id.dance_city);

		bt = (Button) findViewById(R.id.bt_apply);
		tv_back = (TextView) findViewById(R.id.apply_back);

		// The caller, Apply_DanceByGroupNameActivity, puts the chosen GroupMember under this key.
		groupMember = (GroupMember) getIntent().getSerializableExtra(
				"applyInfo");
		groupname.setText(groupMember.getGroupname());
		name.setText(groupMember.getName());
		phone.setText(groupMember.getPhone());
		invitecode.setText(groupMember.getInvitationCode());
		// The city box shows the member's zone id.
		city.setText(groupMember.getZoneId());
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Apply_DanceApplyActivity.this,
						Apply_DanceMemberAddActivity.class);
				// The code comes from the passed member, not from a field, because the fields
				// below are disabled.
				intent.putExtra("InvitationCode", groupMember.getInvitationCode());
				intent.putExtra("joindance", "joindance");
				startActivity(intent);
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every field is disabled after it is filled, so the screen is display-only.
		groupname.setEnabled(false);
		name.setEnabled(false);
		phone.setEnabled(false);
		invitecode.setEnabled(false);
		city.setEnabled(false);
	}
}
