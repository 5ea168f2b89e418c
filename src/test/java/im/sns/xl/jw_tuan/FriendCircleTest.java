/*
 * Exercises the friend circle with two users on one device. It covers text posts with a geocoded
 * place, comments, likes, replies and deletion, picture upload, mentioning a team mate, video
 * playback, and rebinding of recycled rows. Posts are made either through the publish screens or
 * sent straight to the server's publish endpoint. The checks read both the rows the list lays out
 * and what the server's circle area stores. The static helpers row, text, publish and
 * commentOnTheFirstRowShowsOnIt are also imported by the dance team tests, so changing their
 * signatures affects those tests too.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import appserver.CircleEndpoints;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.Activity_AtFriendActivity;
import im.sns.xl.jw_tuan.ui.Article_WordAndPictureActivity;
import im.sns.xl.jw_tuan.ui.ArticleWordActivity;
import im.sns.xl.jw_tuan.ui.FriendCircleActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.PublishArticleActivity;
import im.sns.xl.jw_tuan.ui.video.StartFriendVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The friend circle through its screens, with two users. */
public class FriendCircleTest extends AppTestBase {

    /** The list's row at the position, laid out as on screen. */
    static View row(AbsListView list, int position) {
        // A list creates child views only when laid out, so it is measured and laid out at 1080 by
        // 4000 first. getChildAt counts from the first visible row, hence the subtraction.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        // The cast throws ClassCastException if the view under the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the circle tab's friend circle and waits for its posts. */
    FriendCircleActivity openCircle(MainActivity main) {
        click(main, R.id.tab_circle);
        // The friend circle tile exists only once the circle tab's content is shown.
        waitFor("circle tab", () -> main.findViewById(R.id.layout_friendcicle) != null);
        click(main, R.id.layout_friendcicle);
        Intent next = nextStarted();
        assertEquals(FriendCircleActivity.class.getName(), next.getComponent().getClassName());
        FriendCircleActivity circle = start(FriendCircleActivity.class, next);
        // Loading ends either with the empty-state text shown or with an adapter set, so the wait
        // accepts both outcomes.
        waitFor("posts", () -> circle.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                || ((ListView) circle.findViewById(R.id.lv_myarticle)).getAdapter() != null);
        return circle;
    }

    CircleEndpoints circle() {
        return server.area(CircleEndpoints.class);
    }

    /** Publishes a post of the space with these contents ("text", "picture" or "video" parts). */
    static void publish(String spaceType, String owner, String contents) throws Exception {
        HashMap<String, Object> post = new HashMap<>();
        post.put("SpaceTypeId", spaceType);
        post.put("Owner", owner);
        post.put("Content", contents);
        // Goes straight to the server's publish endpoint, skipping the UI. contents is a JSON
        // array of parts, each with a ContentTypeId and a Content.
        HttpAPIRequester.httpPost("http://api.example:8011/ichat/cgi/spacearticle_setArticlePublish.api", post);
    }

    @Test
    public void textPostIsSeenCommentedLikedRepliedAndDeleted() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        createUser("13800000002", "secret2", "Bob");

        // Ann posts a text, with the place the device's next fix names, from the circle's publish screens.
        ShadowLocationManager device = location();
        MainActivity main = logIn("13800000001", "secret1");
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "上海市黄浦区人民广场");
        // The main screen's geocoder field is reached by reflection and primed to answer lookups
        // with this one address, so the place name is known in advance.
        shadowOf((Geocoder) ReflectionHelpers.getField(main, "geocoder")).setFromLocation(Arrays.asList(place));
        // The fix is simulated after the main screen exists, as a live location update.
        device.simulateLocation(fix(31.2304, 121.4737));
        FriendCircleActivity circle = openCircle(main);
        // No posts exist yet, so the empty-state text shows.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.tv_empty).getVisibility());
        click(circle, R.id.img_sendarticle);
        PublishArticleActivity publish = start(PublishArticleActivity.class, nextStarted());
        click(publish, R.id.send_word);
        ArticleWordActivity word = start(ArticleWordActivity.class, nextStarted());
        type(word, R.id.et_article, "First dance today");
        // Tapping the location control fills the place line with the geocoded address, and
        // publishing then stores it as ArticleAddress.
        click(word, R.id.tv_local);
        assertEquals("上海市黄浦区人民广场", ((TextView) word.findViewById(R.id.tv_didian)).getText().toString());
        click(word, R.id.publish);
        assertEquals(FriendCircleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("上海市黄浦区人民广场", circle().posts.get(0).getString("ArticleAddress"));

        // Bob sees it, comments and likes it.
        circle = openCircle(logIn("13800000002", "secret2"));
        ListView list = circle.findViewById(R.id.lv_myarticle);
        View post = row(list, 0);
        assertEquals("First dance today", text(post, R.id.tv_text));
        assertEquals("Ann", text(post, R.id.tv_name));
        // The row's comment control opens the input, but the edit box and send button are found on
        // the screen, not inside the row.
        post.findViewById(R.id.show_pinglun).performClick();
        type(circle, R.id.commentEdit, "Well done");
        click(circle, R.id.commentButton);
        // The wait polls the server's stored post until its Comments array holds one entry.
        waitFor("comment", () -> circle().posts.get(0).getJSONArray("Comments").size() == 1);
        // The row is laid out afresh rather than taken from the earlier view, so the click reaches
        // the list's current child.
        row(list, 0).findViewById(R.id.show_msg_zan).performClick();
        waitFor("like", () -> circle().posts.get(0).getJSONArray("ClickLikes").size() == 1);

        // Ann sees both and replies to Bob's comment.
        circle = openCircle(logIn("13800000001", "secret1"));
        list = circle.findViewById(R.id.lv_myarticle);
        post = row(list, 0);
        // After Bob's comment and like, the comment count and the like count each read 1, and the
        // likers line names Bob.
        assertEquals("1", text(post, R.id.txt_comment));
        assertEquals("1", text(post, R.id.message_last));
        assertEquals("Bob", text(post, R.id.show_dianzan_msg));
        ListView replies = post.findViewById(R.id.replyList);
        assertEquals("Bob: Well done", text(row(replies, 0), R.id.tv_pinglun));
        // Clicking Bob's comment makes the next comment a reply to him, which the server records
        // as a second comment.
        replies.performItemClick(row(replies, 0), 0, 0);
        type(circle, R.id.commentEdit, "Thanks");
        click(circle, R.id.commentButton);
        waitFor("reply", () -> circle().posts.get(0).getJSONArray("Comments").size() == 2);

        // Bob reads the reply as an answer to him.
        circle = openCircle(logIn("13800000002", "secret2"));
        replies = row(circle.findViewById(R.id.lv_myarticle), 0).findViewById(R.id.replyList);
        // The reply row shows both names, the replier first and the one answered second.
        assertEquals("Ann 回复 Bob: Thanks", text(row(replies, 1), R.id.tv_pinglun));

        // Ann deletes her post.
        final FriendCircleActivity own = openCircle(logIn("13800000001", "secret1"));
        row(own.findViewById(R.id.lv_myarticle), 0).findViewById(R.id.tv_delete).performClick();
        // Deletion counts as done once the adapter holds no rows, and the server must hold no
        // posts either.
        waitFor("deleted", () -> own.<ListView>findViewById(R.id.lv_myarticle).getAdapter().getCount() == 0);
        assertTrue(circle().posts.isEmpty());
    }

