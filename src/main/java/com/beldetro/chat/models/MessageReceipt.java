package com.beldetro.chat.models;

/**
 * A delivery or read receipt for a message: which message, who it was sent to, who sent the
 * receipt, its type ("delivered", "read", "deliveredToAll", "readByAll") and when.
 */
public class MessageReceipt {
    private long messageId;
    private String receiverId;
    private String receiverType;
    private User sender;
    private String messageSender;
    private String receiptType;
    private long timestamp;
    private long deliveredAt;
    private long readAt;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setMessageSender(String messageSender) {
        this.messageSender = messageSender;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeliveredAt(long deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }
}
