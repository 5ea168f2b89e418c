/*
 * Shows a grid of videos handed over in the Intent's "list" extra, with a title chosen from the
 * "position" extra. The class supplies BaseActivity's hooks: the layout id, the components to set
 * up, and the title resource id.
 */
package im.sns.xl.jw_tuan.ui;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.Video_GridViewAdapter;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.widget.CustomGridView;

import java.util.ArrayList;

public class VideoClassifyActivity extends BaseActivity {
    private CustomGridView customGridView_classify;
    private Video_GridViewAdapter gridViewAdapter_classify;

    @Override
    public void initComponents() {
        customGridView_classify = (CustomGridView) findViewById(R.id.classfy_channel_gridView);
        // The serialized extra is cast to ArrayList, so the sender must put an ArrayList of
        // VideoInfoItem under "list".
        ArrayList<VideoInfoItem> videoInfoItemArrayList = (ArrayList<VideoInfoItem>) getIntent().getSerializableExtra("list");
        gridViewAdapter_classify = new Video_GridViewAdapter(videoInfoItemArrayList, this, true);
        customGridView_classify.setAdapter(gridViewAdapter_classify);
    }

    @Override
    public int getConentLayout() {
        return R.layout.activity_video_classify;
    }

    @Override
    public int getActionBarTitle() {
        // The aerobics label is the default; "0" and any value other than "1" to "7" keep it,
        // while for example "3" selects the taiji label. A missing "position" extra makes the
        // first equals call throw NullPointerException.
        int i = R.string.lable_danceclassfy_aerobics;
        if (!getIntent().getStringExtra("position").equals("0")) {
            if (getIntent().getStringExtra("position").equals("1")) {
                i = R.string.lable_danceclassfy_meridianExercise;
            } else if (getIntent().getStringExtra("position").equals("2")) {
                i = R.string.lable_danceclassfy_ballroom;
            } else if (getIntent().getStringExtra("position").equals("3")) {
                i = R.string.lable_danceclassfy_taiji;
            } else if (getIntent().getStringExtra("position").equals("4")) {
                i = R.string.lable_danceclassfy_fan;
            } else if (getIntent().getStringExtra("position").equals("5")) {
                i = R.string.lable_danceclassfy_folk;
            } else if (getIntent().getStringExtra("position").equals("6")) {
                i = R.string.lable_danceclassfy_line;
            } else if (getIntent().getStringExtra("position").equals("7")) {
                i = R.string.lable_danceclassfy_solo;
            }
        }
        return i;
    }
}
