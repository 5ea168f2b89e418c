/*
 * Reuses the member form and its validation, prefilled from the intent extras. It sends the
 * parent's parameters minus InvitationCode and Account, plus five identifying fields copied
 * unchanged from the extras.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.os.Bundle;

import im.sns.xl.jw_tuan.R;

import java.util.Map;

/**
 * One member of the leader's dance team, from the extras Apply_FamilyInfoAdapter passes; the
 * leader corrects the member's details through reportmember_setUpdateMember.
 */
public class Apply_DanceMemberInfoActivity extends Apply_DanceMemberAddActivity {

	@Override
	protected String url() {
		return "http://api.example:8011/ichat/cgi/reportmember_setUpdateMember.api";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apply_title.setText(R.string.apply_member_info);
		et_name.setText(getIntent().getStringExtra("Name"));
		et_age.setText(getIntent().getStringExtra("Age"));
		et_phone.setText(getIntent().getStringExtra("TelPhone"));
		et_personid.setText(getIntent().getStringExtra("PersonId"));
		// Only a SexType extra of "2" checks female; any other value or a missing extra checks
		// male.
		rb_female.setChecked("2".equals(getIntent().getStringExtra("SexType")));
		rb_male.setChecked(!rb_female.isChecked());
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = super.getRequestParams();
		params.remove("InvitationCode");
		params.remove("Account");
		// Each value is copied as received, so a missing extra is sent as a null value.
		for (String key : new String[] {"Id", "GroupId", "ReportStatus", "IsLeader", "Valid"}) {
			params.put(key, getIntent().getStringExtra(key));
		}
		return params;
	}
}
