/*
 * Request model carrying one string under the JSON key routerMac, null until assigned.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class DeviceInfo extends BaseModelObject {
    @PROPERTY("routerMac")
    public String routerMac;
}
