/*
 * Receives POI updates from the proximity manager, turns them into one line of text, and posts it
 * as a Message to the handler given at construction. In MainApplication that handler is uiHandler,
 * which shows the text as a notification. Errors reported through onError are ignored.
 */
package im.sns.xl.jw_tuan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.IMagicProximityEventListener;

import java.util.List;

public class ProximityEventHandler implements IMagicProximityEventListener {

    /**
     * Receivers compare Message.what against this code to recognise a POI update.
     */
    public static final int MSG_POI_UPDATE = 0x0001;
    private Handler handler;

    public ProximityEventHandler(Handler uiHandler){
        handler=uiHandler;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onUpdatePOIs(List<CAMagicPOI> list) {

        // Example: POIs named A and B, the first at longitude 121.5 and latitude 31.2, give "There
        // is: A B near 121.500000-31.200000".
        StringBuffer builder = new StringBuffer();
        builder.append("There is: ");
        for (CAMagicPOI poi : list) {
            builder.append(poi.getName());
            builder.append(" ");
        }
        // Only the first POI's coordinates are used, longitude first; %f gives six decimals in the
        // default locale.
        builder.append(String.format("near %f-%f", list.get(0).getLongitude(), list.get(0).getLatitude()));

        sendMessage(builder.toString());
    }

    /**
     * Receivers match what == MSG_POI_UPDATE and read the text under key "message". With a null handler
     * the message is silently dropped.
     */
    private void sendMessage(String msgString) {
        Message msg = new Message();
        msg.what = MSG_POI_UPDATE;

        Bundle data = new Bundle();
        data.putString("message", msgString);
        msg.setData(data);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
}
