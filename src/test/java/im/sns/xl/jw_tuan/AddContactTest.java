/*
 * Logs in as one user through the app screens and searches for others by phone number in
 * AddContactActivity. An unknown number gives a "this user does not exist" toast. A found user can
 * be sent a contact request, confirmed by a "request sent, waiting for the other side to verify"
 * toast, and a 17x number can also be searched.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import im.sns.xl.jw_tuan.ui.AddContactActivity;

import org.junit.Test;

public class AddContactTest extends AppTestBase {

    @Test
    public void userFoundByPhoneIsAskedToBeAContact() throws Exception {
        // Ann searches while Bob and Cid exist on the server; Cid has a 17x number.
        createUser("13800000001", "secret1", "Ann");
        createUser("13800000002", "secret2", "Bob");
        createUser("17700000002", "secret2", "Cid");
        logIn("13800000001", "secret1");
        AddContactActivity add = start(AddContactActivity.class);
        type(add, R.id.edit_note, "13800000009");
        click(add, R.id.search);
        waitForToast("该用户不存在");
        type(add, R.id.edit_note, "13800000002");
        click(add, R.id.search);
        // Search replies come over the network, so the test waits for the user row to show.
        waitFor("user found", () -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
        assertEquals("Bob", ((TextView) add.findViewById(R.id.name)).getText().toString());
        click(add, R.id.indicator);
        waitForToast("发送请求成功，等待对方验证");
        // a 17x number is a mobile number too
        type(add, R.id.edit_note, "17700000002");
        click(add, R.id.search);
        // The user row is already visible from Bob's search, so the test waits for the name to
        // change to Cid instead.
        waitFor("Cid found", () -> "Cid".equals(((TextView) add.findViewById(R.id.name)).getText().toString()));
    }
}
