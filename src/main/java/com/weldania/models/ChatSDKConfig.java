package com.weldania.models;

/**
 * Settings of the chat SDK, given once to ChatSDK.init. The API base URL is also the socket host
 * (SocketManager drops its "/api" part).
 */
public class ChatSDKConfig {

    private final String apiBaseUrl;
    private final String appId;
    private final String sdkId;
    private final String clientKey;
    private final boolean loggingEnabled;
    private final boolean autoConnect;

    public ChatSDKConfig(String apiBaseUrl, String appId, String sdkId, String clientKey,
                         boolean loggingEnabled, boolean autoConnect) {
        this.apiBaseUrl = apiBaseUrl;
        this.appId = appId;
        this.sdkId = sdkId;
        this.clientKey = clientKey;
        this.loggingEnabled = loggingEnabled;
        this.autoConnect = autoConnect;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }
}
