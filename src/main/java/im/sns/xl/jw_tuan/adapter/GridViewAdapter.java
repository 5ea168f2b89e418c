/*
 * Shows category names in a grid, one text cell per string. Each of the first eight cells gets its
 * own background colour from resources and white text, the colour picked by position, e.g.
 * position 2 gets dance_class_color_three.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.sns.xl.jw_tuan.R;

import java.util.ArrayList;

/**
 * 分类
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflate;
    /**
     * Working reference to the holder of the cell currently being bound; it is reassigned on every
     * getView call.
     */
    private ViewChild mViewChild;
    public GridViewAdapter(ArrayList<String> list,Context context) {
        this.list = list;
        this.context = context;
        inflate = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are inflated once and recycled, with the holder kept in the view's tag.
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = inflate.inflate(R.layout.gridview_item, null);
            mViewChild.textView_class = (TextView) convertView.findViewById(R.id.grid_class);
            convertView.setTag(mViewChild);
        }else{
            mViewChild = (ViewChild) convertView.getTag();
        }
        mViewChild.textView_class.setText(list.get(position));
        // Positions 0 to 7 map in order to colour resources one to eight; cells from position 8 on
        // are given no colour in this method.
        if(position == 0){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_one));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 1){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_two));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 2){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_three));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 3){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_four));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 4){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_five));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 5){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_six));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 6){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_serven));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }else if (position == 7){
            mViewChild.textView_class.setBackgroundColor(context.getResources().getColor(R.color.dance_class_color_eight));
            mViewChild.textView_class.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Static so the holder keeps no reference to the adapter.
     */
    static class ViewChild {
        TextView textView_class;
    }
}
