package com.caldenex.proximity.magic.http.command;

import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.IHttpCommandReceiver;
import com.caldenex.proximity.magic.model.JSON.BaseModelObject;

/**
 * Requests an access token by sending the login parameters as a POST.
 */
public class LoginCommand extends HttpCommand {
    public LoginCommand(IHttpCommandReceiver receiver, BaseModelObject parameters) {
        super(receiver, parameters);
    }

    @Override
    protected String getPath() {
        return "/auth/access-token";
    }

    /**
     * Of the commands here, only this one overrides baseUrl(), so the token call goes to this
     * fixed host unless the server URL setting (ServerConfig.SERVER_URL_PROPERTY) names another.
     */
    @Override
    protected String baseUrl() {
        String url = ServerConfig.getServerConfig().getLoginUrl();
        return url != null ? url : "https://service.vendor.example/api/v1";
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
