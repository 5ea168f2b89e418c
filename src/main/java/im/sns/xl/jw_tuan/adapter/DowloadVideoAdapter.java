/*
 * Shows downloaded videos, each row a map with "name", "size", a thumbnail Bitmap under "picure"
 * and the video File under "deletepath". Tapping a row opens the player activity with the file's
 * absolute path. Long-pressing asks for confirmation, then deletes the file, removes the entry
 * from the shared list and redraws.
 */
package im.sns.xl.jw_tuan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.ui.video.StartDwoloadVideoActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DowloadVideoAdapter extends BaseAdapter {

	/**
	 * Each map must hold the key types that getView casts to, or binding throws
	 * ClassCastException.
	 */
	private List<Map<String, Object>> datas;

	private LayoutInflater inflater;
	private Context context;

	public DowloadVideoAdapter(Context context,List<Map<String, Object>> datas) {
		this.datas = datas;
		this.context=context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder =  new ViewHolder();
            convertView = inflater.inflate(R.layout.dwonload_activity_item, null);
            viewHolder.img_viewpic = (ImageView)convertView.findViewById(R.id.img_viewpic);
            viewHolder.tv_viewname = (TextView) convertView.findViewById(R.id.tv_viewname);
            viewHolder.tv_size = (TextView)convertView.findViewById(R.id.tv_size);
            viewHolder.layout_watch=(LinearLayout)convertView.findViewById(R.id.layout_watch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		// The name must be a CharSequence, while the size is concatenated with "" so any type is
		// shown as text.
		viewHolder.tv_viewname.setText((CharSequence) datas.get(position).get("name"));
		viewHolder.tv_size.setText(datas.get(position).get("size")+"");
		Log.i("disen", datas.get(position).get("size")+"");
		viewHolder.img_viewpic.setImageBitmap((Bitmap) datas.get(position).get("picure"));
		viewHolder.layout_watch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The File is looked up when the row is tapped, not when it was bound.
				File file=(File) datas.get(position).get("deletepath");
				Intent intent=new Intent(context,StartDwoloadVideoActivity.class);
				intent.putExtra("videopath",file.getAbsolutePath());
				context.startActivity(intent);

			}
		});
		viewHolder.layout_watch.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(context).setMessage("是否删除!").setPositiveButton("是",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File file=(File) datas.get(position).get("deletepath");
						file.delete();
						// The list is the caller's own object, so the removal is seen there too;
						// the redraw rebinds rows so their listeners capture the shifted
						// positions.
						datas.remove(position);
						notifyDataSetChanged();
					}
				}).setNegativeButton("否",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				// Returning true consumes the long press, so releasing it does not also fire the
				// click listener above.
				return true;
			}
		});
		return convertView;
	}
	/**
	 * Holds the thumbnail, name, size and the clickable layout of one row.
	 */
	public class  ViewHolder{
		ImageView img_viewpic;
		TextView tv_viewname,tv_size;
		LinearLayout layout_watch;
	}
}
