/*
 * Subscribes a ConversationsActivity to event-manager notifications, one listener instance per
 * event kind. Mode 0 handles new messages, mode 1 handles conversation updates and any other mode
 * handles user-status changes. The event is passed uncast, so each handler must check its type.
 */
package com.weldania.activities;

import com.weldania.managers.EventManager;

public final class ConversationEventListener implements EventManager.EventListener {
    public final ConversationsActivity activity;
    public final int mode;

    public ConversationEventListener(ConversationsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object event) {
        switch(this.mode) {
            case 0: {
                ConversationsActivity.onNewMessageEvent(this.activity, event);
                break;
            }
            case 1: {
                ConversationsActivity.onConversationUpdatedEvent(this.activity, event);
                break;
            }
            default: {
                ConversationsActivity.onUserStatusEvent(this.activity, event);
            }
        }
    }
}
