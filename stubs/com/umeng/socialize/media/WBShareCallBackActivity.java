/*
 * Stand-in for Umeng's share SDK (a social service that can't be had here): the screen Weibo
 * returns to after a share. Nothing returns to it here; it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
