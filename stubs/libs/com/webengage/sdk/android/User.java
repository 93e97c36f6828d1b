// Stand-in for the WebEngage SDK's User (see WebEngage.java): the profile set by the app.
package com.webengage.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class User {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private String phoneNumber;
    private boolean devicePushOptIn;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void setDevicePushOptIn(boolean optIn) {
        this.devicePushOptIn = optIn;
    }

    public void logout() {
        attributes.clear();
        phoneNumber = null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public boolean isDevicePushOptIn() {
        return devicePushOptIn;
    }
}
