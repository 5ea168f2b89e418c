package im.sns.xl.jw_tuan.ui.apply;

import im.sns.xl.jw_tuan.R;

/**
 * Online application of a family: the person form with the family's name; the applicant leads it.
 */
public class Apply_FamilyWriteActivity extends Apply_PersonWriteActivity {

	@Override
	protected String groupType() {
		return "family";
	}

	@Override
	protected int title() {
		return R.string.apply_family;
	}
}
