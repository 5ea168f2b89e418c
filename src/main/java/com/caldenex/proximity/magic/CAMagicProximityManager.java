/*
 * Process-wide singleton that configures the proximity SDK, starts and stops beacon monitoring,
 * and posts system notifications. Either setup overload stores the context and keys, reads the
 * production and sync flags from manifest meta-data, and creates a ProximityMagicManager.
 * startMonitoring must follow setup: it pushes the stored settings into the global ServerConfig,
 * registers the current listener, queues a region request on a worker thread and grants the
 * monitor permit. Notifications get an optional big picture and tap intent and are posted under a
 * static counter shared by every call.
 */
package com.caldenex.proximity.magic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NotificationCompat;

import com.caldenex.proximity.magic.function.ProximityMagicManager;
import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.HttpCommandInvoker;
import com.caldenex.proximity.magic.http.HttpCommandReceiver;
import com.caldenex.proximity.magic.http.command.GetRegionsCommand;
import com.caldenex.proximity.magic.sync.MainManager;
import com.caldenex.proximity.magic.util.CacheUtil;
import com.caldenex.proximity.magic.util.StringUtil;
import com.caldenex.proximity2.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class CAMagicProximityManager {
	public static final String VERSION = "1.2.6";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CAMagicProximityManager instance;
    private Context context;
    private ProximityMagicManager proximityManager;
    /**
     * Empty until setup runs; in the main process setup(Context) overwrites both with null when
     * the manifest lacks the key entries.
     */
    private String appKey = "";
    private String appSecret = "";
    /**
     * These defaults are kept unless the manifest meta-data holds a value for the matching entry.
     */
    private Boolean productionMode = true;
    private Boolean enableSync = true;
    /**
     * Only one listener is held; it is handed to proximityManager when monitoring starts, not when
     * it is added.
     */
    private IMagicProximityEventListener eventListener;
    /**
     * Guards registerSync so MainManager is set up at most once; later calls, even with another
     * activity, do nothing.
     */
    private boolean syncRegistered = false;

    /**
     * Static and post-incremented per posted notification, so ids run 0, 1, 2 and each also serves
     * as its tap intent's request code.
     */
    private static int notificationId = 0;

    private CAMagicProximityManager() {
    }

    public static CAMagicProximityManager getInstance() {
        if (instance == null) {
            instance = new CAMagicProximityManager();
        }

        return instance;
    }

    public void registerSync(Activity activity) {
        if (!syncRegistered) {
            new MainManager(activity).setup();
            syncRegistered = true;
        }
    }

    /**
     * Takes the keys from the caller but still reads both flags from meta-data; unlike
     * setup(Context) it runs in any process.
     */
    public void setup(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        try {
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data gets an empty bundle, so the lookups below return null
            // instead of failing.
            Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
            // The cast expects a boolean manifest value; any other type throws ClassCastException,
            // which is not caught here.
            if (metaData.get("CAPROXIMITY_MAGIC_PRODUCTIONMODE") != null)
                productionMode = (Boolean) metaData.get("CAPROXIMITY_MAGIC_PRODUCTIONMODE");
            if (metaData.get("CAPROXIMITY_MAGIC_ENABLESYNC") != null)
                enableSync = (Boolean) metaData.get("CAPROXIMITY_MAGIC_ENABLESYNC");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each setup call replaces any earlier ProximityMagicManager with a new one.
        proximityManager = new ProximityMagicManager();
    }

    private String getProcessName() {
        int currentPid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (currentPid == processInfo.pid) {
                processName = processInfo.processName;
                break;
            }
        }

        return processName;
    }

    public void setup(Context context) {
        this.context = context;

        // Example: in package com.example.app, a process named com.example.app:remote differs and
        // returns here, leaving keys, flags and proximityManager as they were.
        String processName = getProcessName();
        if (!processName.equals(this.context.getPackageName()))
            return;

        try {
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData != null ? appInfo.metaData : new Bundle();
            // A missing entry yields null, since casting null to String succeeds.
            this.appKey = (String) metaData.get("CAPROXIMITY_MAGIC_APPKEY");
            this.appSecret = (String) metaData.get("CAPROXIMITY_MAGIC_APPSECRET");
            if (metaData.get("CAPROXIMITY_MAGIC_PRODUCTIONMODE") != null)
                productionMode = (Boolean) metaData.get("CAPROXIMITY_MAGIC_PRODUCTIONMODE");
            if (metaData.get("CAPROXIMITY_MAGIC_ENABLESYNC") != null)
                enableSync = (Boolean) metaData.get("CAPROXIMITY_MAGIC_ENABLESYNC");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        proximityManager = new ProximityMagicManager();
    }

    /**
     * ServerConfig is initialized before proximityManager.setup runs; without a manager only the
     * global config is updated.
     */
    private void initServerConfig(String appKey, String appSecret, boolean productionMode, boolean enableSync) {
        ServerConfig.initConfig(appKey, appSecret, productionMode, enableSync);
        if (proximityManager != null) {
            proximityManager.setup(context);
        }
    }

    /**
     * Replaces the stored listener; a listener set after startMonitoring reaches proximityManager
     * only on the next start.
     */
    public void addEventNotifier(IMagicProximityEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Removes the given listener from proximityManager but leaves the stored one, so the next
     * startMonitoring registers it again.
     */
    public void removeEventNotifier(IMagicProximityEventListener eventListener) {
        if (proximityManager != null) {
            proximityManager.removeEventListener(eventListener);
        }
    }

    /**
     * Start to monitor the events
     *
     * @throws BluetoothNotSupportException Exception for not supported by bluetooth
     * @throws BluetoothDisabledException   Exception for bluetooth adapter that is disabled
     */

    public void startMonitoring() throws BluetoothNotSupportException, BluetoothDisabledException {
        startScanning();
    }

    /**
     * Does nothing before setup; otherwise stops the manager and then withdraws the monitor permit
     * that startScanning granted.
     */
    public void stopMonitoring() {
        if (proximityManager != null) {
            proximityManager.stopMonitoring();
            ServerConfig.getServerConfig().setMonitorPermit(false);
        }
    }

    /**
     * Check if the bluetooth function on device is enabled
     *
     * @return Whether is enabled or not
     * @throws BluetoothNotSupportException Not supported by bluetooth
     */
    private boolean isBluetoothEnabled() throws BluetoothNotSupportException {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // No default adapter means the device has no Bluetooth hardware, reported as an exception
        // instead of false.
        if (bluetoothAdapter == null) {
            throw new BluetoothNotSupportException();
        }

        return bluetoothAdapter.isEnabled();
    }

    public Context getContext() {
        return context;
    }

    public void setUserCode(String userCode) {
        ServerConfig.getServerConfig().setUserCode(userCode);
    }

    /**
     * Downloads the image on an AsyncTask worker thread, then builds and posts the notification on
     * the main thread; a failed download still posts it without a picture.
     */
    private void sendNotificationWithImage(final String title, final String text, final String imglink, final Intent intent, final int iconId) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // params is the String array passed to execute below, so its first element is
                // imglink.
                return loadBitmap((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showNotification((Bitmap) result);
            }

            protected Bitmap loadBitmap(String... urls) {
                URL imageUrl = null;
                Bitmap bitmap = null;
                try {
                    imageUrl = new URL(urls[0]);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setConnectTimeout(6000);//设置超时
                    conn.setDoInput(true);
                    conn.setUseCaches(false);//不缓存
                    conn.connect();
                    int code = conn.getResponseCode();
                    // Any status other than 200 leaves bitmap null, as do the caught exceptions.
                    if (code == HttpURLConnection.HTTP_OK)
                        bitmap = BitmapFactory.decodeStream(conn.getInputStream());//读取图片
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            protected void showNotification(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Both branches post; a null bitmap yields a text-only notification.
                if (bitmap != null) {
                    postNotification(buildNotification(title, text, bitmap, intent, iconId));
                } else {
                    postNotification(buildNotification(title, text, null, intent, iconId));
                }
            }
        };
        task.execute(new String[]{imglink});
    }

    /**
     * Builds an auto-cancelling notification; a non-null intent becomes the tap action, wrapped
     * with its parent activities so Back returns through them.
     */
    private Notification buildNotification(String title, String text, Bitmap image, Intent intent, int iconId) {
        if (intent == null)
            intent = null;

        PendingIntent resultPendingIntent = null;
        if (intent != null) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            ComponentName component = intent.getComponent();
            // Only an explicit component lets the builder look up declared parents; an implicit
            // intent is added alone.
            if (component != null)
                stackBuilder.addParentStack(component);

            stackBuilder.addNextIntent(intent);
            // The request code is the id the notification is posted with, so each notification
            // keeps its own PendingIntent and extras.
            resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text);

        try {
            // An invalid iconId throws from getDrawable, and the catch falls back to the bundled
            // caldenex drawable; for example iconId 0 ends there.
            Drawable drawable = this.context.getResources().getDrawable(iconId);
            if (drawable != null)
                builder.setSmallIcon(iconId);
        } catch (Exception ex) {
            ex.printStackTrace();
            builder.setSmallIcon(R.drawable.caldenex);
        }

        if (resultPendingIntent != null)
            builder.setContentIntent(resultPendingIntent);

        // setBuilder attaches the big-picture style, which shows the image when expanded with the
        // text as summary.
        if (image != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(image);
            style.setSummaryText(text);
            style.setBuilder(builder);
        }

        return builder.build();
    }

    private void postNotification(Notification notification) {
        NotificationManager notManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id buildNotification just took as request code, then advances it; example:
        // id 3 is posted and the counter becomes 4.
        notManager.notify(notificationId++, notification);
    }

    private void sendNotificationWithUrl(String title, String text, String imageUrl, Intent intent, int iconId) {
        // A null or empty URL skips the download and posts at once without a picture.
        if (!StringUtil.isNullorEmpty(imageUrl))
            sendNotificationWithImage(title, text, imageUrl, intent, iconId);
        else {
            postNotification(buildNotification(title, text, null, intent, iconId));
        }
    }

    private void sendNotificationWithBitmap(String title, String text, Bitmap bitmap, Intent intent, int resId) {
        postNotification(buildNotification(title, text, bitmap, intent, resId));
    }

    public void sendAdvancedNotification(int smallIcon, String title, String content, String imgUrl, Intent intent) {
        sendNotificationWithUrl(title, content, imgUrl, intent, smallIcon);
    }

    public void sendAdvancedNotification(int smallIcon, String title, String content, Bitmap image, Intent intent) {
        sendNotificationWithBitmap(title, content, image, intent, smallIcon);
    }

    /**
     * Runs in a fixed order: config and manager setup, listener registration, the region request,
     * then the Bluetooth check, which may throw.
     */
    private void startScanning() throws BluetoothNotSupportException, BluetoothDisabledException {
        initServerConfig(this.appKey, this.appSecret, this.productionMode, this.enableSync);
        if (proximityManager != null) {
            proximityManager.addEventListener(eventListener);
        }

        // This thread starts before the Bluetooth check, so the region request is queued even when
        // that check throws; fields are read when it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (context != null && proximityManager != null) {
                    HttpCommand getRegionCommand = new GetRegionsCommand(new HttpCommandReceiver(), null);
                    // Attaching proximityManager as observer lets it receive the command's result.
                    getRegionCommand.addObserver(proximityManager);
                    HttpCommandInvoker.getDefault(context).addCommand(getRegionCommand);
                }
            }
        }).start();

        // Throws BluetoothNotSupportException here, before the permit is set; a disabled adapter
        // instead gets the permit and then the exception.
        boolean enabled = isBluetoothEnabled();

        // Permission is granted whether or not Bluetooth is on; the caller is told when it is off.
        ServerConfig.getServerConfig().setMonitorPermit(true);

        if (!enabled) {
            throw new BluetoothDisabledException();
        }
    }

    /**
     * Needs setup first, since the client id is cached through the stored context.
     */
    public void setPushInfo(String clientId) {
        CacheUtil.setPushClientid(this.context, clientId);
    }
}
