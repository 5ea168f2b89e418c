/*
 * Backs a list of 51 fixed dance songs and drives one shared MediaPlayer that streams the chosen
 * song, keeping a separate panel (title, singer, cover, seek bar, previous, pause, resume and next
 * buttons) in step. A row's play tap sets musicPosition, shows the panel and loads the cover from
 * a local cache or downloads and caches it. The same tap schedules a once-a-second TimerTask that
 * posts progress to mhandler, then calls musicPlay, whose asynchronous prepare ends in onPrepared
 * starting playback. Previous and next move musicPosition through the arrays, which all share the
 * same index, and reuse that loading path. A row's collect tap stores the song's name, picture URL
 * and stream URL, which getRequestParams later pairs with the user's account, and starts a request
 * through requester whose outcome onSuccess or onFailed shows as a toast.
 */
package im.sns.xl.jw_tuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.utils.AsyncRun;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.CIMConstant;
import im.sns.xl.jw_tuan.app.Constant;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.network.HttpAPIRequester;
import im.sns.xl.jw_tuan.network.HttpAPIResponser;
import im.sns.xl.jw_tuan.utils.EaseCommonUtils;
import im.sns.xl.jw_tuan.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Implements its own click, buffering, completion, prepared and HTTP-response callbacks, so this
 * one instance is the listener given to the buttons, the player and requester.
 */
public class Dance_Adapter extends BaseAdapter implements View.OnClickListener,HttpAPIResponser,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener  {

    /**
     * Written both by click handlers and by UIUpdateThread, which nulls it when it stops; volatile
     * lets each side see the other's latest write.
     */
    private volatile Thread thread = null;
    /**
     * Loop condition for UIUpdateThread; the constructor copies the caller's value, and the loop
     * or a thread restart sets it false.
     */
    private boolean running = true;
    /**
     * Created lazily on the first row play tap and then reused; each later play tap schedules
     * another one-second task on it.
     */
    private Timer mTimer = null;
    /**
     * The task scheduled most recently; it posts message 0 to mhandler only while the player is
     * playing and the user is not pressing the seek bar.
     */
    TimerTask timerTask = null;
    Handler handler = new Handler();
    /**
     * Replaced in the constructor by the caller's player, so the adapter and its owner drive the
     * same instance.
     */
    public MediaPlayer mp = new MediaPlayer();
    /**
     * Index into songName, songer, songpic and musicUrl of the song shown in the panel; set by a
     * row's play tap and stepped by previous and next within 0 to 50.
     */
    int musicPosition = 0;

    /**
     * Last cover loaded from the cache; the download callbacks decode into a local of the same
     * name instead.
     */
    Bitmap icon_bitmap;
    /**
     * 歌曲
     */
    String[] songName = {
            "最炫民族风",
            "爱你爱到骨头里",
            "阿里山的姑娘",
            "宝贝你最美",
            "倍儿爽",
            "草原上的月光",
            "草原之夜",
            "大高原",
            "大眼睛的姑娘",
            "凤凰飞",
            "高原蓝",
            "蛤蟆爱天鹅",
            "好运来",
            "荷塘月色",
            "花蝴蝶",
            "火火的姑娘",
            "火了火了火了",
            "胡杨新娘",
            "九九女儿红",
            "看透爱情看透你",
            "老婆最大",
            "南泥湾",
            "请到草原来",
            "情人桥",
            "我不是高富帅",
            "向着太阳",
            "草原绿了",
            "火火的爱",
            "吉祥谣",
            "敖包相会",
            "辣妹子的爱",
            "套马杆",
            "山歌好比春江水",
            "小小新娘花",
            "家乡美",
            "游牧故乡",
            "伤不起",
            "无所谓",
            "爱的思念",
            "爱情的秋天",
            "等待",
            "梁祝",
            "日不落",
            "我要去西藏",
            "郎的诱惑",
            "等待春天",
            "伤心城市",
            "远方的爱人",
            "雪莲姑娘",
            "甜甜的歌儿迎宾客",
            "乌龙山下一朵花"};
    /**
     * 歌手
     */
    String[] songer = {"凤凰传奇",
            "余润泽",
            "黑鸭子",
            "赵小南",
            "大张伟",
            "格格",
            "降央卓玛",
            "龚玥",
            "志玛",
            "乌兰图雅",
            "林媚",
            "杨帆",
            "祖海",
            "凤凰传奇",
            "佚名",
            "东方红艳",
            "王蓉",
            "凤凰传奇",
            "陈良泉",
            "冷漠",
            "崔子格",
            "崔子格",
            "呼斯楞",
            "韩宝仪",
            "高山林",
            "德德玛",
            "网络歌手",
            "蓝琪儿",
            "林霞",
            "米线",
            "群星",
            "群星",
            "斯琴格日乐",
            "孙露",
            "汤灿",
            "乌兰",
            "王麟",
            "杨坤",
            "dj阿红",
            "孙露",
            "陈瑞",
            "佚名",
            "蔡依林",
            "乌兰托娅",
            "凤凰传奇",
            "旭日阳刚",
            "云菲菲",
            "佚名",
            "佚名",
            "佚名",
            "佚名",};

