package com.caldenex.proximity.myna;

import com.caldenex.proximity.myna.model.Sample;

/**
 * Receives the whole window array. With an odd size the last slot stays null.
 */
interface FeatureExtractor {
    /** Calculates a feature vector by the input sample buffer. */
    double[] extract(Sample[] buffer);
}
