/*
 * Response model with the full record of one point of interest: id, umm, name, address parts, two
 * category levels, a LocationResult and attachments.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class POIDetailResult extends BaseModelObject {
    @PROPERTY("_id")
    public String                   id;
    @PROPERTY("umm")
    public String                   umm;
    @PROPERTY("name")
    public String                   name;
    @PROPERTY("province")
    public String                   province;
    @PROPERTY("city")
    public String                   city;
    @PROPERTY("district")
    public String                   district;
    @PROPERTY("building")
    public String                   building;
    @PROPERTY("country")
    public String                   country;
    @PROPERTY("floor")
    public String                   floor;
    /**
     * Keys category1 and category2 fill fields category and subCategory, so search by the
     * annotation value, not the field name.
     */
    @PROPERTY("category1")
    public String                   category;
    @PROPERTY("category2")
    public String                   subCategory;
    @PROPERTY("loc")
    public LocationResult           loc;

    /**
     * Starts as an empty list rather than null, unlike loc and the string fields.
     */
    @PROPERTY("attachments")
    public ArrayList<AttachmentResult> attachments = new ArrayList<AttachmentResult>();
}
