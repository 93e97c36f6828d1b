// Stand-in for the older chat kit's user service (com.applozic.mobicomkit, the Applozic SDK):
// keeps the chat profile's display name and image link with the stored chat login.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

public class UserService {
    private static UserService instance;
    private final Context context;

    private UserService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserService getInstance(Context context) {
        if (instance == null) {
            instance = new UserService(context);
        }
        return instance;
    }

    public void updateDisplayNameORImageLink(String displayName, String profileImageLink, String localURL, String status) {
        MobiComUserPreference preference = MobiComUserPreference.getInstance(context);
        preference.setProfile(displayName != null ? displayName : preference.getDisplayName(),
                profileImageLink != null ? profileImageLink : preference.getImageLink());
    }
}
