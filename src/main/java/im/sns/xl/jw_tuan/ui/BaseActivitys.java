package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.view.View;

/**
 * The base of the chat screens, which set their own layout: the title bar's back button finishes.
 */
public class BaseActivitys extends Activity {

	public void back(View v) {
		finish();
	}
}
