/*
 * Starts recognition after a successful initialization unless the API already reports ready; a
 * failure is only logged.
 */
package com.caldenex.proximity.magic.function.callback;

import android.util.Log;

import com.caldenex.proximity.myna.InitError;
import com.caldenex.proximity.myna.MynaApi;
import com.caldenex.proximity.myna.MynaInitCallback;

public class MyInitCallback implements MynaInitCallback{

    public MyInitCallback() {
    }
    @Override
    public void onSucceeded() {

        // The success log is written only when start is actually called.
        if (!MynaApi.isReady()) {
            MynaApi.start();
            Log.e("DemoLog","绑定成功");
        }
    }
    @Override
    public void onFailed(InitError error) {
        Log.e("DemoLog","绑定失败");
    }
}
