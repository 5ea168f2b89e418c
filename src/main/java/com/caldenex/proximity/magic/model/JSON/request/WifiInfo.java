/*
 * Request model for one Wi-Fi reading, with ssid and bssid strings, both null until set.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class WifiInfo extends BaseModelObject {
    @PROPERTY("ssid")
    public String ssid;
    @PROPERTY("bssid")
    public String bssid;
}
