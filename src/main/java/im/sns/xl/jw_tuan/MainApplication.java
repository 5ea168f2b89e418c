/*
 * Starts the app process and wires its native side: onCreate records the singleton, starts the
 * image loader and activity tracking, loads native libraries, configures analytics through
 * RNUMConfigure, then starts proximity monitoring. The React Native host hands the JS runtime a
 * fixed list of native packages. Proximity updates go from the manager to ProximityEventHandler,
 * which posts a Message to uiHandler. uiHandler turns the text into a custom-layout notification.
 * The static instance and activity list are shared process-wide.
 */
package im.sns.xl.jw_tuan;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.reactnativejpush.JPushPackage;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.caldenex.proximity.magic.BluetoothDisabledException;
import com.caldenex.proximity.magic.BluetoothNotSupportException;
import com.caldenex.proximity.magic.CAMagicProximityManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.imagepicker.ImagePickerPackage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oblador.vectoricons.VectorIconsPackage;
import com.react.rnspinkit.RNSpinkitPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.theweflex.react.WeChatPackage;
import com.yunpeng.alipay.AlipayPackage;

import im.sns.xl.jw_tuan.module.DplusReactPackage;
import im.sns.xl.jw_tuan.module.RNUMConfigure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.vanpan.rctqqsdk.QQSDKPackage;

import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Every notification uses this one id, so each new proximity notification replaces the one
   * already shown instead of stacking.
   */
  private static final int myNotificationId = 1;
  /**
   * Both flags are passed to JPushPackage as its two constructor arguments.
   */
  private boolean SHUTDOWN_TOAST = true;
  private boolean SHUTDOWN_LOG = true;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, React Native runs the JS bundle packaged with the app instead
      // of fetching it from a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package listed here adds its native modules and view managers to the JS runtime; a
      // module missing here cannot be called from JS.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNFetchBlobPackage(),
          new AlipayPackage(),
          new WeChatPackage(),
          new ReactVideoPackage(),
          new VectorIconsPackage(),
          new RNSpinkitPackage(),
          new QQSDKPackage(),
          new PickerViewPackage(),
          new ImagePickerPackage(),
          new RNFSPackage(),
          new RNCameraPackage(),
          new RNGestureHandlerPackage(),
          new MyReactPackage(),
          //添加JpushPackage
          new JPushPackage(SHUTDOWN_TOAST, SHUTDOWN_LOG),
          new ExampleReactPackage1(),
          new DplusReactPackage()
      );
    }
  };

  /**
   * Created during field initialization on the thread that builds the Application, so it binds to
   * the main looper and handleMessage runs on the UI thread; messages with any other what are
   * ignored.
   */
  public Handler uiHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == ProximityEventHandler.MSG_POI_UPDATE) {
        displayNotification(createBasicNotification(msg.getData().getString("message")));
      }
    }
  };

  /**
   * Must stay below uiHandler: field initializers run in textual order, and placed earlier it
   * would be given a null handler and drop every message.
   */
  private ProximityEventHandler proximityEventHandler = new ProximityEventHandler(uiHandler);

  /**
   * Null until setupProximity runs from onCreate.
   */
  CAMagicProximityManager caMagicProximityManager;

  private static MainApplication instance;
  /** The key every app-server request carries as API_AUTH_KEY. */
  private static final String API_AUTH_KEY = "jw_tuan-android";
  /** The nickname the chat service shows for the logged-in user. */
  public static String currentUserNick = "";
  /**
   * Filled by the lifecycle callbacks in initAppCore: an activity is added when created and
   * removed only when destroyed.
   */
  private static final List<Activity> activities = new ArrayList<Activity>();

  /**
   * Returns null until onCreate has called initAppCore.
   */
  public static MainApplication getInstance() {
    return instance;
  }

  public static String getApiAuthKey() {
    return API_AUTH_KEY;
  }

  /** Finishes every activity still open, as on log out. */
  public static void finishAllActivity() {
    // Loops over a snapshot so that onActivityDestroyed removing entries from the live list cannot
    // disturb the iteration.
    for (Activity activity : new ArrayList<Activity>(activities)) {
      activity.finish();
    }
  }

  /** The app core: the instance, the open activities and the image loader used app-wide. */
  private void initAppCore() {
    // Set first so getInstance already works for everything that runs later in onCreate.
    instance = this;
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }
      public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
      public void onActivityStarted(Activity activity) {}
      public void onActivityResumed(Activity activity) {}
      public void onActivityPaused(Activity activity) {}
      public void onActivityStopped(Activity activity) {}
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    });
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initAppCore();
    // The native loader must be ready before the React host starts its runtime.
    SoLoader.init(this, /* native exopackage */ false);
    RNUMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", 1, "");

    setupProximity();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  /**
   * The user code and setup come before the notifier is added and monitoring starts. If Bluetooth
   * is unsupported or disabled, the stack trace is printed, monitoring stays off and the app
   * carries on.
   */
  private void setupProximity() {
    caMagicProximityManager = CAMagicProximityManager.getInstance();
    caMagicProximityManager.setUserCode("YOUR_USER_CODE");
    caMagicProximityManager.setup(this);
    caMagicProximityManager.addEventNotifier(proximityEventHandler);

    try {
      caMagicProximityManager.startMonitoring();
    } catch (BluetoothNotSupportException e) {
      e.printStackTrace();
    } catch (BluetoothDisabledException e) {
      e.printStackTrace();
    }
  }

  /**
   * The title text is always "test" and only the content text changes; the small icon is set
   * because Android needs one to show a notification.
   */
  private Notification createBasicNotification(String message) {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
    RemoteViews remoteView = new RemoteViews(
        getApplicationContext().getPackageName(),
        R.layout.view_notification
    );
    remoteView.setTextViewText(R.id.title_text, "test");
    remoteView.setTextViewText(R.id.content_text, message);

    return notificationBuilder
        .setContent(remoteView)
        .setSmallIcon(R.drawable.ic_author)
        .build();
  }

  private void displayNotification(Notification notification) {
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(myNotificationId, notification);
  }
}
