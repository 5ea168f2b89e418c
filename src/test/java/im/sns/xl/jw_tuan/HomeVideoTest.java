/*
 * Checks the home page's video flows. Playing a category's video must also write it to the user's
 * watch history on the server. A logged-out user has a limit on plays. The tests also cover the
 * classify screen, how comment rows show elapsed time and their own avatar, and the more-videos
 * grid. Helpers click a grid cell, then read and start the intent that click launched.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import appserver.MeEndpoints;
import im.sns.xl.jw_tuan.adapter.VideoCommentAdapter;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.model.VideoComment;
import im.sns.xl.jw_tuan.ui.ClassfiyActivity;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;
import im.sns.xl.jw_tuan.ui.VideoClassifyActivity;
import im.sns.xl.jw_tuan.ui.Video_MoreActivity;
import im.sns.xl.jw_tuan.ui.video.StartvideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeVideoTest extends AppTestBase {

    /** Opens a category of the home page and returns its videos screen. */
    private VideoClassifyActivity openCategory(MainActivity main, int position) {
        GridView categories = (GridView) main.findViewById(R.id.channel_gridView);
        // The cell view, its position and an id equal to the position are passed, as a tap on that
        // cell would deliver them.
        categories.performItemClick(categories.getChildAt(position), position, position);
        Intent next = nextStarted();
        assertEquals(VideoClassifyActivity.class.getName(), next.getComponent().getClassName());
        return start(VideoClassifyActivity.class, next);
    }

    private Intent play(VideoClassifyActivity videos, int position) {
        GridView grid = (GridView) videos.findViewById(R.id.classfy_channel_gridView);
        // The click goes to the picture inside the cell. The intent it started is returned without
        // being started, so callers can check its target first.
        grid.getChildAt(position).findViewById(R.id.grid_pic).performClick();
        return nextStarted();
    }

    @Test
    public void categoryVideoPlaysAndLandsInWatchHistory() throws Exception {
        createUser("13800000011", "secret1", "Ann");
        MainActivity main = logIn("13800000011", "secret1");
        // Position 2 of the home grid is expected to open the category titled 交谊舞, which holds two
        // videos.
        VideoClassifyActivity videos = openCategory(main, 2);
        assertEquals("交谊舞", videos.getTitle().toString());
        assertEquals(2, ((GridView) videos.findViewById(R.id.classfy_channel_gridView)).getAdapter().getCount());

        Intent next = play(videos, 0);
        assertEquals(StartvideoActivity.class.getName(), next.getComponent().getClassName());
        StartvideoActivity player = start(StartvideoActivity.class, next);
        VideoView view = (VideoView) player.findViewById(R.id.simple_video_play_pldplayer);
        assertEquals("http://video-cdn.example/ballroom_1.mp4", shadowOf(view).getVideoURIString());

        MeEndpoints me = server.area(MeEndpoints.class);
        // The history entry is written after the player opens, so the test polls. It stores the
        // video's id under Content and its title under Name.
        waitFor("watch history", () -> !me.history("13800000011").isEmpty());
        assertEquals("ballroom_1", me.history("13800000011").get(0).getString("Content"));
        assertEquals("交谊舞教学1", me.history("13800000011").get(0).getString("Name"));
    }

    @Test
    public void loggedOutUserPlaysFiveTimesThenGoesToLogin() {
        MainActivity main = start(MainActivity.class);
        VideoClassifyActivity videos = openCategory(main, 0);
        // With nobody logged in, the first five plays open the player and the sixth opens the
        // login screen with a toast.
        for (int i = 0; i < 5; i++) {
            assertEquals(StartvideoActivity.class.getName(), play(videos, 1).getComponent().getClassName());
        }
        assertEquals(LoginActivity.class.getName(), play(videos, 1).getComponent().getClassName());
        waitForToast("请先登陆");
    }

    @Test
    public void classifyScreenOpensACategoryAndGoesBack() {
        ClassfiyActivity classify = start(ClassfiyActivity.class);
        GridView categories = (GridView) classify.findViewById(R.id.channel_gridView);
        // Position 7 on the classify screen opens 独舞, and back then finishes the classify screen
        // itself.
        categories.performItemClick(categories.getChildAt(7), 7, 7);
        Intent next = nextStarted();
        VideoClassifyActivity videos = start(VideoClassifyActivity.class, next);
        assertEquals("独舞", videos.getTitle().toString());
        click(classify, R.id.back);
        assertTrue(classify.isFinishing());
    }

    private static VideoComment.DetailBean comment(String time, String head) {
        VideoComment.DetailBean comment = new VideoComment.DetailBean();
        comment.setCommentTime(time);
        comment.setHeadPortrait(head);
        return comment;
    }

    @Test
    public void commentsShowTheTimeReallyPassedAndTheirOwnAvatar() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // When the clock reads 23:59, yesterday's 23:59 is a whole day back, so during that one
        // minute the day form is expected instead.
        boolean fullDay = now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59;
        // Yesterday's date at 23:59 is less than 24 hours ago at any other time. For example, at
        // 10:15 it is 10 hours 16 minutes back.
        String lateYesterday = day.format(new Date(now.getTimeInMillis() - 24 * 3600 * 1000L)) + " 23:59";
        // A 30 by 20 PNG named after the head value ann is put in the image cache, so the first
        // row can load it by that name.
        File avatar = new File(Constant.CACHE_DIR_IMAGE, "ann.png");
        avatar.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The second comment has an empty head, so its row must fall back to the default picture.
        VideoCommentAdapter adapter = new VideoCommentAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(comment(lateYesterday, "ann"), comment(lateYesterday, "")));

        View row = adapter.getView(0, null, list);
        // less than a day has passed (but at 23:59): hours or minutes, not a day, month or year
        String shown = ((TextView) row.findViewById(R.id.comment_time)).getText().toString();
        assertTrue(shown, fullDay ? shown.equals("1天前") : shown.endsWith("个小时前") || shown.endsWith("分钟前"));
        ImageView icon = (ImageView) row.findViewById(R.id.img_comment_icon);
        assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // the row reused for a commenter without a picture shows the default head, not Ann's
        adapter.getView(1, row, list);
        // The same ImageView now holds a 48-wide bitmap, the default head, instead of Ann's
        // 30-wide one.
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void moreVideosShowsTheSelectedOnes() {
        Video_MoreActivity more = start(Video_MoreActivity.class);
        GridView grid = (GridView) more.findViewById(R.id.channel_gridView);
        waitFor("selected videos", () -> grid.getAdapter() != null);
        // The adapter is set once loading ends, and eight selected videos are expected.
        assertEquals(8, grid.getAdapter().getCount());
    }
}
