/*
 * Drives Myna's activity recognition entirely in Robolectric. A MynaService built by Robolectric
 * is bound whenever MynaApi binds its component, and a shadow accelerometer sends readings. Each
 * tick idles the Myna worker loopers, sends one reading, advances the main looper's fake clock by
 * one WINDOW_STRIDE and idles again, so readings and samples line up one for one. The tests cover
 * a recognition that flows through the SDK into preferences and a notification, a walking window
 * giving one on-foot result, stop and destroy ending sampling, and init failures. Worker threads
 * from earlier tests' services can still be alive, so the worker helper filters by thread name and
 * liveness.
 */
package com.caldenex.proximity.myna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.caldenex.proximity.magic.CAMagicProximityManager;
import com.caldenex.proximity.magic.util.NotificationUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Myna fed with accelerometer events through the SensorManager shadow, sampled in fake time. */
@RunWith(RobolectricTestRunner.class)
public class MynaApiTest {

    /**
     * Index of the on-foot entry in a RecognitionResult's items, as the walking test expects.
     */
    private static final int ON_FOOT = 0;

    private final List<String> initEvents = new ArrayList<>();
    private final List<RecognitionResult> results = new ArrayList<>();
    private Application app;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    /**
     * Created through Robolectric's service lifecycle; its binder is what bindService hands to
     * MynaApi.
     */
    private MynaService service;

    /**
     * Starts Myna from inside the success callback, so initialize alone leaves it running.
     */
    private final MynaInitCallback initCallback = new MynaInitCallback() {
        @Override
        public void onSucceeded() {
            initEvents.add("succeeded");
            MynaApi.start();
        }

        @Override
        public void onFailed(InitError error) {
            initEvents.add("failed " + error);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        service = Robolectric.setupService(MynaService.class);
        // Any bind to the MynaService component now connects to this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MynaService.class), service.onBind(null));
    }

    private void initialize() {
        MynaApi.initialize(app, initCallback, results::add);
        // Idling the main looper delivers the service connection and the init callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One sampling stride: the reading, then the fake clock moves on and the worker runs. The
     * first call lets the worker start, which takes a sample before any reading, as on a phone.
     */
    private void tick(float x, float y, float z) {
        // Idling the workers first lets a newly started worker take its start sample before the
        // reading arrives.
        for (Looper looper : mynaLoopers()) {
            shadowOf(looper).idle();
        }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
        // Moves the fake clock exactly one stride, which makes the worker's next delayed sample
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityRecognizer.WINDOW_STRIDE));
        for (Looper looper : mynaLoopers()) {
            shadowOf(looper).idle();
        }
        // Delivers to the main thread any result that the worker posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The worker threads of the MynaServices made so far. */
    private static List<Looper> mynaLoopers() {
        List<Looper> loopers = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only live threads with the worker's name count, so workers that have quit are left
            // out.
            if (looper.getThread().getName().equals("getDetectedActivityWorkThread") && looper.getThread().isAlive()) {
                loopers.add(looper);
            }
        }
        return loopers;
    }

