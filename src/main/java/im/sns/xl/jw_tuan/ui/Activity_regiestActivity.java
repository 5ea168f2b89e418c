/*
 * Runs a two-step phone registration screen. The first panel takes the phone number, SMS code and
 * the password typed twice; the second takes nickname, gender, age, avatar and signature. Every
 * server call goes through one HttpAPIRequester, which asks getRequestParams for its parameters
 * and reports back to onSuccess or onFailed; the shared field requestnum tells both callbacks
 * which call is in flight (1 SMS code, 2 create account, 3 log in, 4 bind phone). A successful
 * create chains straight into log-in, whose returned user is stored globally before the chat SDK
 * login opens the main screen. When the launching intent's "mark" extra is "2", the first panel
 * binds the phone to the current account instead of moving on to registration.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.DemoHelper;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.app.URLConstant;
import im.sns.xl.jw_tuan.MainApplication;
import im.sns.xl.jw_tuan.db.DemoDBManager;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to HttpAPIRequester as the responser, so this one object both supplies request
 * parameters and receives every result.
 */
public class Activity_regiestActivity extends BaseActivity implements TabHost.OnTabChangeListener, HttpAPIResponser {
    TextView tv_protocol;
    TelephonyManager mTm;
    private String currentUsername;
    private String currentPassword;
    String in;
    View layout_register;//注册账号界面
    View layout_registerinfo;//注册账号上传个人信息界面
    EditText editText_telephone;
    EditText editText_verificationcode;
    Button bt_getpassword;
    Button bt_next;
    TextView tv_name;
    ScrollView scroll_views;
    CheckBox ckecBok_protocol;
    TextView edittext_text;
    CircleImageView headIcon;
    EditText personalized_signature;
    EditText et_password;
    EditText et_passwords;
    Button bt_ok;
    Spinner spinner_aga;
    RadioButton radiobutton_man;
    RadioButton radiobutton_woman;
    RadioGroup group;

    /**
     * Read from the launching intent in initComponents; only the value "2" changes behaviour,
     * sending the next button to the phone-binding request.
     */
    String mark;
    SharedPreferences sharedPreferences;

    /**
     * Request codes told apart in onActivityResult; the protocol screen uses the separate literal
     * 999.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Camera output file, created when the camera button is tapped, read back to start cropping,
     * and deleted once any crop result arrives.
     */
    private File tempFile;


    List<String> data = new ArrayList<>();
    /**
     * Cleared when the login progress dialog is cancelled, so a later chat-login error neither
     * dismisses it again nor shows a toast.
     */
    private boolean progressShow;

    /*****
     * 短信限制时间60秒
     **/
    private static final int NUM = 60;
    /**
     * Seconds left in the resend countdown; reset to NUM on each successful SMS request and
     * decremented by runnable.
     */
    private int count = NUM;
    /**
     * Used only to delay the scroll when the signature field is touched.
     */
    private Handler mhandler = new Handler();
    /**
     * Created for each countdown and set back to null when the countdown ends, which is what stops
     * the chain of posts.
     */
    private Handler handler = null;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results both lead into crop, whose own result comes back under
        // PHOTO_REQUEST_CUT and sets the avatar.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                Log.e("图片路径？？", data.getData() + "");
                // The gallery result carries the chosen image's URI, which goes directly to the
                // crop activity.
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 从相机返回的数据
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // The camera wrote its picture to tempFile through EXTRA_OUTPUT, so the crop reads
                // that file rather than the returned intent.
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(Activity_regiestActivity.this, "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (data != null) {
                // crop asked for return-data, so the 250x250 bitmap arrives inline as the "data"
                // extra instead of as a file.
                Bitmap bitmap = data.getParcelableExtra("data");
                headIcon.setImageBitmap(bitmap);
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    // Mode 0 is private to the app and overwrites any earlier avatar; the same
                    // name is read back each time the avatar popup opens.
                    FileOutputStream fStream = openFileOutput("_head_icon.jpg", 0);
                    stream.writeTo(fStream);
                    stream.close();
                    fStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every crop result, with or without data, so a captured photo does not stay
            // in external storage.
            try {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 999 && resultCode == 1) {
            // The protocol screen answers with extra "z": "1" checks the agreement box, "2"
            // unchecks it, and any other value leaves it as it was.
            String s = data.getStringExtra("z");
            if (s.equals("1")) {
                ckecBok_protocol.setChecked(true);
            } else if (s.equals("2")) {
                ckecBok_protocol.setChecked(false);
            }
        }
    }

