/*
 * Lists group members' names and phones and, when flag is "false", makes each row open a detail
 * screen for that member with all its fields passed as intent extras. code picks the screen:
 * "dance" opens the dance-member detail activity, any other value the family-member one. The
 * two-argument constructor leaves code and flag empty, so its rows get no click listener.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_DanceMemberInfoActivity;
import im.sns.xl.jw_tuan.ui.applyinfo.Apply_FamilyMemberInfoActivity;

import java.util.ArrayList;

/**
 * 申请家庭成员页面
 */
public class Apply_FamilyInfoAdapter extends BaseAdapter{
    ArrayList<GroupMember> groupmenber_list = new ArrayList<GroupMember>();
    Context context;
    /**
     * Empty defaults let getView call equals on both fields when the short constructor is used;
     * any flag other than "false" turns row clicks off.
     */
    String code = "", flag = "";

    public Apply_FamilyInfoAdapter(ArrayList<GroupMember> groupmenber_list,
                                   Context context) {
        this.groupmenber_list = groupmenber_list;
        this.context = context;
    }

    /**
     * code and flag must not be null, because getView and the click handler call equals on them.
     */
    public Apply_FamilyInfoAdapter(ArrayList<GroupMember> groupmenber_list,
                                   Context context, String code, String flag) {
        this.groupmenber_list = groupmenber_list;
        this.context = context;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return groupmenber_list.size();
    }

    @Override
    public Object getItem(int position) {
        return groupmenber_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.applyfamilyinfo_list_item, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView
                    .findViewById(R.id.tv_phone);
            viewHolder.layout_memberInfo = (LinearLayout) convertView.findViewById(R.id.layout_memberInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(groupmenber_list.get(position).getName());
        viewHolder.tv_phone.setText(groupmenber_list.get(position).getPhone());
        // Only the member-info layout takes the click; the name and phone text are set for every
        // row either way.
        if (flag.equals("false")) {
            viewHolder.layout_memberInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is read from the list at click time, using the position captured
                    // when the row was bound.
                    GroupMember groupMember = groupmenber_list.get(position);
                    Intent mIntent;
                    if (code.equals("dance")) {
                        mIntent = new Intent(context, Apply_DanceMemberInfoActivity.class);
                    } else {
                        mIntent = new Intent(context, Apply_FamilyMemberInfoActivity.class);
                    }
                    // The extra keys are the same names the dance adapter's getRequestParams sends
                    // to the server, without Account.
                    mIntent.putExtra("Id", groupMember.getId());
                    mIntent.putExtra("Name", groupMember.getName());
                    mIntent.putExtra("GroupId", groupMember.getGroupid());
                    mIntent.putExtra("SexType", groupMember.getSex());
                    mIntent.putExtra("Age", groupMember.getAge());
                    mIntent.putExtra("TelPhone", groupMember.getPhone());
                    mIntent.putExtra("PersonId", groupMember.getPersonId());
                    mIntent.putExtra("ReportStatus", groupMember.getReportStatus());
                    mIntent.putExtra("IsLeader", groupMember.getIsLeader());
                    mIntent.putExtra("Valid", groupMember.getValid());
                    context.startActivity(mIntent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_phone;
        LinearLayout layout_memberInfo;
    }
}
