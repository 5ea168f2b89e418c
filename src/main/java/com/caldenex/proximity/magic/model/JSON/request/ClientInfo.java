/*
 * Request model describing the calling device and app: strings for device identity, platform,
 * carrier, SDK and app versions, app credentials and user code, plus a production flag and a list
 * of AppInfo entries, each field tagged with its JSON key.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.AppInfo;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.List;

public class ClientInfo extends BaseModelObject {
    @PROPERTY("deviceId")
    public String deviceId;
    @PROPERTY("deviceToken")
    public String deviceToken;
    @PROPERTY("deviceImei")
    public String deviceImei;
    /**
     * The key deviceUDID differs in case from the key deviceUdid used by BundleInfo.
     */
    @PROPERTY("deviceUDID")
    public String deviceUDID;
    @PROPERTY("macAddress")
    public String macAddress;
    @PROPERTY("os")
    public String os;
    @PROPERTY("osVersion")
    public String osVersion;
    @PROPERTY("carrier")
    public String carrier;
    @PROPERTY("sdkVersion")
    public String sdkVersion;
    @PROPERTY("deviceModel")
    public String deviceModel;
    @PROPERTY("deviceName")
    public String deviceName;
    @PROPERTY("appVersion")
    public String appVersion;
    @PROPERTY("appKey")
    public String appKey;
    @PROPERTY("appSecret")
    public String appSecret;
    @PROPERTY("appBundle")
    public String appBundle;
    @PROPERTY("userCode")
    public String userCode;
    /**
     * Primitive boolean, so an unset flag reads false, never null.
     */
    @PROPERTY("productionMode")
    public boolean productionMode;
    @PROPERTY("deviceApp")
    public List<AppInfo> deviceApp;
}
