package com.caldenex.proximity.myna;

/**
 * Gives each activity a Gaussian score around its typical log10 of the acceleration deviation
 * (m/s^2), normalized to confidences. Items are in the order ON_FOOT, IN_VEHICLE, STILL.
 */
class ActivityClassifier {
    private static final double[] CENTRES = {0.35, -0.5, -1.7};
    private static final double WIDTH = 0.3;

    RecognitionResult classify(double[] features) {
        double x = Math.log10(features[0] + 0.001);
        double[] scores = new double[CENTRES.length];
        double total = 0;
        for (int i = 0; i < CENTRES.length; i++) {
            double d = (x - CENTRES[i]) / WIDTH;
            scores[i] = Math.exp(-d * d / 2);
            total += scores[i];
        }
        RecognitionResult result = new RecognitionResult();
        result.items = new RecognizedItem[CENTRES.length];
        for (int i = 0; i < CENTRES.length; i++) {
            result.items[i] = new RecognizedItem(scores[i] / total);
        }
        return result;
    }
}
