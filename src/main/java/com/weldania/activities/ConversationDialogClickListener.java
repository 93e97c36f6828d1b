/*
 * Ties a dialog click to one conversation in a ConversationsActivity. Mode 0 treats the click as a
 * delete confirmation, and any other mode treats it as a choice from an options list. Both
 * handlers receive the dialog and the which value untouched, so each handler decides whether which
 * is a button code or an item position.
 */
package com.weldania.activities;

import android.content.DialogInterface;

import com.weldania.models.ChatSDKConversation;

public final class ConversationDialogClickListener implements DialogInterface.OnClickListener {
    public final ConversationsActivity activity;
    public final ChatSDKConversation conversation;
    public final int mode;

    public ConversationDialogClickListener(ConversationsActivity activity, ChatSDKConversation conversation, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.conversation = conversation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0: {
                ConversationsActivity.onDeleteConfirmed(this.activity, this.conversation, dialog, which);
                return;
            }
            default: {
                ConversationsActivity.onOptionSelected(this.activity, this.conversation, dialog, which);
            }
        }
    }
}
