package im.sns.xl.jw_tuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import im.sns.xl.jw_tuan.R;

/**
 * Shown to a user who has applied: open the application's info, or go back. The callers look up
 * img_applyinfo and imgback_apply and set their listeners.
 */
public class ApplyOfflineDialog extends Dialog {

    public ApplyOfflineDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_apply_offline);
        setCanceledOnTouchOutside(true);
    }
}
