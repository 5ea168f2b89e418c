/*
 * Completes a new account's profile after sign-up and drives a chain of three requests through one
 * shared HttpAPIRequester. The user picks an avatar (chooser, then crop, then saved to the cache
 * under a random UUID name), a birth date, a gender and a name. doRegister checks the required
 * fields and starts request 1. The int requestnum marks which request is in flight:
 * getRequestParams reads it to build the body, and onSuccess reads it to pick the next step. The
 * chain moves from 1 (profile update) to 2 (login) to 3 (upload token), and the token is then used
 * to upload the saved avatar under its UUID key.
 */
package im.sns.xl.jw_tuan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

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
import im.sns.xl.jw_tuan.utils.DateTimePickDialogUtil;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.utils.StringUtils;
import im.sns.xl.jw_tuan.widget.GenderChooseDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 注册后完善个人资料
 * 
 */
public class RegiestInfoActivity extends BaseActivity implements HttpAPIResponser, View.OnClickListener, TabHost.OnTabChangeListener, GenderChooseDialog.OnChooseListener {
    Button bt;
    EditText name, motto, txt_birthdate;
    TextView gender;
    ImageView icon;
    RelativeLayout layout_iconSwicth, layout_ageitem, layout_genderitem;
    GenderChooseDialog genderDialog;
    String account, password, tokenum, uuidnum;
    File file;
    TelephonyManager mTm;
    /**
     * Seed text for the date picker. getRequestParams later parses the first four characters of
     * the picked text as a year, so the picker's output must start with a four-digit year.
     */
    private String initStartDateTime = "1992年12月2日"; // 初始化开始时间