    /** Steps at 2 Hz: the magnitude swings by about 3 m/s^2 around gravity. */
    private void walk(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The phase is 2π × 2 Hz × t, where t = i × WINDOW_STRIDE ms / 1000 is the tick's time
            // in seconds; the sine then drives the y reading around gravity.
            double phase = 2 * Math.PI * 2 * i * ActivityRecognizer.WINDOW_STRIDE / 1000.0;
            tick(0.5f, (float) (9.81 + 4 * Math.sin(phase)), 1f);
        }
    }

    /**
     * Returns the index of the highest confidence; on a tie, the earlier index wins because the
     * comparison is strict.
     */
    private static int mostConfident(RecognitionResult result) {
        int best = 0;
        for (int i = 1; i < result.getItems().length; i++) {
            if (result.getItems()[i].getConfidence() > result.getItems()[best].getConfidence()) {
                best = i;
            }
        }
        return best;
    }

    @Test
    public void stillReadingsEndAsStillInTheCacheAndANotification() throws Exception {
        // The sensor must exist before monitoring starts Myna, or its init would fail with
        // NO_ACCELEROMETER.
        sensors.addSensor(accelerometer);
        // Monitoring sets up the SDK, which starts Myna with MyInitCallback and MyCallback.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CAMagicProximityManager.getInstance().startMonitoring();
        shadowOf(Looper.getMainLooper()).idle();
        // WINDOW_SIZE ticks of near-gravity, nearly constant readings fill a whole window.
        for (int i = 0; i < ActivityRecognizer.WINDOW_SIZE; i++) {
            tick(0.2f, 9.8f, 0.3f);
        }

        // The SDK stores the recognized status under "humanStatus" in its "caproximity_magic"
        // preferences.
        assertEquals("STILL", app.getSharedPreferences("caproximity_magic", Context.MODE_PRIVATE)
                .getString("humanStatus", null));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NotificationUtil.NOTIFICATION_ID);
        assertEquals("STILL", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After this one recognition, Myna is no longer running.
        assertFalse(MynaApi.isRunning());
    }

    @Test
    public void walkingIsRecognizedOnFootOnceAWindowIsFull() {
        sensors.addSensor(accelerometer);
        initialize();
        assertEquals("[succeeded]", initEvents.toString());
        assertTrue(MynaApi.isRunning());

        // The sample taken at start and 62 more leave the window one short.
        walk(ActivityRecognizer.WINDOW_SIZE - 2);
        assertTrue(MynaApi.isReady());
        assertTrue(results.isEmpty());
        // The one remaining tick fills the window, so exactly one result with three items appears.
        walk(1);
        assertEquals(1, results.size());
        assertEquals(3, results.get(0).getItems().length);
        assertEquals(ON_FOOT, mostConfident(results.get(0)));
    }

    @Test
    public void stopEndsSampling() {
        sensors.addSensor(accelerometer);
        initialize();
        // Half a window of sampling, so stop lands in the middle of a window.
        walk(ActivityRecognizer.WINDOW_SIZE / 2);

        MynaApi.stop();
        // One more tick after stop would reveal any sampling that still ran.
        walk(1);
        assertFalse(MynaApi.isRunning());
        assertFalse(MynaApi.isReady());
        assertFalse(sensors.hasListener(service));
        for (Looper looper : mynaLoopers()) {
            // A next scheduled time of zero means the worker has no delayed sampling left to run.
            assertEquals(Duration.ZERO, shadowOf(looper).getNextScheduledTaskTime());
        }
    }

    @Test
    public void destroyQuitsTheWorkerAndItsSampling() throws Exception {
        sensors.addSensor(accelerometer);
        initialize();
        walk(ActivityRecognizer.WINDOW_SIZE / 2);
        List<Looper> workers = mynaLoopers();

        // Calls onDestroy directly, as the system would when the service ends.
        service.onDestroy();
        for (Looper looper : workers) {
            // Gives each worker up to 500 ms to finish its thread.
            looper.getThread().join(500);
        }
        // Its worker ends with the sampling it reposts; the others are earlier cases' services.
        assertEquals(workers.size() - 1, mynaLoopers().size());
        assertFalse(sensors.hasListener(service));
    }

    @Test
    public void initFailsWithoutAccelerometerOrService() {
        // No accelerometer has been added yet, so init fails first with NO_ACCELEROMETER.
        initialize();
        assertEquals("[failed NO_ACCELEROMETER]", initEvents.toString());

        sensors.addSensor(accelerometer);
        // With the sensor present but the component unbindable, the same call now fails with
        // BIND_FAILED; events build up in order across both calls.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MynaService.class));
        initialize();
        assertEquals("[failed NO_ACCELEROMETER, failed BIND_FAILED]", initEvents.toString());
    }
}
