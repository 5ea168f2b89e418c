/*
 * Inflates its own layout into itself and makes the start label its click target. setUp records
 * the URL and title and shows the label; a click hands the URL to the inner VideoView, starts it
 * and hides the label.
 */
package im.sns.xl.jw_tuan.ui.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import im.sns.xl.jw_tuan.R;

/**
 * The video player of the show screens: setUp gives it the video's URL and title; the start
 * button plays the video.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    private VideoView videoView;
    private TextView title;
    private TextView start;
    private String url;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jc_video_player, this, true);
        videoView = (VideoView) findViewById(R.id.jc_video);
        title = (TextView) findViewById(R.id.jc_title);
        start = (TextView) findViewById(R.id.jc_start);
        start.setOnClickListener(this);
    }

    /**
     * May be called again for another video: the label reappears, but a video already playing
     * keeps playing until the next click.
     */
    public void setUp(String url, String title) {
        this.url = url;
        this.title.setText(title);
        start.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Before setUp a click does nothing.
        if (url == null) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        start.setVisibility(View.GONE);
    }
}
