/*
 * Sends a deferred last-message change for one conversation to a ConversationsActivity. The String
 * value and the message travel together. Mode 0 treats the message as newly received and any other
 * mode treats it as an update of the last message.
 */
package com.weldania.activities;

import com.weldania.models.ChatSDKMessage;

public final class ConversationMessageRunnable implements Runnable {
    public final ConversationsActivity activity;
    public final ChatSDKMessage message;
    public final String value;
    public final int mode;

    /**
     * Takes value before message, which is the order the handlers receive them in run.
     */
    public ConversationMessageRunnable(ConversationsActivity activity, String value, ChatSDKMessage message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
        this.message = message;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ConversationsActivity.onNewMessageReceived(this.activity, this.value, this.message);
                return;
            }
            default: {
                ConversationsActivity.onLastMessageUpdated(this.activity, this.value, this.message);
            }
        }
    }
}
