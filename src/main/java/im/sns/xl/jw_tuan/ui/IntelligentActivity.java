/*
 * Shows a profile passed in through the launching Intent (name, age, motto, gender, head image
 * file name and account) and lets the viewer follow that account. onCreate fills the text views
 * from the extras, then getHead shows the head image. It first tries the local image cache;
 * otherwise it downloads the image on a worker thread, saves it to the cache and posts it to the
 * view. Tapping the follow image sends a request through HttpAPIRequester. The requester calls
 * back getRequestParams for the Star and Fans accounts, then onSuccess or onFailed with the
 * outcome.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.utils.AsyncRun;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class IntelligentActivity extends Activity implements HttpAPIResponser {

    TextView  tv_name,tv_age,tv_motto,tv_sex,tv_back;
    ImageView img_head,img_care,img_join;
    HttpAPIRequester requester;
    /**
     * Raw extras from the launching Intent; a missing one is null, which the labelled fields
     * render as the word null after their label.
     */
    String name,age,motto,sex,head;
    String account;
    /**
     * Holds the decoded head image; it is written by the download thread and read on the main
     * thread when it is posted to img_head.
     */
    Bitmap icon_bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent);
        getActionBar().hide();
        // The requester calls back this activity's getRequestParams, onSuccess and onFailed, so it
        // must be built before any click can fire a request.
        requester=new HttpAPIRequester(this);
        tv_name = (TextView) findViewById(R.id.tv_telent_name);
        tv_age = (TextView) findViewById(R.id.tv_telent_age);
        tv_motto = (TextView) findViewById(R.id.tv_telent_motto);
        tv_sex = (TextView) findViewById(R.id.tv_telent_sex);
        img_head = (ImageView) findViewById(R.id.img_telent_head);
        img_care = (ImageView) findViewById(R.id.img_telent_care);
        img_join = (ImageView) findViewById(R.id.img_telent_join);
        tv_back = (TextView) findViewById(R.id.tv_back);
        name=  getIntent().getStringExtra("name");
        age=  getIntent().getStringExtra("age");
        motto=  getIntent().getStringExtra("motto");
        sex=  getIntent().getStringExtra("gender");
        head=  getIntent().getStringExtra("head");
        account=  getIntent().getStringExtra("account");
        tv_name.setText("姓名：" + name);
        tv_age.setText("年龄：" +age);
        tv_motto.setText(motto);
        tv_sex.setText("性别：" + sex);
        // A cached image loads synchronously here; otherwise the fetch runs on its own thread, so
        // onCreate returns without waiting for the network.
        getHead();
        img_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries no body of its own: Star and Fans come from
                // getRequestParams, and the reply is parsed against the User type and only shown
                // as a toast in onSuccess.
                requester.execute(new TypeReference<User>() {
                }.getType(), null, "http://api.tuan.example:8011/ichat/cgi/user_setUserFollow.api");
            }
        });
        img_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining only shows a message and sends no request.
                Toast.makeText(IntelligentActivity.this, "已成功加入！",Toast.LENGTH_LONG).show();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //获取头像
    private void getHead(){
        // Null when head resolves outside the cache directory; then nothing is read from or
        // written to the cache and the image is only downloaded.
        final File headFile = getCacheFile(head);
        if (headFile != null) {
            // Builds the file URL from the same directory and name that getCacheFile checked, for
            // the image loader to read.
            String  headiconurl="file://"+ Constant.CACHE_DIR_IMAGE+"/"+head;
            icon_bitmap = ImageLoader.getInstance().loadImageSync(headiconurl);
        }
        // No bitmap here means either the path was rejected or nothing usable came from the cache,
        // so the remote copy is fetched.
        if(icon_bitmap != null){
            img_head.setImageBitmap(icon_bitmap);
        }else{
            String imageUrl ="http://images.tuan.example/"+head;
            // SyncHttpClient runs its handler on the calling thread, so the call is made inside a
            // new Thread to keep the blocking download off the main thread.
            SyncHttpClient httpClient =new SyncHttpClient();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            // Decoding returns null for bytes that are not an image, which skips
                            // both the cache write and the view update.
                            icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (icon_bitmap != null) {
                                if (headFile != null) {
                                    // Saving under the checked path lets the next visit take the
                                    // synchronous cache branch.
                                    FileUtil.saveFile(headFile,icon_bitmap);
                                }
                                // This callback runs on the worker thread, so the view update is
                                // posted to the main thread.
                                AsyncRun.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        img_head.setImageBitmap(icon_bitmap);
                                    }
                                });
                            }
                        }
                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            Log.d("imagewrong","IntelligentActivity图片加载错误");
                        }
                    });
                }
            }).start();
        }
    }
    //头像缓存文件，须位于缓存目录之内
    private File getCacheFile(String name) {
        String baseDir = Constant.CACHE_DIR_IMAGE;
        File file = new File(baseDir + "/" + name);
        try {
            // Comparing canonical paths resolves . and .. segments and symbolic links, so a name
            // like ../x.png that climbs out of the cache directory is rejected and yields null.
            String basePath = new File(baseDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator matters: with base /cache/img, a file at /cache/imgX/a.png
            // shares the prefix /cache/img but not /cache/img/, so only true children pass.
            if (filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            Log.d("imagewrong", "IntelligentActivity头像路径错误");
        }
        return null;
    }
    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String requestURL) {
        // Codes 200 and 100 both just show the server's message text; any other code is ignored.
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            Toast.makeText(IntelligentActivity.this, codeinfo, Toast.LENGTH_LONG).show();
        }
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            Toast.makeText(IntelligentActivity.this, codeinfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(Exception exception) {
        Toast.makeText(this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<String, Object>();
        // Star is the profile's account from the Intent and Fans is the logged-in user's account,
        // so Global.getCurrentUser() must be non-null when the follow image is tapped.
        apiParams.put("Star", account);
        apiParams.put("Fans",Global.getCurrentUser().getAccount());
        return apiParams;
    }

    @Override
    public void onRequest() {

    }
}
