/*
 * Tests what the contest tab opens for users in different application states, and what its banner
 * opens. The post helper sends form requests straight to the server's API, and leader uses it to
 * create a group and register its leader. applyInfo logs a user in and clicks the application
 * entry, and opens asserts which screen the next started intent targets. Membership states are
 * changed by editing the server's record between clicks.
 */
package im.sns.xl.jw_tuan.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import appserver.ApplyEndpoints;
import im.sns.xl.jw_tuan.AppTestBase;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.SurveyActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOfflineActivity;
import im.sns.xl.jw_tuan.ui.apply.ApplyOnlineActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_FamilyLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_OfflineInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_PersonInfoActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The application routing of the contest tab (its 报名信息 entry and the banner): each answer of
 * reportgroup_getGroupMember opens its screen.
 */
public class ApplicationRoutingTest extends AppTestBase {

    /** Posts to the stand-in as the app does (its API key included); returns the answer. */
    private String post(String name, String... fields) throws Exception {
        // fields are read as name/value pairs, so an odd count runs past the array end. Values are
        // URL-encoded as UTF-8, but names are sent as given.
        StringBuilder body = new StringBuilder("API_AUTH_KEY=test");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example:8011/ichat/cgi/" + name + ".api").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // VotingTest.read gathers the whole response body.
        return new String(VotingTest.read(connection), StandardCharsets.UTF_8);
    }

    /** A user who applied a group of this type and leads it; returns its invitation code. */
    private String leader(String phone, String type, String groupName) throws Exception {
        // Creates a group of the given type, reads its invitation code from the "Detail" field of
        // the answer, then joins the leader to it with IsLeader "y".
        createUser(phone, "secret1", "领队" + phone);
        String answer = post("reportgroup_setReportGroup", "Account", phone, "GroupType", type, "GroupName", groupName,
                "LeaderName", "领队" + phone, "Music", "小苹果", "MusicTime", "3:30");
        String code = com.alibaba.fastjson.JSON.parseObject(answer).getString("Detail");
        post("reportmember_setReportMember", "InvitationCode", code, "Account", phone, "Name", "领队" + phone, "IsLeader", "y");
        return code;
    }

    /** Logs in, opens the contest tab and clicks 报名信息; returns the main screen. */
    private MainActivity applyInfo(String phone) {
        MainActivity main = logIn(phone, "secret1");
        click(main, R.id.tab_megagame);
        // The tab content is built after the click, so this waits for the entry to exist before
        // clicking it.
        waitFor("the contest tab", () -> main.findViewById(R.id.layout_applyinfo) != null);
        click(main, R.id.layout_applyinfo);
        return main;
    }

    /**
     * This checks the target class of the next started intent and returns the intent so tests can
     * read its extras.
     */
    private Intent opens(Class<? extends Activity> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theContestTabOpensTheScreenOfEachApplicationState() throws Exception {
        createUser("13900000001", "secret1", "新人");
        // A user with no application is sent to the online application screen.
        applyInfo("13900000001");
        opens(ApplyOnlineActivity.class);

        leader("13900000002", "person", "个人");
        applyInfo("13900000002");
        opens(Apply_PersonInfoActivity.class);

        String family = leader("13900000003", "family", "王家");
        applyInfo("13900000003");
        // A family leader's screen receives the group's invitation code as "intentInvitationCode".
        assertEquals(family, opens(Apply_FamilyLeaderActivity.class).getStringExtra("intentInvitationCode"));

        String team = leader("13900000004", "dancegroup", "夕阳红");
        applyInfo("13900000004");
        Intent leaderScreen = opens(Apply_DanceLeaderActivity.class);
        assertEquals(team, leaderScreen.getStringExtra("intentInvitationCode"));
        assertEquals("夕阳红", leaderScreen.getStringExtra("intentGroupName"));

        createUser("13900000005", "secret1", "队员");
        // This member has no IsLeader field, so the application waits for the leader.
        post("reportmember_setReportMember", "InvitationCode", team, "Account", "13900000005", "Name", "队员");
        applyInfo("13900000005");
        // A pending application opens no screen; it shows a waiting toast instead.
        waitForToast("您的报名申请已提交，请耐心等待.");
        // membership returns the server's stored record, so changing ReportStatus changes what the
        // next click sees.
        server.area(ApplyEndpoints.class).membership("13900000005").put("ReportStatus", "agree");
        applyInfo("13900000005");
        // An agreed member reaches the dance info screen with "flag" set to "true".
        assertEquals("true", opens(Apply_DanceInfoActivity.class).getStringExtra("flag"));
        server.area(ApplyEndpoints.class).membership("13900000005").put("ReportStatus", "disagree");
        applyInfo("13900000005");
        waitForToast("您报名申请加入舞队失败,请及时联系领队.");

        createUser("13900000006", "secret1", "线下");
        post("reportgroup_setReportOffLine", "Account", "13900000006", "Name", "线下", "TelPhone", "13900000006", "Address", "七宝镇");
        applyInfo("13900000006");
        // An offline booking reaches its screen as a serialized GroupMember under "offlineList".
        GroupMember booking = (GroupMember) opens(Apply_OfflineInfoActivity.class).getSerializableExtra("offlineList");
        assertEquals("13900000006", booking.getAccount());
    }

    @Test
    public void theContestTabSendsAUserNotLoggedInToLogIn() {
        // No user is logged in before the tab is used.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_megagame);
        waitFor("the contest tab", () -> main.findViewById(R.id.layout_applyinfo) != null);
        click(main, R.id.layout_applyinfo);
        waitForToast("您还未登录，请先登录！");
        opens(LoginActivity.class);
    }

    /** Clicks a banner picture of the contest tab. */
    private void banner(MainActivity main, int position) {
        Gallery gallery = (Gallery) main.findViewById(R.id.gallery_banner);
        // The adapter's view for the position is built directly and clicked; the gallery itself is
        // not scrolled.
        gallery.getAdapter().getView(position, null, gallery).performClick();
    }

    private Dialog dialog() {
        // Dialogs can appear after the click returns, so this waits for the latest dialog to be
        // showing.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theBannerOpensTheSurveyOrTheApplicationChoices() throws Exception {
        createUser("13900000011", "secret1", "新人");
        MainActivity main = logIn("13900000011", "secret1");
        click(main, R.id.tab_megagame);
        waitFor("the banner", () -> main.findViewById(R.id.gallery_banner) != null);

        // Position 1 opens the survey; position 0 opens the application choices.
        banner(main, 1);
        opens(SurveyActivity.class);

        banner(main, 0);
        Dialog choices = dialog();
        choices.findViewById(R.id.img_offline).performClick();
        opens(ApplyOfflineActivity.class);
        // Choosing offline also closes the choices dialog.
        assertTrue(!choices.isShowing());

        post("reportgroup_setReportOffLine", "Account", "13900000011", "Name", "新人", "TelPhone", "13900000011", "Address", "七宝镇");
        // Resetting the dialogs keeps dialog() from returning the earlier choices dialog.
        ShadowDialog.reset();
        // After the offline booking, position 2 shows a dialog with an applyinfo entry that opens
        // the booking screen.
        banner(main, 2);
        Dialog applied = dialog();
        assertNotNull(applied.findViewById(R.id.img_applyinfo));
        applied.findViewById(R.id.img_applyinfo).performClick();
        assertNotNull(opens(Apply_OfflineInfoActivity.class).getSerializableExtra("offlineList"));
    }
}
