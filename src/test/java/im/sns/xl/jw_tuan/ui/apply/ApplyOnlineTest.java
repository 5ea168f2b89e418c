/*
 * Walks the online application flows: an application by a person or a dance team, and joining a
 * team by typed invitation code, scanned QR code or team name. It also covers the leader approving
 * and removing members, and the tab routing that later opens the leader's or a member's screen.
 * Helpers fill the application form, join as a given account and build camera frames, and the
 * tests check both the screens and the groups and memberships ApplyEndpoints keeps. Accounts are
 * switched with logIn between steps, so each action runs as the account logged in last; that order
 * lets one test play the leader and both joiners.
 */
package im.sns.xl.jw_tuan.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.ApplyEndpoints;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import im.sns.xl.jw_tuan.AppTestBase;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceApplyActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceByGroupNameActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceLeaderActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceMemberAddActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceMemberIsAgreeActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceMemberReduceActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_PersonInfoActivity;

import org.junit.Test;

public class ApplyOnlineTest extends AppTestBase {

    /**
     * Three accounts. The leader's number is also the contact phone typed into every application
     * form.
     */
    static final String LEADER = "13800000001", ANN = "13800000002", BOB = "13800000003";

    ApplyEndpoints apply() {
        return server.area(ApplyEndpoints.class);
    }

