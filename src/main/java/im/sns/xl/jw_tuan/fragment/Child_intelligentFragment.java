/*
 * Fetches the talent list as soon as the view is created and fills the grid with it on code 200.
 * On code 100 it shows a toast, and on exceptions it shows a network error. The request sends no
 * parameters.
 */
package im.sns.xl.jw_tuan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.Tenlent_GridViewAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.TelentItem;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Child_intelligentFragment extends Fragment implements View.OnClickListener,HttpAPIResponser{
	private CustomGridView customGridView_intelligent;
	private Tenlent_GridViewAdapter gridViewAdapter_intelligent;
	HttpAPIRequester requester;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * inflate布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewpage_layout_intelligent,container, false);
		customGridView_intelligent = (CustomGridView) view.findViewById(R.id.channel_gridView);
		// A new requester is made on every view creation, so returning to this page fetches the
		// list again.
		requester = new HttpAPIRequester(this);
		// The grid stays empty until onSuccess sets the adapter.
		requester.execute(new TypeReference<User>() {}.getType(),null,"http://api.example:8011/ichat/cgi/user_getTalentList.api");

		return view;
	}
	@Override
	public void onClick(View v) {


	}
	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(Object data, Object detail, List list, Page page, String code, String codeinfo, String url) {
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			// The detail object is cast to a list of TelentItem without checks; a different
			// payload type throws here.
			ArrayList<TelentItem> telent_list = (ArrayList<TelentItem>) detail;
			// The adapter is rebuilt for each successful response instead of updating the old one.
			gridViewAdapter_intelligent = new Tenlent_GridViewAdapter(telent_list,getActivity(),true);
			customGridView_intelligent.setAdapter(gridViewAdapter_intelligent);
		}
		// Codes other than 200 and 100 leave the grid unchanged with no message.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(getActivity(), "获取分类资源失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailed(Exception e) {
		// Shown for any request exception, whatever its cause.
		Toast.makeText(getActivity(), "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();

	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Always an empty, fresh map: the talent list request takes no parameters.
		return new HashMap<String, Object>();
	}
}
