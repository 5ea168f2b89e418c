/*
 * Advertisement record read from JSON. Each field binds to the member named in its annotation, and
 * the identifier comes from the _id member.
 */
package com.caldenex.proximity.magic.model.JSON;

import com.caldenex.proximity.magic.util.JSONProperty;

public class AdvertisementInfo extends BaseModelObject {
    @JSONProperty.PROPERTY("_id")
    public String id;
    @JSONProperty.PROPERTY("name")
    public String name;
    @JSONProperty.PROPERTY("banner")
    public String banner;
    @JSONProperty.PROPERTY("more")
    public String more;
    @JSONProperty.PROPERTY("notification")
    public String notification;
}
