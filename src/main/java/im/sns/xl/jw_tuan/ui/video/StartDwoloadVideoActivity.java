/*
 * Plays a local video file full-screen with standard playback controls. The path comes from the
 * launching intent's "videopath" extra. initComponents hides the action bar, stretches the
 * VideoView over its parent, wires a MediaController to it and starts playback at once. The back
 * handler simply closes the screen.
 */
package im.sns.xl.jw_tuan.ui.video;

import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.BaseActivity;

public class StartDwoloadVideoActivity extends BaseActivity {
	private VideoView dwoload_video;
	private RelativeLayout re;
	@Override
	public void initComponents() {
		getActionBar().hide();
		dwoload_video = (VideoView) findViewById(R.id.dwoload_video);
		re = (RelativeLayout) findViewById(R.id.re);
		// Pinning all four edges with MATCH_PARENT makes the video fill the RelativeLayout,
		// whatever size the layout file gave it.
		RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		r.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		r.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dwoload_video.setLayoutParams(r);
		String videopath = getIntent().getStringExtra("videopath");
		MediaController	videoPlayController = new MediaController(this);
		dwoload_video.setMediaController(videoPlayController);
		videoPlayController.setMediaPlayer(dwoload_video);
		dwoload_video.setVideoPath(videopath);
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
    
    @Override
    public void back(View view){
    	finish();
    }
}
