/*
 * Searches groups by name and lists the matches. The first query comes from the "GroupName" extra,
 * and every later text change sends a new request. getRequestParams reads the current search text,
 * and onSuccess replaces member_list and rebuilds the list from it. Tapping a row passes the
 * matching GroupMember to Apply_DanceApplyActivity.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Apply_DanceByGroupNameActivity extends Activity implements
		HttpAPIResponser {
	private ListView listView;
	private EditText searchEt;
	private ArrayAdapter<String> adapter;
	TextView tv_nodance;
	ImageView img_back;
	HttpAPIRequester requester;
	String GroupName;
	/**
	 * Holds the latest server result, and list positions index into it. It starts empty until the
	 * first success.
	 */
	ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__dance_by_group_name);
		getActionBar().hide();

		GroupName = getIntent().getStringExtra("GroupName");

		requester = new HttpAPIRequester(
				Apply_DanceByGroupNameActivity.this);

		searchEt = (EditText) findViewById(R.id.searchEt);
		listView = (ListView) findViewById(R.id.apply_dancelistview);
		tv_nodance = (TextView) findViewById(R.id.tv_nodance);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_nodance.setVisibility(View.GONE);
		// The text is set before the TextWatcher is attached, so this does not start a request;
		// the explicit call below runs the first search.
		searchEt.setText(GroupName);

		requester.execute(new TypeReference<User>() {
		}.getType(), null,
				"http://api.example:8011/ichat/cgi/reportgroup_getGroup.api");
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each change to the text sends a new request with the full current text, so typing "abc"
		// sends three requests.
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				requester.execute(new TypeReference<User>() {
				}.getType(), null,
						"http://api.example:8011/ichat/cgi/reportgroup_getGroup.api");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 添加点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(Apply_DanceByGroupNameActivity.this,
						Apply_DanceApplyActivity.class);
				Bundle bundle = new Bundle();
				// The position lines up with member_list because the adapter's rows are built from
				// that list in the same order.
				bundle.putSerializable("applyInfo", member_list.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			// The detail object is cast straight to the list of members.
			member_list = (ArrayList<GroupMember>) detail;
			// An empty result hides the list and shows the no-group message; a non-empty one
			// reverses that.
			if (member_list.size() == 0) {
				listView.setVisibility(View.GONE);
				tv_nodance.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				tv_nodance.setVisibility(View.GONE);
				// Only group names are shown, one per row and in list order, using the item_name
				// view of the row layout.
				String[] datas = new String[member_list.size()];
				for (int x = 0; x < member_list.size(); x++) {
					datas[x] = member_list.get(x).getGroupname();
				}
				adapter = new ArrayAdapter<String>(
						Apply_DanceByGroupNameActivity.this,
						R.layout.groupname_item_list, R.id.item_name, datas);
				listView.setAdapter(adapter);
			}
		}
		// Code 100 shows the server's own message text.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(Apply_DanceByGroupNameActivity.this, codeinfo,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		// A failure shows the exception's text directly.
		Toast.makeText(Apply_DanceByGroupNameActivity.this, e.toString(),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> apiParams = new HashMap<String, Object>();
		// The search text is trimmed, so " abc " and "abc" send the same query.
		apiParams.put("GroupName", searchEt.getText().toString().trim());
		return apiParams;
	}
}