    // 网络请求
    HttpAPIRequester requester;
    /**
     * Step marker for the request chain: 1 is the profile update, 2 is login and 3 is the upload
     * token. For 3, or any other value, getRequestParams sends an empty map.
     */
    int requestnum;
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
            }
        }
    };

    @Override
    public void initComponents() {
        Intent intent = getIntent();
        // account and password come from the previous screen and are reused in the bodies of
        // requests 1 and 2.
        account = intent.getStringExtra("account");
        password = intent.getStringExtra("password");
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        name = (EditText) findViewById(R.id.name);
        motto = (EditText) findViewById(R.id.motto);
        txt_birthdate = (EditText) findViewById(R.id.age);
        icon = (ImageView) findViewById(R.id.img_icon);
        gender = (TextView) findViewById(R.id.gender);
        layout_iconSwicth = (RelativeLayout) findViewById(R.id.iconSwicth);
        layout_ageitem = (RelativeLayout) findViewById(R.id.age_item);
        layout_genderitem = (RelativeLayout) findViewById(R.id.gender_item);
        bt = (Button) findViewById(R.id.bt_complete);
        bt.setOnClickListener(this);
        layout_iconSwicth.setOnClickListener(this);
        layout_ageitem.setOnClickListener(this);
        layout_genderitem.setOnClickListener(this);
        // The dialog reports the choice back through onGenderChecked on this activity.
        genderDialog = new GenderChooseDialog(this, this);
        // One requester serves all three steps; it takes this activity as its HttpAPIResponser.
        requester = new HttpAPIRequester(this);
    }

    @Override
    public void onClick(View v) {
        Intent intentFromGallery;
        switch (v.getId()) {
            case R.id.iconSwicth:
                intentFromGallery = new Intent();

                intentFromGallery.setClass(this, ImageChoiceActivity.class);
                // Request code 9 is matched in onActivityResult, which passes the picked image on
                // to the crop step.
                startActivityForResult(intentFromGallery, 9);
                break;
            case R.id.age_item:
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,
                        initStartDateTime);
                // The picker writes the chosen date into txt_birthdate, which getRequestParams
                // reads for the Age field.
                dateTimePicKDialog.dateTimePicKDialog(txt_birthdate);
                break;
            case R.id.gender_item:
                genderDialog.show();
                break;
            case R.id.bt_complete:
                doRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip both branches but still reach the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // The cropped bitmap comes back through the Constant.RESULT_ZOOM branch below.
                    AppTools.startPhotoZoom(this, data.getData());// 接收裁剪后的图片
                    Log.d("xasda", data.getData() + "");
                    break;
                case Constant.RESULT_ZOOM:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            // This one UUID string names the cache file, is sent as HeadPortrait
                            // in request 1 and becomes the upload key in step 3, so all three
                            // refer to the same name.
                            UUID uuid = UUID.randomUUID();
                            uuidnum = uuid.toString();
                            file = FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + uuidnum),
                                    photo);
                            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
                                    "file://" + file.getAbsolutePath());
                            icon.setImageBitmap(bitmap);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void doRegister() {
        // Checks run in the order name, gender, avatar file, and only the first missing item is
        // reported. Motto and birth date are optional.
        if (StringUtils.isEmpty(name.getText())) {
            showToast(R.string.tip_required_name);
        } else if (StringUtils.isEmpty(gender.getText())) {
            showToast(R.string.tip_required_gender);
        } else if (file == null) {
            showToast(R.string.tip_required_icon);
        } else {
            // This must be set before execute, because getRequestParams decides which fields to
            // send from its value.
            requestnum = 1;
            requester.execute(new TypeReference<User>() {
            }.getType(), null, "http://api.example:8011/ichat/cgi/user_setUserInfoUpdate.api");

        }
    }

    /**
     * 上传头像文件
     * 
     * @param key 文件名
     * @param token 上传凭证
     * @param file 本地文件
     */
    public void uploadFile(String key, String token, File file) {
        UploadManager uploadManager = new UploadManager();
        // The put call takes a completion handler; on success only, a fresh User holding just the
        // key goes to Global.setCurrentUserHeadPortrait. A failure is only logged.
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    User user = new User();
                    user.setHeadPortrait(key);
                    Global.setCurrentUserHeadPortrait(user);
                    Log.i("qiniu", "上传成功！");
                } else {
                    Log.i("qiniu", "上传失败！");
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);

            }
        }, null);

    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_regiest_info;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.label_setting_profile;
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code,
            String codeinfo, String url) {
        // Only code 200 moves the chain forward. Steps 1 and 2 each store the returned User in
        // Global before sending the next request.
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            if (requestnum == 1) {
                showToast(codeinfo);
                mhandler.sendEmptyMessage(1);
                User user = (User) detail;
                Global.setCurrentUser(user);
                // The marker is advanced before execute so that getRequestParams builds the login
                // body, which reads location from the user just stored.
                requestnum = 2;
                requester.execute(new TypeReference<User>() {
                }.getType(), null, "http://api.example:8011/ichat/cgi/user_setUserLogin.api");
            } else if (requestnum == 2) {
                showToast("登陆成功！");
                User user = (User) detail;
                Global.setCurrentUser(user);
                requestnum = 3;
                // The token request goes out, and then MainActivity is started and this screen
                // finished at once; the token reply is handled by the requestnum 3 branch.
                requester.execute(new TypeReference<User>() {
                }.getType(), null, "http://api.example:8011/ichat/cgi/mediabase_getPortraitUpToken0.api");

                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (requestnum == 3) {
                User user = (User) detail;
                tokenum = user.token;
                // The returned token is the upload credential, and uuidnum is the key that was
                // already sent as HeadPortrait.
                uploadFile(uuidnum, tokenum, file);
            }
        }
        // The progress dialog is hidden for every response code; code 100 also shows the register
        // error tip.
        hideProgressDialog();
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            showToast(R.string.tip_register_error);
        }
    }

    @Override
    public void onFailed(Exception e) {
        showToast("网络连接失败，请检查网络是否打开");
        hideProgressDialog();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> apiParams = new HashMap<String, Object>();
        // A new map is built for each step; step 3 keeps the empty map from the first line.
        if (requestnum == 1) {
            apiParams = new HashMap<String, Object>();
            apiParams.put("Account", account);
            // Displayed text equal to "男" sends 1; any other text sends 2. doRegister guarantees
            // the text is not empty.
            if (gender.getText().toString().equals("男")) {
                apiParams.put("Gender", 1);
            } else {
                apiParams.put("Gender", 2);
            }

            apiParams.put("Alias", name.getText().toString().trim());
            apiParams.put("Motto", motto.getText().toString().trim());
            // Age is the current calendar year minus the first four characters read as an int. For
            // example, picked text starting "1990" in calendar year 2020 gives "30". Text shorter
            // than four characters makes substring throw, and non-digits make parseInt throw.
            if (!StringUtils.isEmpty(txt_birthdate.getText()))
                apiParams.put(
                    "Age",
                    ""
                            + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(txt_birthdate.getText().toString()
                                    .substring(0, 4))));
            apiParams.put("HeadPortrait", uuidnum);
        } else if (requestnum == 2) {
            apiParams = new HashMap<String, Object>();
            apiParams.put("Account", account);
            apiParams.put("Password", password);
            // Besides the credentials, the login body carries the device id, the OS release as
            // Channel, the device model, and the location fields of the user stored in step 1.
            apiParams.put("Deviceid", "" + mTm.getDeviceId());
            apiParams.put("Channel", "" + Build.VERSION.RELEASE);
            apiParams.put("Devicemodel", "" + Build.MODEL);
            apiParams.put("Latitude", Global.getCurrentUser().getLatitude());
            apiParams.put("Longitude", Global.getCurrentUser().getLongitude());
            apiParams.put("Location", Global.getCurrentUser().getLocation());
            apiParams.put("Clientversion", "0.1.24.20151218_ alpha");
        }

        return apiParams;
    }

    @Override
    public void onRequest() {
        // This is shown before each request in the chain and hidden in onSuccess or onFailed.
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_regiest)));
    }

    @Override
    public void onTabChanged(String tabId) {
        setTitle(4);
    }

    @Override
    public void onGenderChecked(String gender) {
        // "1" shows man and "0" shows female; any other value leaves the text as it was. That text
        // later decides the Gender parameter.
        if ("1".equals(gender)) {
            ((TextView) findViewById(R.id.gender)).setText(R.string.common_man);
        }
        if ("0".equals(gender)) {
            ((TextView) findViewById(R.id.gender)).setText(R.string.common_female);
        }
    }
}
