/*
 * Plays dance songs from a list. Dance_Adapter receives this screen's player buttons, seek bar,
 * song labels and the MediaPlayer, and drives playback from the list. The activity itself only
 * finds the views, wires the back button and tears down. onDestroy stops the shared player and
 * signals the progress thread to end.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.Dance_Adapter;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

public class DanceSongActivity extends Activity{
    private SeekBar seekBar;
    CircleImageView img_songpic;
    LinearLayout layout_song;
    ImageView imgbt_play,imgbt_stop,imgbt_nextsong,imageView,imgbt_upsong;
    TextView tv_songname,tv_songer;
    /**
     * Created with the activity and handed to the adapter, so both act on the same player
     * instance.
     */
    public MediaPlayer mp = new MediaPlayer();
    private Thread thread = null;
    private boolean running = true;
    private ListView dance_listview;
    Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance_song);
        getActionBar().hide();
        seekBar = (SeekBar) findViewById(R.id.music_progress);
        imgbt_stop= (ImageView) findViewById(R.id.imgbt_stop);
        imgbt_play= (ImageView) findViewById(R.id.imgbt_play);
        tv_songname= (TextView) findViewById(R.id.tv_songname);
        imgbt_upsong= (ImageView) findViewById(R.id.imgbt_upsong);
        img_songpic= (CircleImageView) findViewById(R.id.img_songpic);
        tv_songer= (TextView) findViewById(R.id.tv_songer);
        imgbt_nextsong= (ImageView) findViewById(R.id.imgbt_nextsong);
        layout_song= (LinearLayout) findViewById(R.id.layout_song);
        imageView= (ImageView) findViewById(R.id.back);
        dance_listview= (ListView) findViewById(R.id.dance_listview);
        // Every playback view must be found before this line, because the adapter receives the
        // views directly.
        Dance_Adapter dance_adapter=new Dance_Adapter(this,imgbt_stop,imgbt_play, imgbt_nextsong, seekBar, mp, thread, running, layout_song, tv_songname, tv_songer, img_songpic, imgbt_upsong);
        dance_listview.setAdapter(dance_adapter);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanceSongActivity.this.finish();
            }
        });
    }
    @Override
    public void onDestroy() {
        if (mp != null) {
            // Stopping here ends playback started by the adapter when the screen closes. The field
            // is then cleared so no later code uses the stopped player.
            mp.stop();
            mp = null;
        }
        if (thread != null) {
            // The flag is cleared before interrupting, so a loop that checks running exits even if
            // it was not blocked.
            running = false;
            thread.interrupt();
        }
        super.onDestroy();
    }

}
