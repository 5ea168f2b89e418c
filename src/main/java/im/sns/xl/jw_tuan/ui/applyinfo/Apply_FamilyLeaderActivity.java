/*
 * Family group leader menu: each entry opens a member or group screen by view id. Only the
 * add-member entry forwards data, namely the invitation code read from the launching Intent.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

/**
 * 家庭组长管理
 */
public class Apply_FamilyLeaderActivity extends Activity implements
		View.OnClickListener {
	TextView tv_familymember, tv_familyaddmember, tv_familyreducemember,
			tv_familyupdate;
	/**
	 * Read from the "intentInvitationCode" extra in onCreate; stays null if the extra is absent.
	 */
	String InvitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__family_leader);
		getActionBar().hide();
		tv_familymember = (TextView) findViewById(R.id.family_member);
		tv_familyaddmember = (TextView) findViewById(R.id.family_addmember);
		tv_familyreducemember = (TextView) findViewById(R.id.family_reducemember);
		tv_familyupdate = (TextView) findViewById(R.id.family_update);

		tv_familymember.setOnClickListener(this);
		tv_familyaddmember.setOnClickListener(this);
		tv_familyreducemember.setOnClickListener(this);
		tv_familyupdate.setOnClickListener(this);
		InvitationCode = getIntent().getStringExtra("intentInvitationCode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_member:
			// 查看家庭组所有成员
			startActivity(new Intent(this, Apply_FamilyInfoActivity.class));
			break;
		case R.id.family_addmember:// 添加成员

			// The code is forwarded under the key "InvitationCode", not the key it arrived under.
			Intent intent = new Intent(this, Apply_FamilyMemberAddActivity.class);
			intent.putExtra("InvitationCode", InvitationCode);
			startActivity(intent);
			break;
		case R.id.family_reducemember:// 删除成员
			startActivity(new Intent(this,
					Apply_FamilyMemberReduceActivity.class));
			break;

		case R.id.family_update:// 更新信息
			startActivity(new Intent(this, Apply_FamilyTeamInfoActivity.class));
			break;
		}
	}
}
