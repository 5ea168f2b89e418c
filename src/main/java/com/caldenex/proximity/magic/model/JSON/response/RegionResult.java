/*
 * Response model for one region with uuid, major and minor, all kept as strings rather than
 * numbers.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class RegionResult extends BaseModelObject {
    @PROPERTY("uuid")
    public String uuid;
    @PROPERTY("major")
    public String major;
    @PROPERTY("minor")
    public String minor;
}
