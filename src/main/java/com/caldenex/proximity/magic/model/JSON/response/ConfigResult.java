/*
 * Response model of configuration values: five Integer counts and limits, one Long time value and
 * a list of endpoint strings.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class ConfigResult extends BaseModelObject {
    /**
     * Boxed types stay null when unset, and unboxing a null into int or long throws
     * NullPointerException, so check before use.
     */
    @PROPERTY("buildingOutCount")
    public Integer      buildingOutCount;
    @PROPERTY("beaconInCount")
    public Integer      beaconInCount;
    @PROPERTY("beaconOutCount")
    public Integer      beaconOutCount;
    @PROPERTY("maxRegionNum")
    public Integer      maxRegionNum;
    @PROPERTY("beaconDistance")
    public Integer      beaconDistance;
    @PROPERTY("maxUploadTime")
    public Long         maxUploadTime;
    @PROPERTY("endpoints")
    public ArrayList<String> endpoints;
}
