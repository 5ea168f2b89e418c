/*
 * Request model listing POIInfo entries under the JSON key pois; the list starts empty, not null,
 * until replaced.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class POIDetailsInfo extends BaseModelObject {
    @PROPERTY("pois")
    public ArrayList<POIInfo> pois = new ArrayList<POIInfo>();
}
