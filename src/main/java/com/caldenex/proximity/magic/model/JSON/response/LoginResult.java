/*
 * Response model for a login: an access token, an Integer expiresIn that may be null, and a nested
 * ConfigResult.
 */
package com.caldenex.proximity.magic.model.JSON.response;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.util.JSONProperty.PROPERTY;

public class LoginResult extends BaseModelObject {
    @PROPERTY("accessToken")
    public String       accessToken;
    @PROPERTY("expiresIn")
    public Integer      expiresIn;
    @PROPERTY("config")
    public ConfigResult config;
}
