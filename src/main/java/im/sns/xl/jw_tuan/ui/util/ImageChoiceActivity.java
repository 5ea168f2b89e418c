/*
 * Has no screen of its own: onCreate opens the system picker for any image type, and
 * onActivityResult returns the chosen Uri with RESULT_OK, or RESULT_CANCELED, then finishes.
 */
package im.sns.xl.jw_tuan.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Picks an image through the system's picker and hands its Uri back to the caller.
 */
public class ImageChoiceActivity extends Activity {

	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A back press, or a picker that returns no Uri, counts as cancelled.
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			setResult(RESULT_OK, new Intent().setData(data.getData()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