    /**
     * Cover file names; each one is both the file name under Constant.CACHE_DIR_IMAGE and the
     * suffix of the image host URL, so a downloaded cover is found in the cache the next time.
     */
    String[] songpic = {
            "zuixuanminzufeng.png",
            "ainiaidaogutouli.png",
            "alishandeguniang.png",
            "baobeinizuimei.png",
            "beiershuang.png",
            "caoyuanshangdeyueguang.png",
            "caoyuanzhiye.png",
            "dagaoyuan.png",
            "dayanjingdeguniang.png",
            "fenghuangfei.png",
            "gaoyuanlan.png",
            "hamaaitiane.png",
            "haoyunlai.png",
            "hetagyuese.png",
            "huahuadie.png",
            "huohuodeguniang.png",
            "huolehuolehuole.png",
            "huyangxinniang.png",
            "jiujiunverhong.png",
            "kantouaiqingkantouni.png",
            "laopozuida.png",
            "nanniwan.png",
            "qingdaocaoyuanlai.png",
            "qingrenqiao.png",
            "wobushigaofushuai.png",
            "xiangzhetaiyang.png",
            "caoyuanlvle.png",
            "huohuodeai.png",
            "jixiangyao.png",
            "aobaoxinaghui.png",
            "lameizideai.png",
            "taomagan.png",
            "shangehaobichunjiangshui.png",
            "xiaoxiaoxinnianghua.png",
            "jiaxingamei.png",
            "youmuguxiang.png",
            "shangbuqi.png",
            "wusuowei.png",
            "aidesinian.png",
            "aiqingdeqiutian.png",
            "dengdai.png",
            "liangzhu.png",
            "ribuluo.png",
            "woyaoquxizang.png",
            "langdeyouhuo.png",
            "dengdaichuntian.png",
            "shangxinchengshi.png",
            "yuanfangdeairen.png",
            "xuelianguniang.png",
            "tiantiandegeeryingbinke.png",
            "wulongshanxiayiduohua.png",
    };

    /**
     * Loads a song without starting it. reset() returns the player to the idle state, which is the
     * only state where setDataSource is allowed. prepareAsync() returns at once and the stream is
     * prepared in the background, so the UI thread never waits for the network. Playback itself
     * starts in onPrepared.
     */
    private void musicPlay(int position) throws IOException {
        mp.reset();
        mp.setDataSource(musicUrl[position]);
        mp.prepareAsync();
    }

