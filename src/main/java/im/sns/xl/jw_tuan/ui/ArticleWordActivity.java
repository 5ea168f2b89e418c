/*
 * Composer for a text post sent either to the user's personal space or to a group, optionally with
 * a location and @-mentioned friends. onResume reads the mentioned friends from the launching
 * intent and shows their avatars in a grid. onClick handles back, publish, the location toggle and
 * opening the mention picker. An intent extra "mark" equal to "1" switches the screen into group
 * mode in three places: the mention picker's extras, the request parameters and the screen opened
 * after success. onRequest shows a progress dialog, and onSuccess and onFailed hide it.
 */
package im.sns.xl.jw_tuan.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ImageGridViewAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.UploadArticle;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleWordActivity extends BaseActivity implements
        HttpAPIResponser {
    LinearLayout layout;
    EditText et_article;
    Button bt_publish;
    TextView tv_back, tv_local, tv_didian, tv_at;
    HttpAPIRequester requester;
    CustomGridView customGridView;
    ImageGridViewAdapter imageGridViewAdapter;
    /**
     * Starts empty, so AtAliasList is sent as an empty JSON array when no friends were picked.
     */
    ArrayList<String> account_list = new ArrayList<>();

    @Override
    @TargetApi(11)
    public void initComponents() {
        getActionBar().hide();
        layout = (LinearLayout) findViewById(R.id.layout_address);
        et_article = (EditText) findViewById(R.id.et_article);
        bt_publish = (Button) findViewById(R.id.publish);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_didian = (TextView) findViewById(R.id.tv_didian);
        tv_local = (TextView) findViewById(R.id.tv_local);
        tv_at = (TextView) findViewById(R.id.tv_at);
        customGridView = (CustomGridView)findViewById(R.id.pic_channel_gridView);
        tv_back.setOnClickListener(this);
        bt_publish.setOnClickListener(this);
        tv_local.setOnClickListener(this);
        tv_at.setOnClickListener(this);
        requester = new HttpAPIRequester(this);

    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so the location row is hidden again, for example after coming back
        // from the mention picker.
        layout.setVisibility(View.GONE);
        ArrayList<String> head_list = (ArrayList<String>)getIntent().getSerializableExtra("head_list");
        if(null!=head_list&&head_list.size()>0){
            // The account list is only replaced when avatars were passed; otherwise the previous
            // list is kept.
            account_list =(ArrayList<String>) getIntent().getSerializableExtra("account_list");
            customGridView.setVisibility(View.VISIBLE);
            imageGridViewAdapter = new ImageGridViewAdapter(head_list,this,1);
            customGridView.setAdapter(imageGridViewAdapter);
        }else{
            customGridView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.publish:
                // Whitespace-only text counts as empty and is not sent.
                if (et_article.getText().toString().trim().equals("")) {
                    showToast("您还没有输入内容！");
                } else {

                    //申请发布动态API
                    requester.execute(new TypeReference<User>(){}.getType(), null, "http://server.example:8011/ichat/cgi/spacearticle_setArticlePublish.api");

                }
                break;
            case R.id.tv_local:
                // Without a known location the row cannot be shown; otherwise each tap toggles it
                // and refreshes its text.
                if (TextUtils.isEmpty(Global.getCurrentUser().getLocation())) {
                    Toast.makeText(this, "您当前位置不稳定，无法选定位置！", Toast.LENGTH_LONG).show();
                } else {
                    if (layout.getVisibility() == View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                        tv_didian.setText(Global.getCurrentUser().getLocation()
                                .toString());
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_at:
                Intent intent = new Intent(ArticleWordActivity.this,Activity_AtFriendActivity.class);
                // In group mode, mark and groupid are forwarded so the picker gets the same group
                // context.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("mark"))&&getIntent().getStringExtra("mark").equals("1")){
                    intent.putExtra("mark",getIntent().getStringExtra("mark"));
                    intent.putExtra("groupid",getIntent().getStringExtra("groupid"));
                }
                // Tells the picker it was opened from the text composer.
                intent.putExtra("wordorpic","word");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_article_word;
    }

    @Override
    public int getActionBarTitle() {
        // Returns 0 because no action bar title resource is used; the action bar is hidden anyway.
        return 0;
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page,
                          String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            showToast(codeinfo);
            // After a successful publish, group mode opens MydanceActivity and personal mode opens
            // FriendCircleActivity.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("mark"))&&getIntent().getStringExtra("mark").equals("1")){
                startActivity(new Intent(ArticleWordActivity.this,MydanceActivity.class));
            }else{
                startActivity(new Intent(ArticleWordActivity.this,FriendCircleActivity.class));
            }
            finish();
            hideProgressDialog();
        }
        // Code 100 keeps the screen open with the typed text so the user can retry.
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            hideProgressDialog();
            showToast(R.string.tip_publisharticle_error);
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
        // Group mode sends SpaceTypeId "group" with groupid as Owner; otherwise it sends
        // "personal" with the current account as Owner.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("mark"))&&getIntent().getStringExtra("mark").equals("1")){
            apiParams.put("SpaceTypeId","group");
            apiParams.put("Owner", getIntent().getStringExtra("groupid"));
        }else{
            apiParams.put("SpaceTypeId","personal");
            apiParams.put("Owner", Global.getCurrentUser().getAccount());
        }

        // Content is a JSON array holding a single text item with Id "1" and the trimmed text.
        ArrayList<UploadArticle> list = new ArrayList<UploadArticle>();
        UploadArticle uploadArticle = new UploadArticle();
        uploadArticle.Id = "1";
        uploadArticle.Content = et_article.getText().toString().trim();
        uploadArticle.ContentTypeId = "text";
        list.add(uploadArticle);
        apiParams.put("Content", JSON.toJSONString(list));
        // The address is sent only while the location row is visible, so hiding the row also
        // leaves the location out of the post.
        if (layout.getVisibility() == View.VISIBLE) {
            apiParams.put("ArticleAddress", tv_didian.getText().toString());
        }
        apiParams.put("AtAliasList", JSON.toJSONString(account_list));
        return apiParams;
    }

    @Override
    public void onRequest() {
        // Called as the request starts; the dialog it opens is closed by onSuccess for codes 200
        // and 100 and by onFailed.
        showProgressDialog(getString(R.string.tip_loading, getString(R.string.label_publisharticle)));
    }
}