    @Override
    public void initComponents() {
        // Binds the views and wires all listeners, ending with the first panel shown and the
        // profile panel hidden.
        tv_protocol = (TextView) findViewById(R.id.protocol);
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        layout_register = findViewById(R.id.layout_regist);
        layout_registerinfo = findViewById(R.id.layout_registerinfo);

        editText_telephone = (EditText) findViewById(R.id.edit_telephone);
        editText_verificationcode = (EditText) findViewById(R.id.edit_verificationcode);
        bt_getpassword = (Button) findViewById(R.id.getCheckNum);
        bt_next = (Button) findViewById(R.id.next_button);
        tv_name = (TextView) findViewById(R.id.regiest_name);
        scroll_views = (ScrollView) findViewById(R.id.scroll_viewss);
        headIcon = (CircleImageView) findViewById(R.id.headIcon);
        personalized_signature = (EditText) findViewById(R.id.personalized_signature);
        et_password = (EditText) findViewById(R.id.regiest_password);
        et_passwords = (EditText) findViewById(R.id.regiest_password_2);
        bt_ok = (Button) findViewById(R.id.regiest_ok);
        spinner_aga = (Spinner) findViewById(R.id.spinner_aga);
        radiobutton_man = (RadioButton) findViewById(R.id.radiobutton_man);
        radiobutton_woman = (RadioButton) findViewById(R.id.radiobutton_woman);
        edittext_text = (TextView) findViewById(R.id.edittext_text);
        group = (RadioGroup) findViewById(R.id.radioGroup);



        // Tapping the avatar opens a bottom popup with gallery, camera and cancel buttons.
        headIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popwindowshow();

            }

