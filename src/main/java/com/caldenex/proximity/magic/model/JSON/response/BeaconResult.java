/*
 * Response model carrying one string under the JSON key umm, null until assigned.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class BeaconResult extends BaseModelObject {
    @PROPERTY("umm")
    public String umm;
}
