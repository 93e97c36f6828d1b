/*
 * Records the outcome of a chat login in ProductDetailsActivity.lastPage: 1 after success and 2
 * after an error. UserBlockCallback reads this value to decide whether to open the seller chat or
 * report chat as unavailable.
 */
package com.dravemex.dravemex.activities;

import com.weldania.managers.AsyncAuthManager;
import com.weldania.models.ChatSDKUser;
import com.dravemex.utils.AppUtility;

public final class ChatAuthCallback implements AsyncAuthManager.AuthCallback {
    public final ProductDetailsActivity activity;

    public ChatAuthCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ChatSDKUser user) {
        AppUtility.log("chatsdk-login:success", "user" + user);
        activity.lastPage = 1;
    }

    @Override
    public final void onError(Exception e) {
        AppUtility.log("chatsdk-login:onfail", "user" + e.getMessage());
        activity.lastPage = 2;
    }
}
