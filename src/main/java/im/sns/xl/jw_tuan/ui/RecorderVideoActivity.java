/*
 * The surface callbacks own the camera: it is opened and previewed when the surface appears, and
 * released when it goes. startRecording lends the unlocked camera to a new MediaRecorder, and
 * stopRecording takes it back. Publishing is a chain driven by requestnum: first a token request,
 * then the upload in onSuccess, then, from the upload's completion handler, the publish request.
 * getRequestParams reads requestnum, videoFile's upload key and the "mark" and "groupid" extras to
 * build that last request.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.UploadArticle;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * A video post: the camera's preview, a button that starts and stops recording a short video, and
 * publish, which fetches a video upload token, uploads the video under a new key and publishes it
 * with the text, to the personal space or, with mark "1", the team's.
 */
@SuppressWarnings("deprecation")
public class RecorderVideoActivity extends BaseActivity implements HttpAPIResponser, SurfaceHolder.Callback {
    SurfaceView surfaceView;
    EditText et_article;
    Button bt_record;
    Camera camera;
    MediaRecorder mediaRecorder;
    /**
     * The file of the latest recording attempt, under a random name in the external cache dir. It
     * is null before any attempt and after a failed start, which publish treats as "no video".
     */
    File videoFile;
    /**
     * True only between a successful start and the next stop, so stopRecording does nothing when
     * idle and can be called before publishing and on surface teardown.
     */
    boolean recording;
    HttpAPIRequester requester;
    // 1 upload token, 2 publish
    int requestnum;
    /**
     * The key the upload completed under; the publish request sends it as the video element's
     * content.
     */
    String videoKey;

    @Override
    @TargetApi(11)
    public void initComponents() {
        getActionBar().hide();
        surfaceView = (SurfaceView) findViewById(R.id.surface_preview);
        et_article = (EditText) findViewById(R.id.et_article);
        bt_record = (Button) findViewById(R.id.bt_record);
        bt_record.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);
        requester = new HttpAPIRequester(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If opening or previewing throws, only a toast is shown; startRecording then skips
            // attaching the camera when the field is null.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder must stop and hand the camera back before the camera itself is stopped and
        // released.
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    void startRecording() {
        try {
            // A fresh UUID per attempt, so each recording goes to a new file.
            videoFile = new File(getExternalCacheDir(), UUID.randomUUID() + ".mp4");
            mediaRecorder = new MediaRecorder();
            if (camera != null) {
                // MediaRecorder can only use the camera while it is unlocked; stopRecording locks
                // it again.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            // MediaRecorder requires this order: sources before the output format, the format
            // before the encoders and output file, and prepare before start. Reordering makes
            // these calls throw IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            bt_record.setText(R.string.label_stop);
        } catch (Exception e) {
            // Clearing the file makes a later publish show tip_no_video instead of uploading a
            // partial file.
            videoFile = null;
            showToast("录制失败");
        }
    }

    void stopRecording() {
        if (recording) {
            // stop finalizes the MP4 file, so the upload only starts after this has run.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
            recording = false;
            bt_record.setText(R.string.label_record);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_record:
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.publish:
                // Any running recording is ended first, so the file is complete before its
                // existence is checked and it is uploaded.
                stopRecording();
                if (videoFile == null || !videoFile.exists()) {
                    showToast(R.string.tip_no_video);
                } else {
                    // With requestnum 1, getRequestParams sends an empty map, and onSuccess reads
                    // the reply's detail as a User carrying the upload token.
                    requestnum = 1;
                    requester.execute(new TypeReference<User>() {}.getType(), null,
                            "http://api.example:8011/ichat/cgi/mediabase_getVideoUpToken0.api");
                }
                break;
            default:
                break;
        }
    }

    boolean toTeam() {
        // Only the exact string "1" selects the team; a missing or different extra means the
        // personal space.
        return "1".equals(getIntent().getStringExtra("mark"));
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        // A non-200 code at either step ends the chain, and requestnum picks which error is shown.
        if (!CIMConstant.ReturnCode.CODE_200.equals(code)) {
            hideProgressDialog();
            showToast(requestnum == 1 ? R.string.tip_upload_error : R.string.tip_publisharticle_error);
        } else if (requestnum == 1) {
            // The token is read from the User in detail. A new random key is used per upload, and
            // the completion handler continues the chain.
            new UploadManager().put(videoFile, UUID.randomUUID().toString(), ((User) detail).token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        // The key is stored and requestnum set to 2 before the publish request, so
                        // getRequestParams builds the article content.
                        videoKey = key;
                        requestnum = 2;
                        requester.execute(new TypeReference<User>() {}.getType(), null,
                                "http://api.example:8011/ichat/cgi/spacearticle_setArticlePublish.api");
                    } else {
                        hideProgressDialog();
                        showToast(R.string.tip_upload_error);
                    }
                }
            }, null);
        } else {
            // After publishing, the server's message is shown and the team page or the friend
            // circle opens, per toTeam.
            hideProgressDialog();
            showToast(codeinfo);
            startActivity(new Intent(this, toTeam() ? MydanceActivity.class : FriendCircleActivity.class));
            finish();
        }
    }

    @Override
    public void onFailed(Exception e) {
        hideProgressDialog();
        showToast("网络连接失败，请检查网络是否打开");
    }

    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        // Only the publish request carries parameters; the token request sends an empty map.
        if (requestnum == 2) {
            apiParams.put("SpaceTypeId", toTeam() ? "group" : "personal");
            apiParams.put("Owner", toTeam() ? getIntent().getStringExtra("groupid") : Global.getCurrentUser().getAccount());
            ArrayList<UploadArticle> contents = new ArrayList<UploadArticle>();
            String text = et_article.getText().toString().trim();
            // The text element is added only when non-empty, so the video's position shifts. With
            // text, it is text 1 and video 2; without text, video alone is 1.
            if (!TextUtils.isEmpty(text)) {
                contents.add(Article_WordAndPictureActivity.element(1, "text", text));
            }
            contents.add(Article_WordAndPictureActivity.element(contents.size() + 1, "video", videoKey));
            apiParams.put("Content", JSON.toJSONString(contents));
        }
        return apiParams;
    }

    @Override
    public void onRequest() {
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_publisharticle)));
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_recorder_video;
    }

    @Override
    public int getActionBarTitle() {
        // No title, because initComponents hides the action bar.
        return 0;
    }
}
