/*
 * An alert showing a string resource; its OK button has no listener, so pressing it only dismisses
 * the dialog.
 */
package im.sns.xl.jw_tuan.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with an OK button.
 */
public class EaseAlertDialog extends AlertDialog {

	public EaseAlertDialog(Context context, int msgId) {
		super(context);
		setMessage(context.getString(msgId));
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
	}
}
