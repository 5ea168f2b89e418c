/*
 * Request model holding four string values, each tagged with the JSON key named in its PROPERTY
 * annotation; all stay null until set.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class AddressInfo extends BaseModelObject {
    @PROPERTY("_id")
    public String _id;
    @PROPERTY("macAddress")
    public String macAddress;
    @PROPERTY("routerMac")
    public String routerMac;
    @PROPERTY("ip")
    public String ip;
}
