package com.caldenex.proximity.myna;

import com.caldenex.proximity.myna.model.Sample;

/**
 * The standard deviation of the acceleration magnitude over the window: near zero at rest, small
 * in a vehicle, large on foot. Samples taken before the first accelerometer reading are all zero
 * and are left out.
 */
class AccelerationFeatureExtractor implements FeatureExtractor {
    @Override
    public double[] extract(Sample[] buffer) {
        int n = 0;
        double sum = 0;
        double sumOfSquares = 0;
        for (Sample sample : buffer) {
            if (sample == null) continue;
            float[] a = sample.acceleration;
            double magnitude = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
            if (magnitude == 0) continue;
            sum += magnitude;
            sumOfSquares += magnitude * magnitude;
            n++;
        }
        double mean = sum / n;
        return new double[] {Math.sqrt(Math.max(0, sumOfSquares / n - mean * mean))};
    }
}
