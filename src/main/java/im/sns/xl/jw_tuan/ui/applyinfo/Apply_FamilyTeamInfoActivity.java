package im.sns.xl.jw_tuan.ui.applyinfo;

/**
 * The leader's family application, shown and changed as a dance team's is.
 */
public class Apply_FamilyTeamInfoActivity extends Apply_DanceTeamInfoActivity {
}
