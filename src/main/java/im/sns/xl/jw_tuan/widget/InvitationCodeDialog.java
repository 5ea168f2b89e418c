package im.sns.xl.jw_tuan.widget;

import android.app.Dialog;
import android.content.Context;

import im.sns.xl.jw_tuan.R;

/**
 * Shows an invitation QR code; callers put the bitmap into R.id.ecode_img.
 */
public class InvitationCodeDialog extends Dialog {

	public InvitationCodeDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_invitation_code);
		setCanceledOnTouchOutside(true);
	}
}