    @Test
    public void postWithPicturesIsUploadedAndShown() throws Exception {
        // A picture file in the public pictures directory gives the picker grid a row to check.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The bytes written as stage.png are later compared byte for byte with what the server
        // stored.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        Files.write(new File(pictures, "stage.png").toPath(), png);
        createUser("13800000001", "secret1", "Ann");
        createUser("13800000002", "secret2", "Bob");

        logIn("13800000001", "secret1");
        click(start(PublishArticleActivity.class), R.id.send_pic);
        Intent next = nextStarted();
        assertEquals(Article_WordAndPictureActivity.class.getName(), next.getComponent().getClassName());
        Activity pick = start(Article_WordAndPictureActivity.class, next);
        click(pick, R.id.publish);
        // Publishing with no picture checked is refused with this toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        row(pick.findViewById(R.id.gv_pictures), 0).findViewById(R.id.checkbox).performClick();
        type(pick, R.id.et_article, "On stage");
        click(pick, R.id.publish);
        assertEquals(FriendCircleActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Contents holds the text first and the picture second. The picture's Content is a key
        // into the server's stored files.
        JSONArray contents = circle().posts.get(0).getJSONArray("Contents");
        assertEquals("On stage", contents.getJSONObject(0).getString("Content"));
        assertArrayEquals(png, server.files.get(contents.getJSONObject(1).getString("Content")));

        FriendCircleActivity circle = openCircle(logIn("13800000002", "secret2"));
        View post = row(circle.findViewById(R.id.lv_myarticle), 0);
        assertEquals("On stage", text(post, R.id.tv_text));
        assertEquals(View.VISIBLE, post.findViewById(R.id.img_dynamic).getVisibility());
    }

    @Test
    public void teamMateMentionedInAPost() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        createUser("13800000002", "secret2", "Bob");
        HashMap<String, Object> team = new HashMap<>();
        team.put("Founder", "13800000001");
        team.put("Name", "Salsa Stars");
        HttpAPIRequester.httpPost("http://api.example:8011/ichat/cgi/group_setGroupAdd.api", team);
        HashMap<String, Object> join = new HashMap<>();
        // Bob joins Ann's team through the server, so Ann has exactly one team mate to mention.
        join.put("GroupId", server.area(CircleEndpoints.class).teams.get(0).getString("Id"));
        join.put("Username", "13800000002");
        HttpAPIRequester.httpPost("http://api.example:8011/ichat/cgi/groupMember_setGroupMemberJoin.api", join);

        logIn("13800000001", "secret1");
        click(start(ArticleWordActivity.class), R.id.tv_at);
        Activity at = start(Activity_AtFriendActivity.class, nextStarted());
        ListView friends = at.findViewById(R.id.lv_friends);
        waitFor("friends", () -> friends.getAdapter().getCount() == 1);
        assertEquals("Bob", friends.getAdapter().getItem(0));
        // Selecting Bob and confirming reopens the word screen with his phone number in
        // account_list.
        friends.performItemClick(row(friends, 0), 0, 0);
        click(at, R.id.bt_done);
        Intent back = nextStarted();
        assertEquals(Arrays.asList("13800000002"), back.getSerializableExtra("account_list"));
        ArticleWordActivity word = start(ArticleWordActivity.class, back);
        // With a mention picked, the word screen shows its grid.
        assertEquals(View.VISIBLE, word.findViewById(R.id.pic_channel_gridView).getVisibility());
        type(word, R.id.et_article, "Rehearsal with Bob");
        click(word, R.id.publish);
        nextStarted();
        // The stored post lists Bob's phone number, not his name, in AtAliasList.
        assertEquals("[\"13800000002\"]", circle().posts.get(0).getJSONArray("AtAliasList").toJSONString());
    }

