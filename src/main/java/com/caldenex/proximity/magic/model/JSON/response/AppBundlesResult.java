/*
 * Response model holding a list of strings under the JSON key appBundles; the list is null until
 * assigned.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

import java.util.ArrayList;

public class AppBundlesResult extends BaseModelObject {
    @PROPERTY("appBundles")
    public ArrayList<String> appBundles;
}
