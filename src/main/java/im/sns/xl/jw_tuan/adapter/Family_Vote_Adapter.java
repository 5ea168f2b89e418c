/*
 * Fills a vote grid in which each cell shows a Vote's invitation code, song, vote count and leader
 * name, plus an image whose address is built from ShowVideo. The image is loaded into the cell
 * through Volley's ImageLoader with a BitmapCache, using the logo as placeholder and error image.
 * Each bind also starts a thread that downloads the same address with a SyncHttpClient and saves
 * any decoded bitmap through FileUtil.saveFile.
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

/**
 * 信息适配器
 */
public class Family_Vote_Adapter extends BaseAdapter {

    Bitmap bitmap;
    /**
     * SyncHttpClient runs a request on the calling thread, which is why getView wraps each
     * download in its own Thread.
     */
    SyncHttpClient httpClient = new SyncHttpClient();
    private List<Vote> list;
    private boolean flag = true;
    private Context context;
    private LayoutInflater inflater;
    private RequestQueue Queue;//请求队列
    private ImageLoader imageloader;

    /**
     * The Volley request queue and image loader are created once per adapter and shared by all
     * cells.
     */
    public Family_Vote_Adapter(Context context, List<Vote> list, boolean flag) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.flag = flag;
        Queue = Volley.newRequestQueue(context);//初始化请求队列
        imageloader = new ImageLoader(Queue, new BitmapCache());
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.vote_grdiview_itme, null);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.img_view);
            viewHolder.textView_id = (TextView) convertView
                    .findViewById(R.id.id);
            viewHolder.textView_name = (TextView) convertView
                    .findViewById(R.id.name_qu);
            viewHolder.textView_music = (TextView) convertView
                    .findViewById(R.id.song_name);
            viewHolder.textView_vote = (TextView) convertView
                    .findViewById(R.id.zan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /**设置图片*/
        viewHolder.imageView.setImageResource(R.drawable.ys_logo_xx);
        // The logo is set first so a recycled cell does not show its previous image while loading;
        // the listener keeps the logo while loading and on error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.imageView,
                R.drawable.ys_logo_xx, R.drawable.ys_logo_xx);
        imageloader.get("http://cdn.example/" + list.get(position).ShowVideo + "?vframe/jpg/offset/1/w/480/h/360?wsiphost=local", listener);
        // A new thread starts on every getView, so scrolling a cell back into view downloads its
        // image again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The synchronous get blocks only this background thread, and its callbacks run on
                // it before run returns.
                httpClient.get("http://cdn.example/" + list.get(position).ShowVideo + "?vframe/jpg/offset/1/w/480/h/360?wsiphost=local", new BinaryHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // Each callback decodes into its own bitmap, so another thread's download
                        // is never saved under this entry's name.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // decodeByteArray returns null for bytes that are not an image, so only
                        // decodable downloads are saved.
                        if (bitmap != null) {
                            FileUtil.saveFile(new File("http://cdn.example/" + list.get(position).ShowVideo + "?vframe/jpg/offset/1/w/480/h/360?wsiphost=local"), bitmap);
                        }
                    }

                    // A failed download is dropped; the cell's image comes from the ImageLoader
                    // request, not from this thread.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                    }

                });

            }
        }).start();
        // Text fields are read straight from the Vote's public fields on every bind.
        viewHolder.textView_id.setText(list.get(position).InvitationCode);
        viewHolder.textView_music.setText(list.get(position).Music);
        viewHolder.textView_vote.setText(list.get(position).VoteSum);
        viewHolder.textView_name.setText(list.get(position).LeaderName);
        return convertView;
    }

    /**
     * Holds the image and the four text views of one grid cell.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView textView_id;    //编号
        TextView textView_vote;  //票数
        TextView textView_name;  //名字
        TextView textView_music;  //歌曲名字
    }
}
