package im.sns.xl.jw_tuan.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Left list of the zone chooser: one row per entry's "txt", the selected row highlighted.
 */
public class ClassifyMainAdapter extends ClassifyMoreAdapter {

	public ClassifyMainAdapter(Context context, List<Map<String, Object>> list) {
		super(context, texts(list));
	}

	private static String[] texts(List<Map<String, Object>> list) {
		String[] texts = new String[list.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(list.get(i).get("txt"));
		}
		return texts;
	}
}
