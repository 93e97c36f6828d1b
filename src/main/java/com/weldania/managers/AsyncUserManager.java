/*
 * Wraps the chat-user REST endpoints in non-blocking calls. Each public method checks its
 * arguments, builds a query map or request body, sends it through this manager's own
 * AsyncApiClient, and answers through one of the four nested callback interfaces. The shared
 * ChatSDK supplies the app id that the user queries and the status update add, the logging switch
 * checked before every log line, the event manager told about token and status changes, and the
 * cached current user that a status update changes. Response maps become ChatSDKUser objects
 * through parseUsersResponse and parseUserResponse, and parse failures go to onError. shutdown
 * stops the one client all the other calls depend on.
 */
package com.weldania.managers;

import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKUser;
import com.weldania.network.AsyncApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Async User Manager for Chat SDK
 * Provides non-blocking user management operations using AsyncApiClient
 */
public class AsyncUserManager {

    /**
     * Supplies the config (app id, logging flag), the event manager and the current user.
     * getConfig is read again on every call and every callback, so later config changes are seen.
     */
    private ChatSDK chatSDK;
    /**
     * Built once in the constructor and never reassigned, so shutdown affects every later request
     * made by this manager.
     */
    private AsyncApiClient asyncApiClient;

    /**
     * Receives the token strings from getFcmTokens; the list may be empty but is never null.
     */
    public interface FcmTokenListCallback {
        void onSuccess(List<String> fcmTokens);

        void onError(Exception error);
    }

    /**
     * Used by the calls whose success carries no data: block, unblock, token register and
     * unregister, and status update.
     */
    public interface SimpleCallback {
        void onSuccess();

        void onError(Exception error);
    }

    /**
     * Receives one user built by parseUserResponse; fields missing from the response are null on
     * it.
     */
    public interface UserCallback {
        void onSuccess(ChatSDKUser user);

        void onError(Exception error);
    }

    /**
     * Receives users from the listing and search calls; an empty list means the response had no
     * users key or had an empty array.
     */
    public interface UserListCallback {
        void onSuccess(List<ChatSDKUser> users);

        void onError(Exception error);
    }

    /**
     * Each instance builds its own AsyncApiClient from the same ChatSDK, so two managers never
     * share a client.
     */
    public AsyncUserManager(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        this.asyncApiClient = new AsyncApiClient(chatSDK);
    }

