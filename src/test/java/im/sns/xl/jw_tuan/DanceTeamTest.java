/*
 * Exercises dance teams end to end with two users who log in by turns on one device. They create a
 * team with a cropped portrait, find it by name and by distance, join it, chat in its group, post
 * in its space and leave it. Helpers chain screens by reading the intent a click started with
 * nextStarted and then starting that activity with it. Each helper follows its opening click with
 * one such read. Other tests check that progress dialogs close when the server is stopped, that
 * tapping tabs offline does not crash, and how recycled team post rows are rebound.
 */
package im.sns.xl.jw_tuan;

import static im.sns.xl.jw_tuan.FriendCircleTest.commentOnTheFirstRowShowsOnIt;
import static im.sns.xl.jw_tuan.FriendCircleTest.publish;
import static im.sns.xl.jw_tuan.FriendCircleTest.row;
import static im.sns.xl.jw_tuan.FriendCircleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.CircleEndpoints;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.ui.ArticleWordActivity;
import im.sns.xl.jw_tuan.ui.ChatActivity;
import im.sns.xl.jw_tuan.ui.CreateDanceTeamActivity;
import im.sns.xl.jw_tuan.ui.DanceTeamInfoActivity;
import im.sns.xl.jw_tuan.ui.LookDanceTeamActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.MydanceActivity;
import im.sns.xl.jw_tuan.ui.NearbyDanceTeamActivity;
import im.sns.xl.jw_tuan.ui.PublishArticleActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dance teams through their screens, with two users. */
public class DanceTeamTest extends AppTestBase {

