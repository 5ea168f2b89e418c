/*
 * Lets the current user tick group members and ask the server to delete them. onResume loads the
 * member list. onSuccess stores it in member_list, drops its first entry and builds boolList: one
 * check flag per member, at the same index, which the adapter's checkboxes write into. The delete
 * button moves the ticked members from member_list into list, then sends either a single-id or a
 * multi-id delete request. requestnum records which request was sent last, so that
 * getRequestParams and onSuccess know which parameters to build and how to react.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apply_FamilyMemberReduceActivity extends Activity implements
		HttpAPIResponser, OnClickListener {
	Apply_FamilyMemberReduceAdapter apply_familyInfoAdapter;
	TextView apply_back;
	ListView listView;
	ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();
	HttpAPIRequester requester;
	/**
	 * Request selector read by getRequestParams and onSuccess: 1 loads members, 2 deletes one
	 * member by Id, 3 deletes several members by MemberIdList; it must be set before each execute
	 * call.
	 */
	int requestnum;
	/**
	 * Members picked on the last delete click; stays null until a click happens while the member
	 * list is loaded and not empty.
	 */
	ArrayList<GroupMember> list;
	Button bt_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__family_member_reduce);
		getActionBar().hide();
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.apply_familyewducelistview);
		bt_delete = (Button) findViewById(R.id.bt_applydelete);
		requester = new HttpAPIRequester(this);
		bt_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// member_list and boolList are shrunk in the same step at the same index, so they
				// stay aligned for the adapter. Example: flags [true,false,true] remove member 0
				// at i=0, step past the unticked one, then remove the last at i=1, leaving list
				// with the first and third members.
				if (boolList.size()>0) {
					list = new ArrayList<GroupMember>();
					for (int i = 0; i < boolList.size();) {
						if (boolList.get(i)) {
							boolList.remove(i);
							list.add(member_list.get(i));
							member_list.remove(i);
						} else {
							// 只有当前一次循环没有被删除掉的情况下才会根据i++，否则i不变，数组因为前移了一位。所以i就不变了。
							i++;
						}
					}
				}
				// nothing has been loaded or selected yet
				if (list == null) {
					return;
				}
				// One pick sends the Id alone (requestnum 2), several send a JSON id array
				// (requestnum 3), and none sends nothing.
				if (list.size()==1) {
					requestnum = 2;
					requester.execute(new TypeReference<User>() {
					}.getType(), null, "http://api-server.example:8011/ichat/cgi/reportmember_setDeleteMember.api");
				}else if(list.size()>1){
					requestnum = 3;
					requester.execute(new TypeReference<User>() {
					}.getType(), null, "http://api-server.example:8011/ichat/cgi/reportmember_setDeleteMember.api");
				}
				// Removed rows vanish at once, before the server answers.
				apply_familyInfoAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded each time the screen comes to the front, not only on first open.
		requestnum=1;
		requester.execute(new TypeReference<User>() {
		}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			if (requestnum==1) {
				// Expects at least one entry, since remove(0) on an empty ArrayList throws
				// IndexOutOfBoundsException.
				member_list = (ArrayList<GroupMember>) detail;
				member_list.remove(0);
				// Rebuilt with every entry unticked, so boolList has exactly one flag per
				// displayed member.
				boolList.clear();
				for (int i = 0; i < member_list.size(); i++) {
					boolList.add(false);
				}
				apply_familyInfoAdapter = new Apply_FamilyMemberReduceAdapter(
						this);
				listView.setAdapter(apply_familyInfoAdapter);
			}else{
				// Any successful request other than the load, that is a delete, closes the screen
				// and shows the server message.
				finish();
				Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
			}
		}
		// A CODE_100 reply only shows the server message and leaves the lists unchanged.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		HashMap<String, Object> apiParams = new HashMap<String, Object>();
		if (requestnum == 1) {
			apiParams.put("Account", Global.getCurrentUser().getAccount());
		} else if (requestnum == 2) {
			apiParams.put("Id", list.get(0).getId());
		}else if(requestnum==3){
			// Ids go into a String array and then into a JSON array string, e.g. ids 5 and 9
			// become ["5","9"].
			String [] s=new String[list.size()];
			for (int x = 0; x < list.size(); x++) {
					s[x]=list.get(x).getId();
			}
			apiParams.put("MemberIdList", JSON.toJSONString(s));
		}
		return apiParams;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onRequest() {

	}

	/**
	 * Reads member_list and boolList straight from the activity, so notifyDataSetChanged is enough
	 * after either list changes.
	 */
	class Apply_FamilyMemberReduceAdapter extends BaseAdapter {
		Context context;

		public Apply_FamilyMemberReduceAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return member_list.size();
		}

		@Override
		public Object getItem(int position) {
			return member_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The row is inflated only when no recycled view is given, and its child views are
			// cached in the tag for reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.applyfamilymember_list_item, null);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				viewHolder.isCheakBox = (CheckBox) convertView
						.findViewById(R.id.isCheakBox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(member_list.get(position).getName());
			viewHolder.tv_phone.setText(member_list.get(position).getPhone());
			// The listener is replaced before setChecked below, so the new listener, tied to this
			// position, receives that call, and a recycled row never writes its state into its old
			// position's flag.
			viewHolder.isCheakBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								boolList.set(position, true);
							} else {
								boolList.set(position, false);
							}
						}
					});
			viewHolder.isCheakBox.setChecked(boolList.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_phone;
			CheckBox isCheakBox;
		}
	}

	/**
	 * One flag per member_list entry at the same index; true means the row is ticked.
	 */
	private List<Boolean> boolList = new ArrayList<Boolean>();
}
