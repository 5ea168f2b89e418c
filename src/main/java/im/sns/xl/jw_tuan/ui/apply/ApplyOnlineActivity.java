/*
 * Shows the online application menu, where a single onClick dispatches on the view id. Each branch
 * starts its target screen and finishes this one, so the menu is not left on the back stack. Back
 * opens MainActivity directly instead of relying on the previous activity.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.MainActivity;

public class ApplyOnlineActivity extends Activity implements View.OnClickListener {
    TextView tv_person,tv_family,tv_danceteam,tv_joindance;
    TextView apply_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_online);
        getActionBar().hide();

        tv_person =(TextView)findViewById(R.id.tv_personapply);
        tv_family =(TextView)findViewById(R.id.tv_familyapply);
        tv_danceteam =(TextView)findViewById(R.id.tv_danceteamapply);
        tv_joindance =(TextView)findViewById(R.id.tv_joindanceteamapply);
        apply_back = (TextView)findViewById(R.id.apply_back);

        apply_back.setOnClickListener(this);
        tv_person.setOnClickListener(this);
        tv_family.setOnClickListener(this);
        tv_danceteam.setOnClickListener(this);
        tv_joindance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case pairs startActivity with finish. A view without a matching id falls through
        // and does nothing.
        switch (v.getId()){
            case R.id.apply_back:
                // Back starts MainActivity explicitly, because this screen may have been reached
                // from a screen that was already finished.
                startActivity(new Intent(ApplyOnlineActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.tv_personapply:
                startActivity(new Intent(ApplyOnlineActivity.this, Apply_PersonWriteActivity.class));
                finish();
                break;
            case R.id.tv_familyapply:
                startActivity(new Intent(ApplyOnlineActivity.this, Apply_FamilyWriteActivity.class));
                finish();
                break;
            case R.id.tv_danceteamapply:
                startActivity(new Intent(ApplyOnlineActivity.this, Apply_DanceTeamWriteActivity.class));
                finish();
                break;
            case R.id.tv_joindanceteamapply:
                startActivity(new Intent(ApplyOnlineActivity.this, Apply_JoinDanceActivity.class));
                finish();
                break;

        }
    }

}