    /** Starts the app where the device's location service puts it, and logs in. */
    MainActivity logInAt(String phone, String password, double latitude, double longitude) {
        // The GPS fix is set before MainActivity starts, so it is already there when the screen
        // asks for a location. logIn then returns the main screen it lands on.
        location().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude));
        start(MainActivity.class);
        return logIn(phone, password);
    }

    /** Opens a tile of the circle tab and returns the screen it starts. */
    <T extends Activity> T openFromCircle(MainActivity main, int tile, Class<T> cls) {
        click(main, R.id.tab_circle);
        // The tiles belong to the circle tab's content, which appears only after the tab is
        // switched. So the click waits until the tile view exists.
        waitFor("circle tab", () -> main.findViewById(tile) != null);
        click(main, tile);
        Intent next = nextStarted();
        // Checking the class before starting makes a wrong tile fail here with a clear mismatch.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** My teams: the first team's info screen, from the list. */
    DanceTeamInfoActivity myTeam(MainActivity main) {
        MydanceActivity mine = openFromCircle(main, R.id.layout_danceteam, MydanceActivity.class);
        // The posts list's adapter being set is taken as the sign that loading finished. The click
        // then goes to the first row of the teams list.
        waitFor("my teams", () -> mine.<ListView>findViewById(R.id.lv_mydanceteamcicle).getAdapter() != null);
        row(mine.findViewById(R.id.lv_mydanceteam), 0).findViewById(R.id.layout_danceteam).performClick();
        return start(DanceTeamInfoActivity.class, nextStarted());
    }

    /** The team's chat, from its info screen; sends a message. */
    ChatActivity chat(DanceTeamInfoActivity info, String message) {
        click(info, R.id.tv_chat);
        Intent next = nextStarted();
        // The chat must open as a group chat: chatType is expected to be 2, and 0 is the fallback
        // when the extra is missing.
        assertEquals(2, next.getIntExtra("chatType", 0));
        ChatActivity chat = start(ChatActivity.class, next);
        type(chat, R.id.et_message, message);
        click(chat, R.id.bt_send);
        return chat;
    }

    static String messages(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.lv_messages);
        StringBuilder all = new StringBuilder();
        // Appends each adapter item's string form with a newline after it, so an expected
        // transcript always ends in a newline.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(list.getAdapter().getItem(i)).append('\n');
        }
        return all.toString();
    }

    @Test
    public void teamIsCreatedFoundJoinedChattedAndPostedInAndLeft() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        createUser("13800000002", "secret2", "Bob");
        CircleEndpoints circle = server.area(CircleEndpoints.class);

        // Ann creates a team with a portrait, where she stands.
        CreateDanceTeamActivity create = openFromCircle(logInAt("13800000001", "secret1", 31.2304, 121.4737),
                R.id.layout_createdanceteam, CreateDanceTeamActivity.class);
        click(create, R.id.image_dancehead);
        // The first started activity is the image picker. Returning a content URI as the picked
        // image makes the screen start a crop, whose result carries an 8 by 8 bitmap in the data
        // extra.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, crop);
        // The crop result starts the portrait upload behind a progress dialog, and the dialog
        // closing marks that step done.
        waitFor("upload token", () -> !ShadowDialog.getLatestDialog().isShowing());
        type(create, R.id.et_danceteam_name, "Salsa Stars");
        type(create, R.id.et_danceteam_explain, "People's Square");
        click(create, R.id.bt_createdance_team);
        waitFor("team created", create::isFinishing);
        assertEquals(1, circle.teams.size());
        // The team's HeadPortrait value must be a key of the server's stored files, which ties the
        // team to the uploaded portrait.
        assertTrue(server.files.containsKey(circle.teams.get(0).getString("HeadPortrait")));

        // Bob finds it by name, and nearby (1045 m away), and joins it there.
        MainActivity bob = logInAt("13800000002", "secret2", 31.2398, 121.4737);
        LookDanceTeamActivity look = openFromCircle(bob, R.id.layout_lookdanceteam, LookDanceTeamActivity.class);
        type(look, R.id.et_danceteam_nameorid, "Salsa");
        click(look, R.id.bt_lookdance_team);
        waitFor("search", () -> look.<ListView>findViewById(R.id.lv_findmydanceteam).getAdapter() != null);
        assertEquals("舞队名称:Salsa Stars", text(row(look.findViewById(R.id.lv_findmydanceteam), 0), R.id.danceteam_name));
        NearbyDanceTeamActivity nearby = openFromCircle(bob, R.id.layout_nearbydanceteam, NearbyDanceTeamActivity.class);
        waitFor("nearby", () -> nearby.<ListView>findViewById(R.id.lv_nearbydanceteam).getAdapter() != null);
        View team = row(nearby.findViewById(R.id.lv_nearbydanceteam), 0);
        assertEquals("距离：1.045千米", text(team, R.id.tv_nearby_distance));
        team.findViewById(R.id.join_button).performClick();
        waitFor("joined", nearby::isFinishing);

        // Both chat in the team's group; Ann also posts in the team's space.
        chat(myTeam(bob), "Practice at 7?");
        // Ann logs in again on the same device, so her chat already holds Bob's earlier message
        // before her own. Each line is the sender's phone number, a colon and the text.
        DanceTeamInfoActivity info = myTeam(logIn("13800000001", "secret1"));
        assertEquals("13800000002: Practice at 7?\n13800000001: Yes, see you\n", messages(chat(info, "Yes, see you")));
        click(info, R.id.img_danceteampublic);
        // send_word leads to the word-only post screen. Publishing from a team's space returns to
        // the team list screen rather than the friend circle.
        click(start(PublishArticleActivity.class, nextStarted()), R.id.send_word);
        ArticleWordActivity word = start(ArticleWordActivity.class, nextStarted());
        type(word, R.id.et_article, "New routine on Friday");
        click(word, R.id.publish);
        assertEquals(MydanceActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Bob leaves the team from his teams' list.
        MydanceActivity mine = openFromCircle(logIn("13800000002", "secret2"), R.id.layout_danceteam, MydanceActivity.class);
        ListView teams = mine.findViewById(R.id.lv_mydanceteam);
        // The posts list's adapter is awaited as the loading sign. Its first row is Ann's post,
        // shown under the team's name.
        waitFor("my teams", () -> mine.<ListView>findViewById(R.id.lv_mydanceteamcicle).getAdapter() != null);
        View post = row(mine.findViewById(R.id.lv_mydanceteamcicle), 0);
        assertEquals("Salsa Stars", text(post, R.id.tv_name));
        assertEquals("New routine on Friday", text(post, R.id.tv_text));
        // The long click registers the row for the context menu. The delete item is then handed
        // straight to onContextItemSelected rather than tapped in a shown menu.
        row(teams, 0).performLongClick();
        mine.onContextItemSelected(new RoboMenuItem(R.id.delete_mydance));
        waitFor("left", () -> teams.getAdapter().getCount() == 0);
        // After Bob leaves, only the founder's number remains in the team's Members.
        assertEquals("[13800000001]", circle.teams.get(0).get("Members").toString());
    }

    /** Does what sends a request, waits for its failure's toast; then the progress dialog must be gone. */
    void failureClosesTheDialog(Runnable request) {
        // The toast count before the request is the baseline, so a toast shown earlier cannot
        // satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        request.run();
        waitFor("the failure", () -> ShadowToast.shownToastCount() > toasts);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void progressDialogsCloseWhenTheNetworkFails() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        logIn("13800000001", "secret1");
        // With the server stopped, each request below fails. Opening the search and nearby screens
        // is enough to send one; the other two need a publish tap or a cropped portrait.
        server.stop();

        failureClosesTheDialog(() -> start(LookDanceTeamActivity.class));
        failureClosesTheDialog(() -> start(NearbyDanceTeamActivity.class));
        ArticleWordActivity word = start(ArticleWordActivity.class);
        type(word, R.id.et_article, "Offline");
        failureClosesTheDialog(() -> click(word, R.id.publish));
        CreateDanceTeamActivity create = start(CreateDanceTeamActivity.class);
        click(create, R.id.image_dancehead);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The crop result is the step that starts the upload request, so it is the one wrapped.
        failureClosesTheDialog(() -> shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, crop));
    }

    /** Ann's team with these posts (newest first on screen); her teams' posts tab, shown. */
    ListView teamPosts(String... posts) throws Exception {
        createUser("13800000001", "secret1", "Ann");
        HashMap<String, Object> team = new HashMap<>();
        team.put("Founder", "13800000001");
        team.put("Name", "Salsa Stars");
        // The team is created straight through the server's add-group endpoint, skipping the
        // creation screen. The first stored team's Id then owns every post published below.
        HttpAPIRequester.httpPost("http://api.example:8011/ichat/cgi/group_setGroupAdd.api", team);
        // Posts are published in argument order and shown newest first, so the last argument ends
        // up as row 0.
        for (String post : posts) {
            publish("group", server.area(CircleEndpoints.class).teams.get(0).getString("Id"), post);
        }
        logIn("13800000001", "secret1");
        MydanceActivity mine = start(MydanceActivity.class);
        ListView list = mine.findViewById(R.id.lv_mydanceteamcicle);
        waitFor("posts", () -> list.getAdapter() != null);
        // btz is tapped after the posts load. The list returned is that same lv_mydanceteamcicle
        // view.
        click(mine, R.id.btz);
        return list;
    }

    @Test
    public void tabsTappedOfflineKeepTheScreen() {
        // With no active network, both tabs are tapped; the test passes as long as neither tap
        // throws.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MydanceActivity mine = start(MydanceActivity.class);
        click(mine, R.id.btz);
        click(mine, R.id.btb);
    }

    @Test
    public void commentOnTheFirstOfTwoTeamPostsShowsOnIt() throws Exception {
        // Older is published first, so Newer is row 0. The comment must land on that row and not
        // on Older's.
        ListView list = teamPosts("[{\"ContentTypeId\":\"text\",\"Content\":\"Older\"}]",
                "[{\"ContentTypeId\":\"text\",\"Content\":\"Newer\"}]");
        commentOnTheFirstRowShowsOnIt((MydanceActivity) list.getContext(), list);
    }

    @Test
    public void recycledTeamPostRowShowsOnlyItsOwnPost() throws Exception {
        // On screen the order is p3 at 0, the text post at 1, the video at 2 and the two-picture
        // post at 3.
        ListView list = teamPosts("[{\"ContentTypeId\":\"picture\",\"Content\":\"p1\"},"
                        + "{\"ContentTypeId\":\"picture\",\"Content\":\"p2\"}]",
                "[{\"ContentTypeId\":\"video\",\"Content\":\"clip-1\"}]",
                "[{\"ContentTypeId\":\"text\",\"Content\":\"Words only\"}]",
                "[{\"ContentTypeId\":\"picture\",\"Content\":\"p3\"}]");
        // A row is built for the two-picture post and then reused for other positions in turn, as
        // a list does while scrolling.
        View recycled = list.getAdapter().getView(3, null, list);
        list.getAdapter().getView(1, recycled, list);
        // Once bound to the text-only post, the reused row must hide the grid left over from the
        // pictures.
        assertEquals(View.GONE, recycled.findViewById(R.id.pic_channel_gridView).getVisibility());
        list.getAdapter().getView(2, recycled, list);
        // Going through the video post and back to the text post must leave the text visible
        // again.
        list.getAdapter().getView(1, recycled, list);
        TextView words = recycled.findViewById(R.id.tv_text);
        assertEquals(View.VISIBLE, words.getVisibility());
        list.getAdapter().getView(0, recycled, list);
        // Bound to the picture-only p3 post, the row must not show the previous post's words, so
        // the text view is either hidden or empty.
        assertTrue(words.getVisibility() != View.VISIBLE || words.getText().length() == 0);
    }
}
