/*
 * Push payload model whose reservedAd JSON member fills advertisementInfo.
 */
package com.caldenex.proximity.magic.model.JSON;

import com.caldenex.proximity.magic.util.JSONProperty;

public class AdPushInfo extends BaseModelObject {
    @JSONProperty.PROPERTY("reservedAd")
    public AdvertisementInfo advertisementInfo;
}
