/*
 * Binds a list of image keys to grid cells, loading each picture from a local PNG cache or,
 * failing that, from the network. getView inflates the small or normal cell layout depending on
 * resource, creates the Volley queue and image loader on first use, and passes each key to
 * getArticleIcon. That method shows the cached bitmap if PicUtil returns one. Otherwise Volley
 * displays the remote image, with a default icon as placeholder and error image. Meanwhile a
 * separate thread downloads the same URL and writes the decoded bitmap into the cache directory,
 * so later binds find it locally.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;
import im.sns.xl.jw_tuan.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

public class ImageGridViewAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflate;
    private ArrayList<String> list=new ArrayList<String>();
    private ViewChild mViewChild;
    /**
     * A value of 1 selects the small cell layout; any other value, including the default 0 from
     * the two-argument constructor, selects the normal one.
     */
    int resource=0;
    /**
     * This field is shared by all items, so it holds whichever bitmap a background download
     * decoded last.
     */
    Bitmap icon_bitmap;
    //初始化volley
    RequestQueue mQueue;
    ImageLoader mImageLoader;
    String imageUrl;
    public ImageGridViewAdapter(ArrayList<String> mlist,Context context){
        this.list=mlist;
        this.context=context;
        inflate=LayoutInflater.from(context);
    }
    public ImageGridViewAdapter(ArrayList<String> mlist,Context context,int resource){
        this.list=mlist;
        this.context=context;
        this.resource=resource;
        inflate=LayoutInflater.from(context);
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
        if(convertView==null){
            // A holder is made only for newly inflated cells; recycled cells reuse the holder
            // stored in their tag.
            mViewChild=new ViewChild();
            if(resource==1){
                convertView=inflate.inflate(R.layout.img_gridview_smallitem,null);
            }
             else{
                convertView=inflate.inflate(R.layout.img_gridview_item,null);
            } 
            mViewChild.imageView=(ImageView)convertView.findViewById(R.id.img_friendcicle);
            convertView.setTag(mViewChild);
        }else {
            mViewChild=(ViewChild)convertView.getTag();
        }
        //初始化volley, once: a queue per call would start new threads and drop the memory cache
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
            mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        }
        // The key is read from the list at this position on every bind, so recycled cells load the
        // key of their new position.
        getArticleIcon(list.get(position),mViewChild.imageView);
        return convertView;
    }
    static class ViewChild {
        ImageView imageView;
    }
    /**
     * An empty or null key skips loading entirely and leaves the ImageView as it was.
     */
    public void getArticleIcon(String key,ImageView imageView){
        if (!TextUtils.isEmpty(key)) {
            String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + key + ".png";
            Bitmap cached = PicUtil.getBitmap(icon);
            if (cached != null) {
                imageView.setImageBitmap(cached);
            } else {
                // Volley shows the default head icon while loading and again if its request fails.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                        imageView, R.drawable.default_head_icon, R.drawable.default_head_icon);
                imageUrl = "http://cdn.example/" + key;
                mImageLoader.get(imageUrl, listener);
                // SyncHttpClient calls its handler on the thread that makes the request, which is
                // why the request runs on a new Thread instead of the UI thread.
                final SyncHttpClient httpClient = new SyncHttpClient();
                // keep this item's URL; the field is overwritten by later items
                final String url = imageUrl;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        httpClient.get(url, new BinaryHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                // decodeByteArray yields null for bytes that are not an image, and
                                // the check below keeps such results out of the cache.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                icon_bitmap = bitmap;
                                if (bitmap != null) {
                                    FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + key + ".png"), bitmap);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                // A failed background download is only logged; what the cell shows
                                // is left to the Volley request above.
                                Log.d("imagewrong","Tenlent_GridViewAdapter图片加载错误");
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
