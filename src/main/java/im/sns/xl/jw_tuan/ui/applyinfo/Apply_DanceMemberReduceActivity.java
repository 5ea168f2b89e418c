/*
 * Lets a group leader tick members and delete them on the server. The field requestnum records
 * which request is pending: 1 fetches members, 2 deletes one member by Id, and 3 deletes several
 * members by an id list. getRequestParams and onSuccess both branch on that field. boolList runs
 * in parallel with member_list and holds one checkbox state per displayed row. The inner adapter
 * writes boolList, the delete button reads it and shrinks both lists, and a successful delete
 * closes the screen.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 舞团组成员
 */
public class Apply_DanceMemberReduceActivity extends Activity implements
		HttpAPIResponser, View.OnClickListener {
	TextView apply_back;
	ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();
	Apply_DanceMemberReduceAdapter apply_danceInfoAdapter;
	ListView listView;
	Button bt_delete;
	HttpAPIRequester requester;
	// 1 查询成员 2 删除一个成员 3 删除多个成员
	int requestnum;
	/**
	 * Index i holds the checked state of member_list row i. The two lists are filled together in
	 * onSuccess and shrunk together by the delete loop.
	 */
	private List<Boolean> boolList = new ArrayList<Boolean>();
	/**
	 * Scratch list for the filtered members built in onSuccess, which then becomes member_list.
	 */
	ArrayList<GroupMember> member_lists = new ArrayList<GroupMember>();
	/**
	 * The members picked on the latest delete click, which getRequestParams reads for requests 2
	 * and 3.
	 */
	ArrayList<GroupMember> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__dance_member_reduce);
		getActionBar().hide();
		apply_back = (TextView) findViewById(R.id.apply_back);
		apply_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.apply_familyewducelistview);
		bt_delete = (Button) findViewById(R.id.bt_applydelete);
		// One requester is created here and reused for the fetch and for both kinds of delete.
		requester = new HttpAPIRequester(this);

		bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (boolList.size() > 0) {
					list = new ArrayList<GroupMember>();
					// i advances only when a row is kept, because remove shifts later entries
					// down. For example, checks [true,false,true] over members [A,B,C] remove A at
					// i=0, keep B and move to i=1, then remove C. That leaves list [A,C] and
					// member_list [B].
					for (int i = 0; i < boolList.size();) {
						if (boolList.get(i)) {
							boolList.remove(i);
							list.add(member_list.get(i));// 选择修改数据
							member_list.remove(i);

						} else {
							i++;
						}
					}
				}
				// One picked member selects request 2 and several select request 3, and both go to
				// the same endpoint. If nothing was checked, the fresh list is empty and no
				// request is sent.
				if (list != null && list.size() == 1) {
					requestnum = 2;
					requester
							.execute(
									new TypeReference<User>() {
									}.getType(),
									null,
									"http://api.example:8011/ichat/cgi/reportmember_setDeleteMember.api");
				} else if (list != null && list.size() > 1) {
					requestnum = 3;
					requester
							.execute(
									new TypeReference<User>() {
									}.getType(),
									null,
									"http://api.example:8011/ichat/cgi/reportmember_setDeleteMember.api");
				}
				// The adapter is null until the first fetch succeeds. Otherwise the list redraws
				// at once without the removed rows, before the server has answered.
				if (apply_danceInfoAdapter == null) return;
				apply_danceInfoAdapter.notifyDataSetChanged();
			}
		});
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch mode is set before execute so that getRequestParams sends the Account.
		requestnum = 1;
		requester
				.execute(
						new TypeReference<User>() {
						}.getType(),
						null,
						"http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api");
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			if (requestnum == 1) {
				member_list = (ArrayList<GroupMember>) detail;
				// The first entry returned by the server is always dropped before filtering. On an
				// empty result, ArrayList.remove(0) throws IndexOutOfBoundsException.
				member_list.remove(0);
				member_lists = new ArrayList<GroupMember>();
				boolList.clear();
				for (int x = 0; x < member_list.size(); x++) {
					// Only members whose report status equals "agree" are kept, and each kept
					// member gets an unchecked slot in boolList.
					if (member_list.get(x).getReportStatus().equals("agree")) {
						member_lists.add(member_list.get(x));
						// 选中状态与显示的成员一一对应
						boolList.add(false);
					}
				}
				member_list = member_lists;
				apply_danceInfoAdapter = new Apply_DanceMemberReduceAdapter(
						this);
				listView.setAdapter(apply_danceInfoAdapter);
			} else {
				// Any successful delete, whether single or multiple, closes the screen and shows
				// the server's message.
				finish();
				Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
			}
		}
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
			// A single delete sends only the member's Id.
			apiParams.put("Id", list.get(0).getId());
		} else if (requestnum == 3) {
			// For a multiple delete the ids are collected into an array and serialised by fastjson
			// as a JSON array string. For example, ids "7" and "9" become ["7","9"].
			String[] s = new String[list.size()];
			for (int x = 0; x < list.size(); x++) {
				s[x] = list.get(x).getId();
			}
			apiParams.put("MemberIdList", JSON.toJSONString(s));
		}

		return apiParams;
	}

	@Override
	public void onRequest() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reads the outer member_list and boolList at call time, so in-place removals show up on the
	 * next notifyDataSetChanged.
	 */
	class Apply_DanceMemberReduceAdapter extends BaseAdapter {
		Context context;

		public Apply_DanceMemberReduceAdapter(Context mcontext) {
			this.context = mcontext;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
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
				// 取出ViewHolder对象
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_name.setText(member_list.get(position).getName());
			viewHolder.tv_phone.setText(member_list.get(position).getPhone());
			// The listener is replaced before setChecked. This way the setChecked call on a
			// recycled row fires the listener for this position, not the row the view last showed.
			// The reverse order would write this row's state into another row's slot.
			viewHolder.isCheakBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
			TextView tv_name, tv_phone;
			CheckBox isCheakBox;
		}
	}
}
