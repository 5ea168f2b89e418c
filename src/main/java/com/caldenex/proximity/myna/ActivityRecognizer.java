package com.caldenex.proximity.myna;

import android.os.Handler;
import android.os.Looper;

/**
 * Recognizes on foot, in vehicle or still from windows of acceleration samples that MynaService
 * takes, and reports each result on the main thread while running.
 */
class ActivityRecognizer implements Recognizer {
    /** 64 samples 40 ms apart: a 2.56 s window, classified every 1.28 s. */
    static final int WINDOW_SIZE = 64;
    static final int WINDOW_STRIDE = 40;

    private final MynaService service;
    private volatile boolean running = false;

    ActivityRecognizer(MynaService service, final MynaResultCallback<RecognitionResult> callback) {
        this.service = service;
        final ActivityClassifier classifier = new ActivityClassifier();
        service.addWindow(0, new SampleWindow(WINDOW_SIZE, WINDOW_STRIDE,
                new AccelerationFeatureExtractor(), new Handler(Looper.getMainLooper())) {
            @Override
            void onFeatures(double[] features) {
                if (running) callback.onResult(classifier.classify(features));
            }
        });
    }

    @Override
    public void start() {
        running = true;
        service.requestStart();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** True once the service samples. */
    @Override
    public boolean isReady() {
        return service.isRecognizing();
    }

    @Override
    public void stop() {
        running = false;
        service.requestStop();
    }
}
