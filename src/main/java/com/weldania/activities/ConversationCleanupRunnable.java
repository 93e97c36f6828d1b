/*
 * Passes a deferred final report to a ConversationsCallback. Mode 0 calls onSuccess and any other
 * mode calls onComplete, and each branch passes the callback as its only argument.
 */
package com.weldania.activities;

public final class ConversationCleanupRunnable implements Runnable {
    public final ConversationsActivity.ConversationsCallback callback;
    public final int mode;

    public ConversationCleanupRunnable(ConversationsActivity.ConversationsCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ConversationsActivity.ConversationsCallback.onSuccess(this.callback);
                break;
            }
            default: {
                ConversationsActivity.ConversationsCallback.onComplete(this.callback);
            }
        }
    }
}
