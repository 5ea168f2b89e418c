/*
 * Request model for one location reading with accuracy, longitude, latitude and time; because
 * these are primitives, unset values read 0, never null.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class LocationInfo extends BaseModelObject {
    @PROPERTY("accuracy")
    public double accuracy;
    @PROPERTY("longitude")
    public double longitude;
    @PROPERTY("latitude")
    public double latitude;
    @PROPERTY("time")
    public long time;
}
