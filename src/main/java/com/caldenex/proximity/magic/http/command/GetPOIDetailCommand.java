/*
 * Defines the /poi-details endpoint as a POST request. Everything else, including the base URL,
 * the receiver and the parameter model, comes from HttpCommand, since only the path and method are
 * overridden.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class GetPOIDetailCommand extends HttpCommand {
    public GetPOIDetailCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/poi-details";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
