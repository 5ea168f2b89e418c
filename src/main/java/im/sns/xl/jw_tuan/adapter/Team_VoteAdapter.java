/*
 * Shows vote entries in a grid, each with a video thumbnail, invitation code, vote total and
 * leader name. The constructor builds a Volley queue and an ImageLoader backed by a BitmapCache.
 * getView uses that loader to fetch each thumbnail from a URL built from the entry's ShowVideo
 * value. Each getView call also starts a background thread that fetches the same URL with a
 * blocking SyncHttpClient and saves the decoded bitmap through FileUtil.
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
import java.util.List;

import org.apache.http.Header;

public class Team_VoteAdapter extends BaseAdapter
{
	private Context context;
	private List<Vote> list;
	private ImageLoader imageloader;
	private RequestQueue Queue;
	private LayoutInflater inflater;
	private boolean flag = true;
	/**
	 * A single blocking client shared by every thread that getView starts.
	 */
	SyncHttpClient httpClient = new SyncHttpClient();
	public Team_VoteAdapter(Context context, List<Vote> list,boolean flag)
	{
		super();
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.flag=flag;
		// Each adapter instance creates its own request queue and image loader rather than sharing
		// one.
		Queue = Volley.newRequestQueue(context);
		imageloader = new ImageLoader(Queue, new BitmapCache());
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// Every item reports id 0, whatever its position.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.vote_grdiview_itme, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_view);
			viewHolder.textView_id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.name_qu);
			viewHolder.textView_music = (TextView) convertView.findViewById(R.id.song_name);
			viewHolder.textView_vote = (TextView) convertView.findViewById(R.id.zan);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The logo is set before the load so a recycled cell does not show the previous entry's
		// thumbnail while the new one arrives. The listener also uses the logo as its placeholder
		// and error image.
		viewHolder.imageView.setImageResource(R.drawable.ys_logo_xx);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.imageView, R.drawable.ys_logo_xx, R.drawable.ys_logo_xx);
		imageloader.get("http://video.example/" + list.get(position).ShowVideo + "?vframe/jpg/offset/1/w/480/h/360?wsiphost=local", listener);
		  // A new thread starts on every bind, including rebinds of the same position while
		  // scrolling. The synchronous client blocks this worker thread rather than the UI thread,
		  // and its callbacks run on the worker.
		  new Thread(new Runnable() {
			@Override
			public void run() {
				httpClient.get("http://video.example/" + list.get(position).ShowVideo + "?vframe/jpg/offset/1/w/480/h/360?wsiphost=local",new BinaryHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
						// Each worker thread decodes into its own bitmap. If the bytes cannot be
						// decoded, the result is null and nothing is saved.
						Bitmap bitmap= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if(bitmap!=null){
							// The target File is named by the same URL string the image was
							// fetched from.
							FileUtil.saveFile(new File("http://video.example/" + list.get(position).ShowVideo + "?vframe/jpg/offset/1/w/480/h/360?wsiphost=local"),bitmap);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
					}
				});
			}
		}).start();
		// The id, vote and name views take the Vote fields directly, with no prefix labels.
		viewHolder.textView_id.setText(list.get(position).InvitationCode);
		viewHolder.textView_vote.setText(list.get(position).VoteSum);
		viewHolder.textView_name.setText(list.get(position).LeaderName);
		return convertView;
	}

	Bitmap bitmap;

	private class ViewHolder
	{
		TextView textView_name;
		TextView textView_music;
		TextView textView_id;
		TextView textView_vote;
		ImageView imageView;
	}
}