            private void popwindowshow() {
                //PopupWindow浮动下拉框布局
                LayoutInflater layoutInflater = (LayoutInflater) Activity_regiestActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = layoutInflater.inflate(R.layout.popwindow_show, null);

                final PopupWindow popupWindow = new PopupWindow(view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //点击空白处时，隐藏掉pop窗口
                popupWindow.setFocusable(true);
                // 0xb0000000 is black with alpha 0xb0, a mostly opaque dark backdrop.
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                popupWindow.setBackgroundDrawable(dw);
                //添加弹出、弹入的动画
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_styles);

                //设置Popupwindow显示位置（从底部弹出）
                popupWindow.showAtLocation((View) findViewById(R.id.headIcon), Gravity.BOTTOM, 0, 0);


                Button button1 = (Button) view.findViewById(R.id.popwindowbtn1);
                button1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    }
                });

                Button btn2 = (Button) view.findViewById(R.id.popwindowbtn2);
                btn2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可以用，可用进行存储
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // One fixed file name at the external storage root, so each capture
                            // replaces the previous one.
                            tempFile = new File(
                                    Environment.getExternalStorageDirectory(),
                                    String.valueOf(3));
                            Uri uri = Uri.fromFile(tempFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                        } else {
                            Toast.makeText(Activity_regiestActivity.this, "未找到存储卡，无法存储照片！",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                Button quxiao = (Button) view.findViewById(R.id.finhs);
                quxiao.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // Shows the avatar saved from the last crop, if any, each time the popup opens.
                File picture = new File(getFilesDir(), "_head_icon.jpg");
                if (picture.exists()) {
                    headIcon.setImageURI(Uri.fromFile(picture));
                }

            }
        });

        ckecBok_protocol = (CheckBox) findViewById(R.id.chekbox_protocol);
        // Starts checked; its clicks reach onClick, which has no case for this id, so the box
        // simply toggles.
        ckecBok_protocol.setChecked(true);
        ckecBok_protocol.setOnClickListener(this);
        tv_protocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Activity_regiestActivity.this, ProtocolActivity.class), 999);
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's label to the Gender parameter: "男" gives "1", "女"
                // gives "2"; sex stays null until one is picked, and regiest_ok refuses to send
                // until one is.
                int radioButtonId = group.getCheckedRadioButtonId();  // 获取选中的radioButton

                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                if (rb.getText().toString().equals("男")) {
                    sex = "1";
                } else if (rb.getText().toString().equals("女")) {
                    sex = "2";
                }
            }

        });


        // A single requester serves all four requests; which one is meant is decided by requestnum
        // at the time of each callback.
        requester = new HttpAPIRequester(this);
        layout_register.setVisibility(View.VISIBLE);
        layout_registerinfo.setVisibility(View.GONE);
        bt_getpassword.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        mark = getIntent().getStringExtra("mark");
        personalized_signature.addTextChangedListener(tw);
        // The scroll to the bottom is posted 100 ms later rather than run at once; returning false
        // lets the EditText still handle the touch and take focus.
        personalized_signature.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll_views.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);

                return false;
            }
        });
    }

    private void showSignatureKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        personalized_signature.requestFocus();
        imm.showSoftInput(personalized_signature, InputMethodManager.SHOW_FORCED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks the system crop activity for a square 1:1 selection scaled to 250x250 JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // With return-data true the cropped bitmap comes back in the result intent, where
        // onActivityResult reads it.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the SMS button, the next button, the submit button and the agreement
        // checkbox all arrive here.
        switch (v.getId()) {
            //获取验证码
            case R.id.getCheckNum:

                String phone = editText_telephone.getText().toString().trim();
                // Exactly eleven digits and nothing else: "12345678901" passes, ten digits or any
                // space or plus sign fails.
                if (!phone.isEmpty() && phone.matches("[0-9]{11}")) {
                    // Set before execute because the requester calls getRequestParams, which reads
                    // requestnum to build the SMS parameters.
                    requestnum = 1;
                    requester.execute(new TypeReference<User>() {}.getType(), null,
                            "http://api.server.example:8011/ichat/cgi/user_getSMSVerificationCode.api");
                } else {
                    showToast("请输入正确的手机号！");
                }
                break;
            //判断下一步
            case R.id.next_button:
                if (editText_telephone.getText().toString().trim().equals("")) {
                    showToast("手机号不能为空！！！");
                } else if (et_password.getText().toString().length() < 6 || et_passwords.getText().toString().length() < 6) {
                    showToast("密码不能少于6位！");
                } else {
                    if (!et_passwords.getText().toString().trim().equals(et_password.getText().toString().trim())) {
                        showToast("两次密码输入不一致，请重新输入！");
                    } else if (TextUtils.isEmpty(editText_verificationcode.getText().toString().trim())) {
                        showToast("请输入正确的验证码！！！");
                    } else if (!ckecBok_protocol.isChecked()) {
                        showToast("请同意注册协议！");
                    } else if ("2".equals(mark)) {
                        requestnum = 4;
                        requester.execute(new TypeReference<User>() {}.getType(), null, URLConstant.USER_GET_BINDPHONE);
                    } else {
                        // The code is only checked for being non-empty here; it reaches the server
                        // with the create request from the second panel.
                        layout_register.setVisibility(View.GONE);
                        layout_registerinfo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //完善注册资料
            case R.id.regiest_ok:
                if (tv_name.getText().toString().equals("")) {
                    showToast("请输入昵称！");
                } else if (!radiobutton_man.isChecked() && !radiobutton_woman.isChecked()) {
                    showToast("请选择您的性别！");
                } else if (spinner_aga.getSelectedItem().toString().equals("")) {
                    showToast("请选择您的年龄！");
                } else {
                    // Request 2 sends every collected field; on a 200 reply onSuccess immediately
                    // starts the log-in request.
                    requestnum = 2;
                    requester.execute(new TypeReference<User>() {}.getType(), null,
                            "http://api.server.example:8011/ichat/cgi/user_setUserAdd.api");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logs the new account into the chat SDK using the account of the user stored by request 3 and
     * the password from the second password field.
     */
    private void huanxinLogin() {
        currentUsername = Global.getCurrentUser().account;

        progressShow = true;
        final ProgressDialog pd = new ProgressDialog(Activity_regiestActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        // close DemoDB before login
        DemoDBManager.getInstance().closeDB();
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(currentUsername);
        // call login method
        EMClient.getInstance().login(currentUsername, et_passwords.getText().toString(), new EMCallBack() {

            @Override
            public void onSuccess() {
                // Dismisses only while the activity is alive and the dialog still showing, then
                // loads groups and conversations before opening the main screen.
                if (!Activity_regiestActivity.this.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // Sets the chat nickname from MainApplication.currentUserNick, trimmed.
                EMClient.getInstance().updateCurrentUserNick(MainApplication.currentUserNick.trim());

                // get user's info
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();


                Intent intent = new Intent(Activity_regiestActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // Reports the failure only if the user has not cancelled the dialog, and does so
                // on the UI thread.
                if (progressShow) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequest() {

    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_regiest;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.label_regiest;
    }

    @Override
    public void onTabChanged(String tabId) {
        setTitle(4);
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {

        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            if (requestnum == 1) {
                // The server can answer 200 yet carry this failure text; then the message is shown
                // and the countdown is not started.
                if (codeinfo.equals("获取短信验证码失败")) {
                    showToast(codeinfo);
                    return;
                } else {
                    showToast(codeinfo);
                }
                // Resetting to 60 and posting at once makes the first tick show 59 immediately.
                count = NUM;
                handler = new Handler();
                handler.postDelayed(runnable, 0);
            } else if (requestnum == 2) {
                // Switched to 3 before execute so getRequestParams builds log-in parameters
                // instead of the create ones.
                requestnum = 3;
                requester.execute(new TypeReference<User>() {}.getType(), null,
                        "http://api.server.example:8011/ichat/cgi/user_setUserLogin.api");
            } else if (requestnum == 3) {
                // The returned user becomes the global current user, which huanxinLogin reads for
                // the chat account.
                User user = (User) detail;
                Global.setCurrentUser(user);
                huanxinLogin();
            } else if (requestnum == 4) {
                // Binding mode keeps the existing global user and only updates its phone, then
                // closes the screen.
                User user = Global.getCurrentUser();
                user.setPhone(editText_telephone.getText().toString().trim());
                Global.setCurrentUserPhone(user);
                showToast(codeinfo);
                finish();
            }
        }
        hideProgressDialog();
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            // This one server message is replaced with the screen's own wording; any other 100
            // message is shown as it came.
            if (codeinfo.equals("手机号码已注册")) {
                showToast("该手机号码已被注册！！！");
            } else {
                showToast(codeinfo);
            }
        }
        if (CIMConstant.ReturnCode.CODE_103.equals(code)) {
            showToast(codeinfo);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // Any transport failure, for any request, gets the same network message.
        showToast("网络连接失败，请检查网络是否打开");
        hideProgressDialog();
    }

    public String phone_num;
    /**
     * One field for all requests: starting a request overwrites it, and the response is handled by
     * whatever value it holds when onSuccess runs.
     */
    int requestnum;
    HttpAPIRequester requester;
    private String sex;

    @Override
    public Map<String, Object> getRequestParams() {
        // Stays null for any requestnum other than 1 to 4.
        Map<String, Object> params = null;
        if (requestnum == 1) {
            params = new HashMap<>();
            phone_num = editText_telephone.getText().toString().trim();
            params.put("SmsVerificationCodeType", "register");
            params.put("Phone", editText_telephone.getText().toString().trim());
        } else if (requestnum == 2) {
            params = new HashMap<>();
            params.put("Phone", editText_telephone.getText().toString().trim());
            params.put("SmsVerificationCode", editText_verificationcode.getText().toString().trim());
            // Passwords are sent untrimmed, exactly as typed, here and in the log-in request.
            params.put("Password", et_password.getText().toString());
            params.put("Alias", tv_name.getText().toString().trim());
            params.put("Age", spinner_aga.getSelectedItem().toString());
            params.put("Gender", sex);
            if (!TextUtils.isEmpty(personalized_signature.getText().toString().trim())) {
                params.put("Motto", personalized_signature.getText().toString().trim());
            }
        } else if (requestnum == 3) {
            params = new HashMap<>();
            params.put("Password", et_password.getText().toString());
            // The log-in uses the phone number as the account name.
            params.put("Account", editText_telephone.getText().toString().trim());
            params.put("Deviceid", mTm.getDeviceId() + "");
            params.put("Channel", Build.VERSION.RELEASE + "");
            params.put("Devicemodel", Build.MODEL + "");
            // Location comes from the global user as it stands before this log-in replaces it.
            params.put("Latitude", Global.getCurrentUser().getLatitude());
            params.put("Longitude", Global.getCurrentUser().getLongitude());
            params.put("Location", Global.getCurrentUser().getLocation());
            // A fixed client version string sent with every log-in.
            params.put("Clientversion", "0.1.24.20160503_ alpha");
        } else if (requestnum == 4) {
            params = new HashMap<>();
            // Binding uses the account of the user already stored globally, not the phone just
            // entered.
            params.put("Account", Global.getCurrentUser().getAccount());
            params.put("Phone", editText_telephone.getText().toString().trim());
            params.put("SmsVerificationCode", editText_verificationcode.getText().toString().trim());
        }
        return params;
    }

    /**
     * Ticks once a second while count is above 1: from 60 it shows 59 down to 1 with the button
     * unclickable, and on the tick where count is 1 it re-enables the button as a resend button.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                bt_getpassword.setClickable(false);
                count--;
                bt_getpassword.setText(count + "秒可重发");
                bt_getpassword.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
                handler.postDelayed(this, 1000);
            } else if (count == 1) {

                bt_getpassword.setClickable(true);
                bt_getpassword.setText("重发验证码");
                bt_getpassword.setBackgroundColor(getResources().getColor(R.color.action_bar_color));
                // Dropping the handler ends the countdown; the next successful SMS request creates
                // a fresh one.
                handler = null;
            }
        }
    };

    /**
     * Shows the signature length against 30, so twelve characters read "12/30"; the watcher only
     * displays the count.
     */
    TextWatcher tw = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
            edittext_text.setText(temp.length() + "" + "/" + "30");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
