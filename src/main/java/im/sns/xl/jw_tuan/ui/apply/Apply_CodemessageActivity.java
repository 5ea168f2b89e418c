/*
 * Displays details for a scanned code passed in the "EAN_13_Code" extra. Codes starting with "97"
 * are handled as books: a full-screen popup covers the screen, an ISBN lookup runs in
 * ReqAsyncTask, and onReqFinished fills the book views, loads the cover and dismisses the popup.
 * Other codes are shown as the plain code in the goods layout, with no network request. initView
 * must run before the code is read, because the popup is anchored to a view it looks up.
 */
package im.sns.xl.jw_tuan.ui.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.model.BookInfo;
import im.sns.xl.jw_tuan.ui.asynctaska.ReqAsyncTask;
import im.sns.xl.jw_tuan.ui.interfaces.OnReqFinishedListener;
import im.sns.xl.jw_tuan.utils.util.JsonParser;

import java.io.File;

public class Apply_CodemessageActivity extends Activity implements OnReqFinishedListener {
    private TextView title,author,translator,publisher,price,author_intro,titletext,feildt;
    private ImageButton backb;
    private RelativeLayout bookr1,bookr2,waresr;
    private PopupWindow pop;
    private ImageView images;
    private ImageLoader mImageLoader;
    /**
     * The code received from the scanning screen. Its first two characters choose between the book
     * path and the goods path.
     */
    private String BookCode=null;
    /**
     * The view the popup is shown over; initView assigns it, so initView must run before
     * initpopupwindow.
     */
    View anchor =null;

