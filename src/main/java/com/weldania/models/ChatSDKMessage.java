package com.weldania.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat message. It is read with Gson from the HTTP and socket replies, which name some keys in
 * more than one way; both are read. An attachment's URL and file name come with the message or,
 * for a message sent from this device, in its metadata ("fileUrl", "fileName", "fileSize").
 * uploading, uploadProgress and localFileUri are not sent by the server: they describe an
 * attachment still being uploaded from this device.
 */
public class ChatSDKMessage {
    private String id;
    @SerializedName(value = "conversationId", alternate = {"roomId"})
    private String conversationId;
    @SerializedName(value = "senderId", alternate = {"sender_id"})
    private String senderId;
    private String senderName;
    private String content;
    @SerializedName(value = "messageType", alternate = {"type"})
    private String type;
    private String timestamp;
    @SerializedName(value = "createdAt", alternate = {"created_at"})
    private String createdAt;
    @SerializedName(value = "updatedAt", alternate = {"updated_at"})
    private String updatedAt;
    private String status;
    @SerializedName("isRead")
    private boolean read;
    private Map<String, Object> metadata;
    private String fileUrl;
    private String fileName;
    private transient boolean uploading;
    private transient int uploadProgress;
    private transient String localFileUri;

    public ChatSDKMessage() {
    }

    public ChatSDKMessage(String conversationId, String senderId, String content) {
        this.conversationId = conversationId;
        this.senderId = senderId;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }

    public void addMetadata(String key, Object value) {
        if (metadata == null) {
            metadata = new HashMap<>();
        }
        metadata.put(key, value);
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public String getLocalFileUri() {
        return localFileUri;
    }

    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    /**
     * The attachment's URL: the message's own, else the one in metadata, or null.
     */
    public String getFileUrl() {
        return fileUrl != null && !fileUrl.isEmpty() ? fileUrl : metadataString("fileUrl");
    }

    /**
     * The attachment's file name: the message's own, else the one in metadata, or null.
     */
    public String getFileName() {
        return fileName != null && !fileName.isEmpty() ? fileName : metadataString("fileName");
    }

    /**
     * A message without a type counts as text.
     */
    public boolean isTextMessage() {
        return type == null || "text".equals(type);
    }

    public boolean isImageMessage() {
        return "image".equals(type);
    }

    public boolean isVideoMessage() {
        return "video".equals(type);
    }

    /**
     * The text to show for the message: its content, or for an attachment without content the
     * paper-clip line with the file name.
     */
    public String getDisplayContent() {
        if ((content == null || content.isEmpty()) && !isTextMessage() && getFileName() != null) {
            return "📎 " + getFileName();
        }
        return content;
    }

    private String metadataString(String key) {
        if (metadata == null) {
            return null;
        }
        Object value = metadata.get(key);
        return value == null ? null : value.toString();
    }
}
