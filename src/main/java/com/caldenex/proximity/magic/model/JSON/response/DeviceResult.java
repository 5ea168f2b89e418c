/*
 * Response model for one device, with its id under the JSON key _id and an ip string.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class DeviceResult extends BaseModelObject {
    @PROPERTY("_id")
    public String _id;
    @PROPERTY("ip")
    public String ip;
}
