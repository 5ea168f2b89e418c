/*
 * Tests the forgotten-password, change-password and change-phone screens by starting each screen,
 * typing into its fields, clicking, and waiting for its toasts through the helpers of AppTestBase.
 * Results are checked both on screen and in the user records that `server` holds. The tests that
 * use an SMS code first request one, then read the issued code back from the account endpoints, so
 * the code exists only after the sent toast. They then submit a code that is sure to be wrong and
 * finally the real one.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import appserver.AccountEndpoints;

import im.sns.xl.jw_tuan.ui.Activity_regiestActivity;
import im.sns.xl.jw_tuan.ui.BoundPhoneActivity;
import im.sns.xl.jw_tuan.ui.Forget_passwordActivity;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.SettingActivity;
import im.sns.xl.jw_tuan.ui.SettingPasswordActivity;

import org.junit.Test;

public class PasswordTest extends AppTestBase {

    @Test
    public void forgottenPasswordSetsNewOneThatLogsIn() throws Exception {
        createUser("13700000005", "oldpass", "Dee");
        Forget_passwordActivity forget = start(Forget_passwordActivity.class);
        type(forget, R.id.edit_telephones, "13700000005");
        click(forget, R.id.getCheckNums);
        waitForToast("验证码已发送");
        // The code is read only after the sent toast appears, which shows the request has reached
        // the server and a code was issued for this number.
        String code = server.area(AccountEndpoints.class).smsCodeFor("13700000005");

        // This picks a code that can never match: "111111" if the server issued "000000", and
        // "000000" for any other code. The first submit therefore always takes the wrong-code
        // path.
        type(forget, R.id.edit_verificationcodes, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.regiest_password_1, "newpass");
        type(forget, R.id.regiest_passwords, "newpass");
        click(forget, R.id.next_buttons);
        waitForToast("验证码错误！！！");

        // Only the code field is typed again; both password fields still hold "newpass" from the
        // refused attempt.
        type(forget, R.id.edit_verificationcodes, code);
        click(forget, R.id.next_buttons);
        // On success the screen starts the login screen, and the test reads that from the next
        // started intent.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForToast("密码修改成功！");

        // Logging in with the new password shows the server stored it; the old password is not
        // tried.
        logIn("13700000005", "newpass");
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        Forget_passwordActivity forget = start(Forget_passwordActivity.class);
        type(forget, R.id.edit_telephones, "13700000006");
        click(forget, R.id.getCheckNums);
        waitForToast("该手机号码还没注册，请先注册！");
    }

    @Test
    public void settingsShowThePhoneAndChangeThePassword() throws Exception {
        createUser("13700000007", "oldpass", "Eve");
        logIn("13700000007", "oldpass");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.layout_bound_phone);
        // The bound-phone screen is started with the intent the settings click produced, so it
        // sees exactly the extras SettingActivity put in.
        BoundPhoneActivity bound = start(BoundPhoneActivity.class, nextStarted());
        assertEquals("13700000007", ((TextView) bound.findViewById(R.id.tv_change_phone)).getText().toString());

        // The same settings instance is clicked again; its second entry passes the phone on to the
        // password screen.
        click(settings, R.id.layout_setting_password);
        Intent next = nextStarted();
        assertEquals("13700000007", next.getStringExtra("phone"));

        SettingPasswordActivity change = start(SettingPasswordActivity.class, next);
        type(change, R.id.et_newphone, "newpass7");
        type(change, R.id.et_confirmphone, "newpass7");
        click(change, R.id.bt_modifipassword);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored Password field is compared as plain text with what was typed.
        assertEquals("newpass7", server.user("13700000007").getString("Password"));
    }

    @Test
    public void boundPhoneChangedWithTheNewPhonesCode() throws Exception {
        createUser("13700000008", "secret8", "Fay");
        logIn("13700000008", "secret8");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.layout_bound_phone);
        // The bound-phone screen is opened only to press its change button; the registration
        // screen it starts handles the new number.
        click(start(BoundPhoneActivity.class, nextStarted()), R.id.bt_changephone);
        Activity_regiestActivity change = start(Activity_regiestActivity.class, nextStarted());
        type(change, R.id.edit_telephone, "13700000009");
        click(change, R.id.getCheckNum);
        waitForToast("验证码已发送");
        String code = server.area(AccountEndpoints.class).smsCodeFor("13700000009");
        // This uses the same never-matching code as above, so the server must refuse the
        // rebinding.
        type(change, R.id.edit_verificationcode, code.equals("000000") ? "111111" : "000000");
        type(change, R.id.regiest_password, "secret8");
        type(change, R.id.regiest_password_2, "secret8");
        click(change, R.id.next_button);
        waitForToast("短信验证码验证失败");
        // After the refused code the account still holds its old phone.
        assertEquals("13700000008", server.user("13700000008").getString("Phone"));

        type(change, R.id.edit_verificationcode, code);
        click(change, R.id.next_button);
        waitForToast("手机绑定成功");
        assertTrue(change.isFinishing());
        // The record is still found under the old number, but its Phone field now holds the new
        // one. A users size of 1 shows no second account was created.
        assertEquals("13700000009", server.user("13700000008").getString("Phone"));
        assertEquals(1, server.users.size());
        // Opening the bound-phone screen again from settings shows the screen takes the phone from
        // the updated user.
        click(settings, R.id.layout_bound_phone);
        BoundPhoneActivity bound = start(BoundPhoneActivity.class, nextStarted());
        assertEquals("13700000009", ((TextView) bound.findViewById(R.id.tv_change_phone)).getText().toString());
    }
}
