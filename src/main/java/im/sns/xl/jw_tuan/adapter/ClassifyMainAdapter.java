package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

import java.util.List;
import java.util.Map;

/**
 * Left list of the zone chooser: one row per entry's "txt", the selected row highlighted.
 */
public class ClassifyMainAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list;
	int selectItem;

	public ClassifyMainAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position).get("txt");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.classify_name);
		name.setText(String.valueOf(getItem(position)));
		convertView.setSelected(position == selectItem);
		return convertView;
	}
}
