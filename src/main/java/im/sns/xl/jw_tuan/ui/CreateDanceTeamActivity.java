/*
 * Lets the user create a dance team through three network steps, tracked by the requestnum field.
 * Picking and cropping a head image saves it as a file with a random UUID name, then asks the
 * server for an upload token (requestnum 1). The token arrives in onSuccess and is kept in
 * tokenum. Tapping create uploads the file to Qiniu storage with the UUID as key, and only a
 * successful upload sends the group-add request (requestnum 2). getRequestParams, onRequest and
 * onSuccess are the HttpAPIResponser callbacks of the one requester, so each branches on
 * requestnum to tell which request it belongs to.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.util.ImageChoiceActivity;
import im.sns.xl.jw_tuan.utils.AppTools;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CreateDanceTeamActivity extends BaseActivity implements HttpAPIResponser {
    CircleImageView imageView;
    EditText editText_dancename,editText_danceexplain;
    Button bt_create;
    /**
     * Cached PNG of the latest cropped image. Each new crop replaces it and deletes the old file
     * first.
     */
    File file;
    /**
     * 1 while fetching the upload token and 2 while creating the group. It is set just before each
     * requester.execute so the callbacks read the matching value.
     */
    int requestnum;
    /**
     * uuidnum is the cached file name, the upload key and the HeadPortrait value all at once.
     * tokenum is the upload token returned by the first request.
     */
    String uuidnum,tokenum;
    HttpAPIRequester requester;
    @Override
    public void initComponents() {
        imageView = (CircleImageView)findViewById(R.id.image_dancehead);
        editText_dancename = (EditText)findViewById(R.id.et_danceteam_name);
        editText_danceexplain = (EditText)findViewById(R.id.et_danceteam_explain);
        bt_create = (Button)findViewById(R.id.bt_createdance_team);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setClass(CreateDanceTeamActivity.this, ImageChoiceActivity.class);
                // Request code 9 is matched in onActivityResult to start the crop step.
                startActivityForResult(intentFromGallery, 9);
            }
        });
        bt_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the summary, so only the first empty field is
                // reported.
                if (TextUtils.isEmpty(editText_dancename.getText().toString().trim())){
                    showToast("舞队名称不能为空！");
            }else if(TextUtils.isEmpty(editText_danceexplain.getText().toString().trim())){
                    showToast("舞队场地不能为空！");
                }else if(!TextUtils.isEmpty(tokenum)){
                    uploadFile(uuidnum,tokenum,file);
                }
            }
        });
        // The requester reports back to this activity through its HttpAPIResponser methods.
        requester = new HttpAPIRequester(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or crops fall through to super without changing any state.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 9://来自相册
                    // The cropped image is handled in the RESULT_ZOOM case below.
                    AppTools.startPhotoZoom(this,data.getData());
                    Log.d("xasda",data.getData()+"");
                    break;
                case Constant.RESULT_ZOOM://裁剪
                    if(data==null)
                        break;
                    Bundle extras = data.getExtras();
                    if(extras==null)
                        break;
                    // The crop result arrives as a Bitmap in the data extra rather than as a file.
                    Bitmap photo = extras.getParcelable("data");
                    UUID uuid = UUID.randomUUID();
                    uuidnum = uuid.toString();
                    // Deleting the previous file keeps a single cached image when the user picks
                    // several times.
                    if(file!=null){
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    file = FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE+"/"+uuidnum+".png"), photo);

                    // Reads the saved PNG back synchronously. Only when it decodes is the image
                    // shown and the token requested, so a failed save leaves tokenum as it was.
                    Bitmap bitmaps = ImageLoader.getInstance().loadImageSync("file://"+file.getAbsolutePath());
                    if(bitmaps!=null){
                        imageView.setImageBitmap(bitmaps);
                        requestnum = 1;
                        // No parameters go with this request: getRequestParams returns an empty
                        // map while requestnum is 1.
                        requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.example:8011/ichat/cgi/mediabase_getPortraitUpToken0.api");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_create_dance_team;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.label_contacts_createdancegroup;
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            if(requestnum == 1){
                hideProgressDialog();
                // detail is the User parsed from the TypeReference<User> given to execute, and
                // only its token is used.
                User user = (User) detail;
                tokenum = user.token;
            }else if(requestnum == 2){
                hideProgressDialog();
                // After creation the server message is shown and the screen closes.
                showToast(codeinfo);
                finish();
            }
        }
        // CODE_100 is treated as a server-side failure for whichever step is running, with a
        // separate message for each step.
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            if(requestnum == 1){
                hideProgressDialog();
                showToast(R.string.tip_danceteam_error);
            }else if(requestnum == 2){
                hideProgressDialog();
                showToast(R.string.tip_createdanceteam_error);
            }
        }
    }

    @Override
    public void onFailed(Exception e) {
        hideProgressDialog();
        showToast("网络连接失败，请检查网络是否打开");
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String,Object> apiParams = new HashMap<String,Object>();
        if(requestnum == 2){
            apiParams.put("Founder", Global.getCurrentUser().getAccount());
            apiParams.put("Name",editText_dancename.getText().toString().trim());
            apiParams.put("Summary",editText_danceexplain.getText().toString().trim());
            // Category is always the string 2 for groups created here.
            apiParams.put("Category","2");
            // HeadPortrait carries the UUID key, which is the object name just uploaded.
            if(!TextUtils.isEmpty(tokenum)){
                apiParams.put("HeadPortrait",uuidnum);
            }
        }
        return apiParams;
    }

    @Override
    public void onRequest() {
        if(requestnum == 1){
            showProgressDialog(getString(R.string.tip_loading,getString(R.string.label_setdanceteamhead)));
        }else if (requestnum == 2){
            showProgressDialog(getString(R.string.tip_loading,getString(R.string.label_createdanceteam)));
        }
    }
    public void uploadFile(String key,String token,File file){
        UploadManager uploadManager = new UploadManager();
        // The completion handler runs once the upload finishes. On success it sets requestnum to 2
        // before starting the group-add request, so getRequestParams fills in the team fields. The
        // final null means no upload options.
        uploadManager.put(file, key, token,new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if(info.isOK()) {
                            requestnum = 2;
                            requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.example:8011/ichat/cgi/group_setGroupAdd.api");
                            Log.i("qiniu", "上传成功！");
                        } else {
                            // On upload failure no group is created, and the user can tap create
                            // again with the same token and key.
                            Toast.makeText(CreateDanceTeamActivity.this,"舞队头像上传失败",Toast.LENGTH_LONG).show();
                            Log.i("qiniu", "上传失败！");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);
    }
}
