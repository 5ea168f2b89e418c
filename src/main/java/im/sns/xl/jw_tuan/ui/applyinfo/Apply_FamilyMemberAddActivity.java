package im.sns.xl.jw_tuan.ui.applyinfo;

/**
 * A member for the family of the "InvitationCode" extra, as a dance team's member is added.
 */
public class Apply_FamilyMemberAddActivity extends Apply_DanceMemberAddActivity {
}
