/*
 * Shows album items as a grid of square thumbnails with checkboxes, and keeps the list of files
 * the user has ticked. getView sizes each cell from the screen width, ties each checkbox to its
 * item's file through the view tag, and restores the checked state from selectedList.
 * onCheckedChanged then adds or removes that file and passes the change on to the registered
 * listener. When max is 1 the checkbox is hidden and no change listener is attached, so nothing
 * can be selected in that mode.
 */
package im.sns.xl.jw_tuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.component.WebImageView;
import im.sns.xl.jw_tuan.model.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseViewAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
	OnChechedListener onChechedListener;
	protected Context context;
	protected ArrayList<File> selectedList = new ArrayList<File>();
	protected List<AlbumItem> list;
	int size = 0;
	int max = 1;
	public ImageChooseViewAdapter(Context c,List<AlbumItem> list, int max) {
		this.max = max;
		this.context = c;
		this.list = list;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// The cell side is a third of the screen width less twice the density, rounded. On a
		// 1080-pixel screen at density 3, (int)(1080 - 6 + 0.5) is 1074, and 1074 / 3 gives 358.
		size = (int) (mDisplayMetrics.widthPixels - mDisplayMetrics.density * 2 +0.5f)/3;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AlbumItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final AlbumItem item = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image_choose, null);
			holder = new ViewHolder();
			holder.image = (WebImageView)convertView.findViewById(R.id.image);
			holder.box = (CheckBox)convertView.findViewById(R.id.checkbox);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size,size);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.box.setTag(item.file);
		// The listener is cleared before setChecked. Otherwise restoring the state of a recycled
		// view would fire onCheckedChanged and add or remove a file the user never touched.
		holder.box.setOnCheckedChangeListener(null);
		
		if(selectedList.contains(item.file)){
			holder.box.setChecked(true);
		}else{
			holder.box.setChecked(false);
		}
		// With max 1 the image also skips setPopuShowAble, which only multi-select cells receive.
		if(max==1){
			holder.box.setVisibility(View.GONE);
		}else{
			holder.box.setOnCheckedChangeListener(this);
			holder.image.setPopuShowAble();
		}
		// The thumbnail path is preferred for display when the item has one; the full file path is
		// always passed as the second argument.
		if(item.thumbnail!=null){
			holder.image.display("file://"+item.thumbnail,"file://"+item.file.getAbsolutePath());
		}else{
			holder.image.display("file://"+item.file.getAbsolutePath(),"file://"+item.file.getAbsolutePath());
		}
		return convertView;
	}
	class ViewHolder {
		WebImageView image;
		CheckBox box;
	}
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if(isChecked){
			selectedList.add((File)compoundButton.getTag());
		}else{
			selectedList.remove(compoundButton.getTag());
		}
		// setOnChechedListener must be called before any box can be ticked, because the listener
		// is called here without a null check.
		onChechedListener.onChecked(compoundButton,(File)compoundButton.getTag(), isChecked);
	}
	public void setOnChechedListener(OnChechedListener onChechedListener) {
		this.onChechedListener = onChechedListener;
	}
	public interface OnChechedListener{
		void onChecked(CompoundButton buttonView,File file, boolean isChecked);
	}
	public ArrayList<File> getSelectedFiles(){
		// Returns the adapter's own list rather than a copy, so callers see later ticks and
		// unticks.
		return selectedList;
	}

}
