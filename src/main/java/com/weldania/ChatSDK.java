/*
 * Acts as a single process-wide entry point for an Android chat client and hands each request to
 * an auth, conversation, message, user, event or socket manager. init must run first: it keeps the
 * application context and config, builds every manager with a reference back to this object, sets
 * the initialized flag and then tries to restore a saved session. Most public operations call
 * ensureInitialized and then pass their arguments and callback straight to one manager, and
 * several first reject the call through the callback when the auth manager reports no login. The
 * cached currentUser is shared state: restore, refresh, setCurrentUser and lazy reads from storage
 * fill it, and logout and auth-error handling clear it. Uploads use a new AsyncApiClient per call,
 * and one of them goes on to send the uploaded file as an attachment message.
 */
package com.weldania;

import android.content.Context;
import android.util.Log;

import com.weldania.managers.AsyncAuthManager;
import com.weldania.managers.AsyncConversationManager;
import com.weldania.managers.AsyncMessageManager;
import com.weldania.managers.AsyncUserManager;
import com.weldania.managers.EventManager;
import com.weldania.managers.SocketManager;
import com.weldania.models.ChatSDKConfig;
import com.weldania.models.ChatSDKUser;
import com.weldania.models.ProductContext;
import com.weldania.network.AsyncApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ChatSDK - Main SDK class for Android integration. Exposes async operations only.
 */
public class ChatSDK {
    // Singleton instance
    private static ChatSDK instance;

    // Core components
    private Context context;
    /**
     * Assigned in init and read for the logging and auto-connect flags; the lifecycle and restore
     * methods null-check it because they can run before init.
     */
    private ChatSDKConfig config;

    // Async Managers
    private AsyncAuthManager asyncAuthManager;
    /**
     * These managers, like the auth manager above, are created only in init and each receives this
     * instance, so they are null until then; methods that skip ensureInitialized null-check them
     * instead.
     */
    private AsyncConversationManager asyncConversationManager;
    private AsyncMessageManager asyncMessageManager;
    private AsyncUserManager asyncUserManager;
    private EventManager eventManager;
    /**
     * Socket methods copy this field into a local first so that the null check and the call that
     * follows both use the same reference.
     */
    private SocketManager socketManager;

    // State
    private ChatSDKUser currentUser;
    /**
     * Set in init once every manager exists, and checked by ensureInitialized.
     */
    private boolean isInitialized = false;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ChatSDK() {
    }

    /** Throws if init() has not been called yet */
    private void ensureInitialized() {
        // Calling an operation before init fails here with IllegalStateException at the caller,
        // rather than later on a null manager.
        if (!isInitialized) {
            throw new IllegalStateException("ChatSDK not initialized. Call init() first.");
        }
    }

    /** Get singleton instance */
    public static synchronized ChatSDK getInstance() {
        // The method is synchronized, so two threads making the first call at once cannot each
        // create an instance; every later call returns the same object.
        if (instance == null) {
            instance = new ChatSDK();
        }
        return instance;
    }

    // =====================================
    // INITIALIZATION
    // =====================================

    /**
     * Initialize ChatSDK with context and configuration
     * 
     * @param context Android Context
     * @param config  SDK configuration
     */
    public void init(Context context, ChatSDKConfig config) {
        // The application context is kept instead of the one passed in, so an Activity given by
        // the caller is not held by the long-lived singleton. A null context throws here before
        // any field changes.
        this.context = context.getApplicationContext();
        this.config = config;

        // Initialize managers
        this.asyncAuthManager = new AsyncAuthManager(this);
        this.asyncConversationManager = new AsyncConversationManager(this);
        this.asyncMessageManager = new AsyncMessageManager(this);
        this.asyncUserManager = new AsyncUserManager(this);
        this.eventManager = new EventManager(this);
        this.socketManager = new SocketManager(this);

        // The flag must be set before restoreAuthenticationState, because restore may call
        // connectRealtime, which runs ensureInitialized; with the flag still false that call would
        // throw, the exception would be logged, and auto-connect would not happen.
        this.isInitialized = true;

        // Auto-restore authentication if available
        restoreAuthenticationState();

        // Config is dereferenced without a null check here, so a null config throws only after the
        // managers are built and restore has run.
        if (config.isLoggingEnabled()) {
            Log.d("ChatSDK", "✅ Async-only ChatSDK initialized successfully");
        }
    }

