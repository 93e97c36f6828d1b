/*
 * Passes a deferred outcome to a CompletionCallback. Mode 0 calls onSuccess and every other mode
 * calls onFailure, so any nonzero mode counts as a failure report.
 */
package com.weldania.activities;

public final class ChatCleanupRunnable implements Runnable {
    public final ChatActivity.CompletionCallback target;
    public final int mode;

    public ChatCleanupRunnable(ChatActivity.CompletionCallback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ChatActivity.CompletionCallback.onSuccess(this.target);
                break;
            }
            default: {
                ChatActivity.CompletionCallback.onFailure(this.target);
            }
        }
    }
}
