/*
 * Finishes opening a product chat. The conversation manager calls back with either a conversation
 * or an error, and in both cases the progress dialog is dismissed through
 * AppUtility.dismissDialogSafely. On success ChatActivity starts with the conversation id under
 * the extra conversation_id.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.content.Intent;

import com.weldania.activities.ChatActivity;
import com.weldania.managers.AsyncConversationManager;
import com.weldania.models.ChatSDKConversation;
import com.dravemex.utils.AppUtility;

public final class ProductChatCallback implements AsyncConversationManager.ConversationCallback {

    public final ProductDetailsActivity activity;
    public final Dialog progressDialog;

    public ProductChatCallback(ProductDetailsActivity activity, Dialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onError(Exception e) {
        // An error shows only the default toast, and no chat screen opens.
        AppUtility.showDefaultToast();
        AppUtility.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public final void onSuccess(ChatSDKConversation conversation) {

        AppUtility.dismissDialogSafely(activity, progressDialog);
        Intent i = new Intent(activity.activityContext, ChatActivity.class);
        i.putExtra("conversation_id", conversation.getId());
        activity.activityContext.startActivity(i);

    }
}