    @Test
    public void friendListIsAnsweredOnce() throws Exception {
        // A CopyOnWriteArrayList, because callbacks can add to it from another thread while the
        // test reads it.
        final List<Thread> answers = new CopyOnWriteArrayList<>();
        new HttpAPIRequester(new HttpAPIResponser() {
            public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
                answers.add(Thread.currentThread());
            }
            public void onFailed(Exception e) {
            }
            public Map<String, Object> getRequestParams() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("Account", "13800000001");
                return params;
            }
            public void onRequest() {
            }
        }).execute(new TypeReference<User>() {}.getType(), null, "http://api.example:8011/ichat/cgi/user_getFriendList.api");
        waitFor("the friend list", () -> !answers.isEmpty());
        // After the first answer, the test sleeps and then drains the main looper, so any later
        // second delivery would arrive and be counted before the size check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
    }

    @Test
    public void postedVideoPlays() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        publish("personal", "13800000001", "[{\"Id\":\"1\",\"ContentTypeId\":\"video\",\"Content\":\"clip-1\"}]");

        FriendCircleActivity circle = openCircle(logIn("13800000001", "secret1"));
        View row = row(circle.findViewById(R.id.lv_myarticle), 0);
        // The row's inline video and the full-screen player are expected to use different hosts
        // for the same clip id.
        assertEquals("http://video.cdn.example/clip-1",
                shadowOf((VideoView) row.findViewById(R.id.video_start)).getVideoURIString());
        row.findViewById(R.id.layout_video).performClick();
        Activity player = start(StartFriendVideoActivity.class, nextStarted());
        assertEquals("http://video-cdn.example/clip-1",
                shadowOf((VideoView) player.findViewById(R.id.dwoload_video)).getVideoURIString());
    }

    @Test
    public void commentOnTheFirstOfTwoPostsShowsOnIt() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        // With two posts, row 0 (Newer) and row 1 differ, so a comment landing on the wrong post
        // would show.
        publish("personal", "13800000001", "[{\"ContentTypeId\":\"text\",\"Content\":\"Older\"}]");
        publish("personal", "13800000001", "[{\"ContentTypeId\":\"text\",\"Content\":\"Newer\"}]");
        FriendCircleActivity circle = openCircle(logIn("13800000001", "secret1"));
        commentOnTheFirstRowShowsOnIt(circle, circle.findViewById(R.id.lv_myarticle));
    }

    /** Comments on the list's first row; that row then shows the comment and its count. */
    static void commentOnTheFirstRowShowsOnIt(Activity screen, ListView list) {
        // The comment box is opened from row 0. The row is laid out again after sending so the
        // count is read from the refreshed view.
        row(list, 0).findViewById(R.id.show_pinglun).performClick();
        type(screen, R.id.commentEdit, "Nice");
        click(screen, R.id.commentButton);
        assertEquals("1", text(row(list, 0), R.id.txt_comment));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lay_comment).getVisibility());
    }

    @Test
    public void recycledRowHidesTheGridOfThePostBefore() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        publish("personal", "13800000001", "[{\"ContentTypeId\":\"picture\",\"Content\":\"p1\"},"
                + "{\"ContentTypeId\":\"picture\",\"Content\":\"p2\"}]");
        publish("personal", "13800000001", "[{\"ContentTypeId\":\"text\",\"Content\":\"Words only\"}]");
        ListView list = openCircle(logIn("13800000001", "secret1")).findViewById(R.id.lv_myarticle);
        // Row 1 is the two-picture post because it was published first, so its grid is visible.
        // Reusing its view for row 0, the text post, must hide the grid.
        View recycled = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.pic_channel_gridView).getVisibility());
        list.getAdapter().getView(0, recycled, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.pic_channel_gridView).getVisibility());
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        createUser("13800000001", "secret1", "Ann");
        logIn("13800000001", "secret1");
        Activity word = start(ArticleWordActivity.class);
        // Whitespace alone counts as no content: the toast appears and nothing is stored.
        type(word, R.id.et_article, "   ");
        click(word, R.id.publish);
        assertEquals("您还没有输入内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(circle().posts.isEmpty());
    }
}
