/*
 * Completes the chat login that UserBlockCallback starts for a comment's author. On success it
 * opens the chat for the stored comment and conversation key and hands the progress dialog on to
 * startChat. On error it shows a short toast and dismisses that dialog.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldania.managers.AsyncAuthManager;
import com.weldania.models.ChatSDKUser;
import com.dravemex.models.Comment;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.MessageRunnable;

import java.util.Objects;

public final class ChatLoginCallback implements AsyncAuthManager.AuthCallback {
    public final ProductDetailsActivity activity;
    public final Comment comment;
    public final String conversationKey;
    public final Dialog dialog;

    public ChatLoginCallback(ProductDetailsActivity activity,
                      Comment comment,
                      String conversationKey,
                      Dialog dialog) {
        this.activity = activity;
        this.comment = comment;
        this.conversationKey = conversationKey;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(ChatSDKUser user) {
        AppUtility.log("chatsdk-login:success", "user" + user);
        activity.startChat(comment, conversationKey, dialog);
    }

    @Override
    public final void onError(Exception e) {
        // A null exception, or one with an empty message, falls back to a localized resource
        // string, so the toast does not show a blank message.
        String message = e != null ? e.getMessage() : "";
        String errorMessage = TextUtils.isEmpty(message)
                ? AppUtility.getLocalizedText(activity, activity.getString(2132084537))
                : message;

        activity.runOnUiThread(new MessageRunnable(activity, errorMessage, Toast.LENGTH_SHORT));
        AppUtility.dismissDialog(activity, dialog);
        // When e is null this throws NullPointerException, but only after the toast has been
        // posted and the dialog dismissed.
        Objects.requireNonNull(e);
        AppUtility.log("chatsdk-login:onfail", "user" + e.getMessage());
    }
}
