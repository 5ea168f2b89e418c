package com.caldenex.proximity.magic.model.JSON;

import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

/**
 * One app installed on the device, sent in ClientInfo's deviceApp list.
 */
public class AppInfo extends BaseModelObject {
    @PROPERTY("appName")
    public String appName;
    @PROPERTY("appBundle")
    public String appBundle;
    @PROPERTY("appVersion")
    public String appVersion;
}
