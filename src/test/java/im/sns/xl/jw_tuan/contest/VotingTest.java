/*
 * Tests the person, family and dance-group voting lists reached from the preliminary screen, and
 * the show screens their entries open. Before each test, applications adds four applications to
 * the server, and each video's bytes are stored under its file name. list opens a list and waits
 * for its adapter, codes reads the invitation codes in shown order, and show plays the first
 * entry's video. The read helpers fetch a URL's whole body and are also used by the other contest
 * tests.
 */
package im.sns.xl.jw_tuan.contest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;

import appserver.ApplyEndpoints;
import im.sns.xl.jw_tuan.AppTestBase;
import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.Vote;
import im.sns.xl.jw_tuan.ui.Family_VoteActivity;
import im.sns.xl.jw_tuan.ui.Fanmily_ShuwActivity;
import im.sns.xl.jw_tuan.ui.Personage_VoteActivity;
import im.sns.xl.jw_tuan.ui.Preliminary_ContestActivity;
import im.sns.xl.jw_tuan.ui.Production_ShowActivity;
import im.sns.xl.jw_tuan.ui.Team_Voew_ShowActivity;
import im.sns.xl.jw_tuan.ui.Team_VoteActivity;
import im.sns.xl.jw_tuan.ui.VoteActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The voting lists of the contest tab and the show screens they open. */
public class VotingTest extends AppTestBase {

    @Before
    public void applications() {
        // There are two person entries, one family and one dance group, with vote sums of 3, 7, 1
        // and 0.
        apply("person", "P001", "张三", "", "", "最炫民族风", "p1.mp4", "3");
        apply("person", "P002", "李四", "", "", "小苹果", "p2.mp4", "7");
        apply("family", "F001", "王五", "王家", "", "荷塘月色", "f1.mp4", "1");
        apply("dancegroup", "D001", "赵六", "夕阳红舞队", "民族舞", "套马杆", "d1.mp4", "0");
    }

    private void apply(String type, String code, String leader, String group, String dance, String music,
            String video, String votes) {
        JSONObject application = new JSONObject();
        application.put("GroupType", type);
        application.put("InvitationCode", code);
        application.put("LeaderName", leader);
        application.put("GroupName", group);
        application.put("GroupDanceType", dance);
        application.put("Music", music);
        application.put("MusicTime", "3:30");
        application.put("ShowVideo", video);
        application.put("VoteSum", votes);
        server.area(ApplyEndpoints.class).groups.add(application);
        // A video's bytes are "video " plus its name, which show later compares with the fetched
        // body.
        server.files.put(video, ("video " + video).getBytes(StandardCharsets.UTF_8));
    }

    /** Opens a list from the preliminary screen and waits for its entries. */
    private GridView list(int button, Class<? extends Activity> cls, int grid) {
        // Each call starts a new preliminary screen, so the lists can be opened one after another.
        Preliminary_ContestActivity preliminary = start(Preliminary_ContestActivity.class);
        click(preliminary, button);
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        Activity activity = start(cls, next);
        GridView gridView = (GridView) activity.findViewById(grid);
        // The adapter is set only once the list has loaded from the server.
        waitFor("the voting list", () -> gridView.getAdapter() != null);
        return gridView;
    }

    private static String[] codes(GridView gridView) {
        String[] codes = new String[gridView.getAdapter().getCount()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = ((Vote) gridView.getAdapter().getItem(i)).InvitationCode;
        }
        return codes;
    }

    @Test
    public void eachVotingListShowsTheEntriesOfItsGroupType() {
        VoteActivity vote = start(VoteActivity.class);
        click(vote, R.id.vote_preliminary);
        assertEquals(Preliminary_ContestActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The person list shows P002 before P001, matching vote sums of 7 and 3 in descending
        // order.
        assertArrayEquals(new String[] {"P002", "P001"}, codes(list(R.id.personage_vote, Personage_VoteActivity.class, R.id.gridViews)));
        assertArrayEquals(new String[] {"F001"}, codes(list(R.id.family_vote, Family_VoteActivity.class, R.id.family_gv)));
        assertArrayEquals(new String[] {"D001"}, codes(list(R.id.tv_team, Team_VoteActivity.class, R.id.team_gv)));
    }

    /**
     * Returns 0 when the view holds no bitmap, for example while the thumbnail is still loading.
     */
    private static int width(ImageView image) {
        Drawable drawable = image.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void aLoadedThumbnailStaysWhenItsEntryIsDrawnAgain() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30x20 PNG replaces the video bytes, so a width of 30 shows the thumbnail came from the
        // server.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (String video : new String[] {"p2.mp4", "f1.mp4", "d1.mp4"}) {
            server.files.put(video, png.toByteArray()); // the media host answers the frame request with it
        }
        GridView[] lists = {list(R.id.personage_vote, Personage_VoteActivity.class, R.id.gridViews),
                list(R.id.family_vote, Family_VoteActivity.class, R.id.family_gv),
                list(R.id.tv_team, Team_VoteActivity.class, R.id.team_gv)};
        for (GridView gridView : lists) {
            View cell = gridView.getAdapter().getView(0, null, gridView);
            ImageView image = (ImageView) cell.findViewById(R.id.img_view);
            waitFor("the thumbnail", () -> width(image) == 30);
            gridView.getAdapter().getView(0, cell, gridView); // scrolled away and back: now from the cache
            assertEquals(30, width(image));
        }
    }