    /** Check if SDK is initialized */
    public boolean isInitialized() {
        // Reports only whether init has run, not whether anyone is logged in.
        return isInitialized;
    }

    // =====================================
    // AUTHENTICATION - ASYNC ONLY
    // =====================================

    public void checkAuthenticationStatusAsync(AsyncAuthManager.AuthCallback callback) {
        // Pure delegation; the auth manager decides how status is found and which callback method
        // fires.
        ensureInitialized();
        asyncAuthManager.checkAuthenticationStatus(callback);
    }

    public void authenticateAsync(String userId, String userName, String userType,
            String avatarUrl, boolean isDefaultUserTypeAgent,
            AsyncAuthManager.AuthCallback callback) {
        // Overload that passes null metadata to the full form.
        authenticateAsync(userId, userName, userType, avatarUrl, null, isDefaultUserTypeAgent, callback);
    }

    public void authenticateAsync(String userId, String userName, String userType,
            String avatarUrl, String metadata,
            boolean isDefaultUserTypeAgent, AsyncAuthManager.AuthCallback callback) {
        ensureInitialized();
        // The caller's callback is wrapped in a relay that forwards each result unchanged; this
        // method does not itself set currentUser or connect the socket after login.
        asyncAuthManager.authenticate(userId, userName, userType, avatarUrl, metadata,
                isDefaultUserTypeAgent, new AsyncAuthManager.AuthCallback() {
                    @Override
                    public void onSuccess(ChatSDKUser user) {
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    public void logoutAsync(AsyncAuthManager.SimpleCallback callback) {
        ensureInitialized();

        // Disconnect real-time first
        try {
            // A failed disconnect is only logged, and only when logging is on, so the cached user
            // is still cleared and the server logout still runs.
            disconnectRealtime();
        } catch (Exception e) {
            if (config.isLoggingEnabled()) {
                Log.w("ChatSDK", "Failed to disconnect real-time messaging: " + e.getMessage());
            }
        }

        // Clear user state
        this.currentUser = null;

        // Logout through auth manager
        asyncAuthManager.logout(callback);
    }

    public void updateCurrentUserAsync(String userName, String avatarUrl, String status,
            Map<String, Object> metadata, AsyncAuthManager.AuthCallback callback) {
        ensureInitialized();
        // Delegation only; the cached currentUser is not updated by this method.
        asyncAuthManager.updateCurrentUser(userName, avatarUrl, status, metadata, callback);
    }

    /**
     * Refreshes the cached user from the server when a token exists. On success the returned user
     * replaces currentUser and is stored through the auth manager; on any error the fetch reports,
     * both the cached user and the token are dropped, so a failed fetch ends the session. With no
     * token, currentUser is cleared and the callback gets an error. The callback may be null
     * throughout.
     */
    public void refreshAuthenticationState(AsyncAuthManager.AuthCallback callback) {
        ensureInitialized();

        if (asyncAuthManager.getAuthToken() != null) {
            asyncAuthManager.getCurrentUser(new AsyncAuthManager.AuthCallback() {
                @Override
                public void onSuccess(ChatSDKUser user) {
                    currentUser = user;
                    // Persisting the fresh user lets getCurrentUser and restoreAuthenticationState
                    // find it later without another request.
                    asyncAuthManager.storeCurrentUser(user);
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(Exception error) {
                    currentUser = null;
                    asyncAuthManager.clearAuthToken();
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
        } else {
            // The no-token case clears the in-memory user and reports an error without any
            // request.
            currentUser = null;
            if (callback != null) {
                callback.onError(new Exception("No authentication token found"));
            }
        }
    }

    public void validateAuthenticationAsync(AsyncAuthManager.AuthCallback callback) {
        ensureInitialized();
        // Pure delegation to the auth manager's token check.
        asyncAuthManager.validateAuthToken(callback);
    }

    // =====================================
    // CONVERSATIONS - ASYNC ONLY
    // =====================================

    public void startChatAsync(String userId, List<String> userIds, ProductContext productContext,
            AsyncConversationManager.ConversationCallback callback) {
        // Overload that passes null metadata to the full form.
        startChatAsync(userId, userIds, productContext, null, callback);
    }

    public void startChatAsync(String userId, List<String> userIds, ProductContext productContext,
            Map<String, Object> metadata,
            AsyncConversationManager.ConversationCallback callback) {
        ensureInitialized();
        // Unlike the read-marking, unread-count and FCM methods, no isAuthenticated check is made
        // before delegating.
        asyncConversationManager.startChat(userId, userIds, productContext, metadata, callback);
    }

    public void getConversationsAsync(AsyncConversationManager.ConversationListCallback callback) {
        ensureInitialized();
        asyncConversationManager.getConversations(callback);
    }

    public void getConversationAsync(String conversationId,
            AsyncConversationManager.ConversationCallback callback) {
        ensureInitialized();
        asyncConversationManager.getConversation(conversationId, callback);
    }

    public void markConversationAsReadAsync(String conversationId,
            AsyncConversationManager.MarkAsReadCallback callback) {
        ensureInitialized();

        // Fails fast through the callback with a fixed message instead of sending a request
        // without a login; if the callback is null the call simply ends with no result. The same
        // guard repeats in the unread-count, unread-summary and FCM methods below.
        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // The conversation id goes to the manager's room-wide read marking; the callback is passed
        // as is, possibly null.
        asyncConversationManager.markRoomMessagesAsReadAsync(conversationId,
                callback);
    }

    public void markMessageAsReadAsync(String messageId,
            AsyncConversationManager.SimpleCallback callback) {
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // Single-message marking; unlike the conversation form, it reports through the manager's
        // SimpleCallback.
        asyncConversationManager.markMessageAsReadAsync(messageId, callback);
    }

    /**
     * Result shape shared by both upload methods: the URL and name from the server's "data" map
     * and a size that is 0 when the response has no numeric fileSize.
     */
    public interface FileUploadCallback {
        void onSuccess(String fileUrl, String fileName, long fileSize);

        void onError(Exception error);
    }

    public void getUnreadConversationsCountAsync(AsyncConversationManager.UnreadCountCallback callback) {
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // Same auth guard as above, then the count comes from the manager.
        asyncConversationManager.getUnreadConversationsCountAsync(callback);
    }

    public void getUnreadSummaryAsync(AsyncConversationManager.UnreadSummaryCallback callback) {
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // Same auth guard as above, then the summary comes from the manager.
        asyncConversationManager.getUnreadSummaryAsync(callback);
    }

    public void getTotalUnreadCountAsync(AsyncConversationManager.UnreadCountCallback callback) {
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // Same auth guard as above, then the total comes from the manager.
        asyncConversationManager.getTotalUnreadCountAsync(callback);
    }

    // =====================================
    // MESSAGES - ASYNC ONLY
    // =====================================

    public void getMessagesAsync(String conversationId,
            AsyncMessageManager.MessageListCallback callback) {
        ensureInitialized();
        // Overload without paging; the manager picks the defaults.
        asyncMessageManager.getMessages(conversationId, callback);
    }

    public void getMessagesAsync(String conversationId, int page, int limit,
            AsyncMessageManager.MessageListCallback callback) {
        ensureInitialized();
        // Page and limit are passed through with no range check here.
        asyncMessageManager.getMessages(conversationId, page, limit, callback);
    }

    public void sendMessageAsync(String conversationId, String content,
            AsyncMessageManager.MessageCallback callback) {
        ensureInitialized();
        // No auth check in this method; the manager handles sending.
        asyncMessageManager.sendMessage(conversationId, content, callback);
    }

    public void sendMessageWithAttachmentAsync(String conversationId, String content,
            String attachmentType, Map<String, Object> attachmentData, AsyncMessageManager.MessageCallback callback) {
        ensureInitialized();
        // The attachment map is handed to the manager as given; uploadAndSendFileAsync builds one
        // with fileUrl, fileName and fileSize keys.
        asyncMessageManager.sendMessageWithAttachment(conversationId, content, attachmentType, attachmentData,
                callback);
    }

    // =====================================
    // FILE UPLOAD - ASYNC CONVENIENCE METHODS
    // =====================================

    public void uploadFileAsync(byte[] fileData, String fileName, String mimeType,
            FileUploadCallback callback) {
        ensureInitialized();

        // A new client is built for each upload with this instance; no client is kept between
        // calls.
        AsyncApiClient asyncApiClient = new AsyncApiClient(this);
        asyncApiClient.uploadFile(fileData, fileName, mimeType,
                new AsyncApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> response) {
                        try {
                            // Expects the payload under "data"; a non-map value there throws
                            // ClassCastException, and a null response throws NullPointerException,
                            // and the catch below reports both as parse failures.
                            @SuppressWarnings("unchecked")
                            Map<String, Object> data = (Map<String, Object>) response.get("data");
                            if (data != null) {
                                // A missing key yields null, which is passed on to onSuccess; a
                                // non-string value throws and ends up in the catch.
                                String fileUrl = (String) data.get("fileUrl");
                                String uploadedFileName = (String) data.get("fileName");
                                long fileSize = 0;
                                Object sizeObj = data.get("fileSize");
                                // Accepts any Number: a parser that yields Double 2048.0 gives
                                // 2048L, while a string "2048" or a missing key leaves the size at
                                // 0.
                                if (sizeObj instanceof Number) {
                                    fileSize = ((Number) sizeObj).longValue();
                                }

                                callback.onSuccess(fileUrl, uploadedFileName, fileSize);
                            } else {
                                callback.onError(new Exception("Invalid response format"));
                            }
                        } catch (Exception e) {
                            // The caller's onSuccess runs inside this try, so an exception it
                            // throws is also reported here, through onError, as a parse failure.
                            callback.onError(new Exception("Failed to parse upload response: " + e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    public void uploadImageAsync(byte[] imageData, String fileName, int quality,
            FileUploadCallback callback) {
        ensureInitialized();

        AsyncApiClient asyncApiClient = new AsyncApiClient(this);
        // The quality value is passed through unchecked; the response is parsed exactly as in
        // uploadFileAsync.
        asyncApiClient.uploadImage(imageData, fileName, quality,
                new AsyncApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> response) {
                        try {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> data = (Map<String, Object>) response.get("data");
                            // Same "data" map handling as uploadFileAsync: null data becomes an
                            // "Invalid response format" error.
                            if (data != null) {
                                String fileUrl = (String) data.get("fileUrl");
                                String uploadedFileName = (String) data.get("fileName");
                                long fileSize = 0;
                                Object sizeObj = data.get("fileSize");
                                if (sizeObj instanceof Number) {
                                    // Same size rule as above: any Number is converted with
                                    // longValue, and anything else gives 0.
                                    fileSize = ((Number) sizeObj).longValue();
                                }

                                callback.onSuccess(fileUrl, uploadedFileName, fileSize);
                            } else {
                                callback.onError(new Exception("Invalid response format"));
                            }
                        } catch (Exception e) {
                            // As in uploadFileAsync, an exception thrown by the caller's onSuccess
                            // is also reported here as a parse failure.
                            callback.onError(new Exception("Failed to parse upload response: " + e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }

    /**
     * Chains two requests: upload first, and only if it succeeds send a message carrying the
     * uploaded file. An upload error goes to the message callback and no message is sent.
     */
    public void uploadAndSendFileAsync(String conversationId, byte[] fileData, String fileName,
            String mimeType, String messageContent,
            AsyncMessageManager.MessageCallback callback) {
        ensureInitialized();

        uploadFileAsync(fileData, fileName, mimeType, new FileUploadCallback() {
            @Override
            public void onSuccess(String fileUrl, String uploadedFileName, long fileSize) {
                // The keys match those read from the upload response; fileSize is stored as a
                // boxed Long.
                Map<String, Object> attachmentData = new HashMap<>();
                attachmentData.put("fileUrl", fileUrl);
                attachmentData.put("fileName", uploadedFileName);
                attachmentData.put("fileSize", fileSize);

                // Chosen by MIME prefix: "image/png" gives image, "video/mp4" gives video,
                // "audio/mpeg" gives audio, and a null or other type such as "application/pdf"
                // stays file. startsWith is case-sensitive, so "IMAGE/PNG" also stays file.
                String attachmentType = "file";
                if (mimeType != null) {
                    if (mimeType.startsWith("image/")) {
                        attachmentType = "image";
                    } else if (mimeType.startsWith("video/")) {
                        attachmentType = "video";
                    } else if (mimeType.startsWith("audio/")) {
                        attachmentType = "audio";
                    }
                }

                // Goes back through the public method, so ensureInitialized runs again, and the
                // same callback receives the send's result.
                sendMessageWithAttachmentAsync(conversationId, messageContent,
                        attachmentType, attachmentData, callback);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // =====================================
    // FCM TOKEN MANAGEMENT - ASYNC ONLY
    // =====================================

    public void registerFcmTokenAsync(String chatId, String fcmToken, AsyncUserManager.SimpleCallback callback) {
        // Once past the auth check, the relay calls the callback without a null check, so any call
        // that reaches the manager needs a non-null callback.
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // The relay forwards both results unchanged; chatId and fcmToken are passed through
        // unchecked.
        asyncUserManager.registerFcmToken(chatId, fcmToken, new AsyncUserManager.SimpleCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    public void unregisterFcmTokenAsync(String fcmToken, AsyncUserManager.SimpleCallback callback) {
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // Same relay pattern as registration; only the token identifies what to remove.
        asyncUserManager.unregisterFcmToken(fcmToken, new AsyncUserManager.SimpleCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    public void getFcmTokensAsync(AsyncUserManager.FcmTokenListCallback callback) {
        ensureInitialized();

        if (!isAuthenticated()) {
            if (callback != null) {
                callback.onError(new Exception("User not authenticated. Please login first."));
            }
            return;
        }

        // The token list from the manager is forwarded as received.
        asyncUserManager.getFcmTokens(new AsyncUserManager.FcmTokenListCallback() {
            @Override
            public void onSuccess(List<String> tokens) {
                callback.onSuccess(tokens);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    // =====================================
    // USERS - ASYNC ONLY
    // =====================================

    public void getUsersAsync(int page, AsyncUserManager.UserListCallback callback) {
        ensureInitialized();
        // No auth check in this method; paging is passed through as given.
        asyncUserManager.getUsers(page, callback);
    }

    public void searchUsersAsync(String query, int page, AsyncUserManager.UserListCallback callback) {
        ensureInitialized();
        // The query and page go to the manager without being checked here.
        asyncUserManager.searchUsers(query, page, callback);
    }

    public void getOnlineUsersAsync(AsyncUserManager.UserListCallback callback) {
        ensureInitialized();
        // Delegation only; no paging parameter.
        asyncUserManager.getOnlineUsers(callback);
    }

    // =====================================
    // BLOCKING/UNBLOCKING - ASYNC ONLY
    // =====================================

    public void blockUserInChatAsync(String chatId, String userChatId, AsyncUserManager.SimpleCallback callback) {
        ensureInitialized();
        // Blocking and unblocking delegate directly, with no auth check in this class.
        asyncUserManager.blockUserInChat(chatId, userChatId, callback);
    }

    public void unblockUserInChatAsync(String chatId, String userChatId, AsyncUserManager.SimpleCallback callback) {
        ensureInitialized();
        // Mirrors blockUserInChatAsync and uses the same chat and user ids.
        asyncUserManager.unblockUserInChat(chatId, userChatId, callback);
    }

    // =====================================
    // REAL-TIME MESSAGING
    // =====================================

    /** Connect to real-time messaging */
    public void connectRealtime() {
        // Requires init and a user in the currentUser field.
        ensureInitialized();

        // The field is checked directly rather than through getCurrentUser, so a user who exists
        // only in storage and has not yet been loaded into the field makes this throw.
        if (currentUser == null) {
            throw new IllegalStateException("User must be logged in before connecting to real-time messaging");
        }

        // The actual connection work happens in the socket manager.
        socketManager.connect();
    }

    /** Disconnect from real-time messaging */
    public void disconnectRealtime() {
        // Skips ensureInitialized; before init the null check makes this a no-op, which lets
        // logout and error handling call it freely.
        SocketManager socketManager = this.socketManager;
        if (socketManager != null) {
            socketManager.disconnect();
        }
    }

    /** Check if real-time messaging is connected */
    public boolean isRealtimeConnected() {
        // Returns false before init instead of throwing.
        SocketManager socketManager = this.socketManager;
        return socketManager != null && socketManager.isConnected();
    }

    // =====================================
    // LIFECYCLE HANDLING
    // =====================================

    /** Call when app goes to background */
    public void onAppBackground() {
        // Before init the socket step is skipped, and the log line is skipped because config is
        // still null.
        SocketManager socketManager = this.socketManager;
        if (socketManager != null) {
            socketManager.onAppBackground();
        }

        // Logging here depends on config, which is null before init, so nothing is logged then.
        if (config != null && config.isLoggingEnabled()) {
            Log.d("ChatSDK", "App going to background");
        }
    }

    /** Call when app comes to foreground */
    public void onAppForeground() {
        // Same pattern as onAppBackground: the socket step runs only once the socket manager
        // exists.
        SocketManager socketManager = this.socketManager;
        if (socketManager != null) {
            socketManager.onAppForeground();
        }

        // As in onAppBackground, nothing is logged before init.
        if (config != null && config.isLoggingEnabled()) {
            Log.d("ChatSDK", "App coming to foreground");
        }
    }

    // =====================================
    // CONVERSATION VIEWING STATE MANAGEMENT - ASYNC ONLY
    // =====================================

    /**
     * Mark that user is viewing a conversation
     */
    public void startViewingConversation(String conversationId) {
        // Without a login this method only logs a warning, when logging is on; there is no
        // callback, and the conversation manager is not told.
        ensureInitialized();
        if (!isAuthenticated()) {
            if (config.isLoggingEnabled()) {
                Log.w("ChatSDK", "Cannot start viewing conversation - user not authenticated");
            }
            return;
        }
        // Delegation only; the conversation manager keeps the viewing state.
        asyncConversationManager.startViewingConversation(conversationId);
    }

    /**
     * Mark that user stopped viewing a conversation
     */
    public void stopViewingConversation(String conversationId) {
        // Mirrors startViewingConversation: the same auth guard, and a warning only.
        ensureInitialized();
        if (!isAuthenticated()) {
            if (config.isLoggingEnabled()) {
                Log.w("ChatSDK", "Cannot stop viewing conversation - user not authenticated");
            }
            return;
        }
        // Delegation only; the conversation manager clears the viewing state.
        asyncConversationManager.stopViewingConversation(conversationId);
    }

    // =====================================
    // HELPER METHODS
    // =====================================

    /** Check if currently authenticated */
    public boolean isAuthenticated() {
        // Based on the auth manager's login state, not on currentUser, so it can be true while the
        // cached user is still null; it is false before init.
        return asyncAuthManager != null && asyncAuthManager.isLoggedIn();
    }

    /** Get current authenticated user */
    public ChatSDKUser getCurrentUser() {
        // Returns the cached user if present, otherwise loads the stored user from the auth
        // manager and caches it; null if neither exists. Does not require init.
        if (currentUser != null) {
            return currentUser;
        }

        if (asyncAuthManager != null) {
            ChatSDKUser storedUser = asyncAuthManager.getStoredCurrentUser();
            if (storedUser != null) {
                currentUser = storedUser;
                return currentUser;
            }
        }

        return null;
    }

    /**
     * Changes only the in-memory cache; nothing is written to storage here.
     */
    public void setCurrentUser(ChatSDKUser user) {
        this.currentUser = user;
    }

    public Context getContext() {
        // Holds the application context from init, or null before init.
        return context;
    }

    public ChatSDKConfig getConfig() {
        // Returns the config passed to init, or null before init.
        return config;
    }

    // Manager getters
    public AsyncAuthManager getAsyncAuthManager() {
        // Getters for the auth, conversation, message and user managers throw before init, while
        // the event and socket getters below return null then.
        ensureInitialized();
        return asyncAuthManager;
    }

    public AsyncConversationManager getAsyncConversationManager() {
        ensureInitialized();
        return asyncConversationManager;
    }

    public AsyncMessageManager getAsyncMessageManager() {
        ensureInitialized();
        return asyncMessageManager;
    }

    public AsyncUserManager getAsyncUserManager() {
        ensureInitialized();
        return asyncUserManager;
    }

    public EventManager getEventManager() {
        // No init check; null before init.
        return eventManager;
    }

    public SocketManager getSocketManager() {
        // No init check; null before init.
        return socketManager;
    }

    // =====================================
    // LIFECYCLE MANAGEMENT
    // =====================================

    /** Shutdown SDK and cleanup resources */
    public void shutdown() {
        // Shutdown all async managers
        if (asyncAuthManager != null) {
            // Each existing manager is shut down and then the socket is disconnected; the fields
            // keep their references afterwards.
            asyncAuthManager.shutdown();
        }
        if (asyncConversationManager != null) {
            asyncConversationManager.shutdown();
        }
        if (asyncMessageManager != null) {
            asyncMessageManager.shutdown();
        }
        if (asyncUserManager != null) {
            asyncUserManager.shutdown();
        }

        // Read into a local so the null check and disconnect use the same reference.
        SocketManager socketManager = this.socketManager;
        if (socketManager != null) {
            socketManager.disconnect();
        }

        // Logged only when a config exists and has logging enabled.
        if (config != null && config.isLoggingEnabled()) {
            Log.d("ChatSDK", "✅ Async-only ChatSDK shutdown completed");
        }
    }

    /** Restart socket connection */
    public void reconnectSocket() {
        // Unlike connectRealtime, this does not check for init or a logged-in user; it is a no-op
        // only when the socket manager is null.
        SocketManager socketManager = this.socketManager;
        if (socketManager != null) {
            socketManager.reconnect();
        }
    }

    /**
     * Restore authentication state from storage
     */
    public void restoreAuthenticationState() {
        // Every step is inside this try, so any exception during restore is at most logged and
        // init still completes.
        try {
            // Covers a call before init, when there is no auth manager to read from.
            if (asyncAuthManager == null) {
                return;
            }

            // Check if user was previously authenticated
            String storedToken = asyncAuthManager.getAuthToken();

            // Restoring needs both a token and stored user data; a token alone leaves currentUser
            // unchanged and only logs that a new login is needed.
            if (storedToken != null) {
                // Try to get the stored user data
                ChatSDKUser storedUser = asyncAuthManager.getStoredCurrentUser();

                if (storedUser != null) {
                    // Set before the event and auto-connect below, so listeners see it and
                    // connectRealtime's user check passes.
                    this.currentUser = storedUser;

                    if (config != null && config.isLoggingEnabled()) {
                        Log.d("ChatSDK", "✅ Authentication state restored for user: " + storedUser.getName());
                    }

                    // Emit user login event for the restored session
                    if (eventManager != null) {
                        // Listeners receive an event named "user.login" carrying the restored
                        // user.
                        eventManager.emit("user.login", storedUser);
                    }

                    // Auto-connect to real-time messaging if configured
                    if (config != null && config.isAutoConnect()) {
                        // Any exception from connecting, including ensureInitialized when this
                        // runs outside init, is caught and only logged, so the restored session
                        // stays.
                        try {
                            connectRealtime();

                            if (config.isLoggingEnabled()) {
                                Log.d("ChatSDK", "Real-time messaging auto-connected");
                            }
                        } catch (Exception e) {
                            if (config.isLoggingEnabled()) {
                                Log.w("ChatSDK", "Failed to auto-connect real-time messaging: " + e.getMessage());
                            }
                        }
                    }

                } else {
                    if (config != null && config.isLoggingEnabled()) {
                        Log.d("ChatSDK", "Auth token found but no user data - user needs to login again");
                    }
                }
            } else {
                // No token: nothing is restored and currentUser is left as it was.
                if (config != null && config.isLoggingEnabled()) {
                    Log.d("ChatSDK", "No authentication state found");
                }
            }

        } catch (Exception e) {
            if (config != null && config.isLoggingEnabled()) {
                // Logged only when logging is enabled; otherwise the exception is silently
                // dropped.
                Log.e("ChatSDK", "Failed to restore authentication state", e);
            }
        }
    }

    /** Handle authentication errors consistently */
    public void handleAuthenticationError(AsyncAuthManager.AuthCallback callback) {
        // Runs in a fixed order: the token is cleared, then the cached user, then the socket is
        // disconnected, and finally the callback always gets onError with a fixed message, never
        // onSuccess.
        ensureInitialized();

        if (config.isLoggingEnabled()) {
            Log.w("ChatSDK", "Handling authentication error - clearing invalid token");
        }

        // Clear invalid token and user data
        asyncAuthManager.clearAuthToken();
        this.currentUser = null;

        // Disconnect real-time messaging if connected
        try {
            // A failed disconnect is logged and does not stop the callback from being notified.
            disconnectRealtime();
        } catch (Exception e) {
            if (config.isLoggingEnabled()) {
                Log.w("ChatSDK", "Failed to disconnect real-time messaging: " + e.getMessage());
            }
        }

        // Notify callback of the error
        if (callback != null) {
            // Any original error is replaced by this fixed message.
            callback.onError(new Exception("Authentication token invalid - please login again"));
        }
    }

    /**
     * Checks the stored authentication token by fetching the current user from the server.
     * @param callback receives the user on success or the error on failure
     */
    public void testAuthenticationToken(AsyncAuthManager.AuthCallback callback) {
        ensureInitialized();
        
        // These log calls ignore the config's logging flag and always write.
        Log.d("ChatSDK", "Testing authentication token...");
        
        String token = asyncAuthManager.getAuthToken();
        // A blank token counts as missing here: "   " trims to empty and gives the same error as
        // null, whereas refreshAuthenticationState checks only for null.
        if (token == null || token.trim().isEmpty()) {
            Log.e("ChatSDK", "❌ No token found for testing");
            if (callback != null) {
                callback.onError(new Exception("No authentication token found"));
            }
            return;
        }
        
        // Unlike refreshAuthenticationState, neither result here changes currentUser or the stored
        // token; the outcome is only logged and forwarded.
        Log.d("ChatSDK", "Token found, testing with server...");
        
        // Test the token by calling getCurrentUser
        asyncAuthManager.getCurrentUser(new AsyncAuthManager.AuthCallback() {
            @Override
            public void onSuccess(ChatSDKUser user) {
                Log.d("ChatSDK", "✅ Token test successful - User: " + user.getName());
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
            
            @Override
            public void onError(Exception error) {
                Log.e("ChatSDK", "❌ Token test failed: " + error.getMessage());
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Debug method to check authentication status
     */
    public void debugAuthenticationStatus() {
        // Logs unconditionally and catches every exception, so it never throws to the caller.
        try {
            Log.d("ChatSDK", "=== AUTHENTICATION DEBUG ===");
            Log.d("ChatSDK", "SDK initialized: " + isInitialized);
            // Going through getCurrentUser can load the stored user into the cache as a side
            // effect.
            ChatSDKUser user = getCurrentUser();
            Log.d("ChatSDK", "Current user: " + (user != null ? user.getName() + " (" + user.getId() + ")" : "null"));
            
            if (asyncAuthManager == null) {
                Log.e("ChatSDK", "❌ AsyncAuthManager is null!");
                return;
            }
            
            Log.d("ChatSDK", "AsyncAuthManager: exists");
            String token = asyncAuthManager.getAuthToken();
            // Only the token's length is logged: null gives "null", an empty string gives "empty",
            // and a 32-character token gives "exists (32 chars)".
            Log.d("ChatSDK", "Stored token: " + (token != null ? (token.length() > 0 ? "exists (" + token.length() + " chars)" : "empty") : "null"));
            
            Log.d("ChatSDK", "Is authenticated: " + isAuthenticated());
            
            // Test stored user data
            ChatSDKUser storedUser = asyncAuthManager.getStoredCurrentUser();
            // Reads storage directly, so it can differ from the cached user logged above.
            Log.d("ChatSDK", "Stored user data: " + (storedUser != null ? "exists (" + storedUser.getName() + ")" : "null"));
            
            Log.d("ChatSDK", "=== DEBUG COMPLETE ===");
            
        } catch (Exception e) {
            // The exception is logged with its stack trace and then dropped.
            Log.e("ChatSDK", "❌ Exception during authentication debug: " + e.getMessage(), e);
        }
    }
}
