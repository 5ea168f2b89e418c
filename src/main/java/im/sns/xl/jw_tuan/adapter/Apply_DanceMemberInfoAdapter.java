/*
 * Lists group members with name and phone, and lets a member in "wait" status be approved or
 * refused with a pair of buttons that send the decision to the server. A click stores the row
 * position, that row's ViewHolder and an action code (1 agree, 2 disagree) in shared fields, then
 * starts the request on the HttpAPIRequester built with this adapter as its responder.
 * getRequestParams reads those fields to build the member's record, and onSuccess reads them again
 * to set the new status and switch the row's buttons. Rows already in "agree" or "disagree" status
 * show only the matching result button.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广场舞成员页面
 */
public class Apply_DanceMemberInfoAdapter extends BaseAdapter implements HttpAPIResponser{
	/**
	 * The constructor replaces this empty list with the caller's list, so status changes made in
	 * onSuccess land on the caller's GroupMember objects.
	 */
	ArrayList<GroupMember> groupmenber_list = new ArrayList<GroupMember>();
	Context context;
	/**
	 * Position, holder and action code of the most recent button click, shared by getRequestParams
	 * and onSuccess; they always describe whichever row was clicked last.
	 */
	int pos;
	ViewHolder holder = null;
	/**
	 * Written only in getRequestParams, from the member at pos, and sent as the Account parameter.
	 */
	String Account;
	int requestnum;

	HttpAPIRequester requester;

	public Apply_DanceMemberInfoAdapter(ArrayList<GroupMember> groupmenber_list,
			Context context) {
		this.groupmenber_list = groupmenber_list;
		this.context = context;

		// Passing this adapter makes it the HttpAPIResponser, so the request's parameters and
		// results are handled by the methods below.
		requester = new HttpAPIRequester(this);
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
		ViewHolder viewHolder ;
		// Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids repeated
		// findViewById calls.
		if (convertView == null) {
			viewHolder =  new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.applydancewait_list_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.bt_wait_agree = (Button) convertView.findViewById(R.id.bt_wait_agree);
			viewHolder.bt_wait_disagree = (Button) convertView.findViewById(R.id.bt_wait_disagree);
			viewHolder.bt_agree = (Button) convertView.findViewById(R.id.bt_agree);
			viewHolder.bt_disagree = (Button) convertView.findViewById(R.id.bt_disagree);
            viewHolder.layout_dancewait = (LinearLayout) convertView.findViewById(R.id.layout_dancewait);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		viewHolder.tv_name.setText(" 姓名:"+groupmenber_list.get(position).getName());
		viewHolder.tv_phone.setText("手机号:"+groupmenber_list.get(position).getPhone());
		// The result buttons only display an outcome, so they are made unclickable on every bind.
		viewHolder.bt_agree.setClickable(false);
		viewHolder.bt_disagree.setClickable(false);

		// The anonymous listeners can capture only a final local, so the holder is copied here.
		final ViewHolder finalViewHolder = viewHolder;
		viewHolder.bt_wait_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = position;
				holder = finalViewHolder;
				// Code 1 means agree; getRequestParams turns it into ReportStatus "agree" and
				// onSuccess into the agree button.
				requestnum=1;
				// The anonymous TypeReference subclass keeps the generic type at runtime, so the
				// response type is User.
				requester.execute(new TypeReference<User>() {}.getType(),
						null, "http://dance.example:8011/ichat/cgi/reportmember_setUpdateMember.api");
			}
		});
		viewHolder.bt_wait_disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = position;
				holder = finalViewHolder;
				// Code 2 means disagree, handled the same way as code 1 with "disagree".
				requestnum=2;
				requester.execute(new TypeReference<User>() {}.getType(),
						null, "http://dance.example:8011/ichat/cgi/reportmember_setUpdateMember.api");
			}
		});
		// The status is compared as the receiver of equals, so a member's ReportStatus must not be
		// null.
		if(groupmenber_list.get(position).getReportStatus().equals("wait")){
			viewHolder.bt_agree.setVisibility(View.GONE);
			viewHolder.bt_disagree.setVisibility(View.GONE);
			viewHolder.layout_dancewait.setVisibility(View.VISIBLE);
		}else if(groupmenber_list.get(position).getReportStatus().equals("agree")){
			viewHolder.bt_agree.setVisibility(View.VISIBLE);
			viewHolder.bt_disagree.setVisibility(View.GONE);
			viewHolder.layout_dancewait.setVisibility(View.GONE);
		}else if (groupmenber_list.get(position).getReportStatus().equals("disagree")){
			viewHolder.bt_agree.setVisibility(View.GONE);
			viewHolder.bt_disagree.setVisibility(View.VISIBLE);
			viewHolder.layout_dancewait.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
						  String code, String codeinfo, String url) {
		// A 200 code changes the views of the row saved in holder and the member's status, to
		// match the action that was sent; the redraw then shows the status on the right row.
		if(CIMConstant.ReturnCode.CODE_200.equals(code)){
			if(requestnum==1){
				groupmenber_list.get(pos).setReportStatus("agree");
				holder.layout_dancewait.setVisibility(View.GONE);
				holder.bt_agree.setVisibility(View.VISIBLE);
				holder.bt_disagree.setVisibility(View.GONE);
			}else if(requestnum==2){
				groupmenber_list.get(pos).setReportStatus("disagree");
				holder.layout_dancewait.setVisibility(View.GONE);
				holder.bt_agree.setVisibility(View.GONE);
				holder.bt_disagree.setVisibility(View.VISIBLE);
			}
			notifyDataSetChanged();
		}
		// Code 100 shows the server's codeinfo text to the user and leaves the list unchanged.
		if(CIMConstant.ReturnCode.CODE_100.equals(code)){
			Toast.makeText(context,codeinfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		// Failures are only logged; the row and the member status stay as they were.
		Log.v("a",e.toString());
	}

	/**
	 * Builds the full member record for the member at pos plus the decision, e.g. after a click on
	 * disagree requestnum is 2 and ReportStatus is "disagree"; IsLeader is always "n".
	 */
	@Override
	public Map<String,Object> getRequestParams() {
		Map<String,Object> apiParams = new HashMap<>();
		GroupMember m_groupmember = groupmenber_list.get(pos);
		apiParams.put("Id", m_groupmember.getId());
		apiParams.put("Name", m_groupmember.getName());
		apiParams.put("GroupId", m_groupmember.getGroupid());
		apiParams.put("SexType", m_groupmember.getSex());
		apiParams.put("Age", m_groupmember.getAge());
		apiParams.put("TelPhone", m_groupmember.getPhone());
		apiParams.put("PersonId",m_groupmember.getPersonId());
		Account = groupmenber_list.get(pos).getAccount();
		apiParams.put("Account", Account);
		apiParams.put("IsLeader", "n");
		apiParams.put("Valid", m_groupmember.getValid());
		if(requestnum==1)
			apiParams.put("ReportStatus","agree");
		else if(requestnum==2)
			apiParams.put("ReportStatus","disagree");
		return apiParams;
	}

	@Override
	public void onRequest() {

	}

	/**
	 * Caches the row's views; layout_dancewait holds the two wait buttons.
	 */
	class ViewHolder {
		TextView tv_name, tv_phone;
		Button bt_wait_agree, bt_wait_disagree,bt_agree,bt_disagree;
		LinearLayout layout_dancewait;
	}
}
