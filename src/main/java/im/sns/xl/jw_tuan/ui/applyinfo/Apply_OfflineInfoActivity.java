/*
 * Shows one offline sign-up (name, phone and place), passed in through the "offlineList" extra,
 * and lets the user edit and resubmit it, cancel it, or drop it and switch to online sign-up.
 * onCreate asks for the zone names and fills the fields read-only. The edit link unlocks the
 * fields and shows the submit button. The place picker is a two-column list built by initModle and
 * initView from LISTVIEWTXT and MORELISTTXT, and the zone reply fills MORELISTTXT. Submit, cancel
 * and go-online each set requestnum to 2, 3 or 4 before execute, and getRequestParams, onRequest
 * and onSuccess all branch on it.
 */
package im.sns.xl.jw_tuan.ui.applyinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ClassifyMainAdapter;
import im.sns.xl.jw_tuan.adapter.ClassifyMoreAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.ApplyCity;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.apply.ApplyOnlineActivity;
import im.sns.xl.jw_tuan.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apply_OfflineInfoActivity extends Activity implements
		HttpAPIResponser {
	ClassifyMainAdapter mainAdapter;
	ClassifyMoreAdapter moreAdapter;
	private ListView mainlist;
	private ListView morelist;
	private List<Map<String, Object>> mainList;
	TextView apply_back;
	EditText et_city, et_name, et_phone;
	/**
	 * Left-column labels; its single entry lines up with the single row onSuccess builds in
	 * MORELISTTXT.
	 */
	public String[] LISTVIEWTXT = { "闵行区" };
	/**
	 * Static table of right-column names, one row per left-column entry; null until the zone reply
	 * arrives, and shared by every instance of this screen.
	 */
	public static String[][] MORELISTTXT;
	TextView tv_cance_apply, tv_online_apply;
	ImageView img_choosecity, img_edit;
	LinearLayout layout_listview, layout_apply;
	/**
	 * 1 loads zones, 2 saves edits, 3 cancels the sign-up, 4 cancels and opens online sign-up.
	 */
	int requestnum;
	HttpAPIRequester requester;
	Button bt_applynext;
	GroupMember groupMember = new GroupMember();
	private CustomProgressDialog progressDialog;
	TextView apply_editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply__offline);
		getActionBar().hide();
		requester = new HttpAPIRequester(this);
		requestnum = 1;
		// Zone names for the picker are requested as soon as the screen opens.
		requester.execute(new TypeReference<User>() {
		}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getZone.api");
		apply_back = (TextView) findViewById(R.id.apply_back);
		et_name = (EditText) findViewById(R.id.offline_name);
		et_phone = (EditText) findViewById(R.id.offline_phone);
		bt_applynext = (Button) findViewById(R.id.bt_applynext);
		et_city = (EditText) findViewById(R.id.offline_city);
		tv_cance_apply = (TextView) findViewById(R.id.tv_cance_apply);
		tv_online_apply = (TextView) findViewById(R.id.tv_online_apply);
		img_choosecity = (ImageView) findViewById(R.id.img_choosecity);
		layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
		layout_apply = (LinearLayout) findViewById(R.id.layout_apply);
		apply_editor = (TextView) findViewById(R.id.apply_editor);
		// Starts in view mode: picker and submit hidden, cancel and online links shown.
		layout_listview.setVisibility(View.GONE);
		bt_applynext.setVisibility(View.GONE);
		layout_apply.setVisibility(View.VISIBLE);
		tv_cance_apply.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_cance_apply.getPaint().setAntiAlias(true);
		tv_online_apply.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_online_apply.getPaint().setAntiAlias(true);
		apply_editor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The submit button's visibility serves as the mode flag: GONE means view mode, so
				// a click unlocks the fields and hides the links, and a second click locks them
				// again.
				if (bt_applynext.getVisibility() == View.GONE) {
					bt_applynext.setVisibility(View.VISIBLE);
					et_name.setEnabled(true);
					et_phone.setEnabled(true);
					et_city.setEnabled(true);
					et_city.setClickable(true);
					img_choosecity.setClickable(true);
					layout_apply.setVisibility(View.GONE);
				} else {
					bt_applynext.setVisibility(View.GONE);
					et_name.setEnabled(false);
					et_phone.setEnabled(false);
					et_city.setEnabled(false);
					et_city.setClickable(false);
					img_choosecity.setClickable(false);
					layout_apply.setVisibility(View.VISIBLE);
				}

			}
		});
		et_city.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the place field closes the picker.
				layout_listview.setVisibility(View.GONE);

			}
		});
		img_choosecity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker data is rebuilt on every opening, so zones that arrived since the
				// last opening appear.
				if (layout_listview.getVisibility() == View.GONE) {
					layout_listview.setVisibility(View.VISIBLE);
					initModle();
					initView();
				} else {
					layout_listview.setVisibility(View.GONE);
				}

			}
		});
		apply_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_applynext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name, phone and place are checked in that order, and only the first empty one is
				// reported; text made only of spaces counts as empty.
				if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
					Toast.makeText(Apply_OfflineInfoActivity.this, "姓名不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(et_phone.getText().toString()
						.trim())) {
					Toast.makeText(Apply_OfflineInfoActivity.this, "电话不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (et_city.getText().toString().trim().equals("")) {
					Toast.makeText(Apply_OfflineInfoActivity.this, "报名地点不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					requestnum = 2;
					requester.execute(new TypeReference<User>() {
					}.getType(), null, "http://api-server.example:8011/ichat/cgi/reportgroup_setUpdateOffLine.api");
				}
			}
		});
		tv_cance_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Apply_OfflineInfoActivity.this)
						.setMessage("亲,确定要取消预约吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Only after confirmation is the cancel request (IsCancel
										// "y") sent.
										requestnum = 3;
										requester.execute(
												new TypeReference<User>() {
												}.getType(), null,
												"http://api-server.example:8011/ichat/cgi/reportgroup_setUpdateOffLine.api");
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
		});
		tv_online_apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No confirmation here; it sends the same cancel fields as requestnum 3, and on
				// success opens online sign-up.
				requestnum = 4;
				requester.execute(new TypeReference<User>() {
				}.getType(), null, "http://api-server.example:8011/ichat/cgi/reportgroup_setUpdateOffLine.api");
			}

		});
		// The extra is cast and used directly, so opening this screen without it throws
		// NullPointerException below.
		groupMember = (GroupMember) getIntent().getSerializableExtra(
				"offlineList");
		et_name.setText(groupMember.getName());
		et_phone.setText(groupMember.getPhone());
		// The place field starts out showing getZoneId's value.
		et_city.setText(groupMember.getZoneId());
		et_name.setEnabled(false);
		et_phone.setEnabled(false);
		et_city.setEnabled(false);
		et_city.setClickable(false);
		img_choosecity.setClickable(false);
	}

	private void initView() {
		mainlist = (ListView) findViewById(R.id.classify_mainlist);
		morelist = (ListView) findViewById(R.id.classify_morelist);

		mainAdapter = new ClassifyMainAdapter(this, mainList);
		mainAdapter.setSelectItem(0);
		mainlist.setAdapter(mainAdapter);
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 根据点击事件来判定相应的listview2中内容显示
				if (MORELISTTXT == null) return;
				initAdapter(MORELISTTXT[position]);
				// The tapped left row is highlighted after the right column is refilled for it.
				mainAdapter.setSelectItem(position);
				mainAdapter.notifyDataSetChanged();
			}
		});
		mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// 右侧listview2中的内容选择事件处理
		if (MORELISTTXT == null) return;
		// The right column shows the first row's names by default; without zone data the method
		// returns early, so the right list gets no adapter and no click handler.
		initAdapter(MORELISTTXT[0]);
		morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				moreAdapter.setSelectItem(position);
				moreAdapter.notifyDataSetChanged();
				// The picked item's text goes into the place field and the picker closes.
				et_city.setText(morelist.getItemAtPosition(position).toString());
				layout_listview.setVisibility(View.GONE);
			}
		});
	}

	private void initAdapter(String[] strings) {
		moreAdapter = new ClassifyMoreAdapter(this, strings);
		morelist.setAdapter(moreAdapter);
		moreAdapter.notifyDataSetChanged();
		// Sized after each refill, so the right list shows all its rows at full height.
		setListViewHeight(morelist);
	}

	private void initModle() {
		// Each label is wrapped under the key "txt" for ClassifyMainAdapter.
		mainList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < LISTVIEWTXT.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("txt", LISTVIEWTXT[i]);
			mainList.add(map);
		}

	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
			String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			if (requestnum == 1) {
				ArrayList<String> city_list_two_name = new ArrayList<String>();
				ArrayList<ApplyCity> city_list = (ArrayList<ApplyCity>) detail;
				// One row to match LISTVIEWTXT; e.g. 3 zones give MORELISTTXT[0] of length 3.
				MORELISTTXT = new String[1][city_list.size()];
				for (int x = 0; x < city_list.size(); x++) {
					MORELISTTXT[0][x] = city_list.get(x).getCityName();
				}
			} else if (requestnum == 2) {
				// After a save the screen returns to view mode, as the edit link's second branch
				// does.
				bt_applynext.setVisibility(View.GONE);
				et_name.setEnabled(false);
				et_phone.setEnabled(false);
				et_city.setEnabled(false);
				et_city.setClickable(false);
				img_choosecity.setClickable(false);
				layout_apply.setVisibility(View.VISIBLE);
				Toast.makeText(this, "提交成功!", Toast.LENGTH_SHORT).show();
			} else if (requestnum == 3) {
				// Closes the dialog that onRequest opened for cancel and go-online.
				hideProgressDialog();
				finish();
			} else if (requestnum == 4) {
				hideProgressDialog();
				startActivity(new Intent(this, ApplyOnlineActivity.class));
				finish();
			}
		}
		// CODE_100 hides any dialog and shows the server message, leaving the mode unchanged.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			hideProgressDialog();
			Toast.makeText(this, codeinfo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		hideProgressDialog();
		Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		HashMap<String, Object> apiParams = new HashMap<String, Object>();
		if (requestnum == 1) {
			// The zone query always uses the same district as the LISTVIEWTXT label.
			apiParams.put("City", "闵行区");
		} else if (requestnum == 2) {
			apiParams.put("OffLineId", groupMember.getId());
			apiParams.put("Name", et_name.getText().toString().trim());
			apiParams.put("TelPhone", et_phone.getText().toString().trim());
			apiParams.put("Address", et_city.getText().toString().trim());
			apiParams.put("Account", Global.getCurrentUser().getAccount());
			apiParams.put("IsCancel", "n");
		} else if (requestnum == 3 || requestnum == 4) {
			apiParams.put("OffLineId", groupMember.getId());
			apiParams.put("Name", et_name.getText().toString().trim());
			apiParams.put("TelPhone", et_phone.getText().toString().trim());
			apiParams.put("Address", et_city.getText().toString().trim());
			apiParams.put("Account", Global.getCurrentUser().getAccount());
			apiParams.put("IsCancel", "y");
		}
		return apiParams;
	}

	@Override
	public void onRequest() {
		// Only cancel and go-online show a blocking dialog; the zone load and save do not.
		if (requestnum == 3) {
			showProgressDialog("正在取消线下预约！", false);
		} else if (requestnum == 4) {
			showProgressDialog("正在去往线上报名！", false);
		}
	}

	public void showProgressDialog(String content, boolean cancancelable) {
		// A dialog already showing is reused with the new text rather than stacked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(content);
			progressDialog.setCancelable(cancancelable);
		} else {
			progressDialog = new CustomProgressDialog(this);
			progressDialog.setMessage(content);
			progressDialog.setCancelable(cancancelable);
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Sets the list height to the sum of every row's measured height plus one divider between each
	 * pair, e.g. 3 rows of 40px with 2px dividers give 120 + 2*2 = 124.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int count = listAdapter.getCount();
			int totalHeight = 0;
			for (int i = 0, len = count; i < len; i++) {// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0,0) passes UNSPECIFIED specs, so each row reports its natural size.
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight())
					* (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}
}
