/*
 * List response of POIHeaderResult entries, using collection name pois like POIDetailListResult.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObjectList;

public class POIHeaderListResult extends BaseModelObjectList<POIHeaderResult> {
    @Override
    public String getCollectionName() {
        return "pois";
    }
}
