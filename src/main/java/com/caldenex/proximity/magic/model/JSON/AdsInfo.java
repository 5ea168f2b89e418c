/*
 * JSON model holding a list of ad strings under the ads key.
 */
package com.caldenex.proximity.magic.model.JSON;

import com.caldenex.proximity.magic.util.JSONProperty;

import java.util.ArrayList;

public class AdsInfo extends BaseModelObject {
    @JSONProperty.PROPERTY("ads")
    public ArrayList<String> ads;

    public AdsInfo() {
        // Starts the list empty so it is never null when no ads are read.
        this.ads = new ArrayList<>();
    }
}
