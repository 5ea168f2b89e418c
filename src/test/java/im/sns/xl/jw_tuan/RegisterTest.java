/*
 * Tests registration on the two-part registration screen and profile completion on the info
 * screen, driving the app against the server held in `server`. requestCode asks for an SMS code
 * and fillAndSubmit fills both parts of the form, so a test can place a right or a never-matching
 * code in between. The other tests cover refusals: a missing phone, a wrong code, a phone already
 * registered, a declined protocol, and a failed SMS request. completeProfile answers the gender,
 * date and picture dialogs and the picker results by hand, then checks the stored Age.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import appserver.AccountEndpoints;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.ui.Activity_regiestActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.ProtocolActivity;
import im.sns.xl.jw_tuan.ui.RegiestInfoActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTestBase {

    /**
     * Each call starts a fresh registration screen. The method returns only after the sent toast,
     * so the issued code can be read from the server right away.
     */
    private Activity_regiestActivity requestCode(String phone) {
        Activity_regiestActivity register = start(Activity_regiestActivity.class);
        type(register, R.id.edit_telephone, phone);
        click(register, R.id.getCheckNum);
        waitForToast("验证码已发送");
        return register;
    }

    /**
     * The first next click must reveal the second part, layout_registerinfo, on the same screen.
     * Name and gender then go into that part, and regiest_ok submits the whole form.
     */
    private void fillAndSubmit(Activity_regiestActivity register, String code) {
        type(register, R.id.edit_verificationcode, code);
        type(register, R.id.regiest_password, "secret2");
        type(register, R.id.regiest_password_2, "secret2");
        click(register, R.id.next_button);
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_registerinfo).getVisibility());
        type(register, R.id.regiest_name, "Bob");
        click(register, R.id.radiobutton_man);
        click(register, R.id.regiest_ok);
    }

    @Test
    public void registerEndsLoggedInOnHome() {
        Activity_regiestActivity register = requestCode("13900000002");
        fillAndSubmit(register, server.area(AccountEndpoints.class).smsCodeFor("13900000002"));

        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", Global.getCurrentUser().getAccount());
        assertEquals("Bob", Global.getCurrentUser().getAlias());
        // Choosing the man radio button is stored on the server as Gender "1".
        assertEquals("1", server.user("13900000002").getString("Gender"));
        // A successful registration also opens a server session and signs the account into the
        // chat client.
        assertTrue(server.sessions.contains("13900000002"));
        assertEquals("13900000002", EMClient.getInstance().getCurrentUser());
        // The recorded intent is started at the end, so the home screen must be able to start in
        // the logged-in state.
        start(MainActivity.class, next);
    }

    @Test
    public void emptyPhoneWrongCodeAndKnownPhoneAreRefused() throws Exception {
        Activity_regiestActivity register = start(Activity_regiestActivity.class);
        // With the phone left empty, the code request fails a format check and the next click
        // fails an empty-field check; each has its own toast.
        click(register, R.id.getCheckNum);
        waitForToast("请输入正确的手机号！");
        click(register, R.id.next_button);
        waitForToast("手机号不能为空！！！");

        register = requestCode("13900000003");
        String code = server.area(AccountEndpoints.class).smsCodeFor("13900000003");
        // The server issued a code, so the never-matching trick ("111111" against "000000", else
        // "000000") makes the submit fail.
        fillAndSubmit(register, code.equals("000000") ? "111111" : "000000");
        waitForToast("短信验证码验证失败");
        // The refused code leaves no account for that phone.
        assertNull(server.user("13900000003"));

        // With this phone already registered, the code request itself is refused, before any code
        // is sent.
        createUser("13900000004", "secret4", "Cid");
        register = start(Activity_regiestActivity.class);
        type(register, R.id.edit_telephone, "13900000004");
        click(register, R.id.getCheckNum);
        waitForToast("该手机号码已被注册！！！");
    }

    @Test
    public void disagreeingWithTheProtocolStopsRegistration() {
        Activity_regiestActivity register = start(Activity_regiestActivity.class);
        click(register, R.id.protocol);
        // The protocol screen is started for a result with request code 999. The test passes the
        // protocol screen's result code and intent back by hand through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);

        ProtocolActivity protocol = start(ProtocolActivity.class, started.intent);
        click(protocol, R.id.protocol_disagree);
        shadowOf(register).receiveResult(started.intent, shadowOf(protocol).getResultCode(),
                shadowOf(protocol).getResultIntent());
        // Declining the protocol leaves the agreement box unchecked.
        assertFalse(((CheckBox) register.findViewById(R.id.chekbox_protocol)).isChecked());

        type(register, R.id.edit_telephone, "13900000008");
        // No code was requested; the missing agreement is reported on the next click.
        type(register, R.id.edit_verificationcode, "123456");
        type(register, R.id.regiest_password, "secret8");
        type(register, R.id.regiest_password_2, "secret8");
        click(register, R.id.next_button);
        waitForToast("请同意注册协议！");
    }

    @Test
    public void failedSmsCodeKeepsTheRegistrationScreen() {
        // The smsFails flag makes the account endpoints refuse the code request.
        server.area(AccountEndpoints.class).smsFails = true;
        Activity_regiestActivity register = start(Activity_regiestActivity.class);
        type(register, R.id.edit_telephone, "13900000005");
        click(register, R.id.getCheckNum);
        waitForToast("获取短信验证码失败");
        assertFalse(register.isFinishing());
        // The screen stays open and no other screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileCompletedWithoutAndWithABirthDate() throws Exception {
        // Without a picked date the stored Age is "30". With 1990 picked it equals the current
        // year minus 1990, only the year difference, so month and day do not change it.
        assertEquals("30", completeProfile("13900000006", false).getString("Age"));
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1990),
                completeProfile("13900000007", true).getString("Age"));
    }

    /**
     * Creates the user, opens the info screen with the account and password extras, and completes
     * the profile. It returns the user's server record after the portrait upload has landed.
     */
    private JSONObject completeProfile(String phone, boolean pickDate) throws Exception {
        createUser(phone, "secret6", "Dan");
        RegiestInfoActivity info = start(RegiestInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegiestInfoActivity.class)
                        .putExtra("account", phone).putExtra("password", "secret6"));
        type(info, R.id.name, "Eve");
        click(info, R.id.gender_item);
        // The gender item opens a dialog; clicking its female view picks the gender.
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        if (pickDate) {
            click(info, R.id.age_item);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at zero, so 4 is May.
            picker.updateDate(1990, 4, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // This waits until the dialog has closed, so the picked date has been applied before
            // completing.
            waitFor("the date set", () -> !picker.isShowing());
        }
        // The icon click starts two activities for a result, one after the other. The first is
        // answered with a content Uri and the second with a 40x40 bitmap in the "data" extra; each
        // getNextStartedActivityForResult consumes one pending request.
        click(info, R.id.iconSwicth);
        ShadowActivity shadow = shadowOf(info);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // The started activities are cleared so that nextStarted below returns the home screen
        // rather than a leftover picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(info, R.id.bt_complete);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Eve", server.user(phone).getString("Alias"));
        // The portrait upload finishes after the screen moves on. This waits until the file named
        // by HeadPortrait exists in the server's files.
        waitFor("the portrait uploaded", () ->
                server.files.containsKey(server.user(phone).getString("HeadPortrait")));
        return server.user(phone);
    }
}
