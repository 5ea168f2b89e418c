/*
 * Binds Vote items into grid cells showing invitation code, vote sum and leader name, plus a frame
 * image fetched from a URL built from ShowVideo. Each getView loads that image into the cell
 * through Volley and also starts a new thread that downloads the same URL with the shared
 * SyncHttpClient. If the bytes decode, the thread builds a file path from the full URL and saves
 * the bitmap only if isInsideDir accepts that path.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.Vote;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

public class VoteGridViewAdapter extends  BaseAdapter {
	/**
	 * A single blocking client, shared by every download thread that getView starts.
	 */
	SyncHttpClient httpClient=new SyncHttpClient();

	private boolean flag=true;
	private List<Vote> list;
	private Context context;
	private RequestQueue Queue;
	private ImageLoader imageloader;
	private LayoutInflater inflater;
	Bitmap bitmap;
	public VoteGridViewAdapter (Context context, List<Vote> list,boolean flag){
		this.context=context;
		this.inflater= LayoutInflater.from(context);//获取系统服务
		this.list=list;
		this.flag=flag;
		Queue= Volley.newRequestQueue(context);//实例化volley
		imageloader=new ImageLoader(Queue,new BitmapCache());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Vote vote=list.get(position);
		ViewHolder viewholder=null;
		if (convertView==null)
		{

			viewholder=new ViewHolder();
			convertView=inflater.inflate(R.layout.vote_grdiview_itme,null);
			viewholder.imageView =(ImageView) convertView.findViewById(R.id.img_view);
			viewholder.textView_id =(TextView)convertView.findViewById(R.id.id);
			viewholder.textView_name= (TextView) convertView.findViewById(R.id.name_qu);
			viewholder.textView_music= (TextView) convertView.findViewById(R.id.song_name);
			viewholder.textView_vote =(TextView) convertView.findViewById(R.id.zan);
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		// Resetting to the logo first keeps a recycled cell from showing the previous vote's image
		// while the new one loads.
		viewholder.imageView.setImageResource(R.drawable.ys_logo_xx);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewholder.imageView, R.drawable.ys_logo_xx,R.drawable.ys_logo_xx);
		imageloader.get("http://media.tuan.example/"+list.get(position).ShowVideo+"?vframe/jpg/offset/1/w/480/h/360?wsiphost=local",listener);
		// A new thread is started on every bind, including rebinds while scrolling.
		new Thread(new Runnable() {
			
			@Override 
			public void run() {
				httpClient.get("http://media.tuan.example/"+vote.ShowVideo+"?vframe/jpg/offset/1/w/480/h/360?wsiphost=local",new BinaryHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
						// If decoding fails, the result is null and the save is skipped.
						Bitmap bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if (bitmap!=null) {
							// The target file is named by the full request URL, and the base for
							// the check is a File built from the host prefix; FileUtil.saveFile
							// runs only when the canonical target path starts with that base plus
							// a separator.
							File target = new java.io.File("http://media.tuan.example/"+vote.ShowVideo+"?vframe/jpg/offset/1/w/480/h/360?wsiphost=local");
							if (isInsideDir(new File("http://media.tuan.example/"), target)) {
								FileUtil.saveFile(target, bitmap);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
						
					}
				});
			}
		}).start();
		viewholder.textView_id.setText(vote.InvitationCode);
		viewholder.textView_vote.setText(vote.VoteSum);
		viewholder.textView_name.setText(vote.LeaderName);
		return convertView;
	}
	/**
	 * Compares canonical paths with a trailing separator, so a sibling directory sharing the
	 * base's prefix does not match; an IOException returns false.
	 */
	private static boolean isInsideDir(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Caches the cell's child views on its tag so recycled cells skip findViewById.
	 */
	private final class ViewHolder{
		TextView textView_id;
		TextView textView_name;
		TextView textView_vote;
		TextView textView_music;
		ImageView imageView;
	}
}
