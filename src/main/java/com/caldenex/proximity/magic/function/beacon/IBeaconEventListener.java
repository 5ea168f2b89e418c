/*
 * Callback through which BeaconHandler hands over a non-empty POI list.
 */
package com.caldenex.proximity.magic.function.beacon;

import com.caldenex.proximity.magic.CAMagicPOI;

import java.util.List;

public interface IBeaconEventListener {
    public void onBeaconChanged(List<CAMagicPOI> caPois);
}
