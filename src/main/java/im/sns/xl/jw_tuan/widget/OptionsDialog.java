/*
 * A small options dialog with copy and delete entries. Every tap on either entry is forwarded to
 * one listener, which receives the tapped view and tells the entries apart by id. The dialog does
 * not dismiss itself on a tap. Callers can hide entries by id, set the title, and attach an
 * arbitrary object to the title view to read back later. setOperationListener must be called
 * before the first tap. Each show vibrates briefly and plays an entry animation.
 */
package im.sns.xl.jw_tuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

public class OptionsDialog extends Dialog implements View.OnClickListener {

    Context context;
    OnOperationListener operationListener;
    private View mDialogView;

    public OptionsDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.custom_options_dialog);
        // This is the window's content root, the view that show() animates.
        mDialogView =getWindow().getDecorView().findViewById(android.R.id.content);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * This works for any id in the layout, e.g. R.id.delete to offer only copy. Nothing here makes
     * a hidden view visible again, so it stays hidden on later show calls.
     */
    public void hide(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public interface OnOperationListener {
        public void onItemClick(View view);
    }

    /**
     * The object is stored on the title view, and getTag reads it back from the same view until it
     * is replaced.
     */
    public void setTag(Object obj) {
        findViewById(R.id.title).setTag(obj);
    }

    public Object getTag() {
        return findViewById(R.id.title).getTag();
    }

    @Override
    public void show() {
        // Vibrates for 15 ms and starts the dialog_in animation on the content root before the
        // base show.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
        mDialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_in));
        super.show();

    }

    @Override
    public void onClick(View v) {
        // Passes the tapped copy or delete view straight through; closing the dialog is left to
        // the listener.
        operationListener.onItemClick(v);
    }
}
