package im.sns.xl.jw_tuan.ui.apply;

import im.sns.xl.jw_tuan.R;

/**
 * Online application of a dance team: the person form with the team's name; the applicant leads it.
 */
public class Apply_DanceTeamWriteActivity extends Apply_PersonWriteActivity {

	@Override
	protected String groupType() {
		return "dancegroup";
	}

	@Override
	protected int title() {
		return R.string.apply_danceteam;
	}
}
