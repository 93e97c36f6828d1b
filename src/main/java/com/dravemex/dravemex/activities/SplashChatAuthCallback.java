/*
 * Receives the result of the splash screen's chat SDK login. Both outcomes log, record in the
 * chatAllowed preference whether chat may be used, and call proceedAfterDelay, so startup goes on
 * even when login fails. On success with an authenticated SDK, it also requests the Firebase
 * messaging token and hands the result to SplashResultCallback.
 */
package com.dravemex.dravemex.activities;

import com.weldania.ChatSDK;
import com.weldania.managers.AsyncAuthManager;
import com.weldania.models.ChatSDKUser;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dravemex.utils.AppUtility;

public final class SplashChatAuthCallback implements AsyncAuthManager.AuthCallback {
    public final SplashScreenActivity activity;

    public SplashChatAuthCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        AppUtility.logDebug("chatsdk-login:onfail", "user" + e.getMessage());
        SharedPreferencesHelper.getInstance().setBoolean("chatAllowed", false);
        activity.proceedAfterDelay();
    }

    @Override
    public void onSuccess(ChatSDKUser user) {
        AppUtility.logDebug("chatsdk-login:success", "user" + user);
        SharedPreferencesHelper.getInstance().setBoolean("chatAllowed", true);
        int defaultCode = SplashScreenActivity.DEFAULT_CODE;
        // The token request is asynchronous, so proceedAfterDelay below runs without waiting for
        // it to finish.
        if (ChatSDK.getInstance().isAuthenticated()) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new SplashResultCallback(activity));
        }
        activity.proceedAfterDelay();
    }
}
