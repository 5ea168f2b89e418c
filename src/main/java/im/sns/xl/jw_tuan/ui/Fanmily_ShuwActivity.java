/*
 * Shows one family group's voting entry from the extras set in Family_VoteActivity and plays its
 * video. initData fills the text fields and builds the video URL from the video name. It hands
 * that URL to JCVideoPlayer together with the music name, then wires the back button. The vote
 * button only shows a notice.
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

public class Fanmily_ShuwActivity extends Activity {
    private TextView muscie, musictime, name, votesum, groupname, tv_votes;
    private String muscies, musictimes, names, votesums, groupnames, viode;
    ImageView back_s;
    JCVideoPlayer jcVideoPlayerStandard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanmily__shuw);
        getActionBar().hide();
        muscie = (TextView) findViewById(R.id.tv_musiccs);
        musictime = (TextView) findViewById(R.id.tv_music_times);
        name = (TextView) findViewById(R.id.tv_namess);
        back_s = (ImageView) findViewById(R.id.back_s);
        votesum = (TextView) findViewById(R.id.tv_vote_sums);
        groupname = (TextView) findViewById(R.id.tv_family_names);
        tv_votes = (TextView) findViewById(R.id.tv_vote);
        jcVideoPlayerStandard = (JCVideoPlayer) findViewById(R.id.custom_videoplayer_standards);
        // Runs after every findViewById above, because it writes into those views.
        initData();
    }

    private void initData() {
        muscies = getIntent().getStringExtra("musice");
        musictimes = getIntent().getStringExtra("musicetime");
        names = getIntent().getStringExtra("name");
        // The vote count is read with getStringExtra, so it appears only if the sender put it as a
        // String.
        votesums = getIntent().getStringExtra("zan");
        groupnames = getIntent().getStringExtra("groupname");
        viode = getIntent().getStringExtra("voidname");
        muscie.setText(muscies);
        musictime.setText(musictimes);
        name.setText(names);
        votesum.setText(votesums);
        groupname.setText(groupnames);
        tv_votes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No vote request is sent, and tapping only shows a message.
                Toast.makeText(Fanmily_ShuwActivity.this, "6月13号~26号才能投票！", Toast.LENGTH_LONG).show();
            }
        });

        // The stored video name is appended to the media host path, followed by a fixed query
        // parameter.
        String vido = "http://media.example/" + viode + "?wsiphost=local";
        // The music name is passed as the second argument, next to the URL.
        jcVideoPlayerStandard.setUp(vido, muscies);
        back_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
