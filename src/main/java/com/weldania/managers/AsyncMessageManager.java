/*
 * Sends, fetches, deletes and marks chat messages for one ChatSDK instance, reporting results
 * through the three callback interfaces at the end. Sending prefers the socket whenever ChatSDK's
 * SocketManager reports a connection. It falls back to the HTTP endpoint when that manager is
 * absent or disconnected, throws, or calls back with an error. Fetching, deleting and marking as
 * read go straight to AsyncApiClient, while typing indicators use only the socket. Server replies
 * arrive as maps and become ChatSDKMessage objects through a Gson round trip, with a manual field
 * copy as a last resort. Logging everywhere depends on the SDK config flag.
 */
package com.weldania.managers;

import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKMessage;
import com.weldania.models.ChatSDKUser;
import com.weldania.network.AsyncApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncMessageManager {
    private final ChatSDK chatSDK;
    /**
     * A lenient Gson instance relaxes JSON reading, and the same instance serves every parse in
     * this class.
     */
    private final Gson gson;
    private final AsyncApiClient asyncApiClient;

    public AsyncMessageManager(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        // The HTTP client is created per manager and is closed by shutdown.
        this.asyncApiClient = new AsyncApiClient(chatSDK);

        this.gson = new GsonBuilder()
                .setLenient()
                .create();
    }

    /**
     * Plain text with no metadata goes through the same socket-or-HTTP choice as attachments.
     */
    public void sendMessage(String conversationId, String content, MessageCallback callback) {
        sendMessageViaSocket(conversationId, content, "text", null, callback);
    }

    public void sendMessageWithAttachment(String conversationId, String content, String messageType,
                                        Map<String, Object> attachmentData, MessageCallback callback) {
        sendMessageViaSocket(conversationId, content, messageType, attachmentData, callback);
    }

    /**
     * With no paging arguments, the call defaults to the first page of 50.
     */
    public void getMessages(String conversationId, MessageListCallback callback) {
        getMessages(conversationId, 1, 50, callback);
    }

    public void getMessages(String conversationId, int page, int limit, MessageListCallback callback) {
        // Validate parameters
        if (conversationId == null || conversationId.trim().isEmpty()) {
            callback.onError(new Exception("Conversation ID is required"));
            return;
        }

        // Out-of-range paging is corrected rather than rejected: page 0 becomes 1 and limit -5
        // becomes 50.
        if (page < 1) page = 1;
        if (limit < 1) limit = 50;
        
        // Endpoint for fetching messages
        String endpoint = "/api/chat-users/messages/" + conversationId + "?page=" + page + "&limit=" + limit;

        // This copy exists because page may be reassigned above, and the anonymous callback can
        // only read effectively final locals.
        int finalPage = page;
        asyncApiClient.get(endpoint, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    // Malformed data throws here and is reported through onError below. An empty
                    // success means the response held no messages.
                    List<ChatSDKMessage> messages = parseMessagesResponse(response);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncMessageManager", "Retrieved " + messages.size() + " messages for conversation: " + conversationId + " (page " + finalPage + ")");
                    }

                    callback.onSuccess(messages);

                } catch (Exception e) {
                    // Only the message text of the parse failure is carried; the original
                    // exception is not attached as a cause.
                    callback.onError(new Exception("Failed to parse messages response: " + e.getMessage()));
                }
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncMessageManager", "Failed to get messages: " + error.getMessage(), error);
                }
                // Fetch errors reach the caller unchanged, whereas delete and mark-read wrap
                // theirs in a new Exception.
                callback.onError(error);
            }
        });
    }

    public void deleteMessage(String messageId, SimpleCallback callback) {
        // Validate parameters
        if (messageId == null || messageId.isEmpty()) {
            callback.onError(new IllegalArgumentException("Message ID cannot be null or empty"));
            return;
        }

        String endpoint = "/api/chat-users/messages/" + messageId;

        asyncApiClient.delete(endpoint, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                // The deleted event is emitted before the caller's onSuccess, and only when an
                // event manager exists. The callback succeeds either way.
                if (chatSDK.getEventManager() != null) {
                    chatSDK.getEventManager().emitMessageDeleted(messageId);
                }

                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncMessageManager", "Message deleted successfully: " + messageId);
                }

                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncMessageManager", "Failed to delete message", error);
                }
                callback.onError(new Exception("Failed to delete message: " + error.getMessage()));
            }
        });
    }

    public void markMessageAsRead(String messageId, SimpleCallback callback) {
        // Validate parameters
        if (messageId == null || messageId.isEmpty()) {
            callback.onError(new IllegalArgumentException("Message ID cannot be null or empty"));
            return;
        }

        String endpoint = "/api/chat-users/messages/" + messageId + "/mark-read";

        // The body is null because the message id in the path is the whole request.
        asyncApiClient.post(endpoint, null, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (chatSDK.getEventManager() != null) {
                    ChatSDKUser currentUser = chatSDK.getCurrentUser();
                    // With no current user, no read event is emitted, yet the caller still gets
                    // onSuccess.
                    if (currentUser != null) {
                        chatSDK.getEventManager().emitMessageRead(messageId, currentUser.getId());
                    }
                }

                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncMessageManager", "Message marked as read: " + messageId);
                }

                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncMessageManager", "Failed to mark message as read", error);
                }
                callback.onError(new Exception("Failed to mark message as read: " + error.getMessage()));
            }
        });
    }

    /**
     * The callback is optional, and every branch checks it for null. If the socket is missing or
     * disconnected, the indicator is not queued; it fails at once, and an exception thrown while
     * sending is passed through as is.
     */
    public void sendTypingIndicator(String conversationId, boolean isTyping, SimpleCallback callback) {
        try {
            SocketManager socketManager = chatSDK.getSocketManager();
            if (socketManager != null && socketManager.isConnected()) {
                socketManager.sendTypingIndicator(conversationId, isTyping);
                if (callback != null) callback.onSuccess();
            } else {
                if (callback != null) callback.onError(new Exception("Socket connection not available"));
            }
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
        }
    }

    /**
     * Both the id and the content must be non-blank before either transport is chosen; content "
     * " is rejected here.
     */
    public void sendMessageViaSocket(String conversationId, String content, String messageType,
                                     Map<String, Object> attachmentData, MessageCallback callback) {
        // Validate parameters
        if (conversationId == null || conversationId.trim().isEmpty()) {
            callback.onError(new Exception("Conversation ID is required"));
            return;
        }

        if (content == null || content.trim().isEmpty()) {
            callback.onError(new Exception("Message content is required"));
            return;
        }

        if (chatSDK.getSocketManager() != null && chatSDK.getSocketManager().isConnected()) {
            sendMessageViaSocketInternal(conversationId, content, messageType, attachmentData, callback);
        } else {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncMessageManager", "Socket not available, falling back to HTTP API");
            }
            sendMessageViaHttp(conversationId, content, messageType, attachmentData, callback);
        }
    }

    private void sendMessageViaSocketInternal(String conversationId, String content, String messageType,
                                           Map<String, Object> attachmentData, MessageCallback callback) {
        try {
            // An unauthenticated user ends the send with an error rather than an HTTP fallback,
            // because this return bypasses the catch below.
            ChatSDKUser currentUser = chatSDK.getCurrentUser();

            if (currentUser == null || currentUser.getId() == null) {
                callback.onError(new Exception("User not authenticated. Please authenticate before sending messages."));
                return;
            }

            // The socket payload names the conversation conversationId and adds senderId, unlike
            // the HTTP body.
            Map<String, Object> messageData = new HashMap<>();
            messageData.put("conversationId", conversationId);
            messageData.put("content", content);
            messageData.put("messageType", messageType != null ? messageType : "text");
            messageData.put("senderId", currentUser.getId());

            if (attachmentData != null && !attachmentData.isEmpty()) {
                // Metadata is sent only for a non-empty attachment map; an empty map is dropped.
                messageData.put("metadata", attachmentData);
            }

            // If the socket reports an error, the same arguments are retried over HTTP, so the
            // caller's callback receives the HTTP outcome instead of the socket error.
            chatSDK.getSocketManager().sendMessage(messageData, new MessageCallback() {
                @Override
                public void onSuccess(ChatSDKMessage message) {
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncMessageManager", "Socket message sent successfully: " + message.getId());
                    }
                    callback.onSuccess(message);
                }

                @Override
                public void onError(Exception error) {
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.e("AsyncMessageManager", "Socket message failed, falling back to HTTP", error);
                    }
                    sendMessageViaHttp(conversationId, content, messageType, attachmentData, callback);
                }
            });

            // This is logged as soon as the message is handed to the socket, before any
            // confirmation arrives.
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncMessageManager", "Message sent via socket to conversation: " + conversationId);
            }

        } catch (Exception e) {
            // Synchronous failures are caught here, including a socket manager that has become
            // null since the connection check, and are retried over HTTP.
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncMessageManager", "Socket message sending failed, falling back to HTTP", e);
            }
            sendMessageViaHttp(conversationId, content, messageType, attachmentData, callback);
        }
    }

    private void sendMessageViaHttp(String conversationId, String content, String messageType,
                                   Map<String, Object> attachmentData, MessageCallback callback) {
        // Fallback to HTTP API
        if (conversationId == null || conversationId.trim().isEmpty()) {
            callback.onError(new Exception("Conversation ID is required"));
            return;
        }

        if (content == null || content.trim().isEmpty()) {
            callback.onError(new Exception("Message content is required"));
            return;
        }
        
        // Endpoint for sending messages
        String endpoint = "/api/chat-users/messages";
        
        // Request body
        Map<String, Object> requestBody = new HashMap<>();
        // The HTTP body names the conversation roomId and sends no senderId.
        requestBody.put("roomId", conversationId);
        requestBody.put("content", content);
        requestBody.put("messageType", messageType != null ? messageType : "text");
        
        // Add metadata if available
        if (attachmentData != null && !attachmentData.isEmpty()) {
            requestBody.put("metadata", attachmentData);
        }

        asyncApiClient.post(endpoint, requestBody, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    // Extract message data from the response
                    Object messageDataObj = response.get("data");
                    
                    // The instanceof test also covers a missing field, so a successful HTTP reply
                    // without a "data" object is still reported as an error.
                    if (messageDataObj == null || !(messageDataObj instanceof Map)) {
                        callback.onError(new Exception("Invalid response format: missing data field"));
                        return;
                    }
                    
                    @SuppressWarnings("unchecked")
                    Map<String, Object> messageData = (Map<String, Object>) messageDataObj;
                    
                    // Parse the message data
                    ChatSDKMessage message = parseMessageResponse(messageData);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncMessageManager", "Message sent via HTTP: " + message.getId());
                    }
                    
                    callback.onSuccess(message);
                    
                } catch (Exception e) {
                    // Because callback.onSuccess sits inside the try, an exception thrown by the
                    // caller's own handler also ends up here as onError.
                    callback.onError(new Exception("Failed to parse HTTP message response: " + e.getMessage()));
                }
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncMessageManager", "HTTP message sending failed: " + error.getMessage(), error);
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Serializing the map back to JSON lets Gson apply ChatSDKMessage's own field mapping to data
     * that was already decoded. The date fields are then patched from the raw map.
     */
    public ChatSDKMessage parseMessageResponse(Map<String, Object> messageData) {
        try {
            // Use Gson to parse the message data
            String messageJson = gson.toJson(messageData);
            ChatSDKMessage message = gson.fromJson(messageJson, ChatSDKMessage.class);
            
            // Ensure timestamp is set
            if (message != null) {
                // If timestamp is still null, try to extract it manually
                if (message.getTimestamp() == null && messageData.containsKey("created_at")) {
                    // Example: if Gson leaves the timestamp null and the map has "created_at":
                    // "T", the timestamp becomes T, and the null createdAt is then set to T too.
                    // With no created_at but a timestamp S, createdAt becomes S. A non-String
                    // created_at throws ClassCastException, which the catch below handles.
                    String createdAt = (String) messageData.get("created_at");
                    message.setTimestamp(createdAt);
                }
                
                // If createdAt is missing, fall back to created_at or the timestamp
                if (message.getCreatedAt() == null) {
                    if (messageData.containsKey("created_at")) {
                        message.setCreatedAt((String) messageData.get("created_at"));
                    } else if (message.getTimestamp() != null) {
                        message.setCreatedAt(message.getTimestamp());
                    }
                }
            }
            
            return message;
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncMessageManager", "Failed to parse message response", e);
            }
            
            // Fallback to manual parsing
            return parseMessageResponseManual(messageData);
        }
    }

    /**
     * Only the id, the content and the sender id are copied, with camelCase senderId checked
     * before sender_id. The casts throw ClassCastException for non-String values, such as a
     * numeric id, and nothing here catches it, so it reaches the caller.
     */
    private ChatSDKMessage parseMessageResponseManual(Map<String, Object> messageData) {
        ChatSDKMessage message = new ChatSDKMessage();
        
        // Extract basic message data manually
        if (messageData.containsKey("id")) {
            message.setId((String) messageData.get("id"));
        }
        if (messageData.containsKey("content")) {
            message.setContent((String) messageData.get("content"));
        }
        if (messageData.containsKey("senderId")) {
            message.setSenderId((String) messageData.get("senderId"));
        } else if (messageData.containsKey("sender_id")) {
            message.setSenderId((String) messageData.get("sender_id"));
        }
       
        
        return message;
    }

    /**
     * Recursively turns an org.json object into plain maps and lists; nested objects become maps
     * and arrays become lists. Other values, JSONObject.NULL included, are stored as they are. If
     * a read fails, the entries converted so far are returned.
     */
    private Map<String, Object> convertJsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONArray keys = jsonObject.names();
            if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.getString(i);
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONObject) {
                        map.put(key, convertJsonToMap((JSONObject) value));
                    } else if (value instanceof JSONArray) {
                        map.put(key, convertJsonArrayToList((JSONArray) value));
                    } else {
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncMessageManager", "Error converting JSON to Map", e);
            }
        }
        return map;
    }

    /**
     * Converts arrays in order, with the same nesting rules and the same partial result on
     * failure.
     */
    private List<Object> convertJsonArrayToList(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Object value = jsonArray.get(i);
                if (value instanceof JSONObject) {
                    list.add(convertJsonToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    list.add(convertJsonArrayToList((JSONArray) value));
                } else {
                    list.add(value);
                }
            }
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncMessageManager", "Error converting JSONArray to List", e);
            }
        }
        return list;
    }


    /**
     * Reads the list from "data", then from "messages". Returns an empty list, never null, when
     * neither holds a list. A parsing failure is thrown as an IllegalStateException.
     */
    public List<ChatSDKMessage> parseMessagesResponse(Map<String, Object> response) {
        try {
            // "data" wins whenever it is present. For example, {"data": {"items": [...]}} never
            // consults "messages" and yields an empty list, because a map is not a List.
            Object dataObj = response.get("data");
            if (dataObj == null) {
                dataObj = response.get("messages");
            }

            if (dataObj instanceof List) {
                String dataJson = gson.toJson(dataObj);
                // The TypeToken keeps the generic element type, which List<ChatSDKMessage>.class
                // cannot express because of erasure.
                Type listType = new TypeToken<List<ChatSDKMessage>>(){}.getType();
                return gson.fromJson(dataJson, listType);
            }
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncMessageManager", "Failed to parse messages response", e);
            }
            // The failure is rethrown as an unchecked exception so that the catch in getMessages'
            // onSuccess turns it into onError.
            throw new IllegalStateException(e.getMessage(), e);
        }

        return new ArrayList<>();
    }

    /**
     * This method never tries the socket and always sends type "text" with no metadata. The reply
     * is handled exactly like the HTTP fallback in sendMessageViaHttp.
     */
    public void sendMessageHttpOnly(String conversationId, String content, MessageCallback callback) {
        if (conversationId == null || conversationId.trim().isEmpty()) {
            callback.onError(new Exception("Conversation ID is required"));
            return;
        }

        if (content == null || content.trim().isEmpty()) {
            callback.onError(new Exception("Message content is required"));
            return;
        }

        String endpoint = "/api/chat-users/messages";

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("roomId", conversationId);
        requestBody.put("content", content);
        requestBody.put("messageType", "text");

        asyncApiClient.post(endpoint, requestBody, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    Object messageDataObj = response.get("data");

                    if (messageDataObj == null || !(messageDataObj instanceof Map)) {
                        callback.onError(new Exception("Invalid response format: missing data field"));
                        return;
                    }

                    @SuppressWarnings("unchecked")
                    Map<String, Object> messageData = (Map<String, Object>) messageDataObj;
                    ChatSDKMessage message = parseMessageResponse(messageData);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncMessageManager", "HTTP-only message sent: " + message.getId());
                    }

                    callback.onSuccess(message);

                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse HTTP message response: " + e.getMessage()));
                }
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncMessageManager", "HTTP-only message sending failed: " + error.getMessage(), error);
                }
                callback.onError(error);
            }
        });
    }

    /**
     * The socket manager is fetched from ChatSDK on each use and is not held by this class, so
     * only the HTTP client is shut down.
     */
    public void shutdown() {
        // Shutdown HTTP client
        if (asyncApiClient != null) {
            asyncApiClient.shutdown();
        }
        
        // Socket connections are left open here
    }
    
    /**
     * Shared by both send paths. After a socket error and HTTP fallback, only the HTTP result
     * reaches onSuccess or onError.
     */
    public interface MessageCallback {
        void onSuccess(ChatSDKMessage message);
        void onError(Exception error);
    }
    
    /**
     * onSuccess may receive an empty list, which means the reply held no messages.
     */
    public interface MessageListCallback {
        void onSuccess(List<ChatSDKMessage> messages);
        void onError(Exception error);
    }
    
    /**
     * Used by delete, mark-read and typing indicators; only the typing path accepts a null
     * callback.
     */
    public interface SimpleCallback {
        void onSuccess();
        void onError(Exception error);
    }
}
