package im.sns.xl.jw_tuan.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics of the song MusicActivity plays (its "url" extra): the .lrc file beside the song, same
 * address with the extension .lrc. time holds each line's start in milliseconds as text; index is
 * the number of lines already begun, so the current line is index - 1. While the user drags
 * (showprogress), driftx/drifty move the text and temp is the number of lines the drag covers.
 */
public class LyricView extends View {

	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public String[] time = new String[0];
	public String[] text = new String[0];
	public int index = 0;
	public int temp = 0;
	public boolean showprogress = false;
	public float driftx, drifty;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float lineHeight;

	public LyricView(Context context) {
		this(context, null);
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		current.set(paint);
		current.setColor(Color.YELLOW);
		lineHeight = 30 * density;
		if (context instanceof Activity) {
			String url = ((Activity) context).getIntent().getStringExtra("url");
			if (url != null) {
				load(url.replaceAll("\\.[^./]*$", "") + ".lrc");
			}
		}
	}

	private void load(final String lrcUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(lrcUrl).openConnection();
					try {
						read(connection.getInputStream());
					} finally {
						connection.disconnect();
					}
					postInvalidate();
				} catch (IOException e) {
					Log.d("LyricView", "no lyrics at " + lrcUrl);
				}
			}
		}).start();
	}

	/** Reads an .lrc text: lines "[mm:ss.xx]text", a line may carry several time tags. */
	public void read(InputStream in) throws IOException {
		List<long[]> starts = new ArrayList<long[]>();
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line; (line = reader.readLine()) != null; ) {
			Matcher m = TAG.matcher(line);
			int end = 0;
			List<Long> tags = new ArrayList<Long>();
			while (m.find() && m.start() == end) {
				String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
				tags.add((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000 + Long.parseLong(fraction));
				end = m.end();
			}
			for (Long tag : tags) {
				starts.add(new long[] {tag, lines.size()});
				lines.add(line.substring(end).trim());
			}
		}
		java.util.Collections.sort(starts, new java.util.Comparator<long[]>() {
			public int compare(long[] a, long[] b) {
				return a[0] < b[0] ? -1 : a[0] > b[0] ? 1 : 0;
			}
		});
		String[] newTime = new String[starts.size()];
		String[] newText = new String[starts.size()];
		for (int i = 0; i < newTime.length; i++) {
			newTime[i] = String.valueOf(starts.get(i)[0]);
			newText[i] = lines.get((int) starts.get(i)[1]);
		}
		synchronized (this) {
			text = newText;
			time = newTime;
		}
	}

	/** Sets index from the playing position (milliseconds). */
	public synchronized void updateindex(int position) {
		int begun = 0;
		while (begun < time.length && Integer.parseInt(time[begun]) <= position) {
			begun++;
		}
		index = begun;
	}

	/** Keeps index within the lines; false when it stands before the first line. */
	public synchronized boolean repair() {
		if (index > time.length) {
			index = time.length;
		}
		if (index < 1) {
			index = 0;
			return false;
		}
		return true;
	}

	/** Lines the current drag covers: dragging up moves forward. */
	int dragLines() {
		return Math.round(-drifty / lineHeight);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showprogress) {
			temp = dragLines();
		}
		float middle = getHeight() / 2f;
		int line = Math.max(index - 1, 0);
		for (int i = 0; i < text.length; i++) {
			float y = middle + (i - line) * lineHeight + (showprogress ? drifty : 0);
			if (y > -lineHeight && y < getHeight() + lineHeight) {
				boolean highlighted = showprogress ? i == line + temp : i == index - 1;
				canvas.drawText(text[i], getWidth() / 2f, y, highlighted ? current : paint);
			}
		}
	}
}
