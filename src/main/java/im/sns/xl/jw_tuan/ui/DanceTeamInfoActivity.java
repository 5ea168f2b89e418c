/*
 * Shows one dance group from intent extras and lets the user go back, join it, chat in it or
 * publish to it. The mydancegroup extra picks the starting mode. When it equals mydancegroup, join
 * is offered and chat and publish are off; otherwise chat and publish are on. Join sends a
 * member-join request with the group id and the current account. A 200 reply switches the screen
 * to chat mode, and a 100 reply shows the server message. Group images load from a host path
 * through Volley, and the default icon loads through Glide.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanceTeamInfoActivity extends Activity implements View.OnClickListener,HttpAPIResponser {
    CircleImageView imageView;
    HttpAPIRequester requester;
    TextView tv_back,tv_chat,tv_join,tv_danceteamname,tv_personnum,tv_fannum,tv_address;
    ImageView iv_publish;
    /**
     * All of these are read once from the launching intent in onCreate, and a missing extra stays
     * null.
     */
    String groupid,groupname,groupmember,groupclass,groupicon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance_team_info);
        getActionBar().hide();
        requester = new HttpAPIRequester(this);
        groupid =getIntent().getStringExtra("groupid");
        groupname =getIntent().getStringExtra("groupname");
        groupmember =getIntent().getStringExtra("groupmember");
        groupclass =getIntent().getStringExtra("groupclass");
        groupicon =getIntent().getStringExtra("groupicon");

        imageView = (CircleImageView)findViewById(R.id.image_danceheader);
        // Avatar loading starts as soon as the view is found, and a null or empty groupicon shows
        // the default icon.
        setUserAvatar(this,groupicon,imageView);
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_chat = (TextView)findViewById(R.id.tv_chat);
        tv_join = (TextView)findViewById(R.id.tv_join);
        tv_danceteamname = (TextView)findViewById(R.id.tv_danceteamname);
        tv_danceteamname.setText(groupname);
        tv_personnum = (TextView)findViewById(R.id.tv_personnum);
        // The member count is shown as text with a suffix. String concatenation turns a missing
        // extra into the word null.
        tv_personnum.setText(groupmember+"人");
        tv_fannum = (TextView)findViewById(R.id.tv_fannum);
        tv_address=(TextView) findViewById(R.id.tv_danceaddress);
        // The group class extra is shown in the address field.
        tv_address.setText(groupclass);
        iv_publish=(ImageView) findViewById(R.id.img_danceteampublic);

        tv_back.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        iv_publish.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        // isEmpty runs first, so equals is never called on a null extra.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("mydancegroup"))&&getIntent().getStringExtra("mydancegroup").equals("mydancegroup")){
            tv_chat.setVisibility(View.GONE);
            tv_join.setVisibility(View.VISIBLE);
            iv_publish.setClickable(false);
        }else{
            tv_chat.setVisibility(View.VISIBLE);
            tv_join.setVisibility(View.GONE);
            iv_publish.setClickable(true);
        }
    }
    /**
     * Loads through the app's shared Volley image loader (BitmapCache.imageLoader). A null or empty
     * name loads the default icon through Glide. Otherwise the name is appended to the image host path.
     */
    public static void setUserAvatar(Context context, String headporitrait, ImageView imageView){
        if (!TextUtils.isEmpty(headporitrait)) {
            String imageUrl = "http://images.example/"+headporitrait;
            // The same default icon is shown while loading and on error.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.default_head_icon, R.drawable.default_head_icon);
            BitmapCache.imageLoader(context).get(imageUrl, listener);
        } else {
            Glide.with(context).load(R.drawable.default_head_icon).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_chat:
                // Opens the group chat, passing the group id as userId.
                Intent it = new Intent(this, ChatActivity.class);
                it.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                it.putExtra("userId",groupid);
                startActivity(it);
                break;
            case R.id.tv_join:
                // Sends GroupId and Username from getRequestParams, and the result arrives in
                // onSuccess or onFailed.
                requester.execute(new TypeReference<User>(){}.getType(), null, "http://api.example:8011/ichat/cgi/groupMember_setGroupMemberJoin.api");
                break;
            case R.id.img_danceteampublic:
                Intent intents = new Intent(this, PublishArticleActivity.class);
                // Passes mark 1 and the group id to the publish screen.
                intents.putExtra("mark", "1");
                intents.putExtra("groupid",groupid);
                startActivity(intents);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        // Only a 200 enables chat and publish. The join button is hidden, so the request cannot be
        // sent again from this screen.
        if(CIMConstant.ReturnCode.CODE_200.equals(code)){
            tv_chat.setVisibility(View.VISIBLE);
            tv_join.setVisibility(View.GONE);
            iv_publish.setClickable(true);
            Toast.makeText(DanceTeamInfoActivity.this,"您已成功加入该群!",Toast.LENGTH_LONG).show();
        }
        if(CIMConstant.ReturnCode.CODE_100.equals(code)){
            Toast.makeText(DanceTeamInfoActivity.this,codeinfo,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(Exception e) {
        // Shows the raw exception text to the user.
        Toast.makeText(DanceTeamInfoActivity.this,e.toString(),Toast.LENGTH_LONG).show();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> apiParams = new HashMap<String, Object>();
        apiParams.put("GroupId",groupid);
        apiParams.put("Username", Global.getCurrentUser().getAccount());
        return apiParams;
    }

    /**
     * No progress UI is shown while the join request runs.
     */
    @Override
    public void onRequest() {

    }
}
