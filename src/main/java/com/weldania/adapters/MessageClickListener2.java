package com.weldania.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldania.models.ChatSDKMessage;

/**
 * Click listener that forwards a message click to the received or sent message view holder.
 */
public final class MessageClickListener2 implements View.OnClickListener {
    public final ChatSDKMessage message;
    public final RecyclerView.ViewHolder holder;
    public final int viewType; // 0 for a received message holder, any other value for a sent message holder
    
    public MessageClickListener2(RecyclerView.ViewHolder holder, ChatSDKMessage message, int viewType) {
        this.holder = holder;
        this.message = message;
        this.viewType = viewType;
    }
    
    @Override
    public void onClick(View v) {
        // The cast follows viewType. The holder must be a ReceivedMessageViewHolder when viewType
        // is 0 and a SentMessageViewHolder for any other value, or the cast throws
        // ClassCastException on click.
        switch (viewType) {
            case 0: // Received message
                MessageAdapter.ReceivedMessageViewHolder.handleAttachmentClick(
                        (MessageAdapter.ReceivedMessageViewHolder) holder, message, v);
                break;
            default: // Sent message
                MessageAdapter.SentMessageViewHolder.handleAttachmentClick(
                        (MessageAdapter.SentMessageViewHolder) holder, message, v);
                break;
        }
    }
}
