/*
 * Shows the signed-in user's profile, read from Global, and lets each row be changed: name and
 * motto go to ChangePersonInfoActivity, gender goes through GenderChooseDialog, the birth date
 * through DateTimePickDialogUtil, and the portrait through pick, crop and upload. One
 * HttpAPIRequester carries every server call, and its shared callbacks getRequestParams and
 * onSuccess tell the calls apart only by the requestnum field, so each caller sets requestnum just
 * before execute. A portrait change runs as a chain: gallery result 9, then the crop result, then
 * a save under a random UUID, token request 1, a Qiniu upload with that UUID as key, and finally
 * request 2 to record the key. Tapping the code image draws a fixed text as a QR code into a
 * dialog.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.app.URLConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.util.ImageChoiceActivity;
import im.sns.xl.jw_tuan.utils.AppTools;
import im.sns.xl.jw_tuan.utils.DateTimePickDialogUtil;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.widget.GenderChooseDialog;
import im.sns.xl.jw_tuan.widget.InvitationCodeDialog;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class PersonInfoActivity extends BaseActivity implements HttpAPIResponser, TabHost.OnTabChangeListener, GenderChooseDialog.OnChooseListener, DatePickerDialog.OnDateSetListener {

    /**
     * 名称
     */
    TextView name;

    /**
     * 账号
     */
    TextView txt_account;

    /**
     * 性别
     */
    TextView gender;

    /**
     * 电话
     */
    TextView txt_phone;

    /**
     * 座佑铭
     */
    TextView motto;

    /**
     * 出生日期
     */
    TextView txt_birthdate;

    /**
     * 头像
     */
    CircleImageView icon;

    /**
     * 二维码
     */
    ImageView img_dimension;

    /**
     * 性别选择对话框
     */
    GenderChooseDialog genderDialog;

    /**
     * 大头像布局
     */
    RelativeLayout layout_iconSwicth;

    /**
     * 年龄布局
     */
    RelativeLayout layout_ageitem;

    /**
     * 性别布局
     */
    RelativeLayout layout_genderitem;

    /**
     * 姓名布局
     */
    LinearLayout layout_name;

    /**
     * 座右铭布局
     */
    LinearLayout layout_motto;

    /**
     * 传值
     */
    Intent intent_mark;

    String icon_intent;

    /**
     * The cropped portrait on disk under Constant.CACHE_DIR_IMAGE, named by uuidnum; it is
     * replaced on each new crop and uploaded once request 1 returns a token.
     */
    File file;
    /**
     * HTTP请求器
     */
    HttpAPIRequester requester;

    // 用来判断是从哪一个点击事件来的
    int requestnum;
    /**
     * Upload token taken from the answer to request 1 and passed with uuidnum and file to
     * uploadFile. requestnum values here are 1 for the token, 2 for the portrait update, 3 for
     * the gender update and 4 for the age update. requestnum must be set before execute, because
     * getRequestParams and onSuccess read it.
     */
    String tokenum;
    /**
     * 上传的文件名
     */
    String uuidnum;
    /**
     * The gender code picked in the dialog, "1" or "0"; request 3 sends it, and it is copied into
     * Global only after the server answers 200.
     */
    String gendernum;

    Bitmap bitmap;

    /**
     * Starting date text handed to the birth date picker.
     */
    private String initStartDateTime = "1992年12月2日";

    @Override
    public void initComponents() {
        name = (TextView) findViewById(R.id.txt_name);
        txt_account = (TextView) findViewById(R.id.txt_account);
        motto = (TextView) findViewById(R.id.txt_motto);
        txt_birthdate = (TextView) findViewById(R.id.age);
        icon = (CircleImageView) findViewById(R.id.icon_img);
        gender = (TextView) findViewById(R.id.gender);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        // The portrait key also serves as the cache file name, because the crop step saves the
        // file as uuidnum and uploads it under that same key, so the image is read from local disk
        // and not from the network.
        if (!TextUtils.isEmpty(Global.getCurrentUser().getHeadPortrait())){
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + Constant.CACHE_DIR_IMAGE + "/" + Global.getCurrentUser().getHeadPortrait());
            icon.setImageBitmap(bitmap);
        }
        img_dimension = (ImageView) findViewById(R.id.img_dimension_code);
        layout_iconSwicth = (RelativeLayout) findViewById(R.id.iconSwicth);
        layout_ageitem = (RelativeLayout) findViewById(R.id.age_item);
        layout_genderitem = (RelativeLayout) findViewById(R.id.gender_item);
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        layout_motto = (LinearLayout) findViewById(R.id.layout_motto);

        // Each row sends its click to this activity, and onClick dispatches on the view id.
        layout_name.setOnClickListener(this);
        layout_motto.setOnClickListener(this);
        layout_iconSwicth.setOnClickListener(this);
        layout_ageitem.setOnClickListener(this);
        layout_genderitem.setOnClickListener(this);
        img_dimension.setOnClickListener(this);

        // This activity is passed as the listener, so the dialog reports the choice back through
        // onGenderChecked.
        genderDialog = new GenderChooseDialog(this, this);

        //初始化网络API请求器
        requester = new HttpAPIRequester(this);

    }

    /**
     * Runs on first display and on each return from ChangePersonInfoActivity, so edits stored in
     * Global show up; the intent is rebuilt here so extras put by an earlier click do not carry
     * over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        intent_mark = new Intent(PersonInfoActivity.this, ChangePersonInfoActivity.class);
        User user = Global.getCurrentUser();
        // Empty fields show the placeholder text instead of a blank.
        if (TextUtils.isEmpty(user.getAlias())) {
            name.setText("未填写");
        } else {
            name.setText(user.getAlias());
        }

        txt_account.setText(user.getAccount());

        if (TextUtils.isEmpty(user.getMotto())) {
            motto.setText("未填写");
        } else {
            motto.setText(user.getMotto());
        }
        if (TextUtils.isEmpty(user.getAge())) {
            txt_birthdate.setText("未填写");
        } else {
            txt_birthdate.setText(user.getAge());
        }

        // Gender "1" shows male and any other non-empty value shows female, matching the "1" and
        // "0" codes sent by onGenderChecked.
        if (TextUtils.isEmpty(user.getGender())) {
            gender.setText("未填写");
        } else if (user.getGender().equals("1")) {
            gender.setText("男");
        } else {
            gender.setText("女");
        }
        if (TextUtils.isEmpty(user.getPhone())) {
            txt_phone.setText("未绑定手机号码");
        } else {
            txt_phone.setText(user.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iconSwicth:
                //点击启动相册
                final Intent intentFromGallery = new Intent();
                intentFromGallery.setClass(this, ImageChoiceActivity.class);
                // Request code 9 is what onActivityResult matches to start cropping.
                startActivityForResult(intentFromGallery, 9);
                break;
            case R.id.layout_name:
                // The mark extra names the field to edit and the current label goes along as its
                // value, so an empty field sends the placeholder text.
                intent_mark.putExtra("mark", "name");
                intent_mark.putExtra("name", name.getText().toString());
                startActivity(intent_mark);
                break;
            case R.id.layout_motto:
                intent_mark.putExtra("mark", "motto");
                intent_mark.putExtra("motto", motto.getText().toString());
                startActivity(intent_mark);
                break;
            case R.id.img_dimension_code:
                Bitmap qrcode_bitmap = null;
                String text = "http://a.app.qq.com/o/simple.jsp?pkgname=im.sns.xl.jw_tuan";
                try {
                    // If encoding throws, qrcode_bitmap stays null and the dialog still opens with
                    // no image in it.
                    qrcode_bitmap = Create2DCode(text);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                final Dialog dialog_successadd = new InvitationCodeDialog(this, R.style.MyDialog);
                //获取二维码控件的引用
                ImageView ecode_img = (ImageView) dialog_successadd.findViewById(R.id.ecode_img);
                //显示二维码对话框
                ecode_img.setImageBitmap(qrcode_bitmap);
                dialog_successadd.show();
                break;
            case R.id.age_item://出生日期
                // The picker opens at initStartDateTime and writes the chosen date into
                // txt_birthdate.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        this, initStartDateTime);
                dateTimePicKDialog.dateTimePicKDialog_info(txt_birthdate);
                break;
            case R.id.gender_item:
                // The current gender goes to the dialog; the choice comes back through
                // onGenderChecked.
                genderDialog.show(Global.getCurrentUser().getGender());
                break;
        }
    }

    /**
     * * 生成二维码
     *
     * @param str
     * @return
     * @throws WriterException
     */
    public Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, 500, 500);
        // The matrix size is read back and not assumed to be 500 by 500.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Rows are flattened into one array at index y * width + x; with width 500, the module at
        // x 3, y 2 lands at index 1003.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Set modules become opaque black; unset ones keep the array default 0, which
                    // in ARGB is fully transparent, not white.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        // ARGB_8888 keeps the alpha channel, so the transparent background survives into the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops fail this check and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // The picked image URI goes to AppTools.startPhotoZoom; the cropped result is
                    // handled in the branch below under Constant.RESULT_ZOOM.
                    AppTools.startPhotoZoom(this,data.getData());
                    Log.d("xasda", "" + data.getData());
                    break;
                // 裁剪后的头像
                case Constant.RESULT_ZOOM:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropped picture arrives as a bitmap in the data extra.
                            Bitmap photo = extras.getParcelable("data");
                            // One random UUID serves as both the cache file name and the upload
                            // key, so the portrait key later stored in Global names this local
                            // file.
                            UUID uuid = UUID.randomUUID();
                           uuidnum = uuid.toString();
                            // Deleting the previous crop keeps only the latest portrait file from
                            // this screen.
                            if (file!=null && file.exists()){
                                file.delete();
                            }
                            file=FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + uuidnum), photo);
                            Bitmap bitmaps=ImageLoader.getInstance().loadImageSync("file://"+file.getAbsolutePath());
                            // The upload starts only if the saved file decodes back into an image.
                            if (bitmaps != null) {
                                icon.setImageBitmap(bitmaps);
                                // Set before execute so that onSuccess routes the token answer to
                                // uploadFile.
                                requestnum = 1;
                                requester.execute(new TypeReference<User>() {
                                }.getType(), null, "http://api.example:8011/ichat/cgi/mediabase_getPortraitUpToken0.api");
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.label_setting_profile;
    }

    /**
     * 七牛上传头像
     *
     * @param key   文件名
     * @param uptoken
     * @param localFile  文件
     */
    public void uploadFile(String key,String uptoken,File localFile) {
        // A new UploadManager is made for each upload; put runs the handler once the transfer
        // ends.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(localFile, key, uptoken,new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the key is stored in Global before request 2, because
                // getRequestParams reads HeadPortrait from there; on failure only the log lines
                // run and no request 2 is sent.
                if (info.isOK()) {
                    User user=new User();
                    user.setHeadPortrait(key);
                    Global.setCurrentUserHeadPortrait(user);
                    requestnum = 2;
                    requester.execute(new TypeReference<User>() {
                    }.getType(), null, "http://api.example:8011/ichat/cgi/user_setHeadPortraitUpdate.api");
                    Log.i("qiniu", "上传成功！");
                } else {
                    Log.i("qiniu", "上传失败！");
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }


    /**
     * Only code 200 answers are acted on, and the branch is chosen by requestnum as set by the
     * last caller.
     */
    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            if (requestnum==1) {
                // The token answer is parsed as a User whose token field carries the upload token.
                User user = (User) detail;
                tokenum = user.token;
                // Uses uuidnum and file from the crop step, so this path needs a crop to have
                // happened first.
                uploadFile(uuidnum, tokenum, file);
            } else if (requestnum == 2 || requestnum == 4) {
                showToast(codeinfo);
            } else if (requestnum == 3){
                showToast(codeinfo);
                User user = new User();
                user.setGender(gendernum);
                Global.setCurrentUserGender(user);
            }
        }
        // The progress dialog is hidden for every code, not only 200.
        hideProgressDialog();
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            showToast(R.string.tip_register_error);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // This only shows a toast; requestnum keeps its value until the next caller sets it.
        showToast("网络连接失败，请检查网络是否打开");
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> apiParams = new HashMap<>();
        // Parameters depend on requestnum: 2 sends account and portrait key, 3 sends account and
        // gender, 4 account and age. The token request 1 sends an empty map.
        if (requestnum==2) {
            apiParams = new HashMap<>();
            apiParams.put("Account", Global.getCurrentUser().getAccount());
            apiParams.put("HeadPortrait", Global.getCurrentUser().getHeadPortrait());
        }
        else if (requestnum == 3){
            apiParams = new HashMap<>();
            apiParams.put("Account", Global.getCurrentUser().getAccount());
            apiParams.put("Gender", gendernum);
        }
        else if (requestnum == 4) {
            apiParams.put("Account", Global.getCurrentUser().getAccount());
            apiParams.put("Age", Global.getCurrentUser().getAge());
        }
        return apiParams;
    }

    @Override
    public void onRequest() {
    }


    /**
     * Only "1" and "0" start request 3; any other value changes nothing.
     */
    @Override
    public void onGenderChecked(String gender) {
        if ("1".equals(gender)) {
            gendernum=gender;
            ((TextView) findViewById(R.id.gender)).setText(R.string.common_man);
            requestnum=3;
            requester.execute(new TypeReference<User>() {}.getType(), null, "http://api.example:8011/ichat/cgi/user_setGenderUpdate.api");
        }
        if ("0".equals(gender)) {
            gendernum=gender;
            ((TextView) findViewById(R.id.gender)).setText(R.string.common_female);
            requestnum=3;
            requester.execute(new TypeReference<User>() {}.getType(), null, "http://api.example:8011/ichat/cgi/user_setGenderUpdate.api");
        }

    }

    /** The birth date picked (already kept as the user's age): sent as the age. */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The year, month and day arguments are not read; request 4 sends whatever age Global
        // holds when getRequestParams runs.
        requestnum = 4;
        requester.execute(new TypeReference<User>() {}.getType(), null, URLConstant.USER_GET_SETAGE);
    }

    @Override
    public void onTabChanged(String tabId) {
        setTitle(4);
    }

}
