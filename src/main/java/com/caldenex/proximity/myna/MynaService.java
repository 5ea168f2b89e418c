/*
 * Runs a bound service that gathers sensor readings and, at fixed intervals, pushes them into
 * sliding sample windows whose full buffers go to feature extractors. Start and stop requests
 * arrive as messages on one worker thread. That same thread receives sensor events into
 * latestSample and runs every window's sampling ticks, so the shared latest reading is written and
 * read on a single thread. Windows must be added through addWindow before a start request, because
 * pushSamples schedules only the windows present at that moment.
 */
package com.caldenex.proximity.myna;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;

import com.caldenex.proximity.myna.model.Sample;
import com.caldenex.proximity.myna.sensor.OrientationCalculator;

public class MynaService extends Service implements SensorEventListener {
    /** Sensor manager for accessing hardware sensors. */
    private SensorManager sensorManager = null;

    /** Local binder as the communication channel between the clients. */
    private LocalBinder binder = new LocalBinder();

    /** Windows for different feature extractor settings. */
    private SparseArray<SampleWindow> windows;

    /** Handles start and stop messages on the worker thread. */
    private Handler handler = null;

    /** Latest sample record. */
    private Sample latestSample;

    /**
     * Set true on start and false on stop; each sampling tick reads it to decide whether to reset
     * its window.
     */
    private boolean recognizing = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Start the worker thread.
        startWorkerThread();
        // Initialize the sensor manager.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        latestSample = new Sample();

