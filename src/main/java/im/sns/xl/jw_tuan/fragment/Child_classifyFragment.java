/*
 * Shows a grid of eight fixed dance categories. Tapping one records its position and sends a
 * request for that category's videos. getRequestParams turns the position into a DanceTypeId. On
 * code 200 the video list and position are passed on to VideoClassifyActivity, and on code 100 an
 * error toast appears.
 */
package im.sns.xl.jw_tuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.GridViewAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.ui.VideoClassifyActivity;
import im.sns.xl.jw_tuan.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Child_classifyFragment extends Fragment implements View.OnClickListener,HttpAPIResponser{
	private CustomGridView customGridView_classify;
	private GridViewAdapter gridViewAdapter_classify;
	HttpAPIRequester requester;
	/**
	 * Shared between the click handler and getRequestParams; it keeps the last tapped position.
	 */
	int dancePosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * inflate布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewpage_layout_classify,container, false);
		customGridView_classify = (CustomGridView) view.findViewById(R.id.channel_gridView);
	 	requester = new HttpAPIRequester(this);
		// The order of these labels must match the indices in getRequestParams, or a tap will ask
		// for the wrong category.
		ArrayList<String> list_class = new ArrayList<String>();
		list_class.add("健身操");
		list_class.add("经络操");
		list_class.add("交谊舞");
		list_class.add("太极拳");
		list_class.add("扇子舞");
		list_class.add("民族舞");
		list_class.add("排舞");
		list_class.add("独舞");
		gridViewAdapter_classify = new GridViewAdapter(list_class,getActivity());
		customGridView_classify.setAdapter(gridViewAdapter_classify);
		customGridView_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before execute so the request parameters name the tapped category.
				dancePosition = position;
				// A fast second tap changes dancePosition, so the parameters and the extra sent to
				// the activity reflect the latest tap.
				requester.execute(new TypeReference<User>() {}.getType(),null,"http://api.example:8011/ichat/cgi/homepage_getHomePageVideoDanceType.api");
			}
		});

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
		// The detail object is cast to a list of VideoInfoItem and handed over unchanged.
		if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
			ArrayList<VideoInfoItem> videoInfoItemArrayList = (ArrayList<VideoInfoItem>) detail;
			Intent intent = new Intent(getActivity(),VideoClassifyActivity.class);
			// Sent as a string, for example position 3 becomes "3".
			intent.putExtra("position",dancePosition+"");
			intent.putExtra("list",videoInfoItemArrayList);
			startActivity(intent);
		}
		// Codes other than 200 and 100 do nothing.
		if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
			Toast.makeText(getActivity(), "获取歌曲资源失败", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onFailed(Exception e) {
		// Covers network and parsing exceptions alike with one generic message.
		Toast.makeText(getActivity(), "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();

	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> apiParams = new HashMap<String, Object>();
		// Index to id: tapping the fourth label (position 3) sends DanceTypeId "taiji"; any
		// position outside 0 to 7 sends an empty map.
		if(dancePosition==0){
			apiParams.put("DanceTypeId","aerobics");
		}else if(dancePosition==1){
			apiParams.put("DanceTypeId","meridianExercise");
		}else if(dancePosition==2){
			apiParams.put("DanceTypeId","ballroom");
		}else if(dancePosition==3){
			apiParams.put("DanceTypeId","taiji");
		}else if(dancePosition==4){
			apiParams.put("DanceTypeId","fan");
		}else if(dancePosition==5){
			apiParams.put("DanceTypeId","folk");
		}else if(dancePosition==6){
			apiParams.put("DanceTypeId","line");
		}else if(dancePosition==7){
			apiParams.put("DanceTypeId","solo");
		}
		return apiParams;
	}

	
	
	
}
