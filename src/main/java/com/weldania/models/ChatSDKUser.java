/*
 * Holds one chat user's profile, presence and session fields as Gson fills them from server JSON,
 * with one getter and one setter per field and no other logic. ChatSDKConversation reads id to
 * tell the current user from the other participant, and reads displayName, name and username to
 * label a conversation.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

/**
 * A chat user. The server sends some keys in snake case and some in camel case; both are read.
 * externalUserId is the app's own user id, token the chat session token of the signed-in user.
 */
public class ChatSDKUser {
    /**
     * The chat server's id for the user. ChatSDKConversation.getOtherParticipant compares it with
     * the current user's id, so a null id never matches and that participant counts as the other
     * one.
     */
    private String id;
    @SerializedName(value = "externalUserId", alternate = {"external_user_id"})
    private String externalUserId;
    @SerializedName(value = "appId", alternate = {"app_id"})
    private String appId;
    private String name;
    private String username;
    /**
     * The first name ChatSDKConversation.getDisplayName tries. A null or empty value falls through
     * to name, then to username.
     */
    @SerializedName(value = "displayName", alternate = {"display_name"})
    private String displayName;
    private String email;
    /**
     * avatar and avatarUrl are separate fields: avatar is read only from the key "avatar", while
     * avatarUrl accepts both spellings. Nothing here merges them, so a caller that wants a picture
     * checks both.
     */
    private String avatar;
    @SerializedName(value = "avatarUrl", alternate = {"avatar_url"})
    private String avatarUrl;
    private String status;
    /**
     * A primitive, so a reply that has neither key leaves it false rather than null. The same
     * holds for registered.
     */
    @SerializedName(value = "isOnline", alternate = {"is_online"})
    private boolean online;
    @SerializedName(value = "lastSeen", alternate = {"last_seen"})
    private String lastSeen;
    @SerializedName(value = "isRegistered", alternate = {"is_registered"})
    private boolean registered;
    /**
     * Read only from the key "token". Unlike the fields around it, it has no snake-case alternate.
     */
    private String token;
    /**
     * Timestamps stay as the server's strings; nothing in this class parses or compares them.
     */
    @SerializedName(value = "createdAt", alternate = {"created_at"})
    private String createdAt;
    @SerializedName(value = "updatedAt", alternate = {"updated_at"})
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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
}
