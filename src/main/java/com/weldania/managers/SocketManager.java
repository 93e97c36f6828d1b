/*
 * Holds one Socket.IO socket at a time together with the state around it: volatile connected and
 * connecting flags, a reconnect switch with a retry count, and a set of conversation ids waiting
 * to be joined. connect() replaces the socket and attaches the per-event listener fields, which
 * turn server payloads into parsed messages or plain maps for the ChatSDK event manager.
 * ConnectListener and DisconnectListener, outside this class, drive the flags and retries through
 * the static accessors at the end. Outgoing calls check the connection first: joins made while
 * offline are queued and sent shortly after the next connect, while other sends are dropped or
 * fail their callback.
 */
package com.weldania.managers;

import io.socket.client.IO;
import io.socket.client.Socket;

import io.socket.emitter.Emitter;

import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKMessage;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket connection manager
 */
public class SocketManager {

    private static final String TAG = "SocketManager";
    private ChatSDK chatSDK;
    private Socket socket;
    /**
     * Derived once in the constructor and never reassigned. connect() and the error logs both use
     * it.
     */
    private String socketUrl;
    /**
     * Written from socket event callbacks and read from caller threads, hence volatile. This is
     * the raw flag; the isConnected() method also demands a live socket.
     */
    private volatile boolean isConnected = false;
    /**
     * Stops a second connect() from building another socket while a handshake is in flight.
     */
    private volatile boolean isConnecting = false;
    /**
     * Turned off only by disconnect() and back on only by reconnect(). DisconnectListener
     * schedules retries only while it is true.
     */
    private boolean shouldReconnect = true;
    /**
     * Counted by DisconnectListener, which caps retries at its own literal 10 rather than reading
     * MAX_RECONNECTION_ATTEMPTS.
     */
    private int reconnectionAttempts = 0;
    /**
     * Feeds only the Socket.IO client's own reconnection option in connect().
     */
    private static final int MAX_RECONNECTION_ATTEMPTS = 10;
    
    // Room join deduplication - prevent duplicate join requests
    private java.util.Set<String> pendingJoinRoomRequests = java.util.concurrent.ConcurrentHashMap.newKeySet();
    
    /**
     * Lenient, so parseMessageFromJSON accepts some non-standard JSON that strict Gson would
     * reject.
     */
    private Gson gson;

    // The reply that one pending send's listener has taken. Each reply reaches the listeners of
    // every pending send, the oldest send's first; only the first one takes it.
    private Object[] takenMessageReply;


