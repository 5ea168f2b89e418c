/*
 * Checks the music screen's lyric view and the player's lifetime. The first test serves an LRC
 * file for a 60 s song, waits for the lyrics to be parsed, follows the highlighted index as the
 * looper clock moves, and drags the view to seek. The second gives the song a 3 s preparation
 * delay. It checks that opening the screen does not block and that destroying the activity
 * releases the player and ends the timer thread the screen started.
 */
package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import im.sns.xl.jw_tuan.music.LyricView;
import im.sns.xl.jw_tuan.music.MusicActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LyricsTest extends AppTestBase {

    /**
     * Yields five timed entries: the [ti:] tag gives none, and the line with two time tags gives
     * two, so slot 4 holds "chorus" at 40000 ms, after 0, 10500, 20000 and 30000.
     */
    private static final String LRC = "[ti:test]\n[00:00.00]first line\n[00:10.50]second line\n"
            + "[00:20.00][00:40.00]chorus\n[00:30.00]fourth line\n";

    /**
     * Builds a single-pointer event at x 100 and the given y, with down time and event time both
     * set to now.
     */
    private void touch(LyricView view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void lyricsFollowThePositionAndADragSeeks() {
        // A 60000 ms duration with no preparation delay for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        server.files.put("song.lrc", LRC.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("url", "http://audio.example/song.mp3");
        MusicActivity music = start(MusicActivity.class, intent);
        LyricView lyrics = (LyricView) music.findViewById(R.id.audio_lrc);
        waitFor("lyrics", () -> lyrics.time.length == 5);
        assertEquals("chorus", lyrics.text[4]);
        assertEquals("40000", lyrics.time[4]);

        // The expected index runs one ahead of the array slot: "first line" in slot 0 is index 1,
        // and "second line" at 10.5 s is index 2.
        waitFor("first line", () -> lyrics.index == 1);
        // Advancing the paused looper clock by 12 s carries playback past the 10.5 s tag of the
        // second line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        waitFor("second line", () -> lyrics.index == 2);

        // dragging up two lines seeks to the start of the fourth line
        float line = 30 * music.getResources().getDisplayMetrics().density;
        // Starting at index 2, an upward drag of two line heights (30 times density each) ends on
        // the fourth line, whose tag is 30000 ms, and the test accepts a seek within 500 ms of
        // that.
        touch(lyrics, MotionEvent.ACTION_DOWN, 500);
        touch(lyrics, MotionEvent.ACTION_MOVE, 500 - line);
        touch(lyrics, MotionEvent.ACTION_MOVE, 500 - 2 * line);
        touch(lyrics, MotionEvent.ACTION_UP, 500 - 2 * line);
        waitFor("seek to the fourth line", () -> music.mp.getCurrentPosition() >= 30000);
        assertEquals(30000, music.mp.getCurrentPosition(), 500);
        waitFor("fourth line", () -> lyrics.index == 4);
    }

    @Test
    public void slowSongOpensAtOnceAndClosingReleasesThePlayerAndTimer() throws Exception {
        // The 3000 ms preparation delay means the song is prepared only once the looper clock
        // moves 3 s on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 3000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("url", "http://audio.example/slow.mp3");
        // Threads alive before opening are recorded, so the new thread named with
        // java.util.Timer's default "Timer-" prefix can be told apart.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        long opened = SystemClock.uptimeMillis();
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, intent).setup();
        // setup must return before the 3 s delay has passed on the clock.
        assertTrue("the screen waited for the song", SystemClock.uptimeMillis() - opened < 3000);
        MediaPlayer player = controller.get().mp;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(player.isPlaying());

        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timer = thread;
            }
        }
        // After destroy, the player must be in END, which means released, and the timer thread
        // must end within 5 s of the join. If no new Timer thread was found, timer stays null and
        // join throws.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        timer.join(5000);
        assertFalse(timer.isAlive());
    }
}
