/*
 * Loads the dance groups' voting entries from the server and shows them in a grid; tapping an
 * entry opens Team_Voew_ShowActivity with that entry's fields. onCreate starts the request through
 * HttpAPIRequester, passing this activity as the responder. The requester takes the request body
 * from getRequestParams and reports back through onRequest, onSuccess or onFailed. On a 200 code
 * the response detail replaces the list field, and initData builds the adapter and click listener
 * over that same list, so a grid position indexes it directly.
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
import im.sns.xl.jw_tuan.adapter.Team_VoteAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.Vote;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队投票
 * */
public class Team_VoteActivity extends Activity implements HttpAPIResponser {
	private GridView gridView;

	/**
	 * Starts empty and is replaced rather than filled on success, so the grid is only populated
	 * once initData runs with the new reference.
	 */
	private List<Vote> list;
	HttpAPIRequester requester;
	ImageView back_team;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team__vote);
		getActionBar().hide();
		list = new ArrayList<Vote>();
		gridView = (GridView) findViewById(R.id.team_gv);
		requester= new HttpAPIRequester(this);

		back_team=(ImageView) findViewById(R.id.back_team);
		back_team.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The second argument is passed as null; the body comes from getRequestParams.
		requester.execute(new TypeReference<Vote>(){}.getType(),null, "http://api.example:8011/ichat/cgi/reportgroup_getVotingInformation.api");
	}

	/**
	 * This runs only after a 200 reply.
	 */
	private void initData() {
		Team_VoteAdapter adapter = new Team_VoteAdapter(this, list,true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The receiving activity reads every extra with getStringExtra, so a value put
				// here as a non-String type would arrive there as null.
				Intent intent = new Intent(Team_VoteActivity.this,
						Team_Voew_ShowActivity.class);
				intent.putExtra("musice", list.get(position).getMusic());
				intent.putExtra("name", list.get(position).getLeaderName());
				intent.putExtra("zan", list.get(position).getVoteSum());
				intent.putExtra("musicetime", list.get(position).getMusicTime());
				intent.putExtra("groupname", list.get(position).getGroupName());
				intent.putExtra("groupdancetype", list.get(position).getGroupDanceType());
				intent.putExtra("viode", list.get(position).getShowVideo());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page,
						  String code, String codeinfo, String url) {
		if(CIMConstant.ReturnCode.CODE_200.equals(code)){
			this.list = (List<Vote>) detail;
			initData();
		}
		// A 100 code is matched but leaves the grid empty and shows nothing to the user.
		if(CIMConstant.ReturnCode.CODE_100.equals(code)){

		}
	}

	@Override
	public void onFailed(Exception e) {
		Toast.makeText(this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_LONG).show();
	}

	@Override
	public Map<String, Object> getRequestParams() {
		HashMap<String, Object> apiParams =new HashMap<>();
		// Asks only for the "dancegroup" type with an empty invitation code, and only for the
		// first page, so later pages are never fetched.
		apiParams.put("GroupType", "dancegroup");
		apiParams.put("InvitationCode","");
		apiParams.put("Page","1");
		return apiParams;
	}

	/**
	 * No progress indicator is shown while the request runs.
	 */
	@Override
	public void onRequest() {

	}
}
