/*
 * Drives the Me tab of MainActivity and the screens it opens, for a user created on the app server
 * before each test. The helpers chain clicks and started intents: a row click is expected to start
 * an activity, whose intent is checked and then passed to start. Results are checked on screen, in
 * the server's user record and endpoint areas, and in Global's current user. Every test but the
 * last logs in first; the last one follows the logged-out path.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.MeEndpoints;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.ui.AdviceActivity;
import im.sns.xl.jw_tuan.ui.ChangePersonInfoActivity;
import im.sns.xl.jw_tuan.ui.DownloadActivity;
import im.sns.xl.jw_tuan.ui.CollectionActivity;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.PersonInfoActivity;
import im.sns.xl.jw_tuan.ui.ViewHistoryActivity;
import im.sns.xl.jw_tuan.ui.util.ImageChoiceActivity;
import im.sns.xl.jw_tuan.ui.video.StartDwoloadVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab and the screens it opens, for a logged-in user, against the app-server stand-in. */
public class MeTabTest extends AppTestBase {

    /**
     * The account used to create the user, to log in and to look up the server's user record.
     */
    static final String PHONE = "13800000005";

    @Before
    public void user() throws Exception {
        createUser(PHONE, "secret5", "Alice");
    }

    private MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_me);
        // The tab counts as shown once layout_thred can be found in the activity.
        waitFor("the Me tab", () -> main.findViewById(R.id.layout_thred) != null);
        return main;
    }

    /** Clicks a row of the Me tab and opens the screen it starts. */
    private <T extends Activity> T open(MainActivity main, int row, Class<T> cls) {
        // The click must start exactly cls, or the assertion fails before start. The started
        // intent itself is passed on, so its extras reach the new screen.
        click(main, row);
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameAndMottoChangedShowOnTheMeTab() {
        logIn(PHONE, "secret5");
        PersonInfoActivity info = open(meTab(), R.id.layout_thred, PersonInfoActivity.class);
        assertEquals("Alice", text(info, R.id.txt_name));

        ChangePersonInfoActivity name = open2(info, R.id.layout_name);
        type(name, R.id.edit_personinfo, "Bob");
        click(name, R.id.bt_save);
        waitFor("the nickname saved", name::isFinishing);
        ChangePersonInfoActivity motto = open2(info, R.id.layout_motto);
        type(motto, R.id.edit_personinfo, "Dance every day");
        click(motto, R.id.bt_save);
        waitFor("the motto saved", motto::isFinishing);

        // The server record holds the new Alias and Motto, and a fresh MainActivity shows them
        // after their label prefixes.
        assertEquals("Bob", server.user(PHONE).getString("Alias"));
        assertEquals("Dance every day", server.user(PHONE).getString("Motto"));
        MainActivity main = meTab();
        assertEquals("昵称：Bob", text(main, R.id.Info_name));
        assertEquals("个性签名:Dance every day", text(main, R.id.Info_motto));
    }

    /**
     * Like open, but it takes whatever activity the click starts as a ChangePersonInfoActivity,
     * with no class check.
     */
    private ChangePersonInfoActivity open2(PersonInfoActivity info, int row) {
        click(info, row);
        return start(ChangePersonInfoActivity.class, nextStarted());
    }

    @Test
    public void emptyNicknameIsRefused() {
        logIn(PHONE, "secret5");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        ChangePersonInfoActivity name = open2(info, R.id.layout_name);
        // Whitespace-only input must be refused: the screen stays open, the field shows "Alice"
        // again, and the server keeps the old alias.
        type(name, R.id.edit_personinfo, "   ");
        click(name, R.id.bt_save);
        waitForToast("没有输入别名，请重新填写！");
        assertFalse(name.isFinishing());
        assertEquals("Alice", text(name, R.id.edit_personinfo));
        assertEquals("Alice", server.user(PHONE).getString("Alias"));
    }

    @Test
    public void genderAndBirthDateChosen() {
        logIn(PHONE, "secret5");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        click(info, R.id.gender_item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog first marks man_mark. Tapping female must show "女" and store "0" both on the
        // server and in the current user.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.man_mark).getVisibility());
        dialog.findViewById(R.id.female).performClick();
        waitForToast("性别修改成功");
        assertEquals("女", text(info, R.id.gender));
        assertEquals("0", server.user(PHONE).getString("Gender"));
        assertEquals("0", Global.getCurrentUser().getGender());

        click(info, R.id.age_item);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based in updateDate, so 0 is January, and the date is shown and stored as
        // "2000年1月15日".
        picker.updateDate(2000, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the date set", () -> !picker.isShowing());
        assertEquals("2000年1月15日", text(info, R.id.age));
        waitForToast("年龄修改成功");
        assertEquals("2000年1月15日", server.user(PHONE).getString("Age"));
        // Logging in again and opening a fresh screen shows that the age comes back from the
        // server, not from the earlier screen.
        logIn(PHONE, "secret5");
        assertEquals("2000年1月15日", text(start(PersonInfoActivity.class), R.id.age));
    }

    @Test
    public void avatarUploadedAndShownFromTheMediaHost() {
        logIn(PHONE, "secret5");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        click(info, R.id.iconSwicth);
        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(ImageChoiceActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The avatar flow is two results in a row: the picked image URI first, and then the crop
        // result with request code RESULT_ZOOM, carrying a 40 by 40 red bitmap in "data".
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Constant.RESULT_ZOOM, crop.requestCode);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        waitForToast("头像修改成功");
        // The key stored as HeadPortrait must match the current user's, and the server must hold
        // bytes under that key.
        String key = server.user(PHONE).getString("HeadPortrait");
        assertEquals(key, Global.getCurrentUser().getHeadPortrait());
        byte[] stored = server.files.get(key);
        assertNotNull(stored);

        // Another phone: nothing cached, the Me tab fetches the avatar from the media host.
        File cached = new File(Constant.CACHE_DIR_IMAGE, key);
        // The delete must succeed, which shows the upload left a copy in the cache; with the copy
        // gone, the Me tab has to download the avatar again.
        assertTrue(cached.delete());
        MainActivity main = meTab();
        waitFor("the avatar fetched", cached::exists);
        waitFor("the avatar shown", () ->
                ((ImageView) main.findViewById(R.id.img_headicon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void feedbackSent() {
        logIn(PHONE, "secret5");
        AdviceActivity advice = open(meTab(), R.id.layout_advice, AdviceActivity.class);
        // An empty submission only shows a toast. The second submission finishes the screen and
        // leaves exactly one feedback record, with its content and account.
        click(advice, R.id.bt_tijiao);
        waitForToast("请输入您宝贵的意见！");
        type(advice, R.id.num_shuru, "More music please");
        click(advice, R.id.bt_tijiao);
        waitFor("the feedback sent", advice::isFinishing);
        MeEndpoints me = server.area(MeEndpoints.class);
        assertEquals(1, me.feedback.size());
        assertEquals("More music please", me.feedback.get(0).getString("Content"));
        assertEquals(PHONE, me.feedback.get(0).getString("Account"));
    }

    /** What the video screens send when a video is watched or collected. */
    private void video(String endpoint, String name, String content) throws Exception {
        // Posts the fields the video screens send, with an empty Picture, straight through
        // HttpAPIRequester.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Account", PHONE);
        params.put("Name", name);
        params.put("Picture", "");
        params.put("Content", content);
        HttpAPIRequester.httpPost("http://api.example:8011/ichat/cgi/" + endpoint + ".api", params);
    }

    /** Opens a list screen from the Me tab and waits for its rows, laid out. */
    private ListView listed(int row, Class<? extends Activity> cls, int listId, int count) {
        ListView list = open(meTab(), row, cls).findViewById(listId);
        waitFor("the list", () -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        // Without a measure and layout the ListView creates no row views and getChildAt returns
        // null; 1600 pixels of height leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Long-presses a row of the list and confirms the dialog. */
    private void longPressAndConfirm(ListView list, int position) {
        // the long press is consumed, so its release does not also play the video
        assertTrue(list.getChildAt(position).findViewById(R.id.layout_watch).performLongClick());
        // The latest alert dialog is the one the long press opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void historyListedAndCleared() throws Exception {
        logIn(PHONE, "secret5");
        video("mywatchhistory_setAddWatchHistory", "Square dance", "v1");
        video("mywatchhistory_setAddWatchHistory", "Waltz", "v2");
        ListView list = listed(R.id.layout_watchview, ViewHistoryActivity.class, R.id.lv_viewhistory, 2);
        // Rows are newest first, so Waltz, added second, is row 0.
        assertEquals("Waltz", ((TextView) list.getChildAt(0).findViewById(R.id.tv_viewname)).getText());

        // Confirming on row 1 clears the whole history: the adapter count goes to 0 and the
        // server's history for the account is empty.
        longPressAndConfirm(list, 1);
        waitFor("the history cleared", () -> list.getAdapter().getCount() == 0);
        assertTrue(server.area(MeEndpoints.class).history(PHONE).isEmpty());
    }

    @Test
    public void collectionItemDeleted() throws Exception {
        logIn(PHONE, "secret5");
        video("mycollection_setAddCollection", "Square dance", "v1");
        video("mycollection_setAddCollection", "Waltz", "v2");
        ListView list = listed(R.id.layout_shoucang, CollectionActivity.class, R.id.lv_viewcollection, 2);

        // Deleting row 0 leaves only "v1" on the server, so row 0 was the Waltz item (content
        // "v2").
        longPressAndConfirm(list, 0);
        waitFor("the item deleted", () -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.area(MeEndpoints.class).collections(PHONE).size());
        assertEquals("v1", server.area(MeEndpoints.class).collections(PHONE).get(0).getString("Content"));
    }

    @Test
    public void downloadedVideoListedAndPlayed() throws Exception {
        logIn(PHONE, "secret5");
        File video = new File(Constant.DOWNLOAD_DIR, "waltz.mp4");
        video.getParentFile().mkdirs();
        // A 2048-byte file of zeros in DOWNLOAD_DIR is the single row expected in the list.
        Files.write(video.toPath(), new byte[2048]);
        ListView list = listed(R.id.layout_download, DownloadActivity.class, R.id.lv_download, 1);
        assertEquals("waltz.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.tv_viewname)).getText());
        list.getChildAt(0).findViewById(R.id.layout_watch).performClick();
        Intent play = nextStarted();
        assertEquals(StartDwoloadVideoActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the file's absolute path under "videopath".
        assertEquals(video.getAbsolutePath(), play.getStringExtra("videopath"));
        // a long press asks to delete and is consumed, so its release does not also play the video
        assertTrue(list.getChildAt(0).findViewById(R.id.layout_watch).performLongClick());
    }

    @Test
    public void logOutFromTheMeTab() {
        logIn(PHONE, "secret5");
        click(meTab(), R.id.layout_logout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After logout the account is an empty string and the server no longer holds a session for
        // it.
        assertEquals("", Global.getCurrentUser().getAccount());
        assertFalse(server.sessions.contains(PHONE));
    }

    @Test
    public void loggedOutMeTabSendsToLogin() {
        MainActivity main = meTab();
        // Logged out, the tab shows the default name. A tap on the collection row shows a toast,
        // starts the login screen and finishes MainActivity.
        assertEquals("跳跳舞用户", text(main, R.id.Info_name));
        click(main, R.id.layout_shoucang);
        waitForToast("您还未登录，请先登录!");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
