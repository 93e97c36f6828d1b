/*
 * Wraps the chat server's conversation endpoints in callback-style calls. Each method checks its
 * input, sends one request through AsyncApiClient, turns the response map into model objects with
 * a lenient Gson, and reports to the caller's callback. Chat creation and read marks also emit
 * events through the SDK's event manager when one exists. The one shared state is the id of the
 * conversation on screen: startViewingConversation sets it and marks the room read,
 * autoMarkMessageAsReadIfViewing checks it for each new message, and stopViewingConversation
 * clears it.
 */
package com.weldania.managers;

import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKConversation;
import com.weldania.models.ProductContext;
import com.weldania.network.AsyncApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversation operations: starting a chat (optionally about a product), listing and fetching
 * conversations, read marks and unread counts, and which conversation the user is looking at.
 * Every result goes to the supplied callback on the main thread.
 */
public class AsyncConversationManager {

    private final ChatSDK chatSDK;
    private final AsyncApiClient asyncApiClient;
    private final Gson gson;
    /** The conversation whose screen is in front, or null. */
    private volatile String currentlyViewedConversationId;

    public AsyncConversationManager(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        this.asyncApiClient = new AsyncApiClient(chatSDK);
        // Lenient mode lets fromJson accept JSON that strict parsing would reject. Here it reads
        // back text that this same Gson has just written from a response map.
        this.gson = new GsonBuilder().setLenient().create();
    }

    /**
     * Each method ends every path, including input checks, in a single call to either the success
     * method or onError of the callback it was given.
     */
    public interface ConversationCallback {
        void onSuccess(ChatSDKConversation conversation);
        void onError(Exception error);
    }

    public interface ConversationListCallback {
        void onSuccess(List<ChatSDKConversation> conversations);
        void onError(Exception error);
    }

    public interface UnreadCountCallback {
        void onSuccess(int count);
        void onError(Exception error);
    }

    public interface UnreadSummaryCallback {
        void onSuccess(UnreadSummary summary);
        void onError(Exception error);
    }

    public interface MarkAsReadCallback {
        void onSuccess();
        void onError(Exception error);
    }

    public interface SimpleCallback {
        void onSuccess();
        void onError(Exception error);
    }

    /**
     * Unread messages over all conversations, and how many conversations have any.
     */
    public static class UnreadSummary {
        private final int totalUnreadCount;
        private final int unreadConversationsCount;

        /**
         * The values come straight from the server's counts, with 0 for any entry that is missing
         * or not a number (see intOf).
         */
        public UnreadSummary(int totalUnreadCount, int unreadConversationsCount) {
            this.totalUnreadCount = totalUnreadCount;
            this.unreadConversationsCount = unreadConversationsCount;
        }

        public int getTotalUnreadCount() {
            return totalUnreadCount;
        }

        public int getUnreadConversationsCount() {
            return unreadConversationsCount;
        }
    }

