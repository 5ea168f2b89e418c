/*
 * Request command for /router-devices, sent with POST. It relies on HttpCommand for the base URL
 * and for using the receiver and parameter model passed to the constructor.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class GetRouterDevicesCommand extends HttpCommand {
    public GetRouterDevicesCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/router-devices";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
