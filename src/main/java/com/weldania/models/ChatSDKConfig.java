package com.weldania.models;

/**
 * Settings the chat SDK is initialised with: the chat server's base URL (also used for the
 * realtime socket), the app id sent with every request, whether to log, and whether to connect the
 * realtime socket as soon as a signed-in user is restored.
 */
public class ChatSDKConfig {
    private final String apiBaseUrl;
    private final String appId;
    private final boolean loggingEnabled;
    private final boolean autoConnect;

    public ChatSDKConfig(String apiBaseUrl, String appId, boolean loggingEnabled, boolean autoConnect) {
        this.apiBaseUrl = apiBaseUrl;
        this.appId = appId;
        this.loggingEnabled = loggingEnabled;
        this.autoConnect = autoConnect;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }
}
