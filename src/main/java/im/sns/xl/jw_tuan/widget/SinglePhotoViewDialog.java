/*
 * A full-screen dialog that shows one image through ProgressbarPhotoView. show(url) opens the
 * dialog and then has the view display the URL. The dialog registers itself as the photo's click
 * listener, so tapping the image dismisses it.
 */
package im.sns.xl.jw_tuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.component.ProgressbarPhotoView;

public class SinglePhotoViewDialog extends Dialog implements ProgressbarPhotoView.OnPhotoViewClickListener {
    Context mContext;
    ProgressbarPhotoView photoView;

    public SinglePhotoViewDialog(Context context) {
        super(context, R.style.theme_dialog_fullscreen);
        setContentView(R.layout.dialog_single_photoview);
        photoView = (ProgressbarPhotoView) findViewById(R.id.progressbarPhotoView);
        mContext = context;
        photoView.setOnPhotoViewClickListener(this);
    }

    /**
     * The dialog opens first and then the URL is handed over. The inherited no-argument show()
     * opens it without loading a new image.
     */
    public void show(String imageUrl) {
        super.show();
        photoView.display(imageUrl);
    }


    @Override
    public void onPhotoViewClicked(View view) {
        dismiss();
    }
}
