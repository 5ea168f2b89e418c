package com.caldenex.proximity.myna;

/**
 * The callback when initializing Myna is finished.
 */
public interface MynaInitCallback {
    /**
     * Called on success.
     */
    void onSucceeded();

    /**
     * Called when the initialization failed.
     * 
     * @param error
     */
    void onFailed(InitError error);
}