    /**
     * 视图
     */
    ImageView imgbt_play;
    /**
     * imgbt_play and imgbt_stop share one spot with only one visible: imgbt_play shows while audio
     * is meant to play and tapping it pauses, imgbt_stop shows while paused and tapping it
     * resumes.
     */
    ImageView imgbt_stop;
    ImageView imgbt_nextsong;
    /**
     * Shows progress as a share of getMax(); mhandler writes the primary progress,
     * onBufferingUpdate the secondary one, and SeekBarChangeEvent turns a drag into a seek.
     */
    private SeekBar seekBar;
    /**
     * Panel that a row's play tap makes visible.
     */
    LinearLayout layout_song;
    TextView tv_songname;
    TextView tv_songer;
    ImageView img_songpic;
    ImageView imgbt_upsong;

    /**
     * Used for inflating rows, reading resources, the network check and every toast.
     */
    Context context;

    /**
     * Takes the panel's views plus the player, thread and running flag from the caller. It
     * registers this adapter as click listener of the four control buttons, so onClick dispatches
     * by view id, and gives the seek bar its own listener.
     */
    public Dance_Adapter(Context context, ImageView imgbt_stop, ImageView imgbt_play,
                         ImageView imgbt_nextsong, SeekBar seekBar, MediaPlayer mp, Thread thread,
                         boolean running,LinearLayout layout_song,
                         TextView tv_songname,TextView tv_songer,ImageView img_songpic,
                         ImageView imgbt_upsong) {
        this.context = context;
        this.imgbt_play = imgbt_play;
        this.imgbt_stop = imgbt_stop;
        this.imgbt_nextsong = imgbt_nextsong;
        this.seekBar = seekBar;
        // Overrides the player created at field initialisation.
        this.mp = mp;
        this.thread = thread;
        this.running = running;
        this.layout_song = layout_song;
        this.tv_songname = tv_songname;
        this.tv_songer = tv_songer;
        this.img_songpic = img_songpic;
        this.imgbt_upsong = imgbt_upsong;

        imgbt_stop.setOnClickListener(this);
        imgbt_play.setOnClickListener(this);
        imgbt_nextsong.setOnClickListener(this);
        imgbt_upsong.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
    }

    @Override
    public int getCount() {
        // Row count comes from songName; the other three arrays are read at the same position and
        // also hold 51 entries.
        return songName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title; getView reads the arrays directly rather than going through this.
        return songName[position];
    }

