/*
 * Looks up user profiles and fills avatar and nickname views. Profiles come from a provider read
 * once when the class loads. Avatars are first read from a PNG cache file. On a cache miss, Volley
 * shows the network image in the view, while a separate background thread downloads the same URL
 * and writes the decoded bitmap to that cache file. A later call for the same id can then load the
 * image from disk.
 */
package im.sns.xl.jw_tuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.controller.EaseUI;
import im.sns.xl.jw_tuan.domain.EaseUser;
import im.sns.xl.jw_tuan.ui.image.BitmapCache;
import im.sns.xl.jw_tuan.ui.image.PicUtil;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public class EaseUserUtils {

    /**
     * Read once in the static block below, so a provider registered on EaseUI after this class
     * loads is not seen here; while it is null, getUserInfo returns null for every name.
     */
    static EaseUI.EaseUserProfileProvider userProvider;
    static Bitmap icon_bitmap;
    static {
        userProvider = EaseUI.getInstance().getUserProfileProvider();

    }

    /**
     * 根据username获取相应user，由app提供
     * @param username
     * @return
     */
    public static EaseUser getUserInfo(String username){
        // Delegates to the app's provider; a null provider or an unknown name both yield null.
        if(userProvider != null)
            return userProvider.getUser(username);

        return null;
    }

    /**
     * 设置用户头像
     * @param headporitrait
     */
    public static void setUserAvatar(final Context context, final String headporitrait, ImageView imageView) {
            // A null or empty avatar id skips both cache and network and loads the default head
            // icon through Glide.
            if (!TextUtils.isEmpty(headporitrait)) {
            //find in the SDcard
            final File cacheFile = new File(Constant.CACHE_DIR_IMAGE + "/" + headporitrait + ".png");
            // The id is spliced into a path, so one containing ../ can resolve outside the cache
            // directory; such a file is neither read here nor saved after download.
            final boolean cacheable = isInCacheDir(cacheFile);
            String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + headporitrait + ".png";
            Bitmap icon_bitmap = cacheable ? PicUtil.getBitmap(icon) : null;

            if (icon_bitmap!=null) {
                imageView.setImageBitmap(icon_bitmap);
            } else {
                //find in the net
                final String imageUrl = "http://images.example/" + headporitrait;
                // Volley shows the default icon while loading and on error. This request only
                // updates the view and does not write the disk cache.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.default_head_icon, R.drawable.default_head_icon);
                BitmapCache.imageLoader(context).get(imageUrl, listener);

                // SyncHttpClient blocks its caller, so this cache-filling request runs on its own
                // thread instead of the calling thread.
                final SyncHttpClient httpClient = new SyncHttpClient();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                try {
                                    Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    // Only a decodable image at a path that passed isInCacheDir is
                                    // saved.
                                    if (icon_bitmap != null && cacheable) {
                                        FileUtil.saveFile(cacheFile, icon_bitmap);
                                    }
                                } catch (OutOfMemoryError e) {
                                    Toast.makeText(context, "OutOfMemoryError了", Toast.LENGTH_LONG).show();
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
            Glide.with(context).load(R.drawable.default_head_icon).into(imageView);
        }

    }

    /**
     * Both paths are canonicalised, which collapses .. and follows symlinks. The file must start
     * with the base plus a trailing separator, so with base /c/img the file /c/img2/x.png does not
     * match but /c/img/x.png does. Any IOException counts as outside.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = new File(Constant.CACHE_DIR_IMAGE + "/").getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 设置用户昵称
     */
    public static void setUserNick(String username,TextView textView){
        // A null view is ignored. Otherwise it shows the provider's nick, falling back to the raw
        // username when the user or the nick is null.
        if(textView != null){
            EaseUser user = getUserInfo(username);
            if(user != null && user.getNick() != null){
                textView.setText(user.getNick());
            }else{
                textView.setText(username);
            }
        }
    }
}
