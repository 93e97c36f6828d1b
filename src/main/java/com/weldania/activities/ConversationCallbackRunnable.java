/*
 * Delivers a deferred asynchronous result to one of several callback types, chosen by mode. value
 * holds the receiver and argument holds the payload. Both are cast only when run executes, so a
 * mode that does not match its objects shows up as a ClassCastException at that moment, not at
 * construction. Modes 0 to 5 serve ChatActivity conversation and message loading, and modes 6 and
 * 7 serve ConversationsActivity unread-count and list loading. Any other mode delivers a block
 * status to a ChatActivity.
 */
package com.weldania.activities;

import com.weldania.managers.AsyncConversationManager;
import com.weldania.models.ChatSDKConversation;

import java.util.List;

public final class ConversationCallbackRunnable implements Runnable {
    public final int mode;
    public final Object value;
    public final Object argument;

    public ConversationCallbackRunnable(int mode, Object value, Object argument) {
        this.mode = mode;
        this.value = value;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Error branches (0, 3, 4, 7) pass an Exception. Success branches pass the loaded object:
        // a conversation for mode 1, a message List for modes 2 and 5, and an UnreadSummary for
        // mode 6.
        switch(this.mode) {
            case 0: {
                ChatActivity.ConversationCallback.onError(((ChatActivity.ConversationCallback)this.value),
                        ((Exception)this.argument));
                break;
            }
            case 1: {
                ChatActivity.ConversationCallback.onSuccess(((ChatActivity.ConversationCallback)this.value),
                        ((ChatSDKConversation)this.argument));
                break;
            }
            case 2: {
                ChatActivity.MessagesCallback.onSuccess(((ChatActivity.MessagesCallback)this.value),
                        ((List)this.argument));
                break;
            }
            case 3: {
                ChatActivity.MessagesCallback.onError(((ChatActivity.MessagesCallback)this.value),
                        ((Exception)this.argument));
                break;
            }
            case 4: {
                ChatActivity.OlderMessagesCallback.onError(((ChatActivity.OlderMessagesCallback)this.value),
                        ((Exception)this.argument));
                break;
            }
            case 5: {
                ChatActivity.OlderMessagesCallback.onSuccess(((ChatActivity.OlderMessagesCallback)this.value),
                        ((List)this.argument));
                break;
            }
            case 6: {
                ConversationsActivity.UnreadSummaryCallback.onSuccess(
                        ((ConversationsActivity.UnreadSummaryCallback)this.value),
                        ((AsyncConversationManager.UnreadSummary)this.argument));
                break;
            }
            case 7: {
                ConversationsActivity.ConversationsCallback.onError(
                        ((ConversationsActivity.ConversationsCallback)this.value), ((Exception)this.argument));
                break;
            }
            default: {
                // In this branch value is the ChatActivity itself rather than a callback object,
                // and argument must be a Boolean.
                ChatActivity.onBlockStatusLoaded(((ChatActivity)this.value), ((Boolean)this.argument));
            }
        }
    }
}
