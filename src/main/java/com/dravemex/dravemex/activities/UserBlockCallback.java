/*
 * Runs a block check before a chat is opened from ProductDetailsActivity. The progress dialog is
 * shown when the request starts, and the response is parsed with Gson. An admin block or a user
 * block ends with the dialog dismissed and its message shown in an alert. Otherwise, a chat with a
 * comment's author first needs a chat login handled by ChatLoginCallback, while a chat with the
 * product's seller depends on lastPage, which ChatAuthCallback sets.
 */
package com.dravemex.dravemex.activities;

import android.app.Dialog;
import android.util.Log;

import app.media.AppConfig;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;
import app.filter.BackgroundTask;
import app.jalrinia.TextFormatter;

import com.weldania.ChatSDK;
import com.google.gson.Gson;
import com.dravemex.models.Comment;
import com.dravemex.models.UserBlockResponse;
import com.dravemex.utils.AppUtility;

import org.json.JSONObject;

/**
 * Checks whether the user is blocked before a chat is opened.
 */
public final class UserBlockCallback extends JsonHttpResponseHandler {
    public final ProductDetailsActivity activity;
    public final Dialog progressDialog;
    public final Comment comment;

    public UserBlockCallback(ProductDetailsActivity activity,
                      Dialog progressDialog,
                      Comment comment) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.comment = comment;
    }

    @Override
    public final void onStart() {
        progressDialog.show();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        //convert response in to object using Gson library
        Gson gson = new Gson();
        UserBlockResponse blockResponse = null;

        // Used only for the debug log.
        String logText = TextFormatter.format(">", "value", response);
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonResponse", logText);
        }
        String responseString = response.toString();

        try {
            // Gson parse errors dismiss the dialog and open no chat.
            blockResponse = gson.fromJson(responseString, UserBlockResponse.class);
        } catch (Exception ignored) {
            AppUtility.dismissDialog(activity, progressDialog);
            return;
        }

        // The admin block is checked first, so when both flags are 1 only the admin message is
        // shown.
        if (blockResponse.getData().isAdminBlocked() == 1) {
            AppUtility.dismissDialog(activity, progressDialog);
            String adminMessage = blockResponse.getData().getMessageAdmin();
            activity.showAlert(adminMessage);

        } else if (blockResponse.getData().isUserBlocked() == 1) {
            AppUtility.dismissDialog(activity, progressDialog);
            String userMessage = blockResponse.getData().getMessageUser();
            activity.showAlert(userMessage);

        } else {
            // The dialog is shown again if it was closed, because the chat steps below either
            // dismiss it on error or hand it on to startChat.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            try {
                if (comment != null) {
                    String str = comment.getUserNum();
                    long userId = comment.getUserId();
                    final String userEmail = userId + "@users.example";
                    // The key joins the signed-in user's number, the product id and the
                    // commenter's number. For example, "100" + 42 + "200" gives "10042200".
                    String conversationKey = activity.storedUser.getUserNumber() + activity.product.getId() + str;
                    final String userDisplayName = comment.getUserName();
                    final String userImageUrl = comment.getUserImageUrl();

                    // Authenticates with the commenter's id, name, image and an email built from
                    // the id, passing appId and false as given. ChatLoginCallback then opens the
                    // chat or shows the error.
                    ChatSDK.getInstance().authenticateAsync(
                            "" + userId,
                            AppConfig.appId,
                            userDisplayName,
                            userEmail,
                            userImageUrl,
                            false,
                            new ChatLoginCallback(activity, comment, conversationKey, progressDialog));

                } else {
                    // lastPage 1 opens the chat with the seller, keyed by user number, product id
                    // and seller number. Value 2 dismisses the dialog and reports chat as
                    // unavailable. Any other value only dismisses the dialog.
                    int i = activity.lastPage;
                    if (i == 1) {
                        String userNum = activity.storedUser.getUserNumber();
                        String conversationKey = userNum + activity.product.getId() + activity.product.getUserNumber();
                        activity.startChat(null, conversationKey, progressDialog);

                    } else {
                        AppUtility.dismissDialog(activity, progressDialog);
                        if (i == 2) {
                            AppUtility.handleChatUnavailable();
                        }
                    }
                }
            } catch (Exception e) {
                AppUtility.dismissDialog(activity, progressDialog);
                activity.activityContext.runOnUiThread(new BackgroundTask(22));
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Failure only dismisses the dialog; no message is shown.
        AppUtility.dismissDialog(activity, progressDialog);
    }
}
