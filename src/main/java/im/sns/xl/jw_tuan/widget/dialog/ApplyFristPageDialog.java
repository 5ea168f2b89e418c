package im.sns.xl.jw_tuan.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import im.sns.xl.jw_tuan.R;

/**
 * The first choice of the contest application: apply online or offline. The callers look up
 * imgback_apply, img_online and img_offline and set their listeners.
 */
public class ApplyFristPageDialog extends Dialog {

    public ApplyFristPageDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_apply_frist_page);
        setCanceledOnTouchOutside(true);
    }
}
