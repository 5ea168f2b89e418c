/*
 * Takes one activity-recognition result, picks the strictly highest of three confidences, stores
 * it as the human status, shows a notification for it, then stops recognition.
 */
package com.caldenex.proximity.magic.function.callback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.caldenex.proximity.magic.util.CacheUtil;
import com.caldenex.proximity.magic.util.NotificationUtil;
import com.caldenex.proximity.myna.MynaApi;
import com.caldenex.proximity.myna.MynaResultCallback;
import com.caldenex.proximity.myna.RecognitionResult;

public class MyCallback implements MynaResultCallback<RecognitionResult> {
    private Context context;
    /**
     * Hold the confidences read from the latest result; they are overwritten on each call.
     */
    double onFootConfidence = 0.0 ;
    double inVehicleConfidence = 0.0 ;
    double stillConfidence = 0.0;
    public MyCallback (Context context) {
        this.context = context;
    }
    @Override
    public void onResult(@NonNull RecognitionResult recognitionResult) {

        // Items 0, 1 and 2 are read as on foot, in vehicle and still; a result with fewer than
        // three items throws ArrayIndexOutOfBoundsException.
        onFootConfidence=recognitionResult.getItems()[0].getConfidence();
        inVehicleConfidence=recognitionResult.getItems()[1].getConfidence();
        stillConfidence=recognitionResult.getItems()[2].getConfidence();
        Log.e("DemoLog",  "ONFOOT:" + onFootConfidence + "-> INVEHICLE:" + inVehicleConfidence+ "-> STILL:" + stillConfidence + "。");
        // A status is stored only when one value is strictly greatest; with 0.5, 0.5 and 0.2 the
        // tie is only logged and the cached status stays as before.
        if (onFootConfidence > inVehicleConfidence && onFootConfidence > stillConfidence) {
            CacheUtil.setHumanStatus(context,"ON_FOOT");
            NotificationUtil.displayNotification(context,"ON_FOOT");
            Log.e("DemoLog", "ON_FOOT");
       }else if(inVehicleConfidence > onFootConfidence && inVehicleConfidence > stillConfidence){
            CacheUtil.setHumanStatus(context,"IN_VEHICLE");
            NotificationUtil.displayNotification(context,"IN_VEHICLE");
            Log.e("DemoLog", "IN_VEHICLE");
        }else if(stillConfidence > onFootConfidence && stillConfidence > inVehicleConfidence){
            CacheUtil.setHumanStatus(context,"STILL");
            NotificationUtil.displayNotification(context,"STILL");
            Log.e("DemoLog", "STILL");
        }else if(onFootConfidence == inVehicleConfidence || onFootConfidence==stillConfidence || inVehicleConfidence==stillConfidence){
            Log.e("DemoLog", "ONFOOT:" + onFootConfidence + "-> INVEHICLE:" + inVehicleConfidence+ "-> STILL:" + stillConfidence + "。");
        }
        // 停止识别
        if (MynaApi.isRunning() && MynaApi.isReady()) {
            MynaApi.stop();
            Log.e("DemoLog", "stop");
        }

   }
}
