/*
 * Turns nearest-beacon changes into POI lists for registered listeners through a chain of up to
 * three HTTP commands: a building lookup that maps beacon keys to POI ids, a nearby lookup, and a
 * detail lookup whose results are converted, cached per key and delivered. Only one key is looked
 * up at a time. currentKey marks the chain in flight, and keys that arrive meanwhile wait in
 * pendingKeys until processNextPending ends the chain. Each response comes back through update,
 * which routes it by command class to the matching handle method.
 */
package com.caldenex.proximity.magic.function.beacon;

import android.content.Context;

import com.caldenex.proximity.corelibrary.function.IBeaconEventNotifier;
import com.caldenex.proximity.corelibrary.model.CABeacon;
import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.HttpCommandInvoker;
import com.caldenex.proximity.magic.http.HttpCommandReceiver;
import com.caldenex.proximity.magic.http.UnauthorizedException;
import com.caldenex.proximity.magic.http.command.GetBuildingNearbyPOIsCommand;
import com.caldenex.proximity.magic.http.command.GetNearbyPOIsCommand;
import com.caldenex.proximity.magic.http.command.GetPOIDetailCommand;
import com.caldenex.proximity.magic.model.CAMagicInternalPOI;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailListResult;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailResult;
import com.caldenex.proximity.magic.model.JSON.response.POIHeaderListResult;
import com.caldenex.proximity.magic.model.JSON.response.POIHeaderResult;
import com.caldenex.proximity.magic.util.ModelUtil;
import com.caldenex.proximity.magic.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BeaconHandler implements IBeaconEventNotifier, Observer {
    private Context context = null;
    /**
     * Beacon key to its converted POI list, written only by handlePOIDetails under currentKey;
     * nothing here removes entries, so a cached key is answered from memory from then on.
     */
    private HashMap<String, List<CAMagicPOI>> poiCache = new HashMap<String, List<CAMagicPOI>>();
    /**
     * Filled from building headers; fetchPOIsForKey reads only whether a key is present, and
     * presence lets it skip the building lookup.
     */
    private HashMap<String, String> beaconToPoiId = new HashMap<String, String>();
    /**
     * Keys queued while a chain runs, duplicates allowed; processNextPending takes the newest, but
     * remove drops the first equal entry, so [A, B, A] becomes [B, A].
     */
    private List<String> pendingKeys = new ArrayList<String>();
    /**
     * Non-empty while a chain runs; processNextPending resets it to "" and fetchPOIsForKey starts
     * a request only when StringUtil.isNullorEmpty accepts it.
     */
    private String currentKey = "";
    private List<IBeaconEventListener> listeners = new ArrayList<IBeaconEventListener>();

    public BeaconHandler(Context context) {
        this.context = context;
    }

    /**
     * contains uses equals, so registering the same listener twice still delivers once.
     */
    public void registerNotifier(IBeaconEventListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void unregisterNotifier(IBeaconEventListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Null or empty lists are not delivered, so an empty detail result is cached but no listener
     * hears of it.
     */
    private void notifyListeners(List<CAMagicPOI> caPois) {
        if (caPois != null && caPois.size() > 0) {
            for (IBeaconEventListener l : this.listeners)
                l.onBeaconChanged(caPois);
        }
    }

    /**
     * The observer is attached before the command is queued so its response reaches update.
     */
    private synchronized void requestBuildingNearbyPOIs(String key) {
        final HttpCommand httpCommand = new GetBuildingNearbyPOIsCommand(new HttpCommandReceiver(), ModelUtil.makeNearbyPOIsInfo(key));
        httpCommand.addObserver(this);
        HttpCommandInvoker.getDefault(context).addCommand(httpCommand);
    }

    private synchronized void requestNearbyPOIs(String key) {
        final HttpCommand httpCommand = new GetNearbyPOIsCommand(new HttpCommandReceiver(), ModelUtil.makeNearbyPOIsInfo(key));
        httpCommand.addObserver(this);
        HttpCommandInvoker.getDefault(context).addCommand(httpCommand);
    }

    /**
     * Asks for details of exactly the headers the nearby lookup returned.
     */
    private synchronized void requestPOIDetails(POIHeaderListResult list) {
        final HttpCommand httpCommand = new GetPOIDetailCommand(new HttpCommandReceiver(), ModelUtil.makePOIDetailsInfo(list));
        httpCommand.addObserver(this);
        HttpCommandInvoker.getDefault(context).addCommand(httpCommand);
    }

    /**
     * Three paths. Cached POIs are delivered at once. A key already mapped to a POI id but not
     * cached skips the building lookup. An unknown key starts with the building lookup. Either of
     * the last two is queued if another lookup is running.
     */
    private synchronized void fetchPOIsForKey(String key) {
        if (beaconToPoiId.containsKey(key)) {
            List<CAMagicPOI> pois = poiCache.get(key);

            // A cache hit answers at once, even while another chain runs, and leaves currentKey
            // untouched.
            if (pois != null) {
                notifyListeners(pois);
                return;
            } else if (!StringUtil.isNullorEmpty(currentKey)) {
                pendingKeys.add(key);
            } else {
                currentKey = key;
                requestNearbyPOIs(key);
            }

        } else {
            if (!StringUtil.isNullorEmpty(currentKey)) {
                pendingKeys.add(key);
            } else {
                currentKey = key;
                requestBuildingNearbyPOIs(key);
            }
        }
    }

    /**
     * Called at the end of every chain, success or failure; currentKey is cleared first so the
     * fetchPOIsForKey call below can start a new request.
     */
    private void processNextPending() {
        String lastKey = currentKey;
        currentKey = "";

        if (pendingKeys.size() > 0) {
            String pendingKey = pendingKeys.get(pendingKeys.size() - 1);
            pendingKeys.remove(pendingKey);

            // A queued copy of the key just finished is dropped; with [B, A] after A, A is
            // discarded and B waits until a later chain ends.
            if (!pendingKey.equals(lastKey))
                fetchPOIsForKey(pendingKey);
        }
    }

    /**
     * Records the POI id for every beacon key in headers that carry beacon infos. The nearby
     * lookup then goes out for currentKey if at least one mapping was made, even when currentKey
     * was not among them; otherwise the chain ends.
     */
    private void handleBuildingHeaders(String response) {
        POIHeaderListResult list = new POIHeaderListResult();
        list.deserialize(response);
        if (list.size() == 0) {
            processNextPending();
        } else {
            boolean mapped = false;
            for (POIHeaderResult header : list) {
                if (header.beaconInfos != null && header.beaconInfos.size() > 0) {
                    for (String bKey : header.beaconInfos)
                        beaconToPoiId.put(bKey, header.id);
                    mapped = true;
                }
            }
            if (mapped)
                requestNearbyPOIs(currentKey);
            else
                processNextPending();
        }
    }

    /**
     * Details are requested even for an empty header list; currentKey stays set until the detail
     * response arrives.
     */
    private void handleNearbyHeaders(String response) {
        POIHeaderListResult list = new POIHeaderListResult();
        list.deserialize(response);
        requestPOIDetails(list);
    }

    private void handlePOIDetails(String response) {
        POIDetailListResult details = new POIDetailListResult();
        details.deserialize(response);

        ArrayList<CAMagicPOI> caPois = new ArrayList<>();
        for (POIDetailResult detail : details) {
            caPois.add(new CAMagicInternalPOI(detail).toExternal());
        }
        // Must run before processNextPending, which clears currentKey.
        poiCache.put(currentKey, caPois);
        notifyListeners(caPois);
        processNextPending();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Exception) {
            // A 401 is sent again after the new login; any other failure ends this lookup.
            if (!(arg instanceof UnauthorizedException))
                processNextPending();
        } else if (arg instanceof String) {
            // Strings from any other observable are ignored.
            if (o instanceof GetBuildingNearbyPOIsCommand) {
                handleBuildingHeaders((String)arg);
            } else if (o instanceof GetNearbyPOIsCommand) {
                handleNearbyHeaders((String)arg);
            } else if (o instanceof GetPOIDetailCommand) {
                handlePOIDetails((String)arg);
            }
        }
    }

    /**
     * Only onChangeNearestBeacon drives lookups; enter, exit and scan events do nothing.
     */
    @Override
    public void onEnterBeacon(CABeacon beacon) {

    }

    @Override
    public void onExitBeacon(CABeacon beacon) {

    }

    @Override
    public void onScanBeacon(Collection<CABeacon> beacons) {

    }

    @Override
    public void onChangeNearestBeacon(CABeacon beacon) {
        // A null nearest beacon is ignored.
        if (beacon != null) {
            fetchPOIsForKey(beacon.getKey());
        }
    }
}
