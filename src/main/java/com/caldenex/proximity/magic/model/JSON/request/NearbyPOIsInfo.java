/*
 * Request model grouping beacon and Wi-Fi readings with an optional location reading.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class NearbyPOIsInfo extends BaseModelObject {
    /**
     * Both lists start empty, so callers can add to them without a null check; location stays null
     * until set.
     */
    @PROPERTY("beacons")
    public ArrayList<BeaconInfo> beacons = new ArrayList<BeaconInfo>();
    @PROPERTY("wifis")
    public ArrayList<WifiInfo>   wifis   = new ArrayList<WifiInfo>();
    @PROPERTY("location")
    public LocationInfo          location;
}