        // Keyed by a caller-chosen int; adding under an existing key replaces that window.
        windows = new SparseArray<SampleWindow>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts a worker thread that handles the start and stop messages.
     */
    private void startWorkerThread() {
        // This one looper thread serves control messages, sensor callbacks and every window's
        // sampleHandler.
        HandlerThread getDetectedActivityWorkThread = new HandlerThread(
                "getDetectedActivityWorkThread");
        getDetectedActivityWorkThread.start();
        // Initialize the worker handler.
        handler = new Handler(getDetectedActivityWorkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MynaService.this.dispatchMessage(msg);
            }
        };
    }

    private final int startMessage = 1;
    private final int stopMessage = 2;

    /**
     * Start registers the listeners, marks the service as recognizing, then schedules one
     * repeating tick per window. Stop cancels the ticks and listeners.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
        case startMessage:
            registerSensors();
            recognizing = true;
            pushSamples();
            break;
        case stopMessage:
            stopRecognizing();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        stopRecognizing();
        // Quitting after stopping ends the worker thread, so any messages still queued are
        // dropped.
        handler.getLooper().quit();
    }

    /** Adds samples to corresponding windows at fixed sample rate. */
    private void pushSamples() {
        // A window of size N is split into two halves. The first N ticks fill the whole buffer;
        // after that, every N/2 ticks the newer half moves into the older half and is refilled, so
        // successive extractions overlap by half. Example with N = 8: ticks 1–4 fill slots 0–3,
        // ticks 5–8 fill 4–7 and trigger extraction, and ticks 9–12 copy 4–7 into 0–3, refill 4–7
        // and trigger again.
        for (int i = 0; i < windows.size(); i++) {
            final SampleWindow window = windows.valueAt(i);
            window.sampleHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Initialize the buffer if necessary.
                    if (window.buffer[window.cursor] == null) {
                        window.buffer[window.cursor] = new Sample();
                        // Copying by value keeps each buffered sample apart from latestSample,
                        // which sensor events keep overwriting.
                        window.buffer[window.cursor].copyFrom(latestSample);
                        window.buffer[window.cursor].timestamp = System.currentTimeMillis();
                        OrientationCalculator.updateOrientation(window.buffer[window.cursor]);
                        window.cursor++;
                        if (window.cursor == window.getSize() / 2) window.cursor = 0;
                    } else {
                        // Moves the older reading into the matching first-half slot before its
                        // second-half slot is overwritten.
                        if (window.buffer[window.getSize() / 2 + window.cursor] != null) {
                            window.buffer[window.cursor].copyFrom(window.buffer[window.getSize() / 2
                                    + window.cursor]);
                        }
                        window.buffer[window.getSize() / 2 + window.cursor] = new Sample();
                        window.buffer[window.getSize() / 2 + window.cursor].copyFrom(latestSample);
                        window.buffer[window.getSize() / 2 + window.cursor].timestamp = System.currentTimeMillis();
                        OrientationCalculator.updateOrientation(window.buffer[window.getSize() / 2 + window.cursor]);
                        // The last second-half slot was just filled, so the buffer holds N
                        // consecutive samples.
                        if (window.cursor == window.getSize() / 2 - 1) {
                            // Pass the current buffer to the feature extractor and hand the
                            // resulting features to the window.
                            try {
                                window.resultHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the resultHandler's thread and reads
                                        // window.buffer as it is at that moment.
                                        window.onFeatures(window.extractor.extract(window.buffer));
                                    }
                                });
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Advances within the half, wrapping N/2-1 back to 0.
                        window.cursor = (window.cursor + 1) % (window.getSize() / 2);
                        // Reset the window if the recognition service terminates.
                        if (!recognizing) window.reset();
                    }
                    // Reschedules this tick after getStride() milliseconds, making the stride the
                    // sampling period.
                    window.sampleHandler.postDelayed(this, window.getStride());
                }
            });
        }
    }

    /** Stop recognition service and release sensor listener. */
    private void stopRecognizing() {
        for (int i = 0; i < windows.size(); i++) {
            // Cancels every pending tick of each window, so sampling halts until the next start
            // message.
            windows.valueAt(i).sampleHandler.removeCallbacksAndMessages(null);
        }
        unregisterSensors();

        recognizing = false;
    }

    /** Adds a window before sampling starts, with its own handler on the worker thread. */
    void addWindow(int key, SampleWindow window) {
        // Requires onCreate to have run, since the tick handler shares the worker looper.
        window.sampleHandler = new Handler(handler.getLooper());
        windows.put(key, window);
    }

    void requestStart() {
        // Both requests only enqueue a message, so isRecognizing may still return the old value
        // right afterwards.
        handler.sendEmptyMessage(startMessage);
    }

    void requestStop() {
        handler.sendEmptyMessage(stopMessage);
    }

    boolean isRecognizing() {
        return recognizing;
    }

    /** Listens on the worker thread to each sensor the device has that a sample holds. */
    private void registerSensors() {
        // Sensors the device lacks are skipped, and the matching Sample fields keep their initial
        // zeros.
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY,
                Sensor.TYPE_LIGHT, Sensor.TYPE_PRESSURE, Sensor.TYPE_AMBIENT_TEMPERATURE,
                Sensor.TYPE_MAGNETIC_FIELD};
        for (int type : types) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                // Passing the worker handler delivers onSensorChanged on the worker thread.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, handler);
            }
        }
    }

    private void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Vector sensors copy their first three values; light, pressure and temperature take only
        // values[0].
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            copySensorValues(latestSample.acceleration, event);
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            copySensorValues(latestSample.angularVelocity, event);
        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            copySensorValues(latestSample.gravity, event);
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            latestSample.light = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            latestSample.pressure = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            latestSample.temperature = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            copySensorValues(latestSample.magneticField, event);
        }
    }

    private void copySensorValues(float[] values, SensorEvent event) {
        // latestSample's arrays are allocated by Sample's constructor, so the event values are
        // written straight into them.
        float[] v = (values == null) ? new float[3] : values;

        System.arraycopy(event.values, 0, v, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Gives a bound client in the same process direct access to this service instance.
     */
    class LocalBinder extends Binder {
        MynaService getService() {
            return MynaService.this;
        }
    }
}
