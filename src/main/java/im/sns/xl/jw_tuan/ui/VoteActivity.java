/*
 * Entry screen for voting: the back icon closes the activity, and the preliminary image opens
 * Preliminary_ContestActivity. Both listeners are attached in onCreate after the layout is set and
 * the action bar is hidden.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import im.sns.xl.jw_tuan.R;

public class VoteActivity extends Activity {
    ImageView back_s;
    ImageView vote_preliminary;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        getActionBar().hide();
        vote_preliminary=(ImageView) findViewById(R.id.vote_preliminary);
        back_s=(ImageView) findViewById(R.id.back_s);
        back_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vote_preliminary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the preliminary contest screen without any extras.
                startActivity(new Intent(VoteActivity.this,Preliminary_ContestActivity.class));
            }
        });
    }
}
