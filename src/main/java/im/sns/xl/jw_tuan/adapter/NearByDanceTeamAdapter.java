/*
 * Lists nearby dance teams with avatar, name, venue, distance and founder, and lets the user ask
 * to join a team from its row. Tapping a row's join button stores that team's group id in a field
 * and starts a request through an HttpAPIRequester that was created with this adapter as its
 * responder. getRequestParams builds the parameters from that field and the current user's
 * account. The responder callbacks report the outcome as toasts and, on a 200 return code, finish
 * the hosting activity.
 */
package im.sns.xl.jw_tuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.DanceTeam;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearByDanceTeamAdapter extends BaseAdapter implements HttpAPIResponser {

    // 当前内容
    ArrayList<DanceTeam> danceteam_list = new ArrayList<DanceTeam>();
    Context context;

    Activity activity;
    private static Bitmap icon_bitmap;
    /**
     * Group id of the most recently tapped join button. One field serves every row, so only the
     * latest tap's id is present when the parameters are built.
     */
    String groupId;
    /**
     * Created once in the constructor with this adapter as its callback target, so all rows share
     * one requester.
     */
    HttpAPIRequester requester;
    public NearByDanceTeamAdapter(ArrayList<DanceTeam> list, Context context,Activity activity) {
        danceteam_list = list;
        this.context = context;
        this.activity=activity;
        requester = new HttpAPIRequester(this);
    }

    @Override
    public int getCount() {

        return danceteam_list.size();
    }

    @Override
    public Object getItem(int position) {

        return danceteam_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Fresh rows inflate their views and cache them in a ViewHolder tag. Recycled rows reuse
        // that holder, so each text and listener is rebound below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.nearbydanceteam_list_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nearby_name);
            viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_nearby_account);
            viewHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_nearby_address);
            viewHolder.tv_distance= (TextView) convertView.findViewById(R.id.tv_nearby_distance);
            viewHolder.image = (CircleImageView) convertView.findViewById(R.id.image_danceheader);
            viewHolder.bt= (Button) convertView.findViewById(R.id.join_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setUserAvatar(context, danceteam_list.get(position).getHeadPortrait(), viewHolder.image);
        viewHolder.tv_account.setText("舞队名称：" + danceteam_list.get(position).getName());
        // A null or empty summary shows a not-filled-in text in place of the venue.
        if(!TextUtils.isEmpty(danceteam_list.get(position).getSummary())){
            viewHolder.tv_address.setText("场地："+danceteam_list.get(position).getSummary());
        }else {
            viewHolder.tv_address.setText("场地：群主未填写");
        }
        // The distance is shown as the model returns it, with no unit or formatting added here.
        viewHolder.tv_distance.setText("距离："+danceteam_list.get(position).getDistance());
            viewHolder.tv_name.setText("创建人：" + danceteam_list.get(position).getFounder());
        viewHolder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id must be written to the field before execute, because getRequestParams is
                // the only place that reads it. Execute itself receives null in its second
                // argument.
                groupId=danceteam_list.get(position).getGroupId();
                requester.execute(new TypeReference<User>() {
                }.getType(), null, "http://api.example:8011/ichat/cgi/groupMember_setGroupMemberJoin.api");
            }
        });




        return convertView;
    }
    class ViewHolder {
        TextView tv_name;
        TextView tv_account;
        TextView tv_address;
        TextView tv_distance;
        Button bt;
        CircleImageView image;
    }

    /**
     * Same rule as MyDanceTeamAdapter.setUserAvatar. Non-empty names go through the Volley loader
     * with the default icon as placeholder and error image, and empty names load the default icon
     * through Glide.
     */
    public  static void setUserAvatar(Context context, String headporitrait, ImageView imageView) {
        if(!TextUtils.isEmpty(headporitrait)){
            String imageUrl = "http://images.example/"+ headporitrait;
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.default_head_icon, R.drawable.default_head_icon);
            BitmapCache.imageLoader(context).get(imageUrl, listener);

        }else{
            Glide.with(context).load(R.drawable.default_head_icon).into(imageView);
        }

    }
    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        // The return codes are checked separately. 200 reports success and finishes the activity,
        // 100 shows the join-error string resource, and any other code gives the user no feedback.
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
          Toast.makeText(context,"您已成功加入该群!",Toast.LENGTH_LONG).show();
            activity.finish();
        }
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            Toast.makeText(context, R.string.tip_joindanceteam_error, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onFailed(Exception ex) {
        // Every failure is reported as a network connection problem, whatever the exception is.
        Toast.makeText(context,"网络连接失败，请检查网络是否打开",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequest() {

    }

    @Override
    public Map<String, Object> getRequestParams() {
        // The parameters are the pending group id and the current user's account.
        // Global.getCurrentUser() is dereferenced directly, so it must return a user at this
        // point.
        Map<String, Object> apiParams = new HashMap<String, Object>();
        apiParams.put("GroupId", groupId);
        apiParams.put("Username", Global.getCurrentUser().getAccount());
        return apiParams;
    }
}
