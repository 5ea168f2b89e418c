/*
 * Supplies the /app-bundles path and POST method to HttpCommand, which handles the receiver and
 * parameters. Unlike its siblings, it takes the concrete HttpCommandReceiver type rather than
 * IHttpCommandReceiver.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.HttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class GetAppBundlesCommand extends HttpCommand {
    public GetAppBundlesCommand(HttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/app-bundles";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
