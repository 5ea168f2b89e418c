/*
 * Request model carrying one string under the JSON key umm, null until assigned.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class BeaconInfo extends BaseModelObject {
    @PROPERTY("umm")
    public String umm;
}