    /**
     * Block a user in conversation (async)
     */
    public void blockUserInChat(String conversationId, String userId, SimpleCallback callback) {
        // Only null is rejected, so an empty conversation id is still sent and yields a path such
        // as /api/chat-users/chats//block-user. In this method and in unblockUserInChat the
        // callback may be null; every use of it is guarded.
        if (conversationId == null || userId == null) {
            if (callback != null) {
                callback.onError(new Exception("Conversation ID and user ID are required"));
            }
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("userId", userId);

        // The conversation id is placed in the path as given, with no encoding, while the user id
        // travels in the request body.
        asyncApiClient.post("/api/chat-users/chats/" + conversationId + "/block-user",
                requestBody, new AsyncApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.d("AsyncUserManager", "User blocked successfully in conversation: " + conversationId);
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.e("AsyncUserManager", "Failed to block user", error);
                        }

                        if (callback != null) {
                            // The new exception keeps only the message text of the original error,
                            // not the error itself as its cause.
                            callback.onError(new Exception("Failed to block user: " + error.getMessage()));
                        }
                    }
                });
    }

    /**
     * Get FCM tokens for current user (async)
     */
    public void getFcmTokens(FcmTokenListCallback callback) {
        // The callback must be non-null, because unlike the block methods every path here calls it
        // directly.
        if (chatSDK.getConfig().isLoggingEnabled()) {
            android.util.Log.d("AsyncUserManager", "Getting push tokens for current user");
        }

        // Unlike the user queries, this request sends no appId or other query parameters.
        asyncApiClient.get("/api/chat-users/fcm-tokens", new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncUserManager", "✅ Push tokens retrieved successfully");
                }

                // Expects a body shaped like data.tokens[].token. For data
                // {tokens:[{token:"a"},{platform:"x"}]} the list becomes ["a"], because entries
                // without a token are skipped. A missing data or tokens key gives an empty list
                // and still reports success.
                List<String> tokenList = new ArrayList<>();
                try {
                    // Parse the response to extract tokens array
                    Map<String, Object> data = (Map<String, Object>) response.get("data");
                    if (data != null) {
                        List<Map<String, Object>> tokens = (List<Map<String, Object>>) data.get("tokens");

                        if (tokens != null) {
                            for (Map<String, Object> tokenData : tokens) {
                                String token = (String) tokenData.get("token");
                                if (token != null) {
                                    tokenList.add(token);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // A wrongly typed field, such as tokens holding a string or an entry that is
                    // not a map, fails a cast here, so the caller gets onError and never a partial
                    // list.
                    callback.onError(new Exception("Failed to parse push tokens response: " + e.getMessage()));
                    return;
                }

                // The caller's onSuccess is called outside the try, so a throw from it is not
                // reported again through onError.
                callback.onSuccess(tokenList);
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "❌ Failed to get push tokens: " + error.getMessage());
                }
                // The transport error is passed on unchanged here, unlike the user-list methods,
                // which wrap it with a message prefix.
                callback.onError(error);
            }
        });
    }

    /**
     * Get online users (async)
     */
    public void getOnlineUsers(int limit, UserListCallback callback) {
        // Uses the same endpoint as getUsers but adds status=online. The offset is fixed at 0, so
        // only the first page is fetched. The limit is sent as text, e.g. 25 becomes "25", and its
        // range is not checked.
        Map<String, String> params = new HashMap<>();
        params.put("status", "online");
        params.put("limit", String.valueOf(limit));
        params.put("offset", "0");
        params.put("appId", chatSDK.getConfig().getAppId());

        asyncApiClient.get("/api/chat-users", params, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                List<ChatSDKUser> users;
                try {
                    users = parseUsersResponse(result);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncUserManager", "Online users retrieved successfully: " + users.size());
                    }
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse online users response: " + e.getMessage()));
                    return;
                }

                // The callback is called outside the try, so an exception thrown by the
                // caller's onSuccess is not reported again through onError.
                callback.onSuccess(users);
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "Failed to get online users", error);
                }

                callback.onError(new Exception("Failed to get online users: " + error.getMessage()));
            }
        });
    }

    /**
     * Get online users with default limit (async)
     */
    public void getOnlineUsers(UserListCallback callback) {
        // A default page size of 50, the same as getUsers.
        getOnlineUsers(50, callback);
    }

    /**
     * Get user by ID (async)
     */
    public void getUser(String userId, UserCallback callback) {
        // Empty ids are rejected as well as null ones. Whitespace-only ids pass and go into the
        // path unencoded. The callback must be non-null.
        if (userId == null || userId.isEmpty()) {
            callback.onError(new IllegalArgumentException("User ID cannot be null or empty"));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("appId", chatSDK.getConfig().getAppId());

        asyncApiClient.get("/api/chat-users/" + userId, params, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                ChatSDKUser user;
                try {
                    // Fields are read from the top level of the result, so a response that nests
                    // the user under another key gives a user with every field null rather than an
                    // error.
                    user = parseUserResponse(result);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncUserManager", "User retrieved successfully: " + userId);
                    }
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse user response: " + e.getMessage()));
                    return;
                }

                callback.onSuccess(user);
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "Failed to get user", error);
                }

                callback.onError(new Exception("Failed to get user: " + error.getMessage()));
            }
        });
    }

    /**
     * Get users with default limit (async)
     */
    public void getUsers(UserListCallback callback) {
        getUsers(50, callback);
    }

    /**
     * Get users with pagination (async)
     */
    public void getUsers(int limit, UserListCallback callback) {
        // No status filter is sent, so users are listed regardless of presence. With offset 0 this
        // returns the first page only.
        Map<String, String> params = new HashMap<>();
        params.put("appId", chatSDK.getConfig().getAppId());
        params.put("limit", String.valueOf(limit));
        params.put("offset", "0");

        asyncApiClient.get("/api/chat-users", params, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                List<ChatSDKUser> users;
                try {
                    users = parseUsersResponse(result);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncUserManager", "Users retrieved successfully: " + users.size());
                    }
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse users response: " + e.getMessage()));
                    return;
                }

                callback.onSuccess(users);
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "Failed to get users", error);
                }

                callback.onError(new Exception("Failed to get users: " + error.getMessage()));
            }
        });
    }

    /**
     * Register FCM token for push notifications (async)
     */
    public void registerFcmToken(String fcmToken, String platform, SimpleCallback callback) {
        // Token and platform are checked after trimming, so "  " is rejected, but the untrimmed
        // values are what is sent.
        if (fcmToken == null || fcmToken.trim().isEmpty()) {
            callback.onError(new Exception("FCM token cannot be null or empty"));
            return;
        }

        if (platform == null || platform.trim().isEmpty()) {
            callback.onError(new Exception("Platform cannot be null or empty"));
            return;
        }

        if (chatSDK.getConfig().isLoggingEnabled()) {
            android.util.Log.d("AsyncUserManager", "Registering FCM token: " + fcmToken + " for platform: " + platform);
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("fcmToken", fcmToken);
        requestBody.put("platform", platform);

        asyncApiClient.post("/api/chat-users/fcm-token", requestBody, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncUserManager", "✅ FCM token registered successfully");
                }

                // Emit event for FCM token registration success
                if (chatSDK.getEventManager() != null) {
                    // Fires only after the server reports success, with the token string as
                    // payload, and before the caller's onSuccess, so listeners see it first.
                    chatSDK.getEventManager().emit("fcmTokenRegistered", fcmToken);
                }

                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "❌ Failed to register FCM token: " + error.getMessage());
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Search users (async)
     */
    public void searchUsers(String query, int limit, UserListCallback callback) {
        // Unlike registerFcmToken there is no trimming, so a query of only spaces is still sent.
        if (query == null || query.isEmpty()) {
            callback.onError(new IllegalArgumentException("Search query cannot be null or empty"));
            return;
        }

        Map<String, String> params = new HashMap<>();
        // No offset is sent for search; the text goes under the parameter q.
        params.put("q", query);
        params.put("limit", String.valueOf(limit));
        params.put("appId", chatSDK.getConfig().getAppId());

        asyncApiClient.get("/api/chat-users/search", params, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                List<ChatSDKUser> users;
                try {
                    users = parseUsersResponse(result);

                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncUserManager", "User search completed successfully: " + users.size() + " results");
                    }
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse search response: " + e.getMessage()));
                    return;
                }

                callback.onSuccess(users);
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "Failed to search users", error);
                }

                callback.onError(new Exception("Failed to search users: " + error.getMessage()));
            }
        });
    }

    /**
     * Search users with default limit (async)
     */
    public void searchUsers(String query, UserListCallback callback) {
        // Search defaults to 20 results, fewer than the 50 used for listings.
        searchUsers(query, 20, callback);
    }

    /**
     * Shutdown async user manager
     */
    public void shutdown() {
        // Nothing recreates the client afterwards, so every later request from this manager goes
        // to a client that has already been shut down.
        if (asyncApiClient != null) {
            asyncApiClient.shutdown();
        }
    }

    /**
     * Unblock a user in conversation (async)
     */
    public void unblockUserInChat(String conversationId, String userId, SimpleCallback callback) {
        // Same checks and null-callback handling as blockUserInChat; only the final path segment
        // differs.
        if (conversationId == null || userId == null) {
            if (callback != null) {
                callback.onError(new Exception("Conversation ID and user ID are required"));
            }
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("userId", userId);

        asyncApiClient.post("/api/chat-users/chats/" + conversationId + "/unblock-user",
                requestBody, new AsyncApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.d("AsyncUserManager", "User unblocked successfully in conversation: " + conversationId);
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.e("AsyncUserManager", "Failed to unblock user", error);
                        }

                        if (callback != null) {
                            callback.onError(new Exception("Failed to unblock user: " + error.getMessage()));
                        }
                    }
                });
    }

    /**
     * Unregister FCM token (async)
     */
    public void unregisterFcmToken(String fcmToken, SimpleCallback callback) {
        if (fcmToken == null || fcmToken.trim().isEmpty()) {
            callback.onError(new Exception("FCM token cannot be null or empty"));
            return;
        }

        if (chatSDK.getConfig().isLoggingEnabled()) {
            android.util.Log.d("AsyncUserManager", "Unregistering FCM token: " + fcmToken);
        }

        // The DELETE request carries the token in its body, so only this token is removed
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("fcmToken", fcmToken);

        asyncApiClient.delete("/api/chat-users/fcm-token", requestBody, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncUserManager", "✅ FCM token unregistered successfully");
                }

                // Emit event for FCM token unregistration success
                if (chatSDK.getEventManager() != null) {
                    // Listeners receive the removed token string after the server reports success
                    // and before the caller's onSuccess.
                    chatSDK.getEventManager().emit("fcmTokenUnregistered", fcmToken);
                }

                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "❌ Failed to unregister FCM token: " + error.getMessage());
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Update user status (async)
     */
    public void updateUserStatus(String status, SimpleCallback callback) {
        // The status is not checked against a fixed set of values; any non-empty string, e.g.
        // "away", is sent.
        if (status == null || status.isEmpty()) {
            callback.onError(new IllegalArgumentException("Status cannot be null or empty"));
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("status", status);
        requestBody.put("appId", chatSDK.getConfig().getAppId());

        asyncApiClient.put("/api/chat-users/status", requestBody, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // The cached current user changes only after the server accepts the update, so a
                // failed request leaves local state as it was. With no current user, neither the
                // local update nor the event happens, yet the caller still gets onSuccess.
                ChatSDKUser currentUser = chatSDK.getCurrentUser();
                if (currentUser != null) {
                    currentUser.setStatus(status);
                }

                // Emit user status changed event
                if (chatSDK.getEventManager() != null && currentUser != null) {
                    chatSDK.getEventManager().emitUserStatusChanged(currentUser.getId(), status);
                }

                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncUserManager", "User status updated successfully: " + status);
                }

                callback.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncUserManager", "Failed to update user status", error);
                }

                callback.onError(new Exception("Failed to update user status: " + error.getMessage()));
            }
        });
    }

    /**
     * Convert API response to ChatSDKUser
     */
    private ChatSDKUser parseUserResponse(Map<String, Object> response) {
        // Each field is cast to String. A non-string value, such as a numeric id, throws
        // ClassCastException, which every caller catches and reports through onError. Absent keys
        // leave the field null.
        ChatSDKUser user = new ChatSDKUser();

        user.setId((String) response.get("id"));
        user.setUsername((String) response.get("username"));
        user.setDisplayName((String) response.get("displayName"));
        user.setStatus((String) response.get("status"));
        user.setAvatarUrl((String) response.get("avatarUrl"));
        user.setCreatedAt((String) response.get("createdAt"));
        user.setUpdatedAt((String) response.get("updatedAt"));

        return user;
    }

    /**
     * Convert API response to list of ChatSDKUser
     */
    private List<ChatSDKUser> parseUsersResponse(Map<String, Object> response) {
        List<ChatSDKUser> users = new ArrayList<>();

        // Only a top-level users key is read; without it the result is an empty list. If the key
        // is present with a null value, the loop throws NullPointerException, which callers turn
        // into onError.
        if (response.containsKey("users")) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> usersList = (List<Map<String, Object>>) response.get("users");

            // Keeps the order of the server's array. Each entry goes through parseUserResponse, so
            // one badly typed entry fails the whole list.
            for (Map<String, Object> userData : usersList) {
                ChatSDKUser user = parseUserResponse(userData);
                users.add(user);
            }
        }

        return users;
    }
}
