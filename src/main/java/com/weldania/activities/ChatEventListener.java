/*
 * Subscribes a ChatActivity to event-manager notifications, one listener instance per event kind.
 * The mode set at construction sends each event to new-message (0), message-updated (1), typing
 * (2) or user-status (3) handling. Any other mode treats the event as a read receipt. The event
 * object is forwarded uncast, so the activity's handler must check its type.
 */
package com.weldania.activities;

import com.weldania.managers.EventManager;

public final class ChatEventListener implements EventManager.EventListener {
    public final ChatActivity activity;
    public final int mode;

    public ChatEventListener(ChatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object event) {
        switch(this.mode) {
            case 0: {
                ChatActivity.onNewMessageEvent(this.activity, event);
                break;
            }
            case 1: {
                ChatActivity.onMessageUpdatedEvent(this.activity, event);
                break;
            }
            case 2: {
                ChatActivity.onTypingEvent(this.activity, event);
                break;
            }
            case 3: {
                ChatActivity.onUserStatusEvent(this.activity, event);
                break;
            }
            default: {
                ChatActivity.onReadReceiptEvent(this.activity, event);
            }
        }
    }
}
