package com.caldenex.proximity.myna;

import android.support.annotation.NonNull;

/**
 * The callback when a recognition operation returns.
 * 
 */
public interface MynaResultCallback<R extends Result> {
    /**
     * Called when a recognition operation finishes.
     * 
     * @param result
     */
    void onResult(@NonNull R result);
}
