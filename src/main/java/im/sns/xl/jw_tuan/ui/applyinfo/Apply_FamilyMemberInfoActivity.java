package im.sns.xl.jw_tuan.ui.applyinfo;

/**
 * One member of the leader's family, shown and corrected as a dance team's member is.
 */
public class Apply_FamilyMemberInfoActivity extends Apply_DanceMemberInfoActivity {
}
