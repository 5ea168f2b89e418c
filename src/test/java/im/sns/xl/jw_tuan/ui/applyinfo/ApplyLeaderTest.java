/*
 * Covers the leaders' own screens: a family leader adding, editing and removing members and
 * editing the application. It also checks the dance leader's invitation code drawn as a QR code,
 * and a delete tapped before the member list has loaded. The family test opens each follow-on
 * screen from the intent the leader screen started, and checks each change in the ApplyEndpoints
 * records. Those changes are awaited because they reach the server only after a screen's request
 * is answered.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import appserver.ApplyEndpoints;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import im.sns.xl.jw_tuan.AppTestBase;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.apply.Apply_FamilyWriteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ApplyLeaderTest extends AppTestBase {

    @Test
    public void familyLeaderAddsCorrectsAndRemovesMembers() throws Exception {
        createUser("13800000001", "secret1", "Lee");
        logIn("13800000001", "secret1");
        ApplyEndpoints apply = server.area(ApplyEndpoints.class);
        Apply_FamilyWriteActivity write = start(Apply_FamilyWriteActivity.class);
        type(write, R.id.apply_groupname, "Lee家");
        type(write, R.id.apply_zone, "七宝镇");
        type(write, R.id.apply_name, "Lee");
        type(write, R.id.apply_phone, "13800000001");
        click(write, R.id.bt_apply);
        // The screen the submit started isn't used. The test reads the group the submit created
        // from the server instead.
        nextStarted();
        JSONObject family = apply.groups.get(0);

        // as the routing opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Apply_FamilyLeaderActivity.class)
                .putExtra("intentInvitationCode", family.getString("InvitationCode"));
        Apply_FamilyLeaderActivity leader = start(Apply_FamilyLeaderActivity.class, intent);
        click(leader, R.id.family_addmember);
        Apply_FamilyMemberAddActivity add = start(Apply_FamilyMemberAddActivity.class, nextStarted());
        type(add, R.id.apply_name, "Mia");
        type(add, R.id.apply_phone, "13900000002");
        click(add, R.id.bt_apply);
        waitFor("the member", () -> apply.membership("13900000002") != null);
        // A member added by the family leader is agreed at once, with no approval step as dance
        // teams have.
        assertEquals("agree", apply.membership("13900000002").getString("ReportStatus"));

        click(leader, R.id.family_member);
        Apply_FamilyInfoActivity members = start(Apply_FamilyInfoActivity.class, nextStarted());
        ListView list = (ListView) members.findViewById(R.id.apply_familylistview);
        waitFor("the members", () -> list.getAdapter() != null);
        // Row 1 is the added member, and clicking its layout_memberInfo opens that member's
        // screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_memberInfo).performClick();
        Apply_FamilyMemberInfoActivity info = start(Apply_FamilyMemberInfoActivity.class, nextStarted());
        type(info, R.id.apply_age, "12");
        click(info, R.id.bt_apply);
        waitFor("the change", () -> "12".equals(apply.membership("13900000002").getString("Age")));
        // Only the age was typed, so the update must keep the name as it was.
        assertEquals("Mia", apply.membership("13900000002").getString("Name"));

        click(leader, R.id.family_update);
        Apply_FamilyTeamInfoActivity team = start(Apply_FamilyTeamInfoActivity.class, nextStarted());
        // The application's fields arrive after loading, and team.group being set marks that
        // point.
        waitFor("the application", () -> team.group != null);
        type(team, R.id.apply_music, "茉莉花");
        click(team, R.id.bt_apply);
        // family is the object the server holds in its groups list, so the saved change shows in
        // it directly.
        waitFor("the change", () -> "茉莉花".equals(family.getString("Music")));

        click(leader, R.id.family_reducemember);
        Apply_FamilyMemberReduceActivity reduce = start(Apply_FamilyMemberReduceActivity.class, nextStarted());
        ListView reduced = (ListView) reduce.findViewById(R.id.apply_familyewducelistview);
        waitFor("the members", () -> reduced.getAdapter() != null);
        // One row, for the one member the leader added.
        assertEquals(1, reduced.getAdapter().getCount());
        ((android.widget.CheckBox) reduced.getAdapter().getView(0, null, reduced).findViewById(R.id.isCheakBox)).setChecked(true);
        click(reduce, R.id.bt_applydelete);
        waitFor("the removal", () -> apply.membership("13900000002") == null);
    }

    @Test
    public void danceLeaderShowsTheInvitationCodeAsQrCode() throws Exception {
        // The screen is started directly with a code and a group name, with no group behind them
        // on the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Apply_DanceLeaderActivity.class)
                .putExtra("intentInvitationCode", "482913").putExtra("intentGroupName", "七宝舞队");
        Apply_DanceLeaderActivity leader = start(Apply_DanceLeaderActivity.class, intent);
        click(leader, R.id.img_dimension);
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ecode_img);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies every pixel, row by row, into the ARGB array that RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i]; // transparent cells show the white behind
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // MultiFormatReader tries the formats it supports, and the decoded text must be the code
        // passed in.
        assertEquals("482913", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void deleteTappedBeforeTheMembersCame() {
        // With the server stopped, the member list never arrives, and a tap on delete must leave
        // the screen open.
        server.stop();
        Apply_DanceMemberReduceActivity reduce = start(Apply_DanceMemberReduceActivity.class);
        click(reduce, R.id.bt_applydelete);
        assertFalse(reduce.isFinishing());
    }
}
