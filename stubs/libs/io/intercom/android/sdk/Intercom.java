// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk): its Maven closure does not
// resolve here. A plain client that keeps the user registration, the attributes and the logged
// events; the messenger itself (a remote support service) is not shown.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();
    private static int logLevel;

    private Registration registration;
    private boolean unidentifiedUser;
    private UserAttributes userAttributes;
    private final List<Object[]> events = new ArrayList<>();
    private int presentCount;

    public static Intercom client() {
        return CLIENT;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
        this.unidentifiedUser = false;
    }

    public void loginIdentifiedUser(Registration registration, IntercomStatusCallback callback) {
        registerIdentifiedUser(registration);
        if (callback != null) callback.onSuccess();
    }

    public void registerUnidentifiedUser() {
        if (registration == null) unidentifiedUser = true;
    }

    public void updateUser(UserAttributes attributes) {
        this.userAttributes = attributes;
    }

    public void logEvent(String name, Map<String, ?> metaData) {
        events.add(new Object[]{name, metaData});
    }

    public void logout() {
        registration = null;
        unidentifiedUser = false;
        userAttributes = null;
    }

    /** Opens the messenger home; counted only. */
    public void present() {
        presentCount++;
    }

    public void displayMessenger() {
        presentCount++;
    }

    public Registration getRegistration() {
        return registration;
    }

    public boolean isUnidentifiedUser() {
        return unidentifiedUser;
    }

    public UserAttributes getUserAttributes() {
        return userAttributes;
    }

    public List<Object[]> getLoggedEvents() {
        return events;
    }

    public int getPresentCount() {
        return presentCount;
    }
}
