/*
 * POST command for the /data path. The constructor forwards the receiver and parameter model to
 * HttpCommand, and the base URL is inherited because baseUrl() is not overridden.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class UploadLogCommand extends HttpCommand {
    public UploadLogCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/data";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
