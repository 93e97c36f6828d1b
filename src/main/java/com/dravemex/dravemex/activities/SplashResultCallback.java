/*
 * Serves the splash screen in two roles. As the activity-result callback it moves on to the next
 * screen whatever the result is. As a Task listener it registers the received token with the chat
 * SDK when that session is authenticated, and otherwise logs why it did not.
 */
package com.dravemex.dravemex.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.weldania.ChatSDK;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dravemex.utils.AppUtility;

public final class SplashResultCallback implements ActivityResultCallback<ActivityResult>, OnCompleteListener {

    public final SplashScreenActivity activity;

    public SplashResultCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {

        int i = SplashScreenActivity.DEFAULT_CODE;
        this.activity.openNextScreen();

    }

    @Override
    public void onComplete(Task task) {
        int i = SplashScreenActivity.DEFAULT_CODE;
        this.activity.getClass();

        if (task.isSuccessful() && task.getResult() != null && ChatSDK.getInstance().isAuthenticated()) {
            String token = (String) task.getResult();
            ChatSDK.getInstance().registerFcmTokenAsync(token, "android", new ChatSimpleCallback());
        } else {
            // With no exception attached, as for a successful task with a null result or an
            // unauthenticated session, the log reads "unknown error".
            String errorMessage = task.getException() != null ? task.getException().getMessage() : "unknown error";
            AppUtility.logDebug("chatsdk:FCM", "Failed to get FCM token: " + errorMessage);
        }
    }
}
