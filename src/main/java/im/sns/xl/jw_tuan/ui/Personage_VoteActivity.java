/*
 * Loads the person-group voting entries with one request in onCreate and shows them in a grid once
 * the server answers 200. The request always carries the same fixed parameters: GroupType person,
 * an empty InvitationCode and Page 1. Tapping an entry opens Production_ShowActivity with that
 * entry's music, leader name, vote count, music time and video.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.VoteGridViewAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.Vote;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Personage_VoteActivity extends Activity implements HttpAPIResponser {

	private ImageView	back_s;

	private GridView	gridView;

	private List<Vote>	list;

	HttpAPIRequester	requester;// 网络请求器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personage__vote);
		// The built-in action bar is hidden; back_s in the layout closes the screen instead.
		getActionBar().hide();
		back_s = (ImageView) findViewById(R.id.back_s);
		gridView = (GridView) findViewById(R.id.gridViews);
		back_s.setOnClickListener(new View.OnClickListener() {
            /**
             * 按下返回按钮事件
             */
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		
		// Starts empty so list is non-null before the answer arrives.
		list=new ArrayList<Vote>();
		requester = new HttpAPIRequester(this);
		// 请求个人组投票信息
		requester.execute(new TypeReference<Vote>() {
		}.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getVotingInformation.api");
		
	}

	/**
	 * Called only from onSuccess after list is replaced, so the adapter and the click handler
	 * share that same list.
	 */
	private void initData() {
		VoteGridViewAdapter adapter = new VoteGridViewAdapter(
				this, list,true);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Extra keys are used exactly as spelled here; a change must be mirrored wherever
				// they are read.
				Intent intent = new Intent(Personage_VoteActivity.this,
						Production_ShowActivity.class);
				intent.putExtra("musice", list.get(position).getMusic());
				intent.putExtra("name", list.get(position).getLeaderName());
				intent.putExtra("zan", list.get(position).getVoteSum());
				intent.putExtra("musicetime", list.get(position).getMusicTime());
				intent.putExtra("viode", list.get(position).getShowVideo());
				startActivity(intent);
			}
		});
	}

	
	/**
     * 网络请求返回结果
     *
     */
    @Override
    public void onSuccess(Object data, Object detail, List<?> objList, Page page, String code, String codeinfo, String url) {
        //请求成功
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            // The vote list arrives in detail and is cast without a check.
            list = (List<Vote>) detail;

            //显示投票列表
            initData();
        }
        //请求失败
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {

        }
    }

    @Override
    public void onFailed(Exception e) {
        // On failure only a toast shows and the grid stays empty.
        Toast.makeText(this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_LONG).show();
    }

    /**
     * 准备网络请求参数
     *
     * @return
     */
    @Override
    public Map<String, Object> getRequestParams() {
        // Every call sends these fixed values, so only the first page is ever fetched.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("GroupType", "person");
        apiParams.put("InvitationCode", "");
        apiParams.put("Page", "1");
        return apiParams;
	}

	@Override
	public void onRequest() {

	}
}
