/*
 * Response model pairing an id, read from the JSON key _id, with an AttributeResult holding its
 * attribute values.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class AttachmentResult extends BaseModelObject {
    @PROPERTY("_id")
    public String id;
    @PROPERTY("attributes")
    public AttributeResult attributes;
}
