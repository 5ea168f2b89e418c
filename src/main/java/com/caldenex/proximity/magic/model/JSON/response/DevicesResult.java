/*
 * List response of DeviceResult entries; getCollectionName always returns the constant devices.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObjectList;

public class DevicesResult extends BaseModelObjectList<DeviceResult> {
    @Override
    public String getCollectionName() {
        return "devices";
    }
}
