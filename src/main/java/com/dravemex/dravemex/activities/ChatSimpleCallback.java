/*
 * Chat SDK callback that only logs the outcome through AppUtility.logDebug: the exception message
 * on error, or the fixed text "done" on success.
 */
package com.dravemex.dravemex.activities;

import com.weldania.managers.AsyncUserManager;
import com.dravemex.utils.AppUtility;

public final class ChatSimpleCallback implements AsyncUserManager.SimpleCallback {
    public ChatSimpleCallback() { }

    @Override
    public void onError(Exception e) {
        String msg = e.getMessage();
        AppUtility.logDebug("chatsdk:onError: ", msg);
    }

    @Override
    public void onSuccess() {
        AppUtility.logDebug("chatsdk:onSuccess: ", "done");
    }
}
