/*
 * List response of RegionResult entries, using collection name beaconRegions, returned as a
 * constant.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObjectList;

public class RegionListResult extends BaseModelObjectList<RegionResult> {
    @Override
    public String getCollectionName() {
        return "beaconRegions";
    }
}
