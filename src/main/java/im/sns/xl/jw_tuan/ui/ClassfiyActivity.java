/*
 * Shows eight fixed dance categories in a grid. On a tap it asks the server for that category's
 * videos, then opens VideoClassifyActivity with them. The tapped index is kept in dancePosition:
 * getRequestParams maps it to a DanceTypeId, and onSuccess forwards it as the "position" extra, so
 * both read the same tap. It extends Activity directly, hides the action bar, and closes through
 * its own back image.
 */
package im.sns.xl.jw_tuan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import im.sns.xl.jw_tuan.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 舞蹈分类
 */
public class ClassfiyActivity extends Activity implements View.OnClickListener, HttpAPIResponser {
    private CustomGridView customGridView_classify;
    private GridViewAdapter gridViewAdapter_classify;
    ImageView imageView;
    int dancePosition;
    HttpAPIRequester requester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpage_layout_classify);
        getActionBar().hide();
        imageView = (ImageView) findViewById(R.id.back);
        customGridView_classify = (CustomGridView) findViewById(R.id.channel_gridView);
        requester = new HttpAPIRequester(this);

        // Grid order is significant: each index here must match the DanceTypeId branch with the
        // same number in getRequestParams. For example, index 3, the fourth label, maps to
        // "taiji".
        ArrayList<String> list_class = new ArrayList<String>();
        list_class.add("健身操");
        list_class.add("经络操");
        list_class.add("交谊舞");
        list_class.add("太极拳");
        list_class.add("扇子舞");
        list_class.add("民族舞");
        list_class.add("排舞");
        list_class.add("独舞");
        gridViewAdapter_classify = new GridViewAdapter(list_class, this);
        customGridView_classify.setAdapter(gridViewAdapter_classify);
        customGridView_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the request so that the request parameters and the later success
                // handler both use this tap. A second tap before the reply arrives overwrites it.
                dancePosition = position;
                requester.execute(new TypeReference<User>() {
                }.getType(), null, "http://api.example:8011/ichat/cgi/homepage_getHomePageVideoDanceType.api");
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            // detail is cast unchecked to ArrayList<VideoInfoItem>. An ArrayList matches
            // putExtra(String, Serializable), so the list travels with the intent as a
            // Serializable extra.
            ArrayList<VideoInfoItem> videoInfoItemArrayList = (ArrayList<VideoInfoItem>) detail;
            Intent intent = new Intent(this, VideoClassifyActivity.class);
            // The index is sent as a string; for example, position 2 becomes "2".
            intent.putExtra("position", dancePosition + "");
            intent.putExtra("list", videoInfoItemArrayList);
            startActivity(intent);
        }
        if (CIMConstant.ReturnCode.CODE_100.equals(code)) {
            // Code 100 shows a fixed failure message, and codes other than 200 and 100 do nothing.
            Toast.makeText(ClassfiyActivity.this, "获取歌曲资源失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(Exception e) {
        // Any request failure shows the same network-connection message, whatever the exception.
        Toast.makeText(ClassfiyActivity.this, "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequest() {

    }

    @Override
    public Map<String, Object> getRequestParams() {
        // An index outside 0 to 7 returns an empty map with no DanceTypeId.
        Map<String, Object> _param = new HashMap<String, Object>();
        if (dancePosition == 0) {
            _param.put("DanceTypeId", "aerobics");
        } else if (dancePosition == 1) {
            _param.put("DanceTypeId", "meridianExercise");
        } else if (dancePosition == 2) {
            _param.put("DanceTypeId", "ballroom");
        } else if (dancePosition == 3) {
            _param.put("DanceTypeId", "taiji");
        } else if (dancePosition == 4) {
            _param.put("DanceTypeId", "fan");
        } else if (dancePosition == 5) {
            _param.put("DanceTypeId", "folk");
        } else if (dancePosition == 6) {
            _param.put("DanceTypeId", "line");
        } else if (dancePosition == 7) {
            _param.put("DanceTypeId", "solo");
        }
        return _param;
    }
}
