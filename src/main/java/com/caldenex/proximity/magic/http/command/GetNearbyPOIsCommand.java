/*
 * POST command for the /nearby-pois path. The receiver and parameter model pass unchanged to
 * HttpCommand, and the base URL is HttpCommand's own because baseUrl() is not overridden here.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class GetNearbyPOIsCommand extends HttpCommand {
    public GetNearbyPOIsCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/nearby-pois";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
