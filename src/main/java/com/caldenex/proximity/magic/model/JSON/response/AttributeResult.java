/*
 * Response model holding attributes as a name-to-value Hashtable, which accepts neither null keys
 * nor null values.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

import java.util.Hashtable;

public class AttributeResult extends BaseModelObject {
    public Hashtable<String, Object> values = new Hashtable<String, Object>();
}
