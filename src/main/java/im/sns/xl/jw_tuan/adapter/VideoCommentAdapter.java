/*
 * Fills comment list rows with the commenter's display name, the comment text, a relative age such
 * as minutes or days ago, and a round avatar. The age is the number of whole minutes between now
 * and the comment's stored time, read as GMT+8. That count is bucketed into years, months, days,
 * hours or minutes. Avatars come from the disk cache when present. Otherwise Volley shows the
 * remote picture while a background thread downloads the same URL and saves it to the cache,
 * guarded by isInCacheDir. Rows are recycled through ViewHolder.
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
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.model.VideoComment;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;
import im.sns.xl.jw_tuan.utils.FileUtil;
import im.sns.xl.jw_tuan.widget.photoview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;

public class VideoCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoComment.DetailBean> list;
    SyncHttpClient httpClient = new SyncHttpClient();
    private Bitmap icon_bitmap;
    private final RequestQueue mQueue;
    private final ImageLoader mImageLoader;

    /**
     * The caller's list is kept rather than copied. Each adapter owns its own Volley queue and
     * in-memory BitmapCache.
     */
    public VideoCommentAdapter(Context context, List<VideoComment.DetailBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        mQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.comment_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img_comment_icon = (CircleImageView) view.findViewById(R.id.img_comment_icon);
            viewHolder.tv_comment_name = (TextView) view.findViewById(R.id.tv_comment_name);
            viewHolder.tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
            viewHolder.comment_time = (TextView) view.findViewById(R.id.comment_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //评论昵称
        if (!TextUtils.isEmpty(list.get(i).getCommenterRemarks())) {
            viewHolder.tv_comment_name.setText(list.get(i).getCommenterRemarks());
        } else {
            // An empty remarks value gets a fixed placeholder name, which also overwrites a
            // recycled row's old name.
            viewHolder.tv_comment_name.setText("跳跳舞");
        }
        //评论内容
        viewHolder.tv_comment_content.setText(list.get(i).getContent());
        /**
         * 获取当前时间（东八区）
         */
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'GMT'", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String strtime = sdf.format(cd.getTime());
        //当前年月日时分
        int now_year = Integer.parseInt(strtime.substring(0, 4));
        int now_month = Integer.parseInt(strtime.substring(5, 7));
        int now_day = Integer.parseInt(strtime.substring(8, 10));
        int now_hour = Integer.parseInt(strtime.substring(11, 13));
        int now_minute = Integer.parseInt(strtime.substring(14, 16));
        // commentTime is cast to String and must be laid out like yyyy-MM-dd HH:mm, at least 16
        // characters with digits at fixed offsets. A shorter or non-numeric value throws from
        // substring or parseInt while the row is being bound.
        String time = (String) list.get(i).getCommentTime();
        //评论的年月日时分
        int create_year = Integer.parseInt(time.substring(0, 4));
        int create_month = Integer.parseInt(time.substring(5, 7));
        int create_day = Integer.parseInt(time.substring(8, 10));
        int create_hour = Integer.parseInt(time.substring(11, 13));
        int create_minute = Integer.parseInt(time.substring(14, 16));
        //评论时间: the minutes really elapsed, so a comment from late yesterday shows hours, not days
        Calendar create = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Calendar months start at zero, hence month - 1. Seconds are set to 0, so the comment
        // time counts from the start of its minute.
        create.set(create_year, create_month - 1, create_day, create_hour, create_minute, 0);
        // Integer division truncates: an elapsed 119 minutes 59 seconds gives 119. A comment time
        // later than now gives zero or a negative number.
        int minutes = (int) ((cd.getTimeInMillis() - create.getTimeInMillis()) / 60000);
        // Buckets are tested from largest to smallest with fixed lengths: a year is 525600 minutes
        // (365 days), a month 43200 (30 days), a day 1440. For example, 3000 minutes fails the
        // year and month tests, passes the day test and shows 3000 / 1440 = 2 days. 90 minutes
        // shows 1 hour, and 50000 minutes shows 1 month.
        if (minutes >= 365 * 24 * 60) {
            int years=minutes/(365 * 24 * 60);
            viewHolder.comment_time.setText(years + "年前");
        } else  {
            if (minutes >= 30 * 24 * 60) {
                int months=minutes/(30 * 24 * 60);
                viewHolder.comment_time.setText(months+ "个月前");
            } else  {
                if (minutes >= 24 * 60) {
                    int days=minutes/(24 * 60);
                    viewHolder.comment_time.setText(days  + "天前");
                }else  {
                    if (minutes >= 60) {
                        int hours=minutes/60;
                     viewHolder.comment_time.setText(hours + "个小时前");
                    }else  {
                        // Only strictly positive minutes are shown as a count. Zero and negative
                        // values, including times in the future, show the just-now text.
                        if (minutes > 0) {
                            viewHolder.comment_time.setText(minutes + "分钟前");
                        } else {
                            viewHolder.comment_time.setText("刚刚");
                        }
                    }
                }
            }
        }

        //获取评论用户的头像
        final String headporitrait=list.get(i).getHeadPortrait();
        //评论用户头像
        if (!TextUtils.isEmpty(headporitrait)) {
            // An empty portrait value skips both the cache and the network and falls to the
            // default icon below. The cache file name is the portrait value plus .png, the same
            // name the download saves under.
            String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + headporitrait + ".png";
            if (PicUtil.getBitmap(icon) != null) {
                icon_bitmap = PicUtil.getBitmap(icon);
                viewHolder.img_comment_icon.setImageBitmap(icon_bitmap);
            } else {
                // Unlike the grid adapters, this URL carries no resize query, so the picture is
                // requested as stored.
                final String imageUrl= "http://avatars.example/" + headporitrait;
                // The default head icon is shown both while loading and on error.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.img_comment_icon, R.drawable.default_head_icon, R.drawable.default_head_icon);
                mImageLoader.get(imageUrl, listener);
                // This request uses its own SyncHttpClient rather than the field. Because the
                // client blocks, the request runs on a new thread.
                final SyncHttpClient httpClient=new SyncHttpClient();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                File cacheFile = new File(Constant.CACHE_DIR_IMAGE + "/" + headporitrait + ".png");
                                // Undecodable bytes give null and are not saved. The
                                // cache-directory check rejects portrait values that would resolve
                                // outside the image cache.
                                if (icon_bitmap != null && isInCacheDir(cacheFile)) {
                                    FileUtil.saveFile(cacheFile, icon_bitmap);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                Log.d("imagewrong", "Tenlent_GridViewAdapter图片加载错误");
                            }
                        });
                    }
                }).start();


            }
        } else {
            // A recycled row must not keep the previous commenter's picture.
            viewHolder.img_comment_icon.setImageResource(R.drawable.default_head_icon);
        }
        return view;
    }

    /**
     * Both paths are resolved canonically, and the file must lie under the base plus a trailing
     * separator, so a sibling directory sharing the prefix is not accepted. An IOException yields
     * false.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = new File(Constant.CACHE_DIR_IMAGE + "/").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    class ViewHolder {
        CircleImageView img_comment_icon;
        TextView tv_comment_name;
        TextView tv_comment_content;
        TextView comment_time;
    }

}