    /** Clicks the first entry, opens its show screen and plays the video; returns the screen. */
    private Activity show(GridView gridView, Class<? extends Activity> cls, int player, String url, String video)
            throws Exception {
        // The first cell is built and then reported as clicked, which starts the entry's show
        // screen.
        View first = gridView.getAdapter().getView(0, null, gridView);
        gridView.performItemClick(first, 0, 0);
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        Activity screen = start(cls, next);
        View playerView = screen.findViewById(player);
        // Pressing play sets the video view's URI; each show screen uses its own host with
        // "?wsiphost=local" appended.
        playerView.findViewById(R.id.jc_start).performClick();
        VideoView videoView = (VideoView) playerView.findViewById(R.id.jc_video);
        assertEquals(url, shadowOf(videoView).getVideoURIString());
        // Fetching that URL must return the bytes that apply stored for the video.
        assertEquals("video " + video, new String(read(url), StandardCharsets.UTF_8));
        return screen;
    }

    @Test
    public void failedVoteListsAreReportedAndBackStillCloses() {
        // With the server stopped, each list shows the network toast, and its back button still
        // finishes the screen.
        server.stop();
        Team_VoteActivity vote = start(Team_VoteActivity.class);
        waitForToast("网络连接失败，请检查网络是否打开");
        click(vote, R.id.back_team);
        assertTrue(vote.isFinishing());
        // Toasts are reset so each wait matches the next list's toast, not an earlier one.
        ShadowToast.reset();
        Family_VoteActivity family = start(Family_VoteActivity.class);
        waitForToast("网络连接失败，请检查网络是否打开");
        click(family, R.id.back_family);
        assertTrue(family.isFinishing());
        ShadowToast.reset();
        Personage_VoteActivity person = start(Personage_VoteActivity.class);
        waitForToast("网络连接失败，请检查网络是否打开");
        click(person, R.id.back_s);
        assertTrue(person.isFinishing());
    }

    @Test
    public void anEntrysShowScreenPlaysItsVideoFromTheServer() throws Exception {
        Activity person = show(list(R.id.personage_vote, Personage_VoteActivity.class, R.id.gridViews),
                Production_ShowActivity.class, R.id.custom_videoplayer_standardp,
                "http://video-cdn.example/p2.mp4?wsiphost=local", "p2.mp4");
        assertEquals("李四", ((TextView) person.findViewById(R.id.text_b)).getText().toString());
        assertEquals("7", ((TextView) person.findViewById(R.id.tv_vote_sum)).getText().toString());

        Activity family = show(list(R.id.family_vote, Family_VoteActivity.class, R.id.family_gv),
                Fanmily_ShuwActivity.class, R.id.custom_videoplayer_standards,
                "http://media.example/f1.mp4?wsiphost=local", "f1.mp4");
        assertEquals("王家", ((TextView) family.findViewById(R.id.tv_family_names)).getText().toString());

        Activity team = show(list(R.id.tv_team, Team_VoteActivity.class, R.id.team_gv),
                Team_Voew_ShowActivity.class, R.id.custom_videoplayer_standardt,
                "http://media.appserver.example/d1.mp4?wsiphost=local", "d1.mp4");
        assertEquals("民族舞", ((TextView) team.findViewById(R.id.dancetype)).getText().toString());
        assertEquals("夕阳红舞队", ((TextView) team.findViewById(R.id.tv_group_name)).getText().toString());
    }

    static byte[] read(String url) throws Exception {
        // The default connection for the URL is opened and its body is read in full.
        return read(new URL(url).openConnection());
    }

    static byte[] read(URLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at the end of the stream; each chunk of up to
            // 4096 bytes is appended in order.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