    /** Opens the form ApplyOnlineActivity leads to, fills it and sends it; returns the next screen. */
    Intent applyOnline(int choice, String groupName) {
        ApplyOnlineActivity online = start(ApplyOnlineActivity.class);
        // choice is the id clicked on ApplyOnlineActivity (tv_danceteamapply or tv_personapply
        // here), and it decides which form comes next.
        click(online, choice);
        Intent form = nextStarted();
        // The form class is read from the started intent, so the same filling works for any
        // Apply_PersonWriteActivity subclass. A null groupName skips the group name and dance type
        // fields, as a person application does.
        Apply_PersonWriteActivity write = (Apply_PersonWriteActivity) start(
                (Class<? extends Apply_PersonWriteActivity>) classOf(form), form);
        if (groupName != null) {
            type(write, R.id.apply_groupname, groupName);
            type(write, R.id.apply_dancetype, "广场舞");
        }
        type(write, R.id.apply_music, "最炫民族风");
        type(write, R.id.apply_zone, "七宝镇");
        type(write, R.id.apply_name, "Lee");
        type(write, R.id.apply_phone, LEADER);
        click(write, R.id.bt_apply);
        return nextStarted();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends android.app.Activity> classOf(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks that the join step led to the member-add screen flagged joindance, types only the
     * name and submits. It then waits until the server holds a membership for account; in these
     * tests that is the account logged in at the time.
     */
    void joinAs(Intent memberAdd, String account, String name) {
        assertEquals(Apply_DanceMemberAddActivity.class.getName(), memberAdd.getComponent().getClassName());
        assertEquals("joindance", memberAdd.getStringExtra("joindance"));
        Apply_DanceMemberAddActivity add = start(Apply_DanceMemberAddActivity.class, memberAdd);
        type(add, R.id.apply_name, name);
        click(add, R.id.bt_apply);
        waitFor("the request to join", () -> member(account) != null);
        waitForToast("申请已提交，请等待领队审核");
    }

    /** A preview frame (NV21) of the camera's preview size showing the code, centred. */
    static byte[] frame(BitMatrix code, Camera.Size size) {
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // These offsets centre the code. A code larger than the preview gets a negative offset and
        // is cropped by the bounds check below.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - left, cy = y - top;
                // Pixels outside the code's rectangle are light, giving the quiet margin around
                // it; dark modules become luminance 0 and the rest 255.
                boolean dark = cx >= 0 && cx < code.getWidth() && cy >= 0 && cy < code.getHeight() && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * Returns null when the account holds no membership, as after a removal.
     */
    JSONObject member(String account) {
        return apply().membership(account);
    }

    @Test
    public void danceTeamIsAppliedJoinedApprovedAndReduced() throws Exception {
        createUser(LEADER, "secret1", "Lee");
        createUser(ANN, "secret2", "Ann");
        createUser(BOB, "secret3", "Bob");
        logIn(LEADER, "secret1");
        // A dance-team application creates one group of type dancegroup with an invitation code.
        // It makes the leader an agreed member at once, while joiners start as wait.
        Intent share = applyOnline(R.id.tv_danceteamapply, "七宝舞队");
        assertEquals(Apply_ShareActivity.class.getName(), share.getComponent().getClassName());
        String code = apply().groups.get(0).getString("InvitationCode");
        assertEquals("dancegroup", apply().groups.get(0).getString("GroupType"));
        assertEquals("agree", member(LEADER).getString("ReportStatus"));

        Apply_ShareActivity sharing = start(Apply_ShareActivity.class, share);
        // The share is checked through the UMShareAPI shares list, whose first entry records the
        // platform used.
        click(sharing, R.id.share_weipeng);
        waitForToast("WEIXIN 分享成功啦");
        assertEquals(SHARE_MEDIA.WEIXIN, UMShareAPI.get(sharing).shares.get(0).platform);

        // Ann types the code, Bob scans it
        logIn(ANN, "secret2");
        Apply_JoinDanceActivity join = start(Apply_JoinDanceActivity.class);
        // The code typed is the group's InvitationCode as read from the server.
        type(join, R.id.et_code, code);
        click(join, R.id.bt_code);
        joinAs(nextStarted(), ANN, "Ann");

        logIn(BOB, "secret3");
        Apply_CaptureActivity capture = start(Apply_CaptureActivity.class);
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        // A blank frame with no code comes first. Only the second frame carries the QR code, sized
        // to the preview height so it fits the frame.
        capture.onPreviewFrame(new byte[size.width * size.height * 3 / 2], capture.camera);
        capture.onPreviewFrame(frame(new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.height, size.height), size),
                capture.camera);
        joinAs(nextStarted(), BOB, "Bob");
        assertEquals("wait", member(BOB).getString("ReportStatus"));

        // the leader approves both and removes Bob
        logIn(LEADER, "secret1");
        Apply_DanceMemberIsAgreeActivity agree = start(Apply_DanceMemberIsAgreeActivity.class);
        ListView waiting = (ListView) agree.findViewById(R.id.apply_dancewaitlistview);
        waitFor("the members", () -> waiting.getAdapter() != null);
        // Three rows: the agreed leader and the two waiting joiners at rows 1 and 2, which the
        // loop approves one by one.
        assertEquals(3, waiting.getAdapter().getCount());
        for (int row = 1; row <= 2; row++) {
            // Each row view is built through the adapter without a recycled view, as the list does
            // when it draws a row afresh.
            View view = waiting.getAdapter().getView(row, null, waiting);
            view.findViewById(R.id.bt_wait_agree).performClick();
            // Once the server answers, the approval shows bt_agree on that same view.
            waitFor("approval", () -> view.findViewById(R.id.bt_agree).getVisibility() == View.VISIBLE);
            // drawn again (scrolled back, say), the row still shows the approval
            assertEquals(View.VISIBLE, waiting.getAdapter().getView(row, null, waiting).findViewById(R.id.bt_agree).getVisibility());
        }
        assertEquals("agree", member(BOB).getString("ReportStatus"));

        Apply_DanceMemberReduceActivity reduce = start(Apply_DanceMemberReduceActivity.class);
        ListView listed = (ListView) reduce.findViewById(R.id.apply_familyewducelistview);
        waitFor("the members", () -> listed.getAdapter() != null);
        ListAdapter members = listed.getAdapter();
        // Two rows, although three memberships are agreed. The member to be removed is at row 1.
        assertEquals(2, members.getCount());
        assertEquals("Bob", ((TextView) members.getView(1, null, listed).findViewById(R.id.tv_name)).getText());
        ((android.widget.CheckBox) members.getView(1, null, listed).findViewById(R.id.isCheakBox)).setChecked(true);
        // The delete removes the ticked rows only, leaving two memberships on the server.
        click(reduce, R.id.bt_applydelete);
        waitForToast("删除成功");
        assertEquals(null, member(BOB));
        assertEquals(2, apply().members.size());

        // the contest tab's routing opens the leader's screen, the Me tab's the member's with the approved members
        Intent leaderScreen = route(LEADER, "secret1", R.id.tab_megagame);
        // The contest tab leads the leader to Apply_DanceLeaderActivity carrying the group's
        // invitation code.
        assertEquals(Apply_DanceLeaderActivity.class.getName(), leaderScreen.getComponent().getClassName());
        assertEquals(code, leaderScreen.getStringExtra("intentInvitationCode"));
        Intent memberScreen = route(ANN, "secret2", R.id.tab_me);
        // The Me tab leads a joiner to a screen flagged true, whose list holds the two memberships
        // left after the removal.
        assertEquals("true", memberScreen.getStringExtra("flag"));
        Apply_DanceInfoActivity danceInfo = start(Apply_DanceInfoActivity.class, memberScreen);
        ListView team = (ListView) danceInfo.findViewById(R.id.apply_dancelistview);
        waitFor("the team", () -> team.getAdapter() != null);
        assertEquals(2, team.getAdapter().getCount());
    }

    /** Logs in and opens the application from a tab: the contest tab or the Me tab. */
    Intent route(String account, String password, int tab) {
        // logIn returns the MainActivity it opened, and the tab is clicked on it. The application
        // entry exists only after the tab has loaded, hence the wait.
        MainActivity main = logIn(account, password);
        click(main, tab);
        waitFor("the tab", () -> main.findViewById(R.id.layout_applyinfo) != null);
        click(main, R.id.layout_applyinfo);
        return nextStarted();
    }

    @Test
    public void personAppliesAloneOnce() throws Exception {
        createUser(LEADER, "secret1", "Lee");
        logIn(LEADER, "secret1");
        applyOnline(R.id.tv_personapply, null);
        // A person application makes a group of type person named after the applicant, though no
        // group name was typed.
        assertEquals("person", apply().groups.get(0).getString("GroupType"));
        assertEquals("Lee", apply().groups.get(0).getString("GroupName"));

        Apply_PersonInfoActivity info = start(Apply_PersonInfoActivity.class, route(LEADER, "secret1", R.id.tab_megagame));
        // The info screen fills its fields after loading, so the test waits on the zone text
        // before reading the phone.
        waitFor("the application", () -> "七宝镇".equals(((TextView) info.findViewById(R.id.apply_zone)).getText().toString()));
        assertEquals(LEADER, ((TextView) info.findViewById(R.id.apply_phone)).getText().toString());

        // a second application is refused by the server
        Apply_FamilyWriteActivity again = start(Apply_FamilyWriteActivity.class);
        type(again, R.id.apply_groupname, "Lee家");
        type(again, R.id.apply_zone, "七宝镇");
        type(again, R.id.apply_name, "Lee");
        type(again, R.id.apply_phone, LEADER);
        click(again, R.id.bt_apply);
        waitForToast("您已经报过名了");
        assertEquals(1, apply().groups.size());
    }

    @Test
    public void teamIsFoundByName() throws Exception {
        createUser(LEADER, "secret1", "Lee");
        logIn(LEADER, "secret1");
        applyOnline(R.id.tv_danceteamapply, "七宝舞队");
        Apply_JoinDanceActivity join = start(Apply_JoinDanceActivity.class);
        // A partial name is enough to find the team, and the list items are the team names
        // themselves.
        type(join, R.id.et_groupname, "七宝");
        click(join, R.id.bt_groupname);
        Apply_DanceByGroupNameActivity found = start(Apply_DanceByGroupNameActivity.class, nextStarted());
        ListView teams = (ListView) found.findViewById(R.id.apply_dancelistview);
        waitFor("the teams", () -> teams.getAdapter() != null);
        assertEquals("七宝舞队", teams.getAdapter().getItem(0));
        teams.performItemClick(null, 0, 0);
        Apply_DanceApplyActivity team = start(Apply_DanceApplyActivity.class, nextStarted());
        assertEquals("Lee", ((TextView) team.findViewById(R.id.apply_leadername)).getText().toString());
        click(team, R.id.bt_apply);
        // Applying from the found team passes the group's invitation code, as the server holds it,
        // on to the next screen.
        assertEquals(apply().groups.get(0).getString("InvitationCode"), nextStarted().getStringExtra("InvitationCode"));
    }

    @Test
    public void wrongInvitationCodeIsRefused() throws Exception {
        createUser(ANN, "secret2", "Ann");
        logIn(ANN, "secret2");
        Apply_JoinDanceActivity join = start(Apply_JoinDanceActivity.class);
        // Four letters are refused with one toast. A six-digit code that matches no group gets a
        // different toast, and neither adds a membership.
        type(join, R.id.et_code, "abcd");
        click(join, R.id.bt_code);
        waitForToast("您输入的邀请码有误，请重新输入！");
        type(join, R.id.et_code, "123456");
        click(join, R.id.bt_code);
        waitForToast("邀请码输入错误！");
        assertTrue(apply().members.isEmpty());
    }
}
