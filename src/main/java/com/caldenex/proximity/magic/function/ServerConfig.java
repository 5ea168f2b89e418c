package com.caldenex.proximity.magic.function;

import com.caldenex.proximity.magic.model.JSON.response.ConfigResult;

/**
 * The SDK's settings: the app's credentials and flags from the manifest, the user code, and the
 * server settings that the login answer brings.
 */
public class ServerConfig {
    /**
     * System property with the proximity server's base URL (e.g. http://127.0.0.1:8080/api/v1).
     * When set, the login goes there instead of the built-in host.
     */
    public static final String SERVER_URL_PROPERTY = "caproximity.magic.serverurl";

    private static ServerConfig serverConfig = new ServerConfig();

    private String appKey;
    private String appSecret;
    private boolean productionMode = true;
    private boolean enableSync = true;
    private String userCode;
    private boolean monitorPermit = false;
    private String serverUrl;

    public static ServerConfig getServerConfig() {
        return serverConfig;
    }

    public static void initConfig(String appKey, String appSecret, boolean productionMode, boolean enableSync) {
        serverConfig.appKey = appKey;
        serverConfig.appSecret = appSecret;
        serverConfig.productionMode = productionMode;
        serverConfig.enableSync = enableSync;
    }

    /**
     * The first endpoint the server names becomes the base URL of the later commands.
     */
    public void initConfigFromServer(ConfigResult config) {
        if (config.endpoints != null && config.endpoints.size() > 0) {
            serverUrl = config.endpoints.get(0);
        }
    }

    public String getLoginUrl() {
        return System.getProperty(SERVER_URL_PROPERTY);
    }

    /**
     * The server named by the last login answer, else the server URL setting.
     */
    public String getServerUrl() {
        return serverUrl != null ? serverUrl : getLoginUrl();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isProductionMode() {
        return productionMode;
    }

    public boolean isEnableSync() {
        return enableSync;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isMonitorPermit() {
        return monitorPermit;
    }

    public void setMonitorPermit(boolean monitorPermit) {
        this.monitorPermit = monitorPermit;
    }
}
