/*
 * Applies one deferred message change to a ChatActivity's message list. Mode 0 adds the message
 * and any other mode updates the matching entry, so one runnable type covers both inserting a
 * message and refreshing it in place.
 */
package com.weldania.activities;

import com.weldania.models.ChatSDKMessage;

public final class ChatMessageRunnable implements Runnable {
    public final ChatActivity activity;
    public final ChatSDKMessage message;
    public final int mode;

    public ChatMessageRunnable(ChatActivity activity, ChatSDKMessage message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ChatActivity.addMessageToList(this.activity, this.message);
                break;
            }
            default: {
                ChatActivity.updateMessageInList(this.activity, this.message);
            }
        }
    }
}
