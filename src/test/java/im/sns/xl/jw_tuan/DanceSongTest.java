/*
 * Drives the dance song screen through play, pause, resume, next song, seeking and collecting a
 * song for one logged-in user, with Robolectric's media player shadow in place of real playback.
 * Every prepared source reports the same length, so seek positions can be checked in milliseconds,
 * and the collect step is checked against what the test server's home area stores for that user.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import appserver.HomeEndpoints;
import im.sns.xl.jw_tuan.ui.DanceSongActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class DanceSongTest extends AppTestBase {

    @Before
    public void songsLast() {
        // Each data source gets a 180000 ms length and no preparation delay, so the middle of any
        // song is 90000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    @Test
    public void songPlaysPausesSkipsAndIsCollected() throws Exception {
        createUser("13800000031", "secret1", "Dan");
        logIn("13800000031", "secret1");
        DanceSongActivity songs = start(DanceSongActivity.class);
        ListView list = (ListView) songs.findViewById(R.id.dance_listview);
        View first = list.getChildAt(0);

        first.findViewById(R.id.dance_splay).performClick();
        // the click returns while the stream still prepares: the UI thread does not wait for it
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(songs.mp).getState());
        assertEquals(DataSource.toDataSource("http://audio.example/guangchangwu_zuixuanminzufeng.mp3"),
                shadowOf(songs.mp).getDataSource());
        waitFor("playing", () -> songs.mp.isPlaying());
        assertEquals("最炫民族风", ((TextView) songs.findViewById(R.id.tv_songname)).getText().toString());

        // The asserts pin that imgbt_play pauses a playing song and imgbt_stop resumes it. Go by
        // this mapping, not by what the ids suggest.
        click(songs, R.id.imgbt_play);
        assertFalse(songs.mp.isPlaying());
        click(songs, R.id.imgbt_stop);
        assertTrue(songs.mp.isPlaying());

        click(songs, R.id.imgbt_nextsong);
        assertEquals("爱你爱到骨头里", ((TextView) songs.findViewById(R.id.tv_songname)).getText().toString());
        assertEquals(DataSource.toDataSource("http://audio.example/guangchangwu_ainiaidaogutouli.mp3"),
                shadowOf(songs.mp).getDataSource());
        waitFor("playing", () -> songs.mp.isPlaying());

        // a drag of the seek bar to its middle seeks to the middle of the song
        SeekBar bar = (SeekBar) songs.findViewById(R.id.music_progress);
        // Setting progress does not seek on its own. The stop-tracking callback is called by hand,
        // as at the end of a real drag. Progress 50 is the middle, so the position must reach
        // 90000 ms of 180000.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor("seek", () -> songs.mp.getCurrentPosition() >= 90000);

        // Collecting stores the first row's stream URL, not its title, under Content in the user's
        // music list.
        first.findViewById(R.id.dance_scollect).performClick();
        waitForToast("收藏成功");
        assertEquals("http://audio.example/guangchangwu_zuixuanminzufeng.mp3",
                server.area(HomeEndpoints.class).music("13800000031").get(0).getString("Content"));
    }
}