    //页面统一点击监听事件
    private View.OnClickListener buttonlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backButton: //返回按钮
                    finish();
                    break;
                default:
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.activity_apply__qrcode);
        initView();
        BookCode=getIntent().getStringExtra("EAN_13_Code");
        // ISBN-13 book codes begin with 978 or 979, so a "97" prefix is taken as a book. For
        // example, "9787..." goes to the lookup, while "6901..." only shows the raw code.
        if (BookCode.substring(0,2).equals("97")) {
initpopupwindow();
            waresr.setVisibility(View.INVISIBLE);
            titletext.setText("图书");
            // The scanned code is appended to the lookup path, and the response body comes back
            // through onReqFinished.
            ReqAsyncTask reqAsyncTask= new ReqAsyncTask(this, "https://api.douban.com/v2/book/isbn/:" + BookCode);
            reqAsyncTask.execute();

        } else {
            titletext.setText("商品");
            bookr1.setVisibility(View.INVISIBLE);
            bookr2.setVisibility(View.INVISIBLE);
            feildt.setText(BookCode);
        }
    }

    /**
     * Builds a full-screen, focusable popup that blocks the page while the lookup runs. Showing it
     * is posted to the anchor so that it waits until the anchor has been attached and laid out,
     * which showAtLocation needs.
     */
    private void initpopupwindow() {
        //PopupWindow的内容视图
     View  view = LayoutInflater.from(this).inflate(R.layout.dialog_pup, null, true);

        //初始化PopupWindow的宽和高为铺满全屏
        pop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //设置点击PopupWindow四周不会消失PopupWindow
        pop.setFocusable(true);
        //锚点post，等锚点布局完成后再显示
        anchor.post(new Runnable() {
            @Override
            public void run() {

                //显示PopupWindow
                pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        });
    }



    private void initView() {
        bookr1 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        bookr2 = (RelativeLayout) findViewById(R.id.relativeLayout4);
        waresr = (RelativeLayout) findViewById(R.id.relativeLayout2);
        feildt = (TextView) findViewById(R.id.filedcode);
        titletext = (TextView) findViewById(R.id.titletext);
        title = (TextView) findViewById(R.id.titles);
        author = (TextView) findViewById(R.id.author_);
        translator = (TextView) findViewById(R.id.translator);
        publisher = (TextView) findViewById(R.id.publisher);
        price = (TextView) findViewById(R.id.price);
        images = (ImageView) findViewById(R.id.bookimage);
        author_intro = (TextView) findViewById(R.id.author_info);
        backb = (ImageButton) findViewById(R.id.backButton);
        anchor=findViewById(R.id.message);
        backb.setOnClickListener(buttonlistener);
    }
    @Override
    public void onReqFinished(String result) {

       // A null result from the parser counts as a failed load. Both branches dismiss the popup,
       // so the screen is released either way.
       BookInfo bookInfo = JsonParser.Bookinfo(result);
        if (bookInfo == null) {
            Toast.makeText(this, "加载失败！", Toast.LENGTH_SHORT).show();
            pop.dismiss();
        } else {
            title.setText(bookInfo.getTitle());
            // Empty author, translator, publisher and price fields are shown as "无", and an empty
            // author introduction as "暂无".
            if (bookInfo.getAuthor().equals(""))
            author.setText("无");
            else
                author.setText(bookInfo.getAuthor());
            if (bookInfo.getTranslator().equals(""))
            translator.setText("无");
            else
                translator.setText(bookInfo.getTranslator());
            if (bookInfo.getPublisher().equals(""))
                publisher.setText("无");
            else
                publisher.setText(bookInfo.getPublisher());
            if (bookInfo.getPrice().equals(""))
                price.setText("无");
            else
                price.setText(bookInfo.getPrice());
            if (bookInfo.getAuthor_intro().equals(""))
                author_intro.setText("暂无");
            else
                author_intro.setText(bookInfo.getAuthor_intro());
            // Sets up the image loader again on each result before it loads the cover URL into the
            // book image.
            mImageLoader=initImageLoader(this, mImageLoader, "test");//下载图片
            mImageLoader.displayImage(bookInfo.getImages(), images);
            pop.dismiss();
        }

    }


    /**
     * 初始化ImageLoader
     */
    public ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String cachePath) {
        // ImageLoader is a process-wide singleton. If it is already set up, it is destroyed and
        // set up again with this screen's configuration, replacing any earlier one. The incoming
        // imageLoader argument is overwritten, and the instance that was set up is returned.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        if (imageLoader.isInited()) { // 检测是否初始化ImageLoader
            imageLoader.destroy(); // 注销ImageLoader,ImageLoader单独是单例模式,卸载后意味着需要重新进行ImageLoader.init初始化才可以使用ImageLoader加载图片
        }

        imageLoader.init(initImageLoaderConfig(context, cachePath)); // 初始化ImageLoader

        return imageLoader;
    }


    /** 设置ImageLoaderConfiguration */
    private ImageLoaderConfiguration initImageLoaderConfig(Context context, String cachePath) {
        // Sets up three loader threads at priority NORM_PRIORITY - 2, which is 3, and runs the
        // newest request first (LIFO). The memory cache is sized by getMemoryCacheSize and holds
        // only one size per image. The disk cache has no limit, sits under cachePath and names its
        // files by MD5.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 设置使用线程池数量,Thread.NORM_PRIORITY:表示默认线程优先级
                .threadPoolSize(3)
                // 设置缓存图片大小,默认为:getMemoryCacheSize(context)-->动态获取可用运行内存
                .memoryCacheSize(getMemoryCacheSize(context))
                // 禁止在内存中缓存同一图片的多个尺寸
                .denyCacheImageMultipleSizesInMemory()
                // 磁盘缓存文件名字生成类,Md5FileNameGenerator-->转成MD5的byte数组生成对应的Base64String形式最后得到保存的文件名
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 设置本地磁盘缓存,本地缓存路径,无限制
                .discCache(new UnlimitedDiscCache(new File(cachePath)))
                // 设置任务优先级,LIFO-->后进先出
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
    }

    /** 获取内存缓存大小 */
    @SuppressLint("NewApi")
    private int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) { // 安卓版本2.0及以上
            // 获取单个应用的内存上限
            int memClass = ((ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE)).getMemoryClass();
            // Dividing first means a memory class of 64 MB gives 8 MB (8388608 bytes), while 20 MB
            // gives 20 / 8 = 2, so 2 MB, because the integer division drops the remainder.
            memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8的可用大小
        } else {
            // Fixed 2 MB cache on releases older than API level 5, where getMemoryClass is not
            // available.
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }

}
