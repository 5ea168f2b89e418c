/*
 * Shows the details of one dance-team voting entry and plays its video, all taken from string
 * extras on the launching Intent. onCreate sets the layout, hides the action bar, and then runs
 * initView before initData. That order matters because initData writes into the views that
 * initView looks up. The video address is built from the "viode" extra, and the music name is used
 * as the player's title.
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
 * 团队投票
 */

public class Team_Voew_ShowActivity extends Activity {
	private TextView muscie;// 音乐名字
	private TextView musictime;// 音乐时长
	private TextView name;// 队长名字
	private TextView votesum;// 人气多少\
	private TextView groupname;
	private TextView groupdance;
	ImageView back;
	private String	muscies;
	private String	musictimes;
	private String	names;
	private String	votesums;
	private String	groupnames;
	private String	groupdances;
	JCVideoPlayer jcVideoPlayerStandard;
	private TextView tv_votes;
    private String viode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team__voew__show);
		// hide() is called directly on the result of getActionBar(), so the activity's theme must
		// provide an action bar.
		getActionBar().hide();
		initView();
		initData();
		
	}

	private void initView() {
		muscie = (TextView) findViewById(R.id.tv_musics);
		musictime = (TextView) findViewById(R.id.tv_music_timse);
		name = (TextView) findViewById(R.id.lea);// 队长名字
		votesum = (TextView) findViewById(R.id.tv_voste_sum);
		groupname=(TextView) findViewById(R.id.tv_group_name);
		back = (ImageView) findViewById(R.id.back_team);
		tv_votes = (TextView) findViewById(R.id.tv_votes);
		groupdance=(TextView) findViewById(R.id.dancetype);
		jcVideoPlayerStandard=(JCVideoPlayer) findViewById(R.id.custom_videoplayer_standardt);

	}

	/**
	 * The extra keys read here must match the ones Team_VoteActivity puts when it starts this
	 * screen; an absent key yields null for that field.
	 */
	private void initData() {

		muscies=getIntent().getStringExtra("musice");
		musictimes=getIntent().getStringExtra("musicetime");
		names=getIntent().getStringExtra("name");
		votesums=getIntent().getStringExtra("zan");
		groupnames=getIntent().getStringExtra("groupname");
		groupdances=getIntent().getStringExtra("groupdancetype");
		viode=getIntent().getStringExtra("viode");
		muscie.setText(muscies);
		musictime.setText(musictimes);
		name.setText(names);
		votesum.setText(votesums);
		groupname.setText(groupnames);
		groupdance.setText(groupdances);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_votes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Voting is not performed here: tapping only shows a fixed long toast, and no
				// request is sent.
				Toast.makeText(Team_Voew_ShowActivity.this, "6月13号~26号才能投票！",Toast.LENGTH_LONG).show();
			}
		});
		// The extra is inserted as a path segment of the media address; if it is absent, Java
		// string concatenation inserts the text "null" instead.
		String vido="http://media.appserver.example/"+viode+"?wsiphost=local";
		jcVideoPlayerStandard.setUp(vido,muscies);

	}
}
