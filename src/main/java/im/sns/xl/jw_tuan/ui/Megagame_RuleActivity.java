/*
 * Shows four competition pages, each loaded from its server URL into its own WebView from the
 * layout. Tapping the back image closes the screen.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import im.sns.xl.jw_tuan.R;

public class Megagame_RuleActivity extends Activity {
private ImageView back_sx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_megagame__rule);
        getActionBar().hide();
        back_sx = ((ImageView) findViewById(R.id.back_sx));
        // Views are looked up first, since initDate attaches the click listener to back_sx.
        initDate();
    }

    private void initDate() {

        ((WebView)findViewById(R.id.webview)).loadUrl("http://api.tuan.example:8011/ichat/web/match/introduction/CompetitionIntroduction.html");
        ((WebView)findViewById(R.id.webview2)).loadUrl("http://api.tuan.example:8011/ichat/web/match/apply/notice/RegistrationInformation.html");
        ((WebView)findViewById(R.id.webview3)).loadUrl("http://api.tuan.example:8011/ichat/web/match/prelim/rule/PreliminariesRule.html");
        ((WebView)findViewById(R.id.webview4)).loadUrl("http://api.tuan.example:8011/ichat/web/match/final/rule/FinalRule.html");
        // Finishing returns to the previous screen; nothing is saved on the way out.
        back_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
