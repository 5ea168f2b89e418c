/*
 * Request model carrying a single string under the JSON key deviceUdid, null until set.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class BundleInfo extends BaseModelObject {
    @PROPERTY("deviceUdid")
    public String deviceUdid;
}
