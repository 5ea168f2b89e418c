/*
 * Command that POSTs its parameter model to /nearby-building-pois. It keeps HttpCommand's base URL
 * because it does not override baseUrl(), and it hands the receiver and parameters straight to
 * HttpCommand.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class GetBuildingNearbyPOIsCommand extends HttpCommand {
    public GetBuildingNearbyPOIsCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/nearby-building-pois";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
