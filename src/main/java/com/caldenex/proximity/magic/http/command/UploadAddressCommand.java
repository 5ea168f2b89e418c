/*
 * Names the /device-mac-address path and the POST method for HttpCommand. It leaves baseUrl()
 * alone, so the request goes to HttpCommand's default host, and the receiver and parameters are
 * passed straight through.
 */
package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

public class UploadAddressCommand extends HttpCommand {
    public UploadAddressCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/device-mac-address";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
