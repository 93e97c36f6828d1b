/*
 * Runs one deferred UI action on a ConversationsActivity. Mode 0 refreshes the conversation list,
 * mode 1 hides the loading indicator and mode 2 shows it. Any other mode recomputes the
 * empty-state view, so a new action needs its own mode number placed before the default branch.
 */
package com.weldania.activities;

public final class ConversationActionRunnable implements Runnable {
    public final ConversationsActivity activity;
    public final int mode;

    public ConversationActionRunnable(ConversationsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ConversationsActivity.refreshConversations(this.activity);
                return;
            }
            case 1: {
                ConversationsActivity.hideLoading(this.activity);
                return;
            }
            case 2: {
                ConversationsActivity.showLoading(this.activity);
                return;
            }
            default: {
                ConversationsActivity.updateEmptyState(this.activity);
            }
        }
    }
}
