package com.dravemex.dravemex.activities;

import android.content.Intent;

/**
 * Delayed home-screen actions. Kind 10 runs after the home pager settles on its chats page and
 * asks the chat list to reload, with the same "updateChatList" broadcast the home screen sends
 * after a chat login.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                QatarAuctionHomeTabActivityNew homeActivity = ((HomeTabPageChangeCallback) target).homeActivity;
                if (!homeActivity.isFinishing()) {
                    homeActivity.sendBroadcast(new Intent("updateChatList"));
                }
                return;
            }
            default:
        }
    }
}
