package com.weldania.models;

import java.util.List;
import java.util.Map;

/**
 * A chat conversation (read with Gson): its participants, last message, unread count, the ad it is
 * about and free metadata (e.g. the participants' phones and the blocked users).
 */
public class ChatSDKConversation {
    private String id;
    private String conversationId;
    private List<ChatSDKUser> participants;
    private ChatSDKMessage lastMessage;
    private int unreadCount;
    private ProductContext productContext;
    private Map<String, Object> metadata;

    public String getId() {
        return id;
    }

    /**
     * The conversation id; the server sends it as conversationId or only as id.
     */
    public String getConversationId() {
        return conversationId != null ? conversationId : id;
    }

    public ChatSDKMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ProductContext getProductContext() {
        return productContext;
    }

    public boolean hasProductContext() {
        return productContext != null;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }

    /**
     * The first participant who is not the given user, or null.
     */
    public ChatSDKUser getOtherParticipant(String currentUserId) {
        if (participants == null) {
            return null;
        }
        for (ChatSDKUser participant : participants) {
            if (participant != null && (currentUserId == null || !currentUserId.equals(participant.getId()))) {
                return participant;
            }
        }
        return null;
    }

    /**
     * The name to show for the conversation: the other participant's display name, else name,
     * else username.
     */
    public String getDisplayName(String currentUserId) {
        ChatSDKUser other = getOtherParticipant(currentUserId);
        if (other == null) {
            return null;
        }
        if (other.getDisplayName() != null && !other.getDisplayName().isEmpty()) {
            return other.getDisplayName();
        }
        if (other.getName() != null && !other.getName().isEmpty()) {
            return other.getName();
        }
        return other.getUsername();
    }
}
