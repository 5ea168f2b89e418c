/*
 * Shows a fixed screen from its layout with the action bar hidden; back closes it.
 */
package im.sns.xl.jw_tuan.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import im.sns.xl.jw_tuan.R;

public class Not_ConversationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_not);
        getActionBar().hide();
    }
    /**
     * Public with a single View parameter, the form a layout's onClick attribute needs.
     */
    public void back(View view){
        finish();
    }
}