    /**
     * The lookbehind in the pattern skips any /api that follows another slash, so the // after the
     * scheme stays intact even when the host begins with api. Every other /api is removed: a base
     * path of /api/v1 becomes /v1, and then /v1/ once the slash is added. The config is read only
     * here, so a later change to the base URL does not reach this manager.
     */
    public SocketManager(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        // Socket server is the API host without the /api path
        this.socketUrl = chatSDK.getConfig().getApiBaseUrl()
            .replaceAll("(?<!/)/api", "");
        // Ensure socket URL ends with /
        if (!socketUrl.endsWith("/")) {
            // Adds the slash only when it is missing; a URL that already ends with one is kept as
            // is.
            socketUrl += "/";
        }
        this.gson = new com.google.gson.GsonBuilder()
            .setLenient()
            .create();
            
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d(TAG, "SocketManager initialized with URL: " + socketUrl);
            Log.d(TAG, "Original API URL: " + chatSDK.getConfig().getApiBaseUrl());
        }
    }

    /**
     * Connect to socket server
     */
    public void connect() {
        // Calling connect() while already connected builds no new socket but flushes queued joins
        // at once, so it doubles as a way to send them.
        if (isConnected) {
            // Process any pending join requests when already connected
            processPendingJoinRoomRequests();
            return;
        }
        // A handshake is already running. Its connect, disconnect or connect_error listener will
        // clear isConnecting, so returning here avoids starting a second socket.
        if (isConnecting) {
            return;
        }


        try {
            // Set before the socket is built, so calls arriving on other threads during setup see
            // a connection in progress and back off.
            isConnecting = true;
            
            IO.Options options = new IO.Options();
            // Socket.IO client options: a 45 s handshake timeout and up to 10 client-side retries,
            // with delays starting at 2 s and capped at 10 s, each randomized by plus or minus 50
            // percent.
            options.timeout = 45000L;
            options.reconnectionAttempts = MAX_RECONNECTION_ATTEMPTS;
            options.reconnectionDelay = 2000L;
            options.reconnectionDelayMax = 10000L;
            options.randomizationFactor = 0.5;
            // WebSocket is tried first, with HTTP long-polling as the second transport.
            options.transports = new String[] { "websocket", "polling" };
            
            // Removing every listener from the old socket before disconnecting it keeps that
            // socket's disconnect event from reaching DisconnectListener and resetting the flags
            // of the connection being built. It also drops any response listeners that sendMessage
            // left on it.
            if (socket != null) {
                socket.off();
                socket.disconnect();
            }
            // IO.socket throws URISyntaxException when socketUrl is not a valid URI. The catch
            // below is the only way connect() returns with both flags false once past the guards.
            socket = IO.socket(socketUrl, options);
            // Listeners are attached before socket.connect(), so an immediate connect or
            // connect_error event is not missed.
            setupEventListeners();
            
            // Start connecting
            socket.connect();
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Attempting to connect to: " + socketUrl);
            }

        } catch (URISyntaxException e) {
            // No socket event will follow a rejected URL, so the flag is cleared here. Otherwise
            // every later connect() would return early.
            isConnecting = false;
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e(TAG, "Invalid socket URL: " + socketUrl, e);
            }
        }
    }

    /**
     * Disconnect from socket server
     */
    public void disconnect() {
        // Cleared first, so the disconnect event raised by closing the socket finds reconnecting
        // off and DisconnectListener schedules no retry.
        shouldReconnect = false;
        
        if (socket != null) {
            // Close the socket
            socket.disconnect();
            
            // Once the reference is dropped, isConnected() is false and emit, on and off do
            // nothing until the next connect().
            socket = null;
        }
        
        isConnected = false;
        isConnecting = false;
        // Zeroed so that a later retry sequence starts counting from the beginning.
        reconnectionAttempts = 0;
        
        // Clear pending join requests on disconnect
        if (pendingJoinRoomRequests.size() > 0) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "ℹ️ SocketManager: Clearing " + pendingJoinRoomRequests.size() + " pending join room requests on disconnect");
            }
            // Queued joins are discarded. Conversations requested before this call are not joined
            // on the next connect unless joinConversation is called again.
            pendingJoinRoomRequests.clear();
        }
        
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d(TAG, "Socket disconnected");
        }
    }

    /**
     * Emit socket event
     */
    public void emit(String event, Map<String, Object> data) {
        // Uses isConnected(), which also checks socket.connected(), so the event is dropped with
        // only a log line when the flag is stale.
        if (socket == null || !isConnected()) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.w(TAG, "Cannot emit event. Socket is not connected: " + event);
            }
            return;
        }

        try {
            // A null map sends an empty JSON object.
            JSONObject jsonData = data != null ? new JSONObject(data) : new JSONObject();
            socket.emit(event, jsonData);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Emitted event: " + event + " payload: " + jsonData.toString());
            }
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e(TAG, "Error emitting event: " + event, e);
            }
        }
    }

    /**
     * Send message via socket with callback
     */
    public void sendMessage(Map<String, Object> messageData, com.weldania.managers.AsyncMessageManager.MessageCallback callback) {
        // Fails at once through the callback instead of queuing. Unlike a join, the message is not
        // retried after reconnecting.
        if (socket == null || !isConnected()) {
            if (callback != null) {
                callback.onError(new Exception("Socket not connected"));
            }
            return;
        }

        try {
            // Register callback for response
            setupMessageResponseListeners(callback);
            
            // emit() wraps the map in a JSONObject and repeats the connection check before
            // sending.
            emit("send_message", messageData);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Message sent via socket: " + messageData.toString());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Setup listeners for message response
     */
    private void setupMessageResponseListeners(com.weldania.managers.AsyncMessageManager.MessageCallback callback) {
        // A send with no callback registers nothing, so it cannot take a reply away from other
        // pending sends.
        if (callback == null) return;
        
        // Both listeners are kept so that either one can remove the pair
        final Emitter.Listener[] responseListeners = new Emitter.Listener[2];

        // Listen for successful message response
        responseListeners[0] = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Reference check. The Socket.IO emitter hands the same args array to every
                // listener of one event, in registration order. Once the oldest pending send
                // stores that array here, newer sends' listeners see the same array and skip it.
                // For example, with sends A then B pending, one message-sent reply is taken by A
                // and A's pair is removed, while B stays registered for the next reply.
                if (args == takenMessageReply) {
                    return;
                }
                // Stored before parsing, so the claim still holds when parsing throws.
                takenMessageReply = args;
                try {
                    // A reply whose first argument is not a JSONObject is still taken and both
                    // listeners are removed, but neither onSuccess nor onError is called.
                    if (args.length > 0 && args[0] instanceof JSONObject) {
                        Map<String, Object> data = convertJsonToMap((JSONObject) args[0]);
                        // parseMessageResponse wraps any failure in a RuntimeException, which the
                        // catch below reports through onError.
                        ChatSDKMessage message = parseMessageResponse(data);
                        callback.onSuccess(message);
                    }
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse message response: " + e.getMessage()));
                } finally {
                    // Clean up listeners
                    off("message-sent", responseListeners[0]);
                    off("message-error", responseListeners[1]);
                }
            }
        };

        // Listen for message error
        responseListeners[1] = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Same claim as in the success listener. An error reply is a separate args array,
                // so it goes to the oldest send still registered.
                if (args == takenMessageReply) {
                    return;
                }
                takenMessageReply = args;
                try {
                    // Used when the payload is not a JSONObject or has no message key.
                    String error = "Socket message failed";
                    if (args.length > 0 && args[0] instanceof JSONObject) {
                        JSONObject errorData = (JSONObject) args[0];
                        if (errorData.has("message")) {
                            error = errorData.getString("message");
                        }
                    }
                    callback.onError(new Exception(error));
                } catch (Exception e) {
                    callback.onError(new Exception("Socket message error: " + e.getMessage()));
                } finally {
                    // Clean up listeners
                    off("message-sent", responseListeners[0]);
                    off("message-error", responseListeners[1]);
                }
            }
        };

        // The array is filled before registration, so either listener can reach its partner
        // through it when removing the pair.
        on("message-sent", responseListeners[0]);
        on("message-error", responseListeners[1]);
    }

    /**
     * Send typing indicator
     */
    public void sendTypingIndicator(String conversationId, boolean isTyping) {
        // Checks the raw flag rather than isConnected(). Nothing is queued or reported when
        // offline.
        if (socket == null || !isConnected) {
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("conversationId", conversationId);
            data.put("isTyping", isTyping);
            
            // userId is added only when ChatSDK has a current user. Otherwise the payload carries
            // just the conversation id and the flag.
            if (chatSDK.getCurrentUser() != null) {
                data.put("userId", chatSDK.getCurrentUser().getId());
            }

            // Sent straight on the socket, bypassing emit() and its Map conversion.
            socket.emit("typing_indicator", data);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Typing indicator sent: " + isTyping + " for conversation: " + conversationId);
            }
        } catch (JSONException e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e(TAG, "Error sending typing indicator", e);
            }
        }
    }

    /**
     * Join conversation room
     */
    public void joinConversation(String conversationId) {
        // Null or empty ids are ignored without queuing or logging.
        if (conversationId == null || conversationId.isEmpty()) {
            return;
        }
        
        // If socket is not connected, queue the request instead of silently ignoring it
        if (socket == null || !isConnected) {
            // The set ignores duplicates, so repeated joins for one conversation while offline
            // produce a single join_conversation once connected.
            pendingJoinRoomRequests.add(conversationId);
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "⏳ SocketManager: Socket not connected, queued join request for conversation: " + conversationId);
                Log.d(TAG, "⏳ SocketManager: Pending join requests: " + pendingJoinRoomRequests.size());
                Log.d(TAG, "⏳ SocketManager: Connection status - connected: " + isConnected + ", connecting: " + isConnecting);
            }
            
            // Try to connect, but only if we're not already connecting
            if (!isConnecting && !isConnected) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d(TAG, "🔌 SocketManager: Initiating connection for queued join request");
                }
                // connect() returns with isConnecting true unless IO.socket rejects the URL, which
                // is the case the next check detects. The id stays queued either way.
                connect();
                
                // Verify connection was initiated
                if (!isConnecting && !isConnected) {
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "ℹ️ SocketManager: Connection not started (likely missing token/user), but join request is queued");
                        Log.d(TAG, "ℹ️ SocketManager: Request will be processed when connection succeeds");
                    }
                    return;
                }
            } else if (isConnecting) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d(TAG, "ℹ️ SocketManager: Connection in progress, join request queued and will be processed on connect");
                }
            }
            return;
        }

        // Connected path: the join goes out at once with the app id, in the same payload shape
        // that processPendingJoinRoomRequests sends for queued ids.
        try {
            JSONObject data = new JSONObject();
            data.put("conversationId", conversationId);
            data.put("appId", chatSDK.getConfig().getAppId());

            socket.emit("join_conversation", data);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "✅ SocketManager: Joined conversation room immediately: " + conversationId);
            }
        } catch (JSONException e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e(TAG, "Error joining conversation", e);
            }
        }
    }
    
    /**
     * Leave conversation room
     */
    public void leaveConversation(String conversationId) {
        if (conversationId == null || conversationId.isEmpty()) {
            return;
        }
        
        // Remove from pending requests if queued
        pendingJoinRoomRequests.remove(conversationId);
        
        // Unlike joins, a leave made while offline is not queued and is simply dropped.
        if (socket == null || !isConnected) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.w(TAG, "⚠️ SocketManager: Cannot leave conversation room - socket not connected");
            }
            return;
        }

        try {
            JSONObject data = new JSONObject();
            // Unlike join_conversation, the payload carries no app id.
            data.put("conversationId", conversationId);

            socket.emit("leave_conversation", data);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Left conversation: " + conversationId);
            }
        } catch (JSONException e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e(TAG, "Error leaving conversation", e);
            }
        }
    }

    /**
     * Listen to socket event
     */
    public void on(String event, Emitter.Listener callback) {
        // Listeners go on the current socket only. connect() builds a new socket and re-adds just
        // the fixed listener fields, so listeners added here before a reconnect do not carry over.
        if (socket != null) {
            socket.on(event, callback);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Listening to event: " + event);
            }
        } else {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.w(TAG, "Cannot listen to event - socket not available: " + event);
            }
        }
    }

    /**
     * Stop listening to socket event
     */
    public void off(String event) {
        // Passing null makes the two-argument form remove every listener of the event, including
        // the ones setupEventListeners attached.
        off(event, null);
    }
    
    /**
     * Stop listening to socket event
     */
    public void off(String event, Emitter.Listener callback) {
        // With no socket, nothing is removed and nothing is logged.
        if (socket != null) {
            if (callback != null) {
                socket.off(event, callback);
            } else {
                // Drop every listener of the event
                socket.off(event);
            }
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "Stopped listening to event: " + event);
            }
        }
    }

    /**
     * Check if socket is connected
     */
    public boolean isConnected() {
        // All three must hold: the flag set by ConnectListener, a socket object, and the client's
        // own connected state. After disconnect() nulls the socket, this is false regardless of
        // the flag.
        return isConnected && socket != null && socket.connected();
    }

    /**
     * Reconnect to server
     */
    public void reconnect() {
        // Does nothing while either raw flag is set. Otherwise it re-enables the retries that
        // disconnect() turned off and restarts the retry count before connecting.
        if (!isConnected && !isConnecting) {
            shouldReconnect = true;
            reconnectionAttempts = 0;
            connect();
        }
    }

    /**
     * Handle app going to background
     */
    public void onAppBackground() {
        // Only logs; the socket is left running.
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d(TAG, "App going to background - keeping socket alive");
        }
    }

    /**
     * Handle app coming to foreground
     */
    public void onAppForeground() {
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d(TAG, "App coming to foreground - checking socket connection");
        }
        
        // isConnected() can be false while the raw flag is still true. Because reconnect() checks
        // only the raw flags, this call then starts nothing. After disconnect(), shouldReconnect
        // is false and no reconnect is tried.
        if (!isConnected() && shouldReconnect) {
            reconnect();
        }
    }

    /**
     * Setup event listeners
     */
    private void setupEventListeners() {
        // Called by connect() for each new socket. The listener fields are the same objects every
        // time, so one set of instances serves every socket this manager builds.
        socket.on("connect", onConnect);

        socket.on("disconnect", onDisconnect);

        socket.on("connect_error", onConnectError);

        socket.on("message_received", onMessageReceived);

        socket.on("typing_indicator", onTypingIndicator);

        socket.on("user_status_changed", onUserStatusChanged);

        socket.on("conversation_updated", onConversationUpdated);
        
        socket.on("conversation_created", onConversationCreated);

        socket.on("message_read", onMessageRead);
        
        socket.on("auto_marked_read", onAutoMarkedRead);
        socket.on("room_marked_read", onRoomMarkedRead);
        
        // Granular read receipt events
        socket.on("message_read_receipt", onMessageReadReceipt);
        socket.on("messages_read_receipt", onMessagesReadReceipt);
        
        // Conversation block status listener
        socket.on("conversation_block_status", onConversationBlockStatus);
        
        // Online users listener
        socket.on("online-users", onOnlineUsers);

    }

    /**
     * Socket event listeners
     */
    private Emitter.Listener onConnect = new ConnectListener(this);

    /**
     * Both listener classes keep only this reference and read chatSDK when an event fires. By then
     * the constructor has assigned it, even though field initializers run before the constructor
     * body.
     */
    private Emitter.Listener onDisconnect = new DisconnectListener(this);

    /**
     * Clears both flags so that a later connect() or reconnect() can start again. Unlike
     * DisconnectListener, it schedules no retry and leaves the retry count alone.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = false;
            isConnecting = false;
            
            String error = "Connection failed";
            if (args.length > 0) {
                // Only the first argument's text is kept. The substring checks below add hints to
                // the log but do not change what is reported.
                error = args[0].toString();
            }
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e(TAG, "Socket connection error: " + error);
                Log.e(TAG, "Socket URL attempted: " + socketUrl);
                Log.e(TAG, "Transport options: websocket, polling");
                
                // Add specific troubleshooting for common issues
                if (error.contains("xhr post error")) {
                    Log.e(TAG, "XHR POST Error - likely CORS or network connectivity issue");
                    Log.e(TAG, "Check if the socket server supports polling transport");
                    Log.e(TAG, "Verify socket URL is accessible: " + socketUrl);
                } else if (error.contains("timeout")) {
                    Log.e(TAG, "Connection timeout - check network connectivity and server availability");
                } else if (error.contains("websocket")) {
                    Log.e(TAG, "WebSocket connection failed - falling back to polling should happen automatically");
                }
            }
            
            if (chatSDK.getEventManager() != null) {
                chatSDK.getEventManager().emitConnectionError(error);
            }
        }
    };

    private Emitter.Listener onMessageReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Payloads that are not a JSONObject are ignored without logging.
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    ChatSDKMessage message = parseMessageFromJSON(data);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "New message received: " + message.getId());
                    }
                    
                    // Check if user is viewing this conversation and auto-mark as read
                    if (chatSDK.getAsyncConversationManager() != null && message.getConversationId() != null) {
                        chatSDK.getAsyncConversationManager().autoMarkMessageAsReadIfViewing(
                            message.getId(), 
                            message.getConversationId()
                        );
                    }
                    
                    if (chatSDK.getEventManager() != null) {
                        chatSDK.getEventManager().emitMessageReceived(message);
                    }

                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing received message", e);
                }
            }
        }
    };

    private Emitter.Listener onTypingIndicator = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // userId and isTyping are required. A missing key throws JSONException, so the
                    // event is only logged as an error. The conversation id falls back to chatId.
                    String userId = data.getString("userId");
                    // Support both conversationId and chatId
                    String conversationId = data.has("conversationId") ? 
                        data.getString("conversationId") : data.getString("chatId");
                    // Only typing by other users reaches the event manager. With no current user
                    // nothing is emitted, though the log line below still runs.
                    boolean isTyping = data.getBoolean("isTyping");

                    // Emit typing indicator to UI layer
                    if (chatSDK.getCurrentUser() != null && 
                        !userId.equals(chatSDK.getCurrentUser().getId())) {
                        
                        if (chatSDK.getEventManager() != null) {
                            chatSDK.getEventManager().emitTypingIndicator(userId, conversationId, isTyping);
                        }
                    }
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "Typing indicator received: " + isTyping + " from user: " + userId);
                    }
                }
            } catch (JSONException e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing typing indicator", e);
                }
            }
        }
    };

    private Emitter.Listener onUserStatusChanged = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // Both userId and status are required. A missing key throws JSONException,
                    // which is caught below, and nothing is emitted.
                    String userId = data.getString("userId");
                    String status = data.getString("status");

                    // Emit user status change to UI layer
                    if (chatSDK.getEventManager() != null) {
                        chatSDK.getEventManager().emitUserStatusChanged(userId, status);
                    }
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "User status changed: " + userId + " -> " + status);
                    }
                }
            } catch (JSONException e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing user status change", e);
                }
            }
        }
    };

    private Emitter.Listener onConversationUpdated = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // conversationId is required, but a missing or unparseable lastMessage only
                    // downgrades the event to the plain update.
                    String conversationId = data.getString("conversationId");

                    // Extract and parse the latest message if present
                    ChatSDKMessage latestMessage = null;
                    if (data.has("lastMessage") && !data.isNull("lastMessage")) {
                        try {
                            Object lastMessageObj = data.get("lastMessage");
                            if (lastMessageObj instanceof JSONObject) {
                                JSONObject lastMessageJson = (JSONObject) lastMessageObj;
                                latestMessage = parseMessageFromJSON(lastMessageJson);
                                
                            }
                        } catch (Exception e) {
                            // An unparseable last message falls back to a plain update
                        }
                    }

                    // Emit conversation update with latest message to UI layer
                    if (chatSDK.getEventManager() != null) {
                        // The two event-manager calls are exclusive: listeners get either the
                        // parsed last message or just the id, never both.
                        if (latestMessage != null) {
                            // Emit the new method with latest message
                            chatSDK.getEventManager().emitConversationLastMessageUpdated(conversationId, latestMessage);

                        } else {
                            // Fallback to original method without message
                            chatSDK.getEventManager().emitConversationUpdated(conversationId);
                        }
                    }

                }
            } catch (JSONException e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing conversation update", e);
                }
            }
        }
    };
    
    /**
     * Handle conversation_created event
     */
    private Emitter.Listener onConversationCreated = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // optString yields an empty string when the key is absent, and that empty id
                    // is still emitted.
                    String conversationId = data.optString("conversationId");
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "🆕 New conversation created: " + conversationId);
                    }
                    
                    // Emit conversation created event to UI layer
                    if (chatSDK.getEventManager() != null) {
                        chatSDK.getEventManager().emitConversationCreated(conversationId);
                    }
                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing conversation_created", e);
                }
            }
        }
    };

    private Emitter.Listener onMessageRead = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // Both ids are required here, unlike the receipt listeners below, which fall
                    // back to empty strings.
                    String messageId = data.getString("messageId");
                    String userId = data.getString("userId");

                    // Emit message read event to UI layer
                    if (chatSDK.getEventManager() != null) {
                        chatSDK.getEventManager().emitMessageRead(messageId, userId);
                    }
                }
            } catch (JSONException e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing message read", e);
                }
            }
        }
    };
    
    /**
     * Handle auto_marked_read event from server
     */
    private Emitter.Listener onAutoMarkedRead = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // Support both roomId and conversationId
                    String conversationId = data.optString("conversationId", 
                        data.optString("roomId"));
                    
                    // conversationId is tried before roomId here, while onRoomMarkedRead checks
                    // roomId first. An event with neither key yields an empty string and emits
                    // nothing.
                    if (conversationId != null && !conversationId.isEmpty()) {
                        // Emit read status update to UI layer
                        if (chatSDK.getEventManager() != null) {
                            // Emit CONVERSATION_READ event to update UI
                            chatSDK.getEventManager().emitConversationRead(conversationId);
                            
                            if (chatSDK.getConfig().isLoggingEnabled()) {
                                Log.d(TAG, "📖 Auto-marked conversation as read: " + conversationId);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing auto_marked_read", e);
                }
            }
        }
    };
    
    /**
     * Handle room_marked_read event from server
     */
    private Emitter.Listener onRoomMarkedRead = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // roomId is tried before conversationId, the reverse of onAutoMarkedRead. Both
                    // listeners end in the same emitConversationRead call.
                    String conversationId = data.optString("roomId", "");
                    if (conversationId.isEmpty()) {
                        conversationId = data.optString("conversationId", "");
                    }
                    
                    if (!conversationId.isEmpty()) {
                        if (chatSDK.getEventManager() != null) {
                            chatSDK.getEventManager().emitConversationRead(conversationId);
                            
                            if (chatSDK.getConfig().isLoggingEnabled()) {
                                Log.d(TAG, "📖 Room marked as read: " + conversationId);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing room_marked_read", e);
                }
            }
        }
    };
    
    /**
     * Handle message_read_receipt event from backend
     * Called when a single message is marked as read
     * Payload: { messageId, roomId, readBy, readAt, isRead }
     */
    private Emitter.Listener onMessageReadReceipt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    // Every field is optional: missing strings become empty and isRead defaults to
                    // true. A bare payload therefore still emits a receipt with empty ids.
                    String messageId = data.optString("messageId");
                    String roomId = data.optString("roomId");
                    String readBy = data.optString("readBy");
                    String readAt = data.optString("readAt");
                    boolean isRead = data.optBoolean("isRead", true);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "✅ Message read receipt received - messageId: " + messageId + ", roomId: " + roomId);
                    }
                    
                    // Emit event to update UI - message read status changed
                    if (chatSDK.getEventManager() != null) {
                        // Emit a generic message update event with read status
                        java.util.Map<String, Object> eventData = new java.util.HashMap<>();
                        // Passed on as a plain map under a generic event name, not through a typed
                        // event-manager method.
                        eventData.put("messageId", messageId);
                        eventData.put("roomId", roomId);
                        eventData.put("readBy", readBy);
                        eventData.put("readAt", readAt);
                        eventData.put("isRead", isRead);
                        
                        // Emit to general event listener for UI to handle message status update
                        chatSDK.getEventManager().emit("message.read.receipt", eventData);
                    }
                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing message_read_receipt", e);
                }
            }
        }
    };
    
    /**
     * Handle messages_read_receipt event from backend
     * Called when multiple messages are marked as read (batch)
     * Payload: { roomId, messageIds[], readBy, readAt, isRead }
     */
    private Emitter.Listener onMessagesReadReceipt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    String roomId = data.optString("roomId");
                    String readBy = data.optString("readBy");
                    String readAt = data.optString("readAt");
                    boolean isRead = data.optBoolean("isRead", true);
                    
                    // Parse messageIds array
                    java.util.List<String> messageIds = new java.util.ArrayList<>();
                    // A missing messageIds key gives an empty list. A value that is not an array
                    // makes getJSONArray throw, and the catch below drops the whole event.
                    if (data.has("messageIds")) {
                        JSONArray messageIdsArray = data.getJSONArray("messageIds");
                        for (int i = 0; i < messageIdsArray.length(); i++) {
                            messageIds.add(messageIdsArray.getString(i));
                        }
                    }
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "✅ Messages read receipt received - roomId: " + roomId + ", messageCount: " + messageIds.size());
                    }
                    
                    // Emit event to update UI - multiple messages read status changed
                    if (chatSDK.getEventManager() != null) {
                        // Emit a generic event with batch read status
                        java.util.Map<String, Object> eventData = new java.util.HashMap<>();
                        eventData.put("roomId", roomId);
                        // The list goes into the map as is, so listeners receive a java.util.List
                        // of ids in server order.
                        eventData.put("messageIds", messageIds);
                        eventData.put("readBy", readBy);
                        eventData.put("readAt", readAt);
                        eventData.put("isRead", isRead);
                        
                        // Emit to general event listener for UI to handle batch message status update
                        chatSDK.getEventManager().emit("messages.read.receipt", eventData);
                    }
                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing messages_read_receipt", e);
                }
            }
        }
    };
    
    /**
     * Handle online-users event
     * Called when server provides list of online users
     */
    private Emitter.Listener onOnlineUsers = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Only a JSONArray first argument is handled; an object payload is ignored
                // silently.
                if (args.length > 0 && args[0] instanceof org.json.JSONArray) {
                    JSONArray onlineUsersArray = (JSONArray) args[0];
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "Online users received: " + onlineUsersArray.length() + " users");
                    }
                    
                    // Online users are only logged; nothing is emitted for them
                    chatSDK.getEventManager();
                }
            } catch (Exception e) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e(TAG, "Error processing online users", e);
                }
            }
        }
    };
    
    /**
     * Handle conversation_block_status event from backend
     * Called when someone is blocked/unblocked in a conversation
     * Payload: { conversationId, blockedUsers: { userId: int } }
     */
    private Emitter.Listener onConversationBlockStatus = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Unlike the other listeners, this one has no try block. Every payload read below uses
            // opt methods, which return defaults instead of throwing.
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "🚫 conversation_block_status event received, args length: " + args.length);
                if (args.length > 0) {
                    Log.d(TAG, "🚫 First arg type: " + args[0].getClass().getName());
                    Log.d(TAG, "🚫 First arg content: " + args[0].toString());
                }
            }
            
            if (args.length > 0 && args[0] instanceof JSONObject) {
                JSONObject data = (JSONObject) args[0];
                
                // Extract conversationId and blockedUsers from event
                String conversationId = data.optString("conversationId");
                // A missing blockedUsers object leaves the map empty, and the empty map is still
                // emitted.
                JSONObject blockedUsersJson = data.optJSONObject("blockedUsers");
                
                // Extract blockedUsers map for event emission
                java.util.Map<String, Object> blockedUsersMap = new java.util.HashMap<>();
                
                // Copy each blocked user's value
                if (blockedUsersJson != null) {
                    java.util.Iterator<String> keys = blockedUsersJson.keys();
                    while (keys.hasNext()) {
                        String userId = keys.next();
                        // Each value is coerced to an int, and one that cannot be read as a number
                        // becomes 0. For example, {"u1": 30, "u2": "x"} yields u1 mapped to 30 and
                        // u2 mapped to 0.
                        int minutes = blockedUsersJson.optInt(userId, 0);
                        
                        // Add to map for event emission
                        blockedUsersMap.put(userId, minutes);
                    }
                }
                
                // Emit event to UI with extracted data
                if (chatSDK.getEventManager() != null) {
                    // The three empty strings are passed positionally. Only the conversation id
                    // and the map come from the payload.
                    chatSDK.getEventManager().emitConversationBlockStatus(
                        conversationId,
                        "",
                        "",
                        "",
                        blockedUsersMap
                    );
                }
            }
        }
    };

    /**
     * Parse message from socket data
     */
    private ChatSDKMessage parseMessageFromJSON(JSONObject data) throws JSONException {
        // Gson is tried first. Any exception from it or from the fix-ups below switches to the
        // manual parser, which fills fewer fields.
        try {
            // Try direct Gson deserialization first
            String jsonString = data.toString();
            ChatSDKMessage message = gson.fromJson(jsonString, ChatSDKMessage.class);

            // Handle field mapping (timestamp <-> createdAt)
            if (message != null) {
                // The two timestamps are copied both ways, so either name in the payload fills
                // both fields. When both are present, neither is changed.
                if (message.getTimestamp() == null && message.getCreatedAt() != null) {
                    message.setTimestamp(message.getCreatedAt());
                }
                if (message.getCreatedAt() == null && message.getTimestamp() != null) {
                    message.setCreatedAt(message.getTimestamp());
                }

                // Ensure conversationId is set from chatId fallback
                if (message.getConversationId() == null || message.getConversationId().isEmpty()) {
                    // With a null fallback, the id stays null when chatId is also absent, which
                    // makes onMessageReceived skip auto-marking.
                    message.setConversationId(data.optString("chatId", null));
                }

                // Map text field from socket data
                if (message.getContent() == null || message.getContent().isEmpty()) {
                    // text is checked before message, and only when Gson left the content null or
                    // empty.
                    if (data.has("text")) {
                        message.setContent(data.optString("text", ""));
                    } else if (data.has("message")) {
                        message.setContent(data.optString("message", ""));
                    }
                }
            }

            return message;
        } catch (Exception e) {
            // Fallback to manual parsing
            return parseMessageFromJSONManual(data);
        }
    }

    /**
     * Manual message parsing as fallback
     */
    private ChatSDKMessage parseMessageFromJSONManual(JSONObject data) throws JSONException {
        // Sets only the id, conversation id and content; every other field stays as the no-arg
        // constructor left it.
        ChatSDKMessage message = new ChatSDKMessage();

        if (data.has("id")) {
            message.setId(data.getString("id"));
        }

        // conversationId wins over roomId, and below, content wins over text.
        if (data.has("conversationId")) {
            message.setConversationId(data.getString("conversationId"));
        } else if (data.has("roomId")) {
            // Backend uses roomId for conversations, so map it to conversationId
            message.setConversationId(data.getString("roomId"));
        }



        if (data.has("content")) {
            message.setContent(data.getString("content"));
        } else if (data.has("text")) {
            message.setContent(data.getString("text"));
        }



        return message;
    }

    /**
     * Parse message response from socket event (Map format)
     */
    private ChatSDKMessage parseMessageResponse(Map<String, Object> data) {
        // Reads the map built by convertJsonToMap, so nested objects such as metadata are already
        // Maps that getMapValue can return.
        try {
            // Extract message data with fallbacks for alternative field names
            String id = getStringValue(data, "id");
            String content = getStringValue(data, "content");
            String senderId = getStringValue(data, "senderId");
            String conversationId = getStringValue(data, "conversationId", "roomId"); // Try both formats
            String timestamp = getStringValue(data, "timestamp", "createdAt"); // Try both formats
            String messageType = getStringValue(data, "messageType", "type"); // Try both formats
            Map<String, Object> metadata = getMapValue(data, "metadata");

            // Create message with required fields
            ChatSDKMessage message = new ChatSDKMessage(conversationId, senderId, content);
            
            // Set optional fields
            if (id != null) message.setId(id);
            // Optional fields are set only when present, so a missing timestamp or type does not
            // overwrite what the constructor set.
            if (timestamp != null) message.setTimestamp(timestamp);
            if (messageType != null) message.setType(messageType);
            if (metadata != null) message.setMetadata(metadata);

            return message;
        } catch (Exception e) {
            // The cause is reduced to its message text. The message-sent listener catches this and
            // reports it through onError.
            throw new RuntimeException("Failed to parse message response: " + e.getMessage());
        }
    }

    private String getStringValue(Map<String, Object> map, String key) {
        return getStringValue(map, key, null);
    }
    
    /**
     * The primary key wins whenever its value is non-null, and any value is turned into text with
     * toString(), so a numeric id 42 comes back as "42". For example, a map holding only roomId r1
     * gives r1 when asked for conversationId with roomId as fallback.
     */
    private String getStringValue(Map<String, Object> map, String key, String fallbackKey) {
        Object value = map.get(key);
        if (value != null) return value.toString();
        
        // Try fallback key if provided
        if (fallbackKey != null) {
            value = map.get(fallbackKey);
            if (value != null) return value.toString();
        }
        
        return null;
    }

    /**
     * Anything that is not a Map gives null, including a missing key or a JSONObject that was
     * never converted.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getMapValue(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * Convert JSONObject to Map<String, Object>
     */
    private Map<String, Object> convertJsonToMap(JSONObject jsonObject) {
        // Recurses into nested objects and arrays, so the result holds only maps, lists and leaf
        // values. JSONObject.NULL leaves are copied unchanged rather than turned into Java null.
        Map<String, Object> map = new java.util.HashMap<>();
        try {
            java.util.Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                
                if (value instanceof JSONObject) {
                    map.put(key, convertJsonToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    map.put(key, convertJsonArrayToList((JSONArray) value));
                } else {
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            // Logs regardless of the logging setting and returns the entries read so far.
            Log.e(TAG, "Failed to convert JSON to Map", e);
        }
        return map;
    }

    /**
     * Convert JSONArray to List<Object>
     */
    private java.util.List<Object> convertJsonArrayToList(JSONArray jsonArray) {
        // Mirrors convertJsonToMap for arrays and keeps element order. The two methods call each
        // other to handle mixed nesting.
        java.util.List<Object> list = new java.util.ArrayList<>();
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
        } catch (JSONException e) {
            // As with maps, this logs regardless of the logging setting and returns the elements
            // read so far.
            Log.e(TAG, "Failed to convert JSONArray to List", e);
        }
        return list;
    }
    
    /**
     * Authenticate user with socket using userId and appId
     */
    private void authenticateUser() {
        // Checks the client's own connected state rather than the flag. This warning and the error
        // log below ignore the logging setting.
        if (socket == null || !socket.connected()) {
            Log.w(TAG, "⚠️ Cannot authenticate: socket is " + (socket == null ? "null" : "not connected"));
            return;
        }
        
        try {
            com.weldania.models.ChatSDKUser currentUser = chatSDK.getCurrentUser();
            
            JSONObject authData = new JSONObject();
            // appId is always sent, but userId only when ChatSDK has a current user, so
            // authenticate can go out without a user id.
            if (currentUser != null) {
                authData.put("userId", currentUser.getId());
            }
            authData.put("appId", chatSDK.getConfig().getAppId());
            
            socket.emit("authenticate", authData);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "✅ Authentication sent for user: " + (currentUser != null ? currentUser.getId() : "unknown"));
                Log.d(TAG, "📤 Auth data: " + authData.toString());
            }
            
        } catch (JSONException e) {
            Log.e(TAG, "❌ Error authenticating user", e);
        }
    }
    
    /**
     * Process pending join room requests - Deduplicate and emit only one request per conversation
     */
    private void processPendingJoinRoomRequests() {
        // Checks the raw flag. This runs from connect() when already connected, and from
        // ConnectListener one second after a connect. If the socket dropped during that second,
        // the queue is kept for the next connect.
        if (!isConnected || socket == null) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.w(TAG, "⚠️ SocketManager: Cannot process pending join requests - socket not connected");
            }
            return;
        }
        
        if (pendingJoinRoomRequests.isEmpty()) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d(TAG, "ℹ️ SocketManager: No pending join room requests to process");
            }
            return;
        }
        
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d(TAG, "🔄 SocketManager: Processing " + pendingJoinRoomRequests.size() + " pending join room requests");
        }
        
        // Create a copy of the set for safe iteration and clear it
        java.util.Set<String> conversationsToJoin = new java.util.HashSet<>(pendingJoinRoomRequests);
        // The shared set is cleared before sending, so an id whose payload fails to build is not
        // left queued for another try.
        pendingJoinRoomRequests.clear();
        
        // Join each conversation once
        for (String conversationId : conversationsToJoin) {
            if (conversationId != null && !conversationId.isEmpty()) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("conversationId", conversationId);
                    data.put("appId", chatSDK.getConfig().getAppId());
                    
                    socket.emit("join_conversation", data);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d(TAG, "✅ SocketManager: Processed queued join request for conversation: " + conversationId);
                    }
                } catch (JSONException e) {
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.e(TAG, "Error processing queued join request for conversation: " + conversationId, e);
                    }
                }
            }
        }
        
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d(TAG, "✅ SocketManager: Finished processing all pending join room requests");
        }
    }

    /**
     * getChatSDK and the accessors after it, up to setReconnectionAttempts, each read or write one
     * private field of the given manager, with no checks or locking. The listener classes drive
     * connection state through them.
     */
    public static ChatSDK getChatSDK(SocketManager target) {
        return target.chatSDK;
    }

    /**
     * Returns the raw flag, not the stricter isConnected() result.
     */
    public static boolean isManagerConnected(SocketManager target) {
        return target.isConnected;
    }

    public static int getReconnectionAttempts(SocketManager target) {
        return target.reconnectionAttempts;
    }

    public static boolean getShouldReconnect(SocketManager target) {
        return target.shouldReconnect;
    }

    public static String getSocketUrl(SocketManager target) {
        return target.socketUrl;
    }

    public static void setConnected(SocketManager target, boolean value) {
        target.isConnected = value;
    }

    /**
     * Only clears the flag; the only place that sets it to true is connect().
     */
    public static void resetConnecting(SocketManager target) {
        target.isConnecting = false;
    }

    public static void setReconnectionAttempts(SocketManager target, int value) {
        target.reconnectionAttempts = value;
    }

    /**
     * Lets ConnectListener call the private authenticateUser.
     */
    public static void authenticateFor(SocketManager target) {
        target.authenticateUser();
    }

    /**
     * Returns a raw Map holding the entries built by convertJsonToMap.
     */
    public static Map toMap(SocketManager target, JSONObject jsonObj) {
        return target.convertJsonToMap(jsonObj);
    }

    /**
     * A JSONException from parsing escapes unwrapped through sneakyThrow, even though this method
     * declares no checked exception, so callers must catch Exception to see it.
     */
    public static ChatSDKMessage parseMessage(SocketManager target, JSONObject payload) {
        try {
            return target.parseMessageFromJSON(payload);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a raw Map through unchecked. Any parse failure arrives as the RuntimeException built
     * in parseMessageResponse.
     */
    public static ChatSDKMessage parseMessageResponse2(SocketManager target, Map data) {
        return target.parseMessageResponse(data);
    }

    /**
     * Entry point for ConnectListener's delayed flush of queued joins.
     */
    public static void processPendingJoinRequestsFor(SocketManager target) {
        target.processPendingJoinRoomRequests();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java erases T, so this cast checks nothing at run time and the original Throwable is
        // thrown unchanged. At the call site T is inferred as RuntimeException, which satisfies
        // the compiler.
        throw (T) thrown;
    }
}
