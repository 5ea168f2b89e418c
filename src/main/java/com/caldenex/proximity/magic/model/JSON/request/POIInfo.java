/*
 * Request model with one id, sent under the JSON key _id rather than id.
 */
package com.caldenex.proximity.magic.model.JSON.request;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class POIInfo extends BaseModelObject {
    @PROPERTY("_id")
    public String id;
}
