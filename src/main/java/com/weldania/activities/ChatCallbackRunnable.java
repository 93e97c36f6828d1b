/*
 * Packs a deferred callback invocation that carries up to two arguments along with its target.
 * Mode 0 reports a send failure with a message and an exception, and mode 1 reports a request
 * failure with an exception and text. Other modes deliver metadata to a ChatActivity. firstArg and
 * secondArg are untyped and are cast to whatever the chosen branch expects.
 */
package com.weldania.activities;

import com.weldania.models.ChatSDKMessage;

import java.util.Map;

public final class ChatCallbackRunnable implements Runnable {
    public final int mode;
    public final Object value;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Fixes mode 1. The exception goes into secondArg and the message into firstArg, and run
     * passes them back in the order exception, then message.
     */
    public ChatCallbackRunnable(ChatActivity.RequestCallback callback, Exception exception, String message) {
        mode = 1;
        value = callback;
        secondArg = exception;
        firstArg = message;
    }

    public ChatCallbackRunnable(Object value, int mode, Object firstArg, Object secondArg) {
        this.mode = mode;
        this.value = value;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                ChatActivity.SendMessageCallback.onSendFailed(((ChatActivity.SendMessageCallback)this.value),
                        ((ChatSDKMessage)this.firstArg), ((Exception)this.secondArg));
                return;
            }
            case 1: {
                ChatActivity.RequestCallback.onFailure(((ChatActivity.RequestCallback)this.value),
                        ((Exception)this.secondArg), ((String)this.firstArg));
                return;
            }
            default: {
                // Here value is the activity itself rather than a callback, firstArg must be a
                // String and secondArg a Map.
                ChatActivity.onMetadataReceived(((ChatActivity)this.value), ((String)this.firstArg), ((Map)this.secondArg));
            }
        }
    }
}
