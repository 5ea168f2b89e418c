/*
 * A two-option dialog that encodes gender as the strings "1" for man and "0" for female.
 * show(gender) marks the current value. A tap reports the chosen code to the listener passed at
 * construction, moves the mark and dismisses the dialog.
 */
package im.sns.xl.jw_tuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import im.sns.xl.jw_tuan.R;

public class GenderChooseDialog extends Dialog implements View.OnClickListener {
    Context context;

    public interface OnChooseListener {

        void onGenderChecked(String gender);
    }

    OnChooseListener operationListener;

    /**
     * The listener must be non-null because onClick calls it without a check.
     */
    public GenderChooseDialog(Context context, OnChooseListener operationListener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.custom_gender_dialog);
        findViewById(R.id.man).setOnClickListener(this);
        findViewById(R.id.female).setOnClickListener(this);
        this.context = context;
        setCanceledOnTouchOutside(true);
        this.operationListener = operationListener;
    }

    /**
     * Both marks are cleared first, so a reused dialog shows at most one. Any other value, null
     * included, leaves both hidden.
     */
    public void show(String gender) {
        findViewById(R.id.man_mark).setVisibility(View.GONE);
        findViewById(R.id.female_mark).setVisibility(View.GONE);
        if ("1".equals(gender)) {
            findViewById(R.id.man_mark).setVisibility(View.VISIBLE);
        }
        if ("0".equals(gender)) {
            findViewById(R.id.female_mark).setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Only the man and female views carry this click listener. Each tap resets the marks,
        // marks the tapped option after notifying the listener, and always dismisses.
        findViewById(R.id.man_mark).setVisibility(View.GONE);
        findViewById(R.id.female_mark).setVisibility(View.GONE);
        if (v.getId() == R.id.man) {
            operationListener.onGenderChecked("1");
            findViewById(R.id.man_mark).setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.female) {
            operationListener.onGenderChecked("0");
            findViewById(R.id.female_mark).setVisibility(View.VISIBLE);
        }
        dismiss();

    }
}
