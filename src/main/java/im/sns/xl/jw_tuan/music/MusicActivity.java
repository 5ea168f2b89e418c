/*
 * Plays audio from the "url" intent extra and keeps a seek bar and a lyric view in step with
 * playback. initComponents wires the views, schedules a one-second timer that moves the seek bar
 * while audio plays, and starts asynchronous preparation. onPrepared starts playback and a polling
 * thread that feeds the position to the lyric view every 100 ms. The running flag and the thread
 * field are shared by that thread, the gesture methods and onDestroy: slidestart stops the
 * updater, updateprogress drags the lyrics, and updateplayer seeks and then starts a fresh
 * updater.
 */
package im.sns.xl.jw_tuan.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.BaseActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MusicActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private SeekBar seekBar;
    public MediaPlayer mp;
    private Thread thread = null;
    /**
     * Loop condition of UIUpdateThread; clearing it lets the current updater finish its pass and
     * exit.
     */
    private boolean running = true;
    private LyricView lyricView;
    /**
     * Gesture drift totals built up by updatelab and reset only when horizontal drift dominates.
     */
    private float ldriftx, ldrifty;
    String url;

    @Override
    public void initComponents() {
        url = getIntent().getStringExtra("url");
        lyricView = (LyricView) findViewById(R.id.audio_lrc);
        lyricView.setLongClickable(true);
        lyricView.setOnTouchListener(new LyricGesture(this));
        seekBar = (SeekBar) findViewById(R.id.music_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        try {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnBufferingUpdateListener(this);
            mp.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First run is immediate and the period is 1000 ms; the task checks for a null player, so
        // it stays harmless after onDestroy clears mp.
        mTimer.schedule(timerTask, 0, 1000);
        try {
            // reset puts the player back in the Idle state, which setDataSource requires.
            mp.reset();

            mp.setDataSource(url);
            // prepareAsync() returns at once; onPrepared starts playback when the source is ready.
            mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            // If setDataSource or prepareAsync throws, preparation never completes, so onPrepared
            // never runs and nothing plays.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (thread == null) {
            thread = new Thread(new UIUpdateThread());
            thread.start();
        }
        // An updater that ended because playback is not running has cleared the field itself
        // (onPrepared starts the next); one that ended otherwise is replaced.
        Thread current = thread;
        if (current != null && !current.isAlive()) {
            System.out.println("~~~~~!thread.isAlive()");
            running = true;
            current.interrupt();
            thread = null;
            thread = new Thread(new UIUpdateThread());
            thread.start();
        }
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_music;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    public void back(View view) {
        finish();
    }

    private Timer mTimer = new Timer();

    /**
     * Created on the activity's thread, so the seek bar is touched only there. Example: max 100,
     * position 30000, duration 120000 gives 100*30000/120000 = 25; a non-positive duration is
     * skipped to avoid dividing by it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int position = mp.getCurrentPosition();
            int duration = mp.getDuration();

            if (duration > 0) {
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
            }
        }
    };
    /**
     * Runs on the Timer's own thread, so it only sends a message; skipping while the bar is
     * pressed keeps the thumb from jumping under the user's finger.
     */
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            if (mp == null)
                return;
            if (mp.isPlaying() && seekBar.isPressed() == false) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Percent is applied as raw progress, so it lines up with the playback progress only when
        // the bar's max is 100.
        seekBar.setSecondaryProgress(percent);
        int currentProgress = seekBar.getMax() * mp.getCurrentPosition() / mp.getDuration();
        Log.e(currentProgress + "% play", percent + " buffer");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The updater started in initComponents ends at once, since playback only begins here.
        Thread current = thread;
        if (current == null || !current.isAlive()) {
            running = true;
            thread = new Thread(new UIUpdateThread());
            thread.start();
        }
        Log.e("mediaPlayer", "onPrepared");
    }

    /**
     * Converts bar progress to milliseconds as it changes and seeks only when the touch ends, so
     * one drag gives one seek. Example: progress 50, max 100, duration 200000 ms stores 100000.
     * The handler's setProgress calls also update the stored value.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

            this.progress = progress * mp.getDuration() / bar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mp.seekTo(progress);
        }

    }

    class UIUpdateThread implements Runnable {

        @Override
        public void run() {
            // Once playback stops, the flag and field are cleared but the rest of this pass still
            // runs, so one final lyric update is drawn before the loop ends.
            while (running) {
                if (!mp.isPlaying()) {
                    running = false;
                    thread.interrupt();
                    thread = null;
                }
                int pollMillis = 100;
                int time = mp.getCurrentPosition();
                // Moves the lyric index to the current position, and the redraw is posted to
                // mHandler because a view must be invalidated on its own thread.
                lyricView.updateindex(time);
                mHandler.post(mUpdateResults);
                if (pollMillis == -1)
                    break;
                try {
                    // An interrupt wakes this sleep early; the exception is printed and the loop
                    // then rechecks running.
                    Thread.sleep(pollMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    Handler mHandler = new Handler();

    Runnable mUpdateResults = new Runnable() {
        public void run() {
            lyricView.invalidate();
        }
    };

    /**
     * The timer is cancelled first and mp is nulled after release, so a pending timer run returns
     * early instead of using a released player.
     */
    @Override
    public void onDestroy() {
        mTimer.cancel();
        Thread current = thread;
        if (current != null) {
            running = false;
            current.interrupt();
        }
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    /**
     * Acts only while an updater is alive: it stops automatic lyric scrolling and sets the
     * progress display flag, while playback itself continues.
     */
    public void slidestart() {
        if (thread != null && thread.isAlive()) {
            lyricView.showprogress = true;
            running = false;
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * While toggle is true, drift accumulates. When toggle is false, it returns true if the
     * vertical total exceeds the horizontal one, keeping the totals; otherwise it resets them and
     * returns false. Example: totals 5 and 20 give true, and equal totals give a reset.
     */
    public boolean updatelab(float dx, float dy, boolean toggle) {

        if (toggle) {
            ldriftx = ldriftx + dx;
            ldrifty = ldrifty + dy;
        } else {
            if (Math.abs(ldriftx) < Math.abs(ldrifty)) {
                return true;
            } else {
                ldriftx = 0;
                ldrifty = 0;
            }
        }
        return false;
    }

    public void updateprogress(float dx, float dy) {
        lyricView.driftx += dx;
        lyricView.drifty += dy;
        lyricView.invalidate();
    }

    /**
     * Commits the dragged offset: index 3 with temp 2 becomes 5 and, if repair() passes, seeks to
     * the millisecond value parsed from time[4]. Otherwise it seeks to 0. parseInt throws on
     * non-integer text. A new updater is then started.
     */
    public void updateplayer() {
        lyricView.showprogress = false;
        lyricView.index += lyricView.temp;
        lyricView.driftx = 0;
        lyricView.drifty = 0;
        if (lyricView.repair()) {
            mp.seekTo(Integer.parseInt(lyricView.time[lyricView.index - 1]));
        } else
            mp.seekTo(0);
        running = true;
        thread = new Thread(new UIUpdateThread());
        thread.start();
    }
}
