package com.caldenex.proximity.myna;

/**
 * Common interface of recognizers.
 * 
 */
interface Recognizer {

    /**
     * A recognizer lifecycle, with isReady and isRunning queried separately from start and stop.
     */
    void start();
    boolean isRunning();
    boolean isReady();
    void stop();

}
