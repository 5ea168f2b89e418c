/*
 * Response model for a location: a list of Double coordinates plus a type string, both null until
 * assigned.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class LocationResult extends BaseModelObject {
    @PROPERTY("coordinates")
    public ArrayList<Double> coordinates;
    @PROPERTY("type")
    public String            type;

}
