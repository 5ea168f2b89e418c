/*
 * Binds a list of dance teams to rows that show each team's avatar, name, venue and member count,
 * and opens DanceTeamInfoActivity when a row is tapped. getView recycles rows through a ViewHolder
 * kept in the view tag, loads the avatar through the static setUserAvatar, and attaches a click
 * listener that reads the team at the captured position. When a second list is supplied, the click
 * handler compares group ids against it to decide whether to add the "mydancegroup" extra to the
 * launch intent.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.DanceTeam;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.ui.DanceTeamInfoActivity;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.util.ArrayList;

public class MyDanceTeamAdapter extends BaseAdapter {

    // 当前内容
     ArrayList<DanceTeam> danceteam_list = new ArrayList<DanceTeam>();

    /**
     * Read only in the click handler, to check whether the tapped team's group appears here. With
     * the two-argument constructor it stays an empty list, so that check is skipped.
     */
    ArrayList<DanceTeam> dancelist = new ArrayList<DanceTeam>();
    Context context;

    String mark;
    /**
     * Set during each click by scanning dancelist. As a field its value outlives the click, but it
     * is reset to false before every scan.
     */
    boolean falg=false;
    private static Bitmap icon_bitmap;

    public MyDanceTeamAdapter(ArrayList<DanceTeam> list, Context context) {
        danceteam_list = list;
        this.context = context;
    }

    /**
     * Constructor for callers that also have a list to compare against. A null third argument is
     * tolerated because the click handler checks dancelist for null before using it.
     */
    public MyDanceTeamAdapter(ArrayList<DanceTeam> arrayList, Context mContext,ArrayList<DanceTeam> my_danceteam_list) {
        danceteam_list = arrayList;
        context = mContext;
        dancelist=my_danceteam_list;
    }

    @Override
    public int getCount() {

        // The row count follows danceteam_list, which holds the same list reference the caller
        // passed in, so caller-side changes show after notifyDataSetChanged.
        return danceteam_list.size();
    }

    @Override
    public Object getItem(int position) {

        return danceteam_list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids do not stay with a team if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Child views are inflated and looked up only for a fresh row. Recycled rows reuse the
        // holder stored in their tag, so every text, image and listener below must be rebound on
        // each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.danceteam_list_item, null);
            viewHolder.textView_danceteamname = (TextView) convertView.findViewById(R.id.danceteam_name);
            viewHolder.textView_dancenum = (TextView) convertView.findViewById(R.id.dence_num);
            viewHolder.layout_danceteam= (LinearLayout) convertView.findViewById(R.id.layout_danceteam);
            viewHolder.textView_address= (TextView) convertView.findViewById(R.id.dence_address);
            viewHolder.image_danceheader = (CircleImageView) convertView.findViewById(R.id.image_danceheader);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setUserAvatar(context, danceteam_list.get(position).getHeadPortrait(), viewHolder.image_danceheader);
        viewHolder.textView_danceteamname.setText("舞队名称:" + danceteam_list.get(position).getName());
        // A null or empty summary shows a fixed no-fixed-venue text instead of a blank.
        if(TextUtils.isEmpty(danceteam_list.get(position).getSummary())){
            viewHolder.textView_address.setText("舞队场地:该舞队无固定场地");
        }else {
            viewHolder.textView_address.setText("舞队场地:" + danceteam_list.get(position).getSummary());
        }
        // The member count is the size of the group member list. It is kept as a string so the
        // same value feeds both the label and the "groupmember" extra.
        final String num=danceteam_list.get(position).getGroupMembers().size()+"";
        viewHolder.textView_dancenum.setText("规模：" + num+"人");

        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // team at its current position.
        viewHolder.layout_danceteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A team with no members is treated as disbanded: it shows a long toast and opens
                // nothing. This also stops the get(0) calls below from running on an empty member
                // list.
                if(danceteam_list.get(position).getGroupMembers().size()==0){
                    Toast.makeText(context,"该舞队已解散,无法观看舞队详情！",Toast.LENGTH_LONG).show();
                }else {
                    Intent intent =new Intent(context, DanceTeamInfoActivity.class);

                    // The extra is added only when dancelist is non-empty and no team in it shares
                    // the group id of the tapped team's first member. Example: tapped group "g1"
                    // against list teams "g2" and "g3" leaves falg false and adds the extra, while
                    // a match anywhere sets it true and omits the extra.
                    if(dancelist!=null&&dancelist.size()>0){
                        falg=false;
                        for(DanceTeam dance_List:dancelist){
                            if (danceteam_list.get(position).getGroupMembers().get(0).getGroupid().equals(dance_List.getGroupMembers().get(0).getGroupid())){
                                falg=true;
                            }
                        }
                        if(!falg){
                            intent.putExtra("mydancegroup","mydancegroup");
                        }

                    }
                    intent.putExtra("groupicon",danceteam_list.get(position).getHeadPortrait());
                    // The group id comes from the first member's record, not from a team-level
                    // field.
                    intent.putExtra("groupid",danceteam_list.get(position).getGroupMembers().get(0).getGroupid());
                    intent.putExtra("groupname",danceteam_list.get(position).getName());
                    intent.putExtra("groupmember",num);
                    // Same empty-summary rule as the row label, but with a shorter no-fixed-place
                    // text.
                    if(TextUtils.isEmpty(danceteam_list.get(position).getSummary())){
                        intent.putExtra("groupclass","无固定地点");
                    }else {
                        intent.putExtra("groupclass",danceteam_list.get(position).getSummary());
                    }

                    context.startActivity(intent);
                }


            }
        });



        return convertView;
    }

    class ViewHolder {
        TextView textView_danceteamname;
        TextView textView_dancenum;
        TextView textView_address;
        LinearLayout layout_danceteam;
        CircleImageView image_danceheader;
    }

    /**
     * A non-empty name is appended to a fixed image host and fetched through the Volley loader
     * from BitmapCache, with the default head icon used for both the placeholder and the error
     * image. An empty or null name loads the default icon through Glide instead.
     */
    public static void setUserAvatar(Context context, String headporitrait, ImageView imageView) {
        if (!TextUtils.isEmpty(headporitrait)) {
            String imageUrl = "http://images.example/" + headporitrait;
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.default_head_icon, R.drawable.default_head_icon);
            BitmapCache.imageLoader(context).get(imageUrl, listener);

        } else {
            Glide.with(context).load(R.drawable.default_head_icon).into(imageView);
        }

    }
}
