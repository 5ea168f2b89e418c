/*
 * Streams a friend's video over HTTP using the shared download-video layout. The "videourl" intent
 * extra is appended as-is to a fixed base URL and played immediately with a MediaController
 * attached. Unlike the local player, it does not stretch the view.
 */
package im.sns.xl.jw_tuan.ui.video;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.BaseActivity;

public class StartFriendVideoActivity extends BaseActivity {
    VideoView dwoload_video;
	@Override
	public void initComponents() {
		
		getActionBar().hide();
		dwoload_video = (VideoView) findViewById(R.id.dwoload_video);
		String videourl = getIntent().getStringExtra("videourl");
		MediaController	videoPlayController = new MediaController(this);
		dwoload_video.setMediaController(videoPlayController);
		videoPlayController.setMediaPlayer(dwoload_video);
		dwoload_video.setVideoURI(Uri.parse("http://video-cdn.example/"+videourl));
		dwoload_video.start();
	
		
	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_downloadvideo;
	
	}
	@Override
	public int getActionBarTitle() {
		return 0;
	}
}
