// Stand-in for the older chat kit's entry point (com.applozic.mobicomkit, the Applozic chat
// SDK). The kit's chat server is not part of this build: a login
// is kept on the device (MobiComUserPreference) so the older screens can go on to open a chat.
package com.applozic.mobicomkit;

import android.content.Context;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.listners.AlLoginHandler;

public class Applozic {

    public static boolean isConnected(Context context) {
        return MobiComUserPreference.getInstance(context).isRegistered();
    }

    public static void connectUser(Context context, User user, AlLoginHandler loginHandler) {
        if (user == null || user.getUserId() == null || user.getUserId().isEmpty()) {
            if (loginHandler != null) {
                loginHandler.onFailure(new RegistrationResponse("INVALID_USER", null),
                        new IllegalArgumentException("userId is required"));
            }
            return;
        }
        MobiComUserPreference.register(context, user);
        if (loginHandler != null) {
            loginHandler.onSuccess(new RegistrationResponse("SUCCESS", user.getUserId()), context);
        }
    }
}
