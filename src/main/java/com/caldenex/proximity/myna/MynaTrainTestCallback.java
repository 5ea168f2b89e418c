package com.caldenex.proximity.myna;

/**
 * Callbacks when training or cross validation is finished.
 * 
 */
public interface MynaTrainTestCallback {
    /**
     * Called when one-fold finishes or training of all gestures finishes.
     * 
     * @param status
     */
    void onTrainingProgress(String status);

    /**
     * Called when training is finished.
     * 
     * @param status
     */
    void onTrainingFinished(String status);

    /**
     * Called with a testing result.
     * 
     * @param ids
     * @param probabilities
     * @param samplingTime
     * @param results
     * @param validNumberOfTests
     */
    void onTestingResult(int[] ids, double[] probabilities, long samplingTime,
            String results, int validNumberOfTests);

    /**
     * Called each time testing result is valid.
     * 
     * @param ids
     * @param probabilities
     */
    void onResult(int[] ids, double[] probabilities);

    /**
     * Called when cross validation is finished.
     * 
     * @param message
     */
    void onFinalReport(String message);
}
