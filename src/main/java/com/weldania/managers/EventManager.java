package com.weldania.managers;

import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus of the SDK. The managers and the socket listeners emit named events here
 * and the screens subscribe to them. Listeners run on the thread that emits (a socket thread or
 * the main thread), so a screen posts UI work itself.
 */
public class EventManager {

    private final ChatSDK chatSDK;
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public EventManager(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
    }

    /**
     * Receives the data of one event: a Map for the socket events, the user for the login events,
     * or null.
     */
    public interface EventListener {
        void onEvent(Object eventData);
    }

    public void addEventListener(String event, EventListener listener) {
        if (event == null || listener == null) {
            return;
        }
        listeners.computeIfAbsent(event, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeEventListener(String event, EventListener listener) {
        List<EventListener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Calls every listener of the event. The list is copied on write, so a listener may remove
     * itself while the event is delivered; an exception in one listener does not stop the others.
     */
    public void emit(String event, Object data) {
        List<EventListener> list = listeners.get(event);
        if (list == null) {
            return;
        }
        for (EventListener listener : list) {
            try {
                listener.onEvent(data);
            } catch (Exception e) {
                if (chatSDK.getConfig() != null && chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("EventManager", "Listener of " + event + " failed", e);
                }
            }
        }
    }

    public void emitConnectionOpen() {
        emit("connection.open", null);
    }

    public void emitConnectionClose(String reason) {
        Map<String, Object> data = new HashMap<>();
        data.put("reason", reason);
        emit("connection.close", data);
    }

    public void emitConnectionError(String error) {
        Map<String, Object> data = new HashMap<>();
        data.put("error", error);
        emit("connection.error", data);
    }

    public void emitMessageReceived(ChatSDKMessage message) {
        Map<String, Object> data = new HashMap<>();
        data.put("message", message);
        data.put("conversationId", message.getConversationId());
        emit("message.received", data);
    }

    public void emitMessageRead(String messageId, String userId) {
        Map<String, Object> data = new HashMap<>();
        data.put("messageId", messageId);
        data.put("userId", userId);
        emit("message.read", data);
    }

    public void emitMessageDeleted(String messageId) {
        Map<String, Object> data = new HashMap<>();
        data.put("messageId", messageId);
        emit("message.deleted", data);
    }

    public void emitTypingIndicator(String userId, String conversationId, boolean isTyping) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("conversationId", conversationId);
        data.put("isTyping", isTyping);
        emit("typing.indicator", data);
    }

    public void emitUserStatusChanged(String userId, String status) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("status", status);
        emit("user.status.changed", data);
    }

    public void emitConversationCreated(String conversationId) {
        Map<String, Object> data = new HashMap<>();
        data.put("conversationId", conversationId);
        emit("conversation.created", data);
    }

    public void emitConversationUpdated(String conversationId) {
        Map<String, Object> data = new HashMap<>();
        data.put("conversationId", conversationId);
        emit("conversation.updated", data);
    }

    /**
     * A conversation update that carries its new last message; sent under the same event name as
     * a plain update, with the message added.
     */
    public void emitConversationLastMessageUpdated(String conversationId, ChatSDKMessage lastMessage) {
        Map<String, Object> data = new HashMap<>();
        data.put("conversationId", conversationId);
        data.put("lastMessage", lastMessage);
        emit("conversation.updated", data);
    }

    public void emitConversationRead(String conversationId) {
        Map<String, Object> data = new HashMap<>();
        data.put("conversationId", conversationId);
        emit("conversation.read", data);
    }

    /**
     * blockedUsers maps a chat user id to its block value (non-zero = blocked); it replaces the
     * conversation's whole map.
     */
    public void emitConversationBlockStatus(String conversationId, String blockerId, String blockedUserId,
                                            String action, Map<String, Object> blockedUsers) {
        Map<String, Object> data = new HashMap<>();
        data.put("conversationId", conversationId);
        data.put("blockerId", blockerId);
        data.put("blockedUserId", blockedUserId);
        data.put("action", action);
        data.put("blockedUsers", blockedUsers);
        emit("conversation.block.status", data);
    }
}
