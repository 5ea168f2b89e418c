/*
 * Logs in on the login screen, first with a wrong password and then with the right one. After the
 * wrong one, the error toast must appear and no account may be set. After the right one, the
 * current user's alias and the chat client's current user must match the created user.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.ui.LoginActivity;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void wrongThenRightPasswordLogsIn() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, "13800000001");
        type(login, R.id.login_password, "wrong-pass");
        click(login, R.id.login_button);
        waitForToast("密码错误");
        assertNull(Global.getCurrentUser().getAccount());

        logIn("13800000001", "secret1");
        assertEquals("Ann", Global.getCurrentUser().getAlias());
        assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
    }
}
