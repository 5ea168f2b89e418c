/*
 * Fetches a set of selected videos and shows them in a grid, with a progress dialog covering the
 * request. onCreate starts the request with an empty parameter map. onRequest opens the dialog,
 * and onSuccess and onFailed close it, so the progressDialog field is shared state across these
 * callbacks. On a 200 code the response detail becomes the adapter's data; on a 100 code the
 * server's message is shown as a toast.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.Video_GridViewAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.widget.CustomGridView;
import im.sns.xl.jw_tuan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Video_MoreActivity extends Activity implements HttpAPIResponser {
    CustomGridView customGridView_recommend;
    HttpAPIRequester requester;
    private Video_GridViewAdapter gridViewAdapter_recommend;
    ImageView imageView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video__more);
        getActionBar().hide();
        imageView = (ImageView) findViewById(R.id.back);
        customGridView_recommend = (CustomGridView) findViewById(R.id.channel_gridView);

        requester = new HttpAPIRequester(this);
        // The User type reference is what is passed to the requester, even though the detail is
        // later cast to a list of VideoInfoItem.
        requester.execute(new TypeReference<User>() {
        }.getType(), null, "http://api.example:8011/ichat/cgi/homepage_getVideoSelected.api");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        // Closing the dialog before branching means every reply code dismisses it, including codes
        // other than 200 and 100. The later calls are harmless because hideProgressDialog checks
        // isShowing.
        hideProgressDialog();
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            // The detail is cast straight to ArrayList, so the requester must deliver that
            // concrete type on a 200 reply.
            ArrayList<VideoInfoItem> videoInfoItemArrayList = (ArrayList<VideoInfoItem>) detail;

            gridViewAdapter_recommend = new Video_GridViewAdapter(videoInfoItemArrayList, this, true);
            customGridView_recommend.setAdapter(gridViewAdapter_recommend);
            hideProgressDialog();
        }

        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            hideProgressDialog();
            Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(Exception e) {
        hideProgressDialog();
        Toast.makeText(this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_LONG).show();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return new HashMap<>();
    }

    @Override
    public void onRequest() {
        showProgressDialog("正在获取视频资源，请稍等！", false);
    }

    /**
     * If a dialog is already showing, only its message and cancelability are updated, so repeated
     * calls never stack a second dialog; otherwise a new one is created and shown.
     */
    public void showProgressDialog(String content, boolean cancancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(content);
            progressDialog.setCancelable(cancancelable);
        } else {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(content);
            progressDialog.setCancelable(cancancelable);
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already dismissed, since both null and
     * not-showing are checked first.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
