// Stand-in for the older chat kit's stored chat login (com.applozic.mobicomkit, the Applozic
// SDK): the chat user that Applozic.connectUser registered, kept in the app's SharedPreferences.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.content.SharedPreferences;

public class MobiComUserPreference {
    private static final String PREFS = "beltabex_chat_user";
    private static MobiComUserPreference instance;
    private final SharedPreferences prefs;

    private MobiComUserPreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MobiComUserPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MobiComUserPreference(context);
        }
        return instance;
    }

    public boolean isRegistered() {
        return prefs.getString("userId", null) != null;
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getContactNumber() {
        return prefs.getString("contactNumber", null);
    }

    public String getDisplayName() {
        return prefs.getString("displayName", null);
    }

    public String getImageLink() {
        return prefs.getString("imageLink", null);
    }

    public String getDeviceToken() {
        return prefs.getString("deviceToken", null);
    }

    void setUser(User user) {
        prefs.edit().putString("userId", user.getUserId())
                .putString("contactNumber", user.getContactNumber())
                .putString("displayName", user.getDisplayName())
                .putString("imageLink", user.getImageLink())
                .apply();
    }

    void setProfile(String displayName, String imageLink) {
        prefs.edit().putString("displayName", displayName).putString("imageLink", imageLink).apply();
    }

    void setDeviceToken(String token) {
        prefs.edit().putString("deviceToken", token).apply();
    }

    void clear() {
        prefs.edit().clear().apply();
    }

    /** Applozic.connectUser stores the logged-in chat user here. */
    public static void register(Context context, User user) {
        getInstance(context).setUser(user);
    }
}
