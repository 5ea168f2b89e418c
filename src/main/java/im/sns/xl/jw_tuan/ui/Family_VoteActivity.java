/*
 * Lists family groups open for voting in a grid and opens one entry's details on tap. onCreate
 * sends a single request for page 1 of the family voting information. On a 200 the returned Vote
 * list replaces the list field, and initData builds the adapter and click handler over it. Each
 * tap copies the chosen Vote's fields into the extras that Fanmily_ShuwActivity reads.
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
import im.sns.xl.jw_tuan.adapter.Family_Vote_Adapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.Vote;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Family_VoteActivity extends Activity implements HttpAPIResponser {
    private ImageView back_family;
    private GridView family_gv;
    /**
     * Starts empty and is replaced wholesale by the server's list. The adapter and the click
     * handler both index this list.
     */
    private List<Vote> list;
    HttpAPIRequester requester;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family__vote);
        getActionBar().hide();
        list = new ArrayList<>();
        requester = new HttpAPIRequester(this);
        back_family = (ImageView) findViewById(R.id.back_family);
        family_gv = (GridView) findViewById(R.id.family_gv);
        back_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is sent on create. The adapter is only set in initData after a 200, so
        // until then the grid is empty.
        requester.execute(new TypeReference<Vote>() {
        }.getType(), null, "http://api.example:8011/ichat/cgi/reportgroup_getVotingInformation.api");
    }
    private void initData() {
        // A new adapter is created for each successful response, so a repeated response rebuilds
        // the grid instead of appending to it.
        Family_Vote_Adapter adapter = new Family_Vote_Adapter(Family_VoteActivity.this, list, true);
        family_gv.setAdapter(adapter);
        family_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys here must match the ones Fanmily_ShuwActivity reads.
                Intent intent = new Intent(Family_VoteActivity.this, Fanmily_ShuwActivity.class);
                intent.putExtra("musice",list.get(position).getMusic());
                intent.putExtra("name",list.get(position).getLeaderName());
                intent.putExtra("zan",list.get(position).getVoteSum());
                intent.putExtra("musicetime",list.get(position).getMusicTime());
                intent.putExtra("groupname",list.get(position).getGroupName());
                intent.putExtra("voidname",list.get(position).getShowVideo());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            // this. is needed because the callback parameter also named list hides the field. The
            // Vote data comes from detail, not from that parameter.
            this.list = (List<Vote>) detail;
            initData();
        }
        // A 100 reply is ignored, which leaves the grid empty.
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {

        }
    }

    @Override
    public void onFailed(Exception e) {
        // A network failure only shows a toast, and the request is not retried.
        Toast.makeText(this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_LONG).show();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> apiParams = new HashMap<String, Object>();
        apiParams.put("GroupType", "family");
        apiParams.put("InvitationCode","");
        // Only the first page is requested, with an empty invitation code.
        apiParams.put("Page","1");
        return apiParams;
    }

    @Override
    public void onRequest() {

    }
}
