/*
 * Shows a fixed notice layout with the action bar hidden. back(View) has the signature a layout
 * onClick attribute needs and only finishes the activity.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import im.sns.xl.jw_tuan.R;

/**
 * 系统通知
 */
public class SystemNoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        getActionBar().hide();    //隐藏actionbar
    }

    public void back(View view) {
        this.finish();
    }

}
