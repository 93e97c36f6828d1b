/*
 * Hands a deferred successful outcome to a SendMessageCallback along with two messages. Mode 0
 * reports the message as sent and any other mode reports it as updated. Both branches pass the two
 * messages in the order the constructor received them, so swapping them at construction swaps them
 * for the callback too.
 */
package com.weldania.activities;

import com.weldania.models.ChatSDKMessage;

public final class ChatMessageTaskRunnable implements Runnable {
    public final ChatActivity.SendMessageCallback callback;
    public final ChatSDKMessage message;
    public final ChatSDKMessage otherMessage;
    public final int mode;

    public ChatMessageTaskRunnable(ChatActivity.SendMessageCallback callback, ChatSDKMessage message,
            ChatSDKMessage otherMessage, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.message = message;
        this.otherMessage = otherMessage;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ChatActivity.SendMessageCallback.onMessageSent(this.callback, this.message, this.otherMessage);
                return;
            }
            default: {
                ChatActivity.SendMessageCallback.onMessageUpdated(this.callback, this.message, this.otherMessage);
            }
        }
    }
}
