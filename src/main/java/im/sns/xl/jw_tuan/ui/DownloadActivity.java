/*
 * Lists every plain file directly inside the download folder, each with its name, its size in
 * readable form, a video thumbnail and the File itself, and hands the rows to DowloadVideoAdapter.
 * The list is rebuilt on each resume, so files added or removed while away appear on return.
 */
package im.sns.xl.jw_tuan.ui;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.adapter.DowloadVideoAdapter;
import im.sns.xl.jw_tuan.app.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的下载：下载目录里的视频，点击播放，长按删除
 */
public class DownloadActivity extends BaseActivity {
	ListView lv;
	TextView tv;

	@Override
	public int getConentLayout() {
		return R.layout.activity_download;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.label_download;
	}

	@Override
	public void initComponents() {
		lv = (ListView) findViewById(R.id.lv_download);
		tv = (TextView) findViewById(R.id.tv_nodownload);
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		// listFiles gives null when the folder does not exist yet, which leaves the list empty and
		// shows the empty label.
		File[] files = new File(Constant.DOWNLOAD_DIR).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", file.getName());
					map.put("size", Formatter.formatFileSize(this, file.length()));
					// A frame is decoded for each file on the main thread; the result is null when
					// no video frame can be read.
					Bitmap picure = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
					map.put("picure", picure);
					map.put("deletepath", file);
					datas.add(map);
				}
			}
		}
		lv.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
		tv.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
		lv.setAdapter(new DowloadVideoAdapter(this, datas));
	}
}
