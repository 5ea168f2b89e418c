/*
 * Backs a list with a fixed array of strings, one row per string, with at most one row marked
 * selected; ClassifyMainAdapter reuses it by turning its entries into that array. setSelectItem
 * only stores the index, so the list shows the change after the next redraw, such as
 * notifyDataSetChanged.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

/**
 * Right list of the zone chooser: the zones of the selected district, the selected one highlighted.
 */
public class ClassifyMoreAdapter extends BaseAdapter {
	Context context;
	String[] texts;
	/**
	 * -1 matches no position, so no row starts selected.
	 */
	int selectItem = -1;

	public ClassifyMoreAdapter(Context context, String[] texts) {
		this.context = context;
		this.texts = texts;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is none to recycle; a recycled row still carries
			// its old text and state.
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classify_name);
		name.setText(texts[position]);
		// Set on every call, not only for the chosen row, so a recycled row that was selected is
		// cleared.
		convertView.setSelected(position == selectItem);
		return convertView;
	}
}
