package com.caldenex.proximity.myna;

/**
 * One recognized activity with its confidence.
 */
public class RecognizedItem {
    private double confidence;

    RecognizedItem(double confidence) {
        this.confidence = confidence;
    }

    public double getConfidence() {
        return confidence;
    }
}