    /**
     * Starts a conversation with userId (and the other userIds, if any), or gets the one that
     * already exists between them about the same product. The product context goes into the
     * conversation's metadata.
     */
    public void startChat(String userId, List<String> userIds, ProductContext productContext,
                          Map<String, Object> metadata, ConversationCallback callback) {
        // A null, empty or whitespace-only id fails before any request is sent, and onError runs
        // at once on the calling thread.
        if (userId == null || userId.trim().isEmpty()) {
            callback.onError(new Exception("User ID is required"));
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("participantId", userId);
        // participantId is always sent. participantIds is added only for a non-empty list, so an
        // empty list and null give the same body.
        if (userIds != null && !userIds.isEmpty()) {
            body.put("participantIds", userIds);
        }
        // The caller's map is copied, so adding productContext never changes the map that was
        // passed in.
        Map<String, Object> conversationMetadata = metadata != null ? new HashMap<>(metadata) : new HashMap<>();
        if (productContext != null) {
            conversationMetadata.put("productContext", productContext);
        }
        // An empty metadata map is left out rather than sent. For example, null metadata with no
        // product gives a body holding only participantId.
        if (!conversationMetadata.isEmpty()) {
            body.put("metadata", conversationMetadata);
        }

        asyncApiClient.post("/api/chat-users/chats", body, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                ChatSDKConversation conversation;
                // Parsing is guarded on its own, so a malformed payload reaches onError with a
                // parse message instead of throwing inside the client's callback.
                try {
                    conversation = parseConversation(response.get("data"));
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse conversation response: " + e.getMessage()));
                    return;
                }
                // parseConversation returns null when data is absent or is not a JSON object, and
                // that case is reported as a format error.
                if (conversation == null) {
                    callback.onError(new Exception("Invalid response format: missing data"));
                    return;
                }
                // The creation event is emitted before onSuccess runs. When the SDK has no event
                // manager, the event is skipped without an error.
                if (chatSDK.getEventManager() != null) {
                    chatSDK.getEventManager().emitConversationCreated(conversation.getId());
                }
                callback.onSuccess(conversation);
            }

            @Override
            public void onError(Exception error) {
                log("Failed to start chat", error);
                callback.onError(error);
            }
        });
    }

    public void getConversations(ConversationListCallback callback) {
        asyncApiClient.get("/api/chat-users/chats", new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                List<ChatSDKConversation> conversations;
                try {
                    // The list is read from "data" and, failing that, from "conversations", so
                    // either response shape works. A value that is not a list, or neither key at
                    // all, gives an empty list rather than an error.
                    Object data = response.get("data");
                    if (data == null) {
                        data = response.get("conversations");
                    }
                    // The list of maps is written back to JSON and read with a TypeToken, so each
                    // element becomes a ChatSDKConversation rather than a map.
                    conversations = data instanceof List
                            ? gson.fromJson(gson.toJson(data), new TypeToken<List<ChatSDKConversation>>() {}.getType())
                            : new ArrayList<>();
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse conversations response: " + e.getMessage()));
                    return;
                }
                callback.onSuccess(conversations);
            }

            @Override
            public void onError(Exception error) {
                log("Failed to get conversations", error);
                callback.onError(error);
            }
        });
    }

    public void getConversation(String conversationId, ConversationCallback callback) {
        if (conversationId == null || conversationId.trim().isEmpty()) {
            callback.onError(new Exception("Conversation ID is required"));
            return;
        }
        asyncApiClient.get("/api/chat-users/chats/" + conversationId, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                ChatSDKConversation conversation;
                try {
                    conversation = parseConversation(response.get("data"));
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse conversation response: " + e.getMessage()));
                    return;
                }
                // Unlike startChat, a missing or non-object data here is reported as "Conversation
                // not found".
                if (conversation == null) {
                    callback.onError(new Exception("Conversation not found"));
                    return;
                }
                callback.onSuccess(conversation);
            }

            @Override
            public void onError(Exception error) {
                log("Failed to get conversation", error);
                callback.onError(error);
            }
        });
    }

    /**
     * Marks every message of the conversation that the user received as read. The callback may be
     * null.
     */
    public void markRoomMessagesAsReadAsync(String conversationId, MarkAsReadCallback callback) {
        // With a null callback, an invalid id is dropped silently. startViewingConversation takes
        // this path when given a null or blank id.
        if (conversationId == null || conversationId.trim().isEmpty()) {
            if (callback != null) {
                callback.onError(new Exception("Conversation ID is required"));
            }
            return;
        }
        // Posts with no body. The response content is not read; success alone triggers the read
        // event and onSuccess.
        asyncApiClient.post("/api/chat-users/chats/" + conversationId + "/read", null, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (chatSDK.getEventManager() != null) {
                    chatSDK.getEventManager().emitConversationRead(conversationId);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception error) {
                log("Failed to mark conversation as read", error);
                if (callback != null) {
                    // The caller gets a new Exception with a prefixed copy of the message, not the
                    // original exception.
                    callback.onError(new Exception("Failed to mark conversation as read: " + error.getMessage()));
                }
            }
        });
    }

    /**
     * Marks one received message as read. The callback may be null.
     */
    public void markMessageAsReadAsync(String messageId, SimpleCallback callback) {
        // Only null and "" are rejected here. The id is not trimmed, so an id of spaces goes into
        // the request path.
        if (messageId == null || messageId.isEmpty()) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("Message ID cannot be null or empty"));
            }
            return;
        }
        asyncApiClient.post("/api/chat-users/messages/" + messageId + "/mark-read", null, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                // The read event needs the current user's id, so it is skipped when no user is
                // set; onSuccess still runs.
                if (chatSDK.getEventManager() != null && chatSDK.getCurrentUser() != null) {
                    chatSDK.getEventManager().emitMessageRead(messageId, chatSDK.getCurrentUser().getId());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception error) {
                log("Failed to mark message as read", error);
                if (callback != null) {
                    callback.onError(new Exception("Failed to mark message as read: " + error.getMessage()));
                }
            }
        });
    }

    /** How many conversations have unread messages. */
    public void getUnreadConversationsCountAsync(UnreadCountCallback callback) {
        // Each of the two count methods makes a full summary request and passes on one field. A
        // caller that needs both counts can call getUnreadSummaryAsync once instead of making two
        // requests.
        getUnreadSummaryAsync(new UnreadSummaryCallback() {
            @Override
            public void onSuccess(UnreadSummary summary) {
                callback.onSuccess(summary.getUnreadConversationsCount());
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /** How many unread messages there are over all conversations. */
    public void getTotalUnreadCountAsync(UnreadCountCallback callback) {
        getUnreadSummaryAsync(new UnreadSummaryCallback() {
            @Override
            public void onSuccess(UnreadSummary summary) {
                callback.onSuccess(summary.getTotalUnreadCount());
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    public void getUnreadSummaryAsync(UnreadSummaryCallback callback) {
        asyncApiClient.get("/api/chat-users/chats/unread-count", new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                Object data = response.get("data");
                // A data value that is not an object is an error, but a missing count inside it
                // becomes 0. For example, {"totalUnread": 5} gives 5 unread messages in 0
                // conversations.
                if (!(data instanceof Map)) {
                    callback.onError(new Exception("Invalid response format: missing data"));
                    return;
                }
                Map<?, ?> counts = (Map<?, ?>) data;
                callback.onSuccess(new UnreadSummary(intOf(counts.get("totalUnread")),
                        intOf(counts.get("unreadConversations"))));
            }

            @Override
            public void onError(Exception error) {
                log("Failed to get unread counts", error);
                callback.onError(error);
            }
        });
    }

    /**
     * The conversation's screen is in front: its messages count as read, now and as they arrive
     * (autoMarkMessageAsReadIfViewing).
     */
    public void startViewingConversation(String conversationId) {
        // The id is stored before the read request is sent, so messages that arrive while it is in
        // flight are already matched by autoMarkMessageAsReadIfViewing.
        currentlyViewedConversationId = conversationId;
        markRoomMessagesAsReadAsync(conversationId, null);
    }

    public void stopViewingConversation(String conversationId) {
        // The id is cleared only when it matches, so a late stop from a screen being left cannot
        // clear an id that a newer screen has just set. A null id is ignored.
        if (conversationId != null && conversationId.equals(currentlyViewedConversationId)) {
            currentlyViewedConversationId = null;
        }
    }

    public String getCurrentlyViewedConversationId() {
        return currentlyViewedConversationId;
    }

    /**
     * Marks a message that just arrived as read when its conversation is the one on screen.
     */
    public void autoMarkMessageAsReadIfViewing(String messageId, String conversationId) {
        // Only messages of the conversation on screen are marked. With nothing on screen the
        // stored id is null, so no message matches.
        if (conversationId != null && conversationId.equals(currentlyViewedConversationId)) {
            markMessageAsReadAsync(messageId, null);
        }
    }

    public void shutdown() {
        if (asyncApiClient != null) {
            asyncApiClient.shutdown();
        }
    }

    /**
     * Round-trips the map through JSON so that Gson maps its keys onto ChatSDKConversation fields.
     * Null or a non-map, such as a list, returns null for the caller to report.
     */
    private ChatSDKConversation parseConversation(Object data) {
        if (!(data instanceof Map)) {
            return null;
        }
        return gson.fromJson(gson.toJson(data), ChatSDKConversation.class);
    }

    /**
     * Any Number is accepted, since JSON numbers may arrive as Double. intValue truncates, so 5.0
     * gives 5 and 2.9 gives 2, while null or a string such as "5" gives 0.
     */
    private static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private void log(String message, Exception error) {
        // Logging depends on the SDK config. Errors still reach the callbacks when it is off.
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.e("AsyncConversationManager", message + ": " + error.getMessage());
        }
    }
}
