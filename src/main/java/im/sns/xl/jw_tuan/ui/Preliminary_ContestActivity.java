/*
 * A static screen for the preliminary round: it hides the action bar, fills textb with a fixed
 * description and wires four taps. The three image buttons open the personal, family and team vote
 * lists, rule_game opens First_RuleActivity, and back_s closes the screen.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

public class Preliminary_ContestActivity extends Activity {

	private ImageView	personage_vote;
	private ImageView	family_vote;
	private ImageView	tv_team;
	private ImageView	back_s;
	private TextView rule_game;
	private TextView textb;
	/**
	 * Leading spaces indent each paragraph and newlines separate them; the text is set once in
	 * initData.
	 */
	private String text = "   初赛以视频参赛的方式进行，通过看片团评选+网络评选两种方式产生个人组10支、家庭组10支以及团队组18支（三个舞种各6支）晋级队伍，晋级队伍获得参加决赛资格。凡入围决赛的选手皆有丰厚奖励哦！\n"+
				"   看片团评选：6月6日-12日\n" + "   网络投票：6月13日-26日\n" + "（详细内容请参见“大赛介绍-初赛规则”页面）\n";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preliminary__contest);
		getActionBar().hide();
		personage_vote = (ImageView) findViewById(R.id.personage_vote);
		rule_game = (TextView) findViewById(R.id.rule_game);
		textb = (TextView) findViewById(R.id.textb);
		family_vote = (ImageView) findViewById(R.id.family_vote);
		tv_team = (ImageView) findViewById(R.id.tv_team);
		back_s = (ImageView) findViewById(R.id.back_s);
		// This must run after every findViewById above, since it attaches listeners to those
		// views.
		initData();
	
}

    private void initData() {
		back_s.setOnClickListener(new View.OnClickListener() {
            /**
             * 按下返回按钮事件
             */
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    	// Each listener only starts the next screen; this activity stays on the back stack beneath
    	// it.
    	personage_vote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Preliminary_ContestActivity.this,Personage_VoteActivity.class));
				
			}
		});
    	family_vote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Preliminary_ContestActivity.this,Family_VoteActivity.class));
			}
		});
    	tv_team.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(Preliminary_ContestActivity.this,Team_VoteActivity.class));
		}
	});
    	rule_game.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			startActivity(new Intent(Preliminary_ContestActivity.this,First_RuleActivity.class));
    		}
    	});
    	textb.setText(text);
    }
}
