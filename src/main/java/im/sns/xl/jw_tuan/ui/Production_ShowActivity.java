/*
 * Shows one submitted work. onCreate binds the text views, the back icon and the JCVideoPlayer,
 * then calls initDate, which reads string extras from the launching intent, copies them into the
 * views, wires the two click handlers and hands the video player its address. Nothing is fetched
 * here; everything shown comes from the intent.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.video.JCVideoPlayer;

/**
 * 作品展示
 **/
public class Production_ShowActivity extends Activity {
    JCVideoPlayer jcVideoPlayerStandard;
    private TextView  tv_music,tv_musictime,tv_name,tv_votesum,tv_votes;
    private ImageView back_s;
    private String musice,musicetime,name,zan,viode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production__show);
        getActionBar().hide();
        back_s = (ImageView) findViewById(R.id.back_s);
        tv_music = (TextView) findViewById(R.id.tv_music);
        tv_musictime = (TextView) findViewById(R.id.tv_music_time);
        tv_name = (TextView) findViewById(R.id.text_b);
        tv_votesum = (TextView) findViewById(R.id.tv_vote_sum);
        tv_votes= (TextView) findViewById(R.id.tv_votes);
        jcVideoPlayerStandard = (JCVideoPlayer) findViewById(R.id.custom_videoplayer_standardp);
        // initDate must run after the findViewById calls above, because it writes into those views
        // and attaches listeners to them.
        initDate();
    }

    /**
     * 获取从activity中传递的数据
     */
    private void initDate() {
        musice = getIntent().getStringExtra("musice");
        musicetime = getIntent().getStringExtra("musicetime");
        name = getIntent().getStringExtra("name");
        zan = getIntent().getStringExtra("zan");
        viode = getIntent().getStringExtra("viode");

         tv_name.setText(name);
         tv_votesum.setText(zan);
         tv_musictime.setText(musicetime);
         tv_music.setText(musice);
        // The vote button casts no vote; every click only shows the same long toast.
        tv_votes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Production_ShowActivity.this,"6月13号~26号才能投票！",Toast.LENGTH_LONG).show();
            }
        });
        back_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Production_ShowActivity.this.finish();
            }
        });
        // The "viode" extra is inserted as-is between a fixed host prefix and a query string. A
        // missing extra therefore becomes the literal text "null" in the path. The "musice" extra
        // is passed to setUp alongside the address.
        String vido="http://video-cdn.example/"+viode+"?wsiphost=local";
        jcVideoPlayerStandard.setUp(vido, musice);
    }

}
