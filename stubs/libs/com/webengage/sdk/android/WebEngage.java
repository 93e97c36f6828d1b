// Stand-in for the WebEngage Android SDK (com.webengage:android-sdk, an analytics and engagement
// service): a plain client that keeps the push registration id, the pushes handed to it, the
// tracked events and the user profile, and sends nothing.
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebEngage {
    private static final WebEngage INSTANCE = new WebEngage();

    private final Analytics analytics = new Analytics();
    private final User user = new User();
    private final List<Map<String, String>> received = new ArrayList<>();
    private String registrationId;

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    public User user() {
        return user;
    }

    public void setRegistrationID(String registrationId) {
        this.registrationId = registrationId;
    }

    public void receive(Map<String, String> data) {
        received.add(data);
    }

    public String getRegistrationID() {
        return registrationId;
    }

    public List<Map<String, String>> getReceived() {
        return received;
    }
}
