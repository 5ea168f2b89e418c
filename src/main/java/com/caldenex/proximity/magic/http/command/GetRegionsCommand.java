/*
 * POST command aimed at /regions. Only the path and method are set here, so HttpCommand supplies
 * the base URL and handles the given receiver and parameter model.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class GetRegionsCommand extends HttpCommand {
    public GetRegionsCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/regions";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
