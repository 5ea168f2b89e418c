/*
 * Lists the videos the current user has commented on. The list is fetched again on each onResume
 * and shown through a ViewHistoryAdapter in mode 3. An empty reply hides the list and shows the
 * placeholder text instead. It follows the same pattern as the collection screen but has no
 * request counter, because it makes a single kind of request and getRequestParams always sends the
 * account.
 */
package im.sns.xl.jw_tuan.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.ViewHistoryAdapter;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评
 */
public class CommentActivity extends BaseActivity implements HttpAPIResponser
{
	ListView lv;
	TextView tv;
	HttpAPIRequester requester;
	ViewHistoryAdapter viewHistoryAdapter;
	
	@Override
	public void initComponents()
	{
		lv = (ListView) findViewById(R.id.lv_viewmycomment);
		tv = (TextView) findViewById(R.id.tv_mycomment);
		requester = new HttpAPIRequester(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Placed in onResume rather than initComponents, so the list reloads each time the screen
		// comes back to the foreground.
		requester.execute(new TypeReference<User>()
		{
		}.getType(), null, "http://api.example:8011/ichat/cgi/comment_getMyComments.api");
	}
	
	@Override
	public int getConentLayout()
	{
		return R.layout.activity_comment;
	}
	
	@Override
	public int getActionBarTitle()
	{
		return R.string.label_dianping;
	}
	
	@Override
	public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url)
	{
		if (CIMConstant.ReturnCode.CODE_200.equals(code))
		{
			// detail is cast unchecked to ArrayList<VideoInfoItem>. Zero items switches the screen
			// to the placeholder text.
			ArrayList<VideoInfoItem> videoInfoTeams_list = (ArrayList<VideoInfoItem>) detail;
			if (videoInfoTeams_list.size() == 0)
			{
				lv.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
			} else
			{
				lv.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				// 3 selects the comment mode of the adapter
				viewHistoryAdapter = new ViewHistoryAdapter(videoInfoTeams_list, this, 3);
				lv.setAdapter(viewHistoryAdapter);
			}
		}
		// Code 100 shows the server's codeinfo. Other codes besides 200 leave the screen
		// unchanged.
		if (CIMConstant.ReturnCode.CODE_100.equals(code))
			showToast(codeinfo);
		
	}
	
	@Override
	public void onRequest()
	{
		
	}
	
	@Override
	public void onFailed(Exception e)
	{
		// Failures show the raw exception text.
		showToast(e.toString());
	}
	
	@Override
	public Map<String, Object> getRequestParams()
	{
		Map<String, Object> _param = new HashMap<String, Object>();
		// The account is read from Global's current user each time parameters are built.
		_param.put("Account", Global.getCurrentUser().getAccount());
		return _param;
	}
	
}
