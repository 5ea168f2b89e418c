/*
 * List response of POIDetailResult entries, using collection name pois, the same name
 * POIHeaderListResult returns.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObjectList;

public class POIDetailListResult extends BaseModelObjectList<POIDetailResult> {
    @Override
    public String getCollectionName() {
        return "pois";
    }
}
