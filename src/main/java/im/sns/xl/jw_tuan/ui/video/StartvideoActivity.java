/*
 * Streams a video from a fixed base URL built from the "videourl" extra plus ".mp4", and replays
 * it after it ends. initComponents anchors a MediaController to the VideoView. playVideo then sets
 * the URI and listeners through initVideoPlay and shows a progress dialog that a Handler dismisses
 * later. Playback starts from the prepared listener.
 */
package im.sns.xl.jw_tuan.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.MediaController;
import android.widget.VideoView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.BaseActivity;

public class StartvideoActivity extends BaseActivity {
	private VideoView videoPlayView;
	private MediaController videoPlayController;
	String videourl;
	Handler handler=new Handler();
	@Override
	public void initComponents() {
		getActionBar().hide();
		videourl = getIntent().getStringExtra("videourl");
		videoPlayView = (VideoView) findViewById(R.id.simple_video_play_pldplayer);
		videoPlayController = new MediaController(this); 
		videoPlayView.setMediaController(videoPlayController);
		videoPlayController.setMediaPlayer(videoPlayView);
		videoPlayController.setAnchorView(videoPlayView);
		playVideo();

	}

	@Override
	public int getConentLayout() {
		return R.layout.activity_start_video_action;

	}

	private void playVideo() {
		initVideoPlay();
		showProgressDialog("正在播放视频");
		// The dialog closes after 6000 ms whether or not the video has prepared or failed by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
			}
		}, 6000);
	}

	private void initVideoPlay() {
		final String source = videourl;
		final String videoUrl = "http://video-cdn.example/" + source + ".mp4";
		setTitle("播放新的视频");

		// Returning false reports the error as not handled by this listener.
		videoPlayView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});

		videoPlayView.setVideoURI(Uri.parse(videoUrl));
		videoPlayView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});

		// Reload the same video when playback ends so it can be played again
		videoPlayView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoPlayView.setVideoURI(Uri.parse(videoUrl));
				// A new URI needs a fresh prepare, so this listener starts playback again once it
				// is ready.
				videoPlayView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
			}
		});
	}

	@Override
	public int getActionBarTitle() {
		return 0;
	}
}
