/*
 * Response model summarising one point of interest: its id, two flags and a list of beacon
 * strings.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class POIHeaderResult extends BaseModelObject {
    @PROPERTY("_id")
    public String id;
    /**
     * Keys hasAtt, hasAd and beaconUmms differ from their field names; primitive flags read false
     * when unset.
     */
    @PROPERTY("hasAtt")
    public boolean hasAttachments;
    @PROPERTY("hasAd")
    public boolean hasAds;
    @PROPERTY("beaconUmms")
    public ArrayList<String> beaconInfos;
}
