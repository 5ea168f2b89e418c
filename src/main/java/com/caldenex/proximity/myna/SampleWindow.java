package com.caldenex.proximity.myna;

import android.os.Handler;

import com.caldenex.proximity.myna.model.Sample;

/**
 * Holds one extractor's two-half buffer, sampled every stride milliseconds. size must be at least
 * 2.
 */
abstract class SampleWindow {
    /** Sample buffer for local feature extraction. */
    Sample[] buffer;

    /** Stores the slide step */
    private int stride;

    /** Stores the size of the window */
    private int size;

    /** Extracts the features for classification. */
    FeatureExtractor extractor;

    /** Handler to signal sample pushing. */
    Handler sampleHandler;

    /** Handler to get local feature extraction results. */
    Handler resultHandler;

    /** Buffer cursor. */
    int cursor;

    /** sampleHandler is given by MynaService when the window is added. */
    SampleWindow(int size, int stride, FeatureExtractor extractor, Handler resultHandler) {
        this.size = size;
        this.stride = stride;
        this.extractor = extractor;
        this.resultHandler = resultHandler;
        buffer = new Sample[size];
    }

    /** Reset the window. */
    void reset() {
        cursor = 0;
        // Reallocating nulls every slot, so the next tick restarts the fill phase.
        buffer = new Sample[size];
        // Drops sampling and extraction callbacks that are already queued.
        sampleHandler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
    }

    /** Handles the features extracted from the buffer. */
    abstract void onFeatures(double[] features);

    public int getStride() {
        return stride;
    }

    /**
     * @return the size
     */
    public int getSize() {
        return size;
    }
}