    @Override
    public long getItemId(int position) {
        // The position works as a stable id because the list never changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the row's views only once; a recycled row carries its ViewHolder in
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the list does not supply parent layout parameters
            // for the item root.
            convertView = LayoutInflater.from(context).inflate(R.layout.dance_list_item, null);
            viewHolder.textView_num = (TextView) convertView.findViewById(R.id.text_num);
            viewHolder.textView_song = (TextView) convertView.findViewById(R.id.text_song);
            viewHolder.dance_scollect = (ImageView) convertView.findViewById(R.id.dance_scollect);
            viewHolder.dance_ucollect = (ImageView) convertView.findViewById(R.id.dance_ucollect);
            viewHolder.dance_splay = (ImageView) convertView.findViewById(R.id.dance_splay);
            viewHolder.dance_uplay = (ImageView) convertView.findViewById(R.id.dance_uplay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // One-based row number shown in the list.
        int num = position + 1;
        viewHolder.textView_song.setText(songName[position]);
        ImageView imageView_play;
        ImageView imageView_collect;
        // The first three rows use the dance_s* icon pair and a red number, the rest the dance_u*
        // pair in gray. Both branches set every visibility and color because a recycled row may
        // still show the other branch's state.
        if (position < 3) {
            viewHolder.textView_num.setTextColor(Color.RED);
            viewHolder.textView_num.setText("0" + num);
            viewHolder.dance_scollect.setVisibility(View.VISIBLE);
            viewHolder.dance_ucollect.setVisibility(View.GONE);
            viewHolder.dance_splay.setVisibility(View.VISIBLE);
            viewHolder.dance_uplay.setVisibility(View.GONE);
            viewHolder.textView_song.setTextColor(context.getResources().getColor(R.color.action_bar_color));
            imageView_play = viewHolder.dance_splay;
            imageView_collect = viewHolder.dance_scollect;
        } else {
            viewHolder.dance_scollect.setVisibility(View.GONE);
            viewHolder.dance_ucollect.setVisibility(View.VISIBLE);
            viewHolder.dance_splay.setVisibility(View.GONE);
            viewHolder.dance_uplay.setVisibility(View.VISIBLE);
            viewHolder.textView_song.setTextColor(Color.GRAY);
            // Pads to two digits: position 8 shows "09", position 9 shows "10"; the first three
            // rows are always padded, as "01" to "03".
            if (position > 8) {
                viewHolder.textView_num.setText("" + num);
            } else {
                viewHolder.textView_num.setText("0" + num);
            }

            viewHolder.textView_num.setTextColor(Color.GRAY);
            imageView_play = viewHolder.dance_uplay;
            imageView_collect = viewHolder.dance_ucollect;
        }

        /**
         * 收藏
         */
        imageView_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each getView, so the captured position is this row's even for a
                // recycled view. The three fields must be filled before execute because
                // getRequestParams reads them; a later tap on another row overwrites them.
                song_name = songName[position];
                song_picture = "http://images.example/" + songpic[position];
                song_content = musicUrl[position];

                // Asks for a User-typed response from the add-music endpoint; the result arrives
                // in onSuccess or onFailed.
                requester.execute(new TypeReference<User>() {
                                  }.getType(),
                        null, "http://api.example:8011/ichat/cgi/mymusic_setAddMusic.api");
            }
        });

        /**
         * 播放
         */
        imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network check result of 2 shows the unavailable message and stops; 1 only adds
                // a mobile-data warning and playback goes ahead. The check is called once per
                // comparison.
                if (EaseCommonUtils.isNetWorkConnected(context) == 2) {
                    Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                } else {
                    if (EaseCommonUtils.isNetWorkConnected(context) == 1) {
                        Toast.makeText(context, "您正在使用流量!", Toast.LENGTH_SHORT).show();
                    }
                    // Shows the panel and records the row, so previous and next step from this
                    // song.
                    layout_song.setVisibility(View.VISIBLE);
                    musicPosition = position;

                    // Tries the cached cover first; loadImageSync returns null when the file is
                    // missing or cannot be decoded, which leads to the download branch.
                    final String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + songpic[position];
                    icon_bitmap = ImageLoader.getInstance().loadImageSync(icon);
                    if (icon_bitmap != null) {
                        img_songpic.setImageBitmap(icon_bitmap);
                    }else {
                        final String imageUrl = "http://images.example/" + songpic[position];
                        // SyncHttpClient runs the request and its handler on the calling thread,
                        // so the call is wrapped in a new Thread to keep it off the thread that
                        // handles the tap.
                        final SyncHttpClient httpClient = new SyncHttpClient();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                        // Decoding returns null for bytes that are not an image,
                                        // in which case nothing is saved or shown.
                                        final Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                        if (icon_bitmap != null) {
                                            // Saving the cover means the next tap on this song
                                            // takes the cache branch.
                                            FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + songpic[position]), icon_bitmap);
                                            // The view update is handed to AsyncRun.run rather
                                            // than made directly on this download thread.
                                            AsyncRun.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    img_songpic.setImageBitmap(icon_bitmap);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                        // A failed download only logs; the panel keeps whatever
                                        // cover it showed before.
                                        Log.d("imagewrong", "Child_danceFragment图片加载错误");
                                    }
                                });
                            }
                        }).start();
                    }
                    // Puts the panel in its playing look, with imgbt_play visible, before the
                    // stream is even prepared.
                    tv_songname.setText(songName[position]);
                    tv_songer.setText(songer[position]);
                    imgbt_stop.setVisibility(View.GONE);
                    imgbt_play.setVisibility(View.VISIBLE);

                    // Because the task skips while the bar is pressed, mhandler moves the thumb
                    // each second but never under the user's finger.
                    timerTask=new TimerTask() {
                        @Override
                        public void run() {
                            if(mp==null)
                                return;
                            if(mp.isPlaying()&&!seekBar.isPressed()){
                                mhandler.sendEmptyMessage(0);
                            }
                        }
                    };
                    // One Timer serves the adapter's whole life; only the first tap creates it.
                    if(mTimer==null)
                        mTimer = new Timer();
                    try {
                        // The listeners are set before musicPlay so that the asynchronous prepare
                        // it starts ends in this adapter's onPrepared, which starts playback.
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.setOnBufferingUpdateListener(Dance_Adapter.this); //网络流媒体的缓冲监听
                        mp.setOnPreparedListener(Dance_Adapter.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Delay 0 and period 1000 ms: the first check runs at once, then every second.
                    mTimer.schedule(timerTask, 0, 1000);

                    try {
                        // An exception from reset, setDataSource or prepareAsync is printed and
                        // the tap ends with the player unprepared.
                        musicPlay(position);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Starts the polling thread on the first tap, or after UIUpdateThread has
                    // cleared the field when playback stopped.
                    if (thread == null) {
                        thread = new Thread(new UIUpdateThread()); //设置进程函数
                        thread.start();
                    }
                    // The updater clears the field itself when it ends, possibly during this check,
                    // so the check reads it once.
                    Thread updater = thread;
                    // A thread object that exists but has finished is replaced by a fresh
                    // UIUpdateThread.
                    if (updater != null && updater.isAlive() == false) {
                        System.out.println("~~~~~!thread.isAlive()");
                        running = false;
                        updater.interrupt();
                        thread = null;
                        thread = new Thread(new UIUpdateThread());
                        thread.start();
                    }
                }

            }
        });

        return convertView;

    }

    /**
     * Holds the row's six views; getView shows one collect and one play icon from either the
     * dance_s* or the dance_u* pair.
     */
    class ViewHolder {
        TextView textView_num;
        TextView textView_song;
        ImageView dance_scollect;
        ImageView dance_splay;
        ImageView dance_ucollect;
        ImageView dance_uplay;
    }

    //SeekBar进度改变事件
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target position in milliseconds, recomputed on every progress change and applied only
         * when the drag ends.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Scales bar progress to the track: with max 100 and a 200000 ms song, progress 50
            // gives 50 * 200000 / 100 = 100000 ms. The product is computed in int before dividing.
            this.progress = progress * mp.getDuration() / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once on release rather than on every change, so a drag causes a single seek to
            // the final position.
            mp.seekTo(progress);
        }
    }

    /**
     * 进程
     */
    class UIUpdateThread implements Runnable {
        /**
         * Polls the player every 100 ms while running is true. When the player is no longer
         * playing it clears running and the shared thread field, which lets the next row play tap
         * start a new updater.
         */
        public void run() {
            while (running) {
                if (mp.isPlaying() == false) {
                    running = false;
                    thread.interrupt();
                    thread = null;
                }
                int t = mp.getCurrentPosition();
                int max = 100;
                if (max == -1)
                    break;
                try {
                    // After the player stops, the thread has just interrupted itself, so this
                    // sleep throws at once, the exception is printed, and the loop then exits
                    // because running is false.
                    Thread.sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Created while the adapter is built, so it runs on that thread's looper and the timer
     * thread's messages are handled there. It maps the player position to the bar: with max 100,
     * 30000 ms of a 120000 ms song gives 100 * 30000 / 120000 = 25.
     */
    Handler mhandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPosition=mp.getCurrentPosition();
            int duration=mp.getDuration();
            // The duration is checked before dividing because the player reports no positive
            // length until the stream's length is known.
            if(duration>0){
                long pos = seekBar.getMax() * currentPosition / duration;
                seekBar.setProgress((int) pos);
            }
            // Only a progress of exactly 99 switches the panel to imgbt_stop, the resume control,
            // near the end of a track.
            if(seekBar.getProgress()==99){
                imgbt_stop.setVisibility(View.VISIBLE);
                imgbt_play.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Stream URLs at the same index as songName; musicPlay hands one to the player and the collect
     * tap sends one as music_content.
     */
    private String[] musicUrl = {
            "http://audio.example/guangchangwu_zuixuanminzufeng.mp3",
            "http://audio.example/guangchangwu_ainiaidaogutouli.mp3",
            "http://audio.example/guangchangwu_alishandeguniang.mp3",
            "http://audio.example/guangchangwu_baobeinizuimei.mp3",
            "http://audio.example/guangchangwu_beiershuang.mp3",
            "http://audio.example/guangchangwu_caoyuanshangdeyueguang.mp3",
            "http://audio.example/guangchangwu_caoyuanzhiye.mp3",
            "http://audio.example/guangchangwu_dagaoyuan.mp3",
            "http://audio.example/guangchangwu_dayanjingdeguniang.mp3",
            "http://audio.example/guangchangwu_fenghuangfei.mp3",
            "http://audio.example/guangchangwu_gaoyuanlan.mp3",
            "http://audio.example/guangchangwu_hamaaitiane.mp3",
            "http://audio.example/guangchangwu_haoyunlai.mp3",
            "http://audio.example/guangchangwu_hetangyuese.mp3",
            "http://audio.example/guangchangwu_huahudie.mp3",
            "http://audio.example/guangchangwu_huohuodeguniang.mp3",
            "http://audio.example/guangchangwu_huolehuolehuo.mp3",
            "http://audio.example/guangchangwu_huyangxinniang.mp3",
            "http://audio.example/guangchangwu_jiujiunverhong.mp3",
            "http://audio.example/guangchangwu_kantouaiqingkantouni.mp3",
            "http://audio.example/guangchangwu_laopozuida.mp3",
            "http://audio.example/guangchangwu_nanniwan.mp3",
            "http://audio.example/guangchangwu_qingdaocaoyuanlai.mp3",
            "http://audio.example/guangchangwu_qingrenqiao.mp3",
            "http://audio.example/guangchangwu_wobushigaofushuai.mp3",
            "http://audio.example/guangchangwu_xiangzhetaiyang.mp3",
            "http://audio.example/guangchangwu_caoyuanlvle.mp3",
            "http://audio.example/guangchangwu_huohuodeai.mp3",
            "http://audio.example/guangchangwu_jixiangyao.mp3",
            "http://audio.example/guangchangwu_aobaoxianghui.mp3",
            "http://audio.example/guangchangwu_lameizideai.mp3",
            "http://audio.example/guangchangwu_taomagan.mp3",
            "http://audio.example/guangchangwu_shangebaobichunjiangshui.mp3",
            "http://audio.example/guangchangwu_xiaoxiaoxinnianghua.mp3",
            "http://audio.example/guangchangwu_jiaxiangmei.mp3",
            "http://audio.example/guangchangwu_youmuguxiang.mp3",
            "http://audio.example/guangchangwu_shangbuqi.mp3",
            "http://audio.example/guangchangwu_wusuowei.mp3",
            "http://audio.example/guangchangwu_aidesinian.mp3",
            "http://audio.example/guangchangwu_aiqingdeqiutian.mp3",
            "http://audio.example/guangchangwu_dengdai.mp3",
            "http://audio.example/guangchangwu_liangzhu.mp3",
            "http://audio.example/guangchangwu_ribuluo.mp3",
            "http://audio.example/guangchangwu_woyaoquxizang.mp3",
            "http://audio.example/guangchangwu_langdeyouhuo.mp3",
            "http://audio.example/guangchangwu_dengdaichuntian.mp3",
            "http://audio.example/guangchangwu_shangxinchengshi.mp3",
            "http://audio.example/guangchangwu_yuanfangdeairen.mp3",
            "http://audio.example/guangchangwu_xuelianguniang.mp3",
            "http://audio.example/guangchangwu_tiantiandegeeryingbingke.mp3",
            "http://audio.example/guangchangwu_wulongshanxiayiduohua.mp3"
    };

    /**
     * 上一首、暂停、播放、下一首
     */

        @Override
        public void onClick(View v) {
            // All four panel buttons arrive here by view id. Each case runs the same network check
            // as a row play tap first: a result of 2 shows the unavailable message and stops, 1
            // only warns.
            switch(v.getId()){
                case R.id.imgbt_upsong:
                    if (EaseCommonUtils.isNetWorkConnected(context) == 2) {
                        Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    } else {
                        if (EaseCommonUtils.isNetWorkConnected(context) == 1) {
                            Toast.makeText(context, "您正在使用流量!", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            // At index 0 there is no previous song; the break leaves the switch
                            // with nothing changed.
                            if(musicPosition == 0){
                                Toast.makeText(context,"当前已经是第一首歌曲了", Toast.LENGTH_LONG).show();
                                break;
                            }else{
                                // Steps back, then reloads labels and cover through the same
                                // cache-then-download path as a row play tap.
                                musicPosition -= 1;
                                tv_songname.setText(songName[musicPosition]);
                                tv_songer.setText(songer[musicPosition]);
                                final String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + songpic[musicPosition];
                                icon_bitmap = ImageLoader.getInstance().loadImageSync(icon);
                                if (icon_bitmap != null) {
                                    img_songpic.setImageBitmap(icon_bitmap);
                                }else {
                                    // the song's own cover file; musicPosition moves on if the user skips again
                                    final String pic = songpic[musicPosition];
                                    final String imageUrl = "http://images.example/" + pic;
                                    final SyncHttpClient httpClient = new SyncHttpClient();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                                    final Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                    if (icon_bitmap != null) {
                                                        FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + pic), icon_bitmap);
                                                        AsyncRun.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                img_songpic.setImageBitmap(icon_bitmap);
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                                    Log.d("imagewrong", "Child_danceFragment图片加载错误");
                                                }
                                            });
                                        }
                                    }).start();
                                }
                                // If nothing is playing, shows the playing look now, because
                                // musicPlay below starts the new song once it is prepared.
                                if (!mp.isPlaying()) {
                                    imgbt_play.setVisibility(View.VISIBLE);
                                    imgbt_stop.setVisibility(View.GONE);
                                }
                                // onPrepared starts the song only if the prepared listener has
                                // already been set, which a row play tap does; the break then
                                // leaves the switch.
                                musicPlay(musicPosition);
                                break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case R.id.imgbt_stop:
                    if (EaseCommonUtils.isNetWorkConnected(context) == 2) {
                        Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    } else {
                        if (EaseCommonUtils.isNetWorkConnected(context) == 1) {
                            Toast.makeText(context, "您正在使用流量!", Toast.LENGTH_SHORT).show();
                        }
                        // imgbt_stop is visible while paused: tapping it shows imgbt_play again
                        // and resumes the player if it is not already playing.
                        if (imgbt_stop.getVisibility() == View.VISIBLE) {
                            imgbt_play.setVisibility(View.VISIBLE);
                            imgbt_stop.setVisibility(View.GONE);
                            if(mp!=null&&!mp.isPlaying())
                                mp.start();
                        }
                    }
                    break;
                case R.id.imgbt_play:
                    if (EaseCommonUtils.isNetWorkConnected(context) == 2) {
                        Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    } else {
                        if (EaseCommonUtils.isNetWorkConnected(context) == 1) {
                            Toast.makeText(context, "您正在使用流量!", Toast.LENGTH_SHORT).show();
                        }
                        // imgbt_play is visible while playing: tapping it shows imgbt_stop and
                        // pauses the player if it is playing.
                        if (imgbt_play.getVisibility() == View.VISIBLE) {
                            imgbt_play.setVisibility(View.GONE);
                            imgbt_stop.setVisibility(View.VISIBLE);
                            if(mp!=null&&mp.isPlaying())
                                mp.pause();
                        }
                    }
                    break;
                case R.id.imgbt_nextsong:
                    if (EaseCommonUtils.isNetWorkConnected(context) == 2) {
                        Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    } else {
                        if (EaseCommonUtils.isNetWorkConnected(context) == 1) {
                            Toast.makeText(context, "您正在使用流量!", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            // Index 50 is the last entry of the 51-entry arrays, so next stops
                            // there with only a message.
                            if(musicPosition == 50){
                                Toast.makeText(context,"当前已经是最后一首歌曲了", Toast.LENGTH_LONG).show();
                                break;
                            }else{
                                // Steps forward and reloads the panel the same way previous does.
                                musicPosition += 1;
                                tv_songname.setText(songName[musicPosition]);
                                tv_songer.setText(songer[musicPosition]);
                                final String icon = "file://" + Constant.CACHE_DIR_IMAGE + "/" + songpic[musicPosition];
                                icon_bitmap = ImageLoader.getInstance().loadImageSync(icon);
                                if (icon_bitmap != null) {
                                    img_songpic.setImageBitmap(icon_bitmap);
                                }else {
                                    // the song's own cover file; musicPosition moves on if the user skips again
                                    final String pic = songpic[musicPosition];
                                    final String imageUrl = "http://images.example/" + pic;
                                    final SyncHttpClient httpClient = new SyncHttpClient();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            httpClient.get(imageUrl, new BinaryHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                                    final Bitmap icon_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                    if (icon_bitmap != null) {
                                                        FileUtil.saveFile(new File(Constant.CACHE_DIR_IMAGE + "/" + pic), icon_bitmap);
                                                        AsyncRun.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                img_songpic.setImageBitmap(icon_bitmap);
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                                    Log.d("imagewrong", "Child_danceFragment图片加载错误");
                                                }
                                            });
                                        }
                                    }).start();
                                }
                                if (!mp.isPlaying()) {
                                    imgbt_play.setVisibility(View.VISIBLE);
                                    imgbt_stop.setVisibility(View.GONE);
                                }
                                musicPlay(musicPosition);
                                break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffered share from 0 to 100 and is written directly, which lines up with
        // the primary progress when the bar's max is 100.
        seekBar.setSecondaryProgress(percent);
        // This play percentage is computed only for the log line below.
        int currentProgress = seekBar.getMax()
                * mp.getCurrentPosition() / mp.getDuration();
        Log.e(currentProgress + "% play", percent + " buffer");

    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached when the prepareAsync in musicPlay finishes, for a row play tap and for previous
        // and next alike; this is where sound starts.
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only logs; the panel is left unchanged when a song ends.
        Log.e("mediaPlayer", "onCompletion");
    }

    /**
     * Sends the collect request with this adapter as its responder, so the callbacks below receive
     * the result.
     */
    HttpAPIRequester requester = new HttpAPIRequester(this);

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(Object data, Object detail, List<?> list, Page page, String code, String codeinfo, String url) {
        // Codes 200 and 100 both show the server's codeinfo text; any other code shows nothing.
        if (CIMConstant.ReturnCode.CODE_200.equals(code)) {
            Toast.makeText(context, codeinfo, Toast.LENGTH_LONG).show();
        }
        if(CIMConstant.ReturnCode.CODE_100.equals(code)){
            Toast.makeText(context, codeinfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed(Exception error) {
        // Every request failure shows the same network message, whatever the exception.
        Toast.makeText(context, "网络连接失败，请检查网络是否打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * 传递服务器参数
     */
    String song_name,song_picture,song_content;
    /**
     * Pairs the current user's account with the three song fields stored by the last collect tap;
     * Global.getCurrentUser() must return a user at this point.
     */
    @Override
    public Map<String, Object> getRequestParams() {
        HashMap<String, Object> apiParams = new HashMap<>();
        apiParams.put("username", Global.getCurrentUser().getAccount());
        apiParams.put("music_name", song_name);
        apiParams.put("music_picture", song_picture);
        apiParams.put("music_content", song_content);
        return apiParams;
    }

}
