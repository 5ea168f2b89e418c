/*
 * Builds a text-and-picture post in three network steps that requestnum tells apart: a token
 * request, a chain of picture uploads and a publish request. Publishing with no picture chosen
 * stops at a toast. Otherwise requestnum 1 fetches a token, and onSuccess starts upload at index
 * 0. Each successful upload appends its key and calls upload for the next index. When the index
 * reaches the number of chosen pictures, requestnum becomes 2 and the publish request is sent,
 * with fields built from the text box and keys. Any failure hides the progress dialog and shows a
 * toast, leaving the screen open for another try.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ImageChooseViewAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.AlbumItem;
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
 * A post of text with pictures: the pictures on the device are offered to choose (up to 9); on
 * publish an upload token is fetched, each picture is uploaded under a new key, then the post is
 * published with the text and the keys, to the personal space or, with mark "1", the team's.
 */
public class Article_WordAndPictureActivity extends BaseActivity implements HttpAPIResponser,
        ImageChooseViewAdapter.OnChechedListener {
    EditText et_article;
    GridView gv_pictures;
    ImageChooseViewAdapter adapter;
    HttpAPIRequester requester;
    // 1 upload token, 2 publish
    int requestnum;
    /**
     * Keys of the pictures uploaded in the current attempt, in upload order; they become the
     * picture parts of the published content.
     */
    ArrayList<String> keys = new ArrayList<String>();

    @Override
    @TargetApi(11)
    public void initComponents() {
        getActionBar().hide();
        et_article = (EditText) findViewById(R.id.et_article);
        gv_pictures = (GridView) findViewById(R.id.gv_pictures);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);
        // The third argument caps the selection at 9; onChecked enforces the same limit.
        adapter = new ImageChooseViewAdapter(this, devicePictures(), 9);
        adapter.setOnChechedListener(this);
        gv_pictures.setAdapter(adapter);
        requester = new HttpAPIRequester(this);
    }

    /** The pictures in the device's camera and picture folders, newest first. */
    static List<AlbumItem> devicePictures() {
        ArrayList<File> files = new ArrayList<File>();
        // Both public folders are searched, including every subfolder below them.
        for (String dir : new String[] {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        java.util.Collections.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to get descending order: a file modified at 200 sorts
                // before one modified at 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<AlbumItem> items = new ArrayList<AlbumItem>();
        for (File file : files) {
            items.add(new AlbumItem(file, null));
        }
        return items;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, so that folder is skipped
        // without error.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Lower-cased so that .JPG and .Png match as well.
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    @Override
    public void onChecked(CompoundButton buttonView, File file, boolean isChecked) {
        // The count already includes the new pick, so a tenth checked picture is unchecked again
        // at once.
        if (isChecked && adapter.getSelectedFiles().size() > 9) {
            buttonView.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.publish:
                // At least one picture is required; a text-only post is never sent from this
                // screen.
                if (adapter.getSelectedFiles().isEmpty()) {
                    showToast(R.string.tip_no_pictures);
                } else {
                    // Set before execute so that onSuccess and getRequestParams treat this as the
                    // token step; getRequestParams then returns an empty map.
                    requestnum = 1;
                    requester.execute(new TypeReference<User>() {}.getType(), null,
                            "http://api.example:8011/ichat/cgi/mediabase_getImageUpToken0.api");
                }
                break;
            default:
                break;
        }
    }

    /** Uploads the chosen pictures one after another, then publishes. */
    void upload(final String token, final int index) {
        final ArrayList<File> files = adapter.getSelectedFiles();
        // Base case: with 3 pictures, indexes 0, 1 and 2 upload and the call with index 3
        // publishes.
        if (index == files.size()) {
            requestnum = 2;
            requester.execute(new TypeReference<User>() {}.getType(), null,
                    "http://api.example:8011/ichat/cgi/spacearticle_setArticlePublish.api");
            return;
        }
        // A random UUID is the stored name, so two uploads in an attempt do not share a key.
        String key = UUID.randomUUID().toString();
        new UploadManager().put(files.get(index), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The key is added before the next upload starts, so keys follow the selection
                    // order.
                    keys.add(key);
                    upload(token, index + 1);
                } else {
                    // The chain stops at the first failed picture; keys uploaded before it stay in
                    // keys until the next token clears them.
                    hideProgressDialog();
                    showToast(R.string.tip_upload_error);
                }
            }
        }, null);
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_article_word_picture;
    }

    @Override
    public int getActionBarTitle() {
        return 0;
    }

    boolean toTeam() {
        // Only the exact string "1" means team; a missing mark or any other value posts to the
        // personal space.
        return "1".equals(getIntent().getStringExtra("mark"));
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            if (requestnum == 1) {
                // Cleared when a new token arrives, so a retry never publishes keys left from an
                // earlier attempt.
                keys.clear();
                // The token is read from the token field of the User the response is parsed into.
                upload(((User) detail).token, 0);
            } else {
                hideProgressDialog();
                showToast(codeinfo);
                // Opens the team feed or the personal feed to match where the post went, then
                // closes this screen.
                startActivity(new Intent(this, toTeam() ? MydanceActivity.class : FriendCircleActivity.class));
                finish();
            }
        } else {
            hideProgressDialog();
            // requestnum tells which step failed: 1 means the token request, 2 the publish
            // request.
            showToast(requestnum == 1 ? R.string.tip_upload_error : R.string.tip_publisharticle_error);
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
        if (requestnum == 2) {
            // Team posts are owned by the group id from the intent, personal posts by the current
            // account.
            apiParams.put("SpaceTypeId", toTeam() ? "group" : "personal");
            apiParams.put("Owner", toTeam() ? getIntent().getStringExtra("groupid") : Global.getCurrentUser().getAccount());
            ArrayList<UploadArticle> contents = new ArrayList<UploadArticle>();
            if (!TextUtils.isEmpty(et_article.getText().toString().trim())) {
                // Ids count from 1 in content order: text plus 2 pictures gives text 1 and
                // pictures 2 and 3, while without text the pictures are 1 and 2.
                contents.add(element(contents.size() + 1, "text", et_article.getText().toString().trim()));
            }
            for (String key : keys) {
                contents.add(element(contents.size() + 1, "picture", key));
            }
            // The content parts travel as a single JSON array string in one form field.
            apiParams.put("Content", JSON.toJSONString(contents));
        }
        return apiParams;
    }

    /** One part of a post's content, as the publish request sends it. */
    static UploadArticle element(int id, String type, String content) {
        UploadArticle element = new UploadArticle();
        // The Id is sent as a string.
        element.Id = String.valueOf(id);
        element.Content = content;
        element.ContentTypeId = type;
        return element;
    }

    @Override
    public void onRequest() {
        // The same dialog stays up through the uploads, since nothing hides it until publishing
        // ends or a step fails.
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_publisharticle)));
    }
}
