/*
 * Ties an attachment tap in a message row to the view holder that drew that row. Mode 0 forwards
 * to the received-message holder and any other mode to the sent-message holder. Each call passes
 * the message, the text captured at construction and the tapped view. The holder must be the type
 * its mode implies, or the cast throws ClassCastException.
 */
package com.weldania.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldania.models.ChatSDKMessage;

public final class MessageClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final ChatSDKMessage message;
    public final String text;
    public final int mode;

    public MessageClickListener(RecyclerView.ViewHolder holder, ChatSDKMessage message, String text, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.message = message;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0: {
                MessageAdapter.ReceivedMessageViewHolder.onAttachmentClick(
                        ((MessageAdapter.ReceivedMessageViewHolder)this.holder), this.message, this.text, view);
                return;
            }
            default: {
                MessageAdapter.SentMessageViewHolder.onAttachmentClick(
                        ((MessageAdapter.SentMessageViewHolder)this.holder), this.message, this.text, view);
            }
        }
    }
}
