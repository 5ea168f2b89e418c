package im.sns.xl.jw_tuan.music;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging the lyrics of MusicActivity up or down: the lyrics follow the finger and, when the
 * drag was mostly vertical, the song seeks to the line the drag ends on.
 */
public class LyricGesture implements View.OnTouchListener {

	private final MusicActivity activity;
	private float lastX, lastY;
	private boolean dragging;

	public LyricGesture(MusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LyricView lyric = (LyricView) v;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - lastX;
				float dy = event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				if (!dragging) {
					dragging = true;
					activity.slidestart();
				}
				activity.updatelab(dx, dy, true);
				if (lyric.showprogress) {
					activity.updateprogress(dx, dy);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging && lyric.showprogress) {
					lyric.temp = lyric.dragLines();
					if (activity.updatelab(0, 0, false)) {
						activity.updateplayer();
					} else {
						// a sideways drag: back to the line playing, without seeking
						lyric.temp = 0;
						activity.updateplayer();
					}
				}
				dragging = false;
				break;
		}
		return false;
	}
}
