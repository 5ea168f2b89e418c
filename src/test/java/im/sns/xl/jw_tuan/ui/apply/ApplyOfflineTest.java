/*
 * Drives the offline booking screens, the barcode scanner and the book lookup through their
 * activities, and checks each result on screen and in the ApplyEndpoints records, where offline
 * bookings are kept by the logged-in account. Each test logs in when the server must know the
 * user, starts an activity, types and clicks by view id, and reads the screen a click opened with
 * nextStarted. So the click that opens a screen must come before the nextStarted call that reads
 * it. Two tests clear the static MORELISTTXT fields to reach the case where the zone list has not
 * been loaded.
 */
package im.sns.xl.jw_tuan.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import appserver.ApplyEndpoints;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import im.sns.xl.jw_tuan.AppTestBase;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_OfflineInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ApplyOfflineTest extends AppTestBase {

    @Test
    public void offlineBookingIsMadeEditedAndCancelled() throws Exception {
        createUser("13800000001", "secret1", "Lee");
        logIn("13800000001", "secret1");
        ApplyEndpoints apply = server.area(ApplyEndpoints.class);

        ApplyOfflineActivity booking = start(ApplyOfflineActivity.class);
        // The zone list lands in a static field shared with the other screens, and the city picker
        // below reads it, so the test waits for it before going on.
        waitFor("the zones", () -> ApplyOfflineActivity.MORELISTTXT != null);
        type(booking, R.id.offline_name, "Lee");
        // Ten digits, one short of the eleven in the valid number typed next, so the first submit
        // is refused with a toast.
        type(booking, R.id.offline_phone, "1380000000");
        click(booking, R.id.bt_applynext);
        waitForToast("请输入正确的手机号码");
        type(booking, R.id.offline_phone, "13800000001");
        click(booking, R.id.img_choosecity);
        ListView zones = (ListView) booking.findViewById(R.id.classify_morelist);
        // Position 1 of the zone list picks the zone asserted next. The position and id go
        // straight to the item-click listener, so no row view is needed.
        zones.performItemClick(null, 1, 1);
        assertEquals("七宝镇", ((TextView) booking.findViewById(R.id.offline_city)).getText().toString());
        click(booking, R.id.bt_applynext);
        // By the time the next screen has started, the booking is stored under the logged-in
        // account, with the picked zone as its Address.
        Intent next = nextStarted();
        assertEquals("七宝镇", apply.offline.get("13800000001").getString("Address"));

        // The next screen gets the booking as a serialized GroupMember under offlineList, the same
        // extra bookingScreen builds by hand.
        assertEquals("Lee", ((GroupMember) next.getSerializableExtra("offlineList")).getName());

        // the Me tab opens the booking's screen, which edits it, then cancels it
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_me);
        // The Me tab's content appears only after it loads, so the booking entry can't be clicked
        // before this wait.
        waitFor("the Me tab", () -> main.findViewById(R.id.layout_applyinfo) != null);
        click(main, R.id.layout_applyinfo);
        // The entry opens the booking's info screen, and the test starts that screen itself from
        // the intent.
        Apply_OfflineInfoActivity info = start(Apply_OfflineInfoActivity.class, nextStarted());
        // The fields can be typed into only after apply_editor has been clicked, which switches
        // the screen to editing.
        click(info, R.id.apply_editor);
        type(info, R.id.offline_name, "Lee Ming");
        click(info, R.id.bt_applynext);
        waitForToast("提交成功!");
        // The edited name replaces the stored one, and the record stays under the same account
        // key.
        assertEquals("Lee Ming", apply.offline.get("13800000001").getString("Name"));

        // Cancelling asks for confirmation in an AlertDialog. Pressing its positive button sends
        // the cancel, and once the screen finishes the record is gone.
        click(info, R.id.tv_cance_apply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", info::isFinishing);
        assertNull(apply.offline.get("13800000001"));
    }

    @Test
    public void bookingMovesOnline() throws Exception {
        createUser("13800000001", "secret1", "Lee");
        logIn("13800000001", "secret1");
        ApplyOfflineActivity booking = start(ApplyOfflineActivity.class);
        type(booking, R.id.offline_name, "Lee");
        // The phone here differs from the account, and the city is typed rather than picked. The
        // record below is still found by account, while TelPhone holds the typed number.
        type(booking, R.id.offline_phone, "19912345678");
        type(booking, R.id.offline_city, "梅陇镇");
        click(booking, R.id.bt_applynext);
        Apply_OfflineInfoActivity info = start(Apply_OfflineInfoActivity.class, nextStarted());
        assertEquals("19912345678", server.area(ApplyEndpoints.class).offline.get("13800000001").getString("TelPhone"));
        // Moving the booking online opens ApplyOnlineActivity and deletes the offline record,
        // leaving the map empty.
        click(info, R.id.tv_online_apply);
        assertEquals(ApplyOnlineActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.area(ApplyEndpoints.class).offline.isEmpty());
    }

    /**
     * Builds the intent the booking info screen is opened with: a GroupMember with the given id
     * under offlineList. Tests can then open that screen without making a booking, and the id
     * decides which booking a cancel refers to.
     */
    static Intent bookingScreen(String id) {
        GroupMember booking = new GroupMember();
        booking.setId(id);
        booking.setName("Lee");
        booking.setPhone("13800000001");
        booking.setZoneId("七宝镇");
        return new Intent(RuntimeEnvironment.getApplication(), Apply_OfflineInfoActivity.class).putExtra("offlineList", booking);
    }

    @Test
    public void cityPickersOpenWithoutTheZones() {
        // With the server stopped and both static zone lists cleared, no zones can arrive. Both
        // city pickers must still work, and position 0 of the info screen's main list ends with
        // the asserted zone shown.
        server.stop();
        ApplyOfflineActivity.MORELISTTXT = null;
        Apply_OfflineInfoActivity.MORELISTTXT = null;
        ApplyOfflineActivity booking = start(ApplyOfflineActivity.class);
        click(booking, R.id.img_choosecity);
        ((ListView) booking.findViewById(R.id.classify_mainlist)).performItemClick(null, 0, 0);
        Apply_OfflineInfoActivity info = start(Apply_OfflineInfoActivity.class, bookingScreen("1"));
        click(info, R.id.apply_editor);
        click(info, R.id.img_choosecity);
        ((ListView) info.findViewById(R.id.classify_mainlist)).performItemClick(null, 0, 0);
        assertEquals("七宝镇", ((TextView) info.findViewById(R.id.offline_city)).getText().toString());
    }

    @Test
    public void cancellingABookingAlreadyGoneClosesTheDialog() throws Exception {
        createUser("13800000001", "secret1", "Lee");
        logIn("13800000001", "secret1");
        Apply_OfflineInfoActivity.MORELISTTXT = null;
        // No booking with id 42 exists on the server, so the confirmed cancel is answered with a
        // not-found toast, and the dialog must be closed afterwards.
        Apply_OfflineInfoActivity info = start(Apply_OfflineInfoActivity.class, bookingScreen("42"));
        waitFor("the zones", () -> Apply_OfflineInfoActivity.MORELISTTXT != null);
        click(info, R.id.tv_cance_apply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("没有找到预约");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scannedBookIsLookedUpByItsCode() throws Exception {
        Apply_CaptureActivity capture = start(Apply_CaptureActivity.class);
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        // The barcode is drawn at three quarters of the preview width and half its height; for a
        // 640 by 480 preview that is 480 by 240. frame then centres it in a greyscale buffer.
        BitMatrix ean13 = new EAN13Writer().encode("9787020002207", BarcodeFormat.EAN_13, size.width * 3 / 4, size.height / 2);
        capture.onPreviewFrame(ApplyOnlineTest.frame(ean13, size), capture.camera);
        // One frame with a readable code is enough for the scanner to start the lookup screen with
        // the digits under EAN_13_Code.
        Intent intent = nextStarted();
        assertEquals("9787020002207", intent.getStringExtra("EAN_13_Code"));
        Apply_CodemessageActivity book = start(Apply_CodemessageActivity.class, intent);
        TextView title = (TextView) book.findViewById(R.id.titles);
        // The title is filled only after the lookup answers, so an empty title means the book
        // hasn't loaded yet.
        waitFor("the book", () -> title.getText().length() > 0);
        assertEquals("红楼梦", title.getText().toString());
        assertEquals("曹雪芹 高鹗 ", ((TextView) book.findViewById(R.id.author_)).getText().toString());
        assertEquals("无", ((TextView) book.findViewById(R.id.translator)).getText().toString());

        // The same intent is reused with a code the lookup doesn't know. A failure toast follows,
        // and the title stays empty.
        Apply_CodemessageActivity unknown = start(Apply_CodemessageActivity.class, intent.putExtra("EAN_13_Code", "9780000000000"));
        waitForToast("加载失败！");
        assertTrue(((TextView) unknown.findViewById(R.id.titles)).getText().length() == 0);
    }
}
