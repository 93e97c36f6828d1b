package com.weldania.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weldania.ChatSDK;
import com.weldania.models.ChatSDKUser;
import com.weldania.network.AsyncApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Async authentication manager that uses AsyncApiClient for non-blocking operations
 */
public class AsyncAuthManager {

    private ChatSDK chatSDK;
    private AsyncApiClient asyncApiClient;
    /**
     * This is a cache of the stored user. isLoggedIn and getCurrentUser fall back to preferences
     * when it is null.
     */
    private ChatSDKUser currentUser;

    public AsyncAuthManager(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        // Each manager creates and owns its own AsyncApiClient, which shutdown releases.
        this.asyncApiClient = new AsyncApiClient(chatSDK);
    }

    /**
     * Callback interfaces for async operations
     */
    public interface AuthCallback {
        void onSuccess(ChatSDKUser user);
        void onError(Exception error);
    }

    public interface SimpleCallback {
        void onSuccess();
        void onError(Exception error);
    }

    /**
     * Authenticate user with external user ID and app ID (async)
     * @param externalUserId External user identifier
     * @param appId Your application identifier
     * @param name Display name for the user
     * @param email Email address for the user
     * @param avatarUrl Optional avatar URL for the user
     * @param persistSession Whether to store token and user data locally
     * @param callback Callback for authentication result
     */
    public void authenticate(String externalUserId, String appId, String name, String email, String avatarUrl, boolean persistSession, AuthCallback callback) {
        // Checks run in this order and stop at the first failure. Whitespace-only values are
        // rejected, but the untrimmed strings are what gets sent.
        if (externalUserId == null || externalUserId.trim().isEmpty()) {
            callback.onError(new Exception("External user ID is required"));
            return;
        }
        
        if (appId == null || appId.trim().isEmpty()) {
            callback.onError(new Exception("App ID is required"));
            return;
        }
        
        if (name == null || name.trim().isEmpty()) {
            callback.onError(new Exception("Name is required"));
            return;
        }
        
        if (email == null || email.trim().isEmpty()) {
            callback.onError(new Exception("Email is required"));
            return;
        }
        
        Map<String, Object> loginData = new HashMap<>();
        loginData.put("externalUserId", externalUserId);
        loginData.put("appId", appId);
        loginData.put("name", name);
        loginData.put("email", email);
        
        // Add avatarUrl if provided (optional field)
        if (avatarUrl != null && !avatarUrl.trim().isEmpty()) {
            loginData.put("avatarUrl", avatarUrl);
        }
        
        asyncApiClient.post("/api/chat-users/authenticate", loginData, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    // With persistSession false nothing is cached, stored or emitted, and no token
                    // is written. The returned user still carries the token for the callback.
                    ChatSDKUser user = parseAuthResponse(response, persistSession);
                    
                    // Only set current user if we're persisting the session (login scenario)
                    if (persistSession) {
                        // Update current user
                        chatSDK.setCurrentUser(user);
                        // The SDK reference, the cache and the preferences are all updated before
                        // "user.login" is emitted. Listeners therefore see the new user already in
                        // place.
                        currentUser = user;
                        
                        // Store user data for persistence
                        storeCurrentUser(user);
                        
                        // Emit login event
                        chatSDK.getEventManager().emit("user.login", user);
                        
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.d("AsyncAuthManager", "User authentication successful: " + user.toString());
                        }
                    }
                    
                    callback.onSuccess(user);
                    
                } catch (Exception e) {
                    // The try also covers the state updates, the event listeners and
                    // callback.onSuccess itself. An exception from any of them reaches the caller
                    // as onError with this prefix, even if onSuccess has already run.
                    callback.onError(new Exception("Failed to parse authentication response: " + e.getMessage()));
                }
            }
            
            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncAuthManager", "Authentication failed: " + error.getMessage());
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Login with external user ID and app ID (async)
     * @param externalUserId External user identifier
     * @param appId Your application identifier
     * @param persistSession Whether to store token and user data locally
     * @param callback Callback for login result
     */
    public void login(String externalUserId, String appId, boolean persistSession, AuthCallback callback) {
        if (externalUserId == null || externalUserId.trim().isEmpty()) {
            callback.onError(new Exception("External user ID is required"));
            return;
        }
        
        if (appId == null || appId.trim().isEmpty()) {
            callback.onError(new Exception("App ID is required"));
            return;
        }
        
        // Only the two IDs are sent; the server must already know the profile.
        Map<String, Object> loginData = new HashMap<>();
        loginData.put("externalUserId", externalUserId);
        loginData.put("appId", appId);
        
        asyncApiClient.post("/api/chat-users/login", loginData, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    ChatSDKUser user = parseAuthResponse(response, persistSession);
                    
                    // Only set current user if we're persisting the session
                    if (persistSession) {
                        // Update current user
                        chatSDK.setCurrentUser(user);
                        currentUser = user;
                        
                        // Store user data for persistence
                        storeCurrentUser(user);
                        
                        // Emit login event
                        chatSDK.getEventManager().emit("user.login", user);
                        
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.d("AsyncAuthManager", "User login successful: " + user.toString());
                        }
                    }
                    
                    callback.onSuccess(user);
                    
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse login response: " + e.getMessage()));
                }
            }
            
            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncAuthManager", "Login failed: " + error.getMessage());
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Register a new user with external user ID, app ID, and name (async)
     * @param externalUserId External user identifier
     * @param appId Your application identifier
     * @param name Display name for the user
     * @param email Email address for the user
     * @param persistSession Whether to store token and user data locally
     * @param callback Callback for registration result
     */
    public void register(String externalUserId, String appId, String name, String email, boolean persistSession, AuthCallback callback) {
        if (externalUserId == null || externalUserId.trim().isEmpty()) {
            callback.onError(new Exception("External user ID is required"));
            return;
        }
        
        if (appId == null || appId.trim().isEmpty()) {
            callback.onError(new Exception("App ID is required"));
            return;
        }
        
        if (name == null || name.trim().isEmpty()) {
            callback.onError(new Exception("Name is required"));
            return;
        }
        
        if (email == null || email.trim().isEmpty()) {
            callback.onError(new Exception("Email is required"));
            return;
        }
        
        Map<String, Object> registerData = new HashMap<>();
        registerData.put("externalUserId", externalUserId);
        registerData.put("appId", appId);
        registerData.put("name", name);
        registerData.put("email", email);
        
        // Registration takes no avatarUrl, and its success emits "user.registered" rather than
        // "user.login".
        asyncApiClient.post("/api/chat-users/register", registerData, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    ChatSDKUser user = parseAuthResponse(response, persistSession);
                    
                    // Only set current user if we're persisting the session
                    if (persistSession) {
                        // Update current user
                        chatSDK.setCurrentUser(user);
                        currentUser = user;
                        
                        // Store user data for persistence
                        storeCurrentUser(user);
                        
                        // Emit registration event
                        chatSDK.getEventManager().emit("user.registered", user);
                        
                        if (chatSDK.getConfig().isLoggingEnabled()) {
                            Log.d("AsyncAuthManager", "User registration successful: " + user.toString());
                        }
                    }
                    
                    callback.onSuccess(user);
                    
                } catch (Exception e) {
                    callback.onError(new Exception("Failed to parse registration response: " + e.getMessage()));
                }
            }
            
            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncAuthManager", "Registration failed: " + error.getMessage());
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Update current user profile (name, email, avatarUrl)
     * @param name Display name for the user (optional)
     * @param email Email address for the user (optional)
     * @param avatarUrl Avatar URL for the user (optional)
     * @param metadata Additional metadata for the user (optional)
     * @param callback Callback for update result
     */
    public void updateCurrentUser(String name, String email, String avatarUrl, Map<String, Object> metadata, AuthCallback callback) {
        if (!isLoggedIn()) {
            callback.onError(new Exception("No user is currently logged in"));
            return;
        }

        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d("AsyncAuthManager", "Updating current user profile...");
        }

        Map<String, Object> updateData = new HashMap<>();
        
        // Only add non-null fields to the update data
        if (name != null) {
            // Null leaves a field out of the request entirely. An empty name is sent as "", unlike
            // email and avatarUrl below.
            updateData.put("name", name);
        }
        if (email != null) {
            // An empty string is sent as an explicit null, which is how a caller clears email or
            // avatarUrl; null means leave it unchanged.
            updateData.put("email", email.isEmpty() ? null : email);
        }
        if (avatarUrl != null) {
            updateData.put("avatarUrl", avatarUrl.isEmpty() ? null : avatarUrl);
        }
        if (metadata != null) {
            updateData.put("metadata", metadata);
        }

        asyncApiClient.put("/api/chat-users/me", updateData, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                try {
                    // Parse the response to get updated user data
                    Map<String, Object> data = (Map<String, Object>) response.get("data");
                    if (data == null) {
                        callback.onError(new Exception("Invalid response format: missing data"));
                        return;
                    }

                    Map<String, Object> userData = (Map<String, Object>) data.get("user");
                    if (userData == null) {
                        callback.onError(new Exception("Invalid response format: missing user"));
                        return;
                    }

                    ChatSDKUser updatedUser = parseUserData(userData);
                    
                    // Update current user in memory and storage
                    currentUser = updatedUser;
                    // Every stored field is replaced from the parsed user, and user_token is
                    // overwritten with whatever user.token this response carries. No event is
                    // emitted for a profile update.
                    storeCurrentUser(updatedUser);
                    
                    // Update ChatSDK current user reference
                    chatSDK.setCurrentUser(updatedUser);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncAuthManager", "✅ User profile updated successfully: " + updatedUser.getName());
                    }
                    
                    callback.onSuccess(updatedUser);

                } catch (Exception e) {
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.e("AsyncAuthManager", "Error parsing update user response", e);
                    }
                    callback.onError(new Exception("Failed to parse user response: " + e.getMessage()));
                }
            }

            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncAuthManager", "Error updating user profile", error);
                }
                callback.onError(error);
            }
        });
    }

    /**
     * Logout current user (async)
     * Calls the server logout endpoint and clears local data even if the server call fails
     * @param callback Callback for logout result
     */
    public void logout(SimpleCallback callback) {
        // The callback may be null here and in both response branches.
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onError(new Exception("No user is currently logged in"));
            }
            return;
        }
        
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d("AsyncAuthManager", "Logging out user...");
        }
        
        // Call the logout endpoint to clear push tokens and other user data on the server
        Map<String, Object> logoutData = new HashMap<>();
        
        // Both outcomes clear local data and report onSuccess. Once a user is logged in, a caller
        // never sees onError from logout.
        asyncApiClient.post("/api/chat-users/logout", logoutData, new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncAuthManager", "✅ Server logout successful - push tokens cleared");
                }
                
                // Clear local auth data
                clearAuthToken();
                // clearAuthToken has already removed the stored user, so this only resets the
                // cache. Both branches end in the same local state.
                currentUser = null;
                
                // Emit logout event
                chatSDK.getEventManager().emit("user.logout", null);
                
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncAuthManager", "✅ Local session cleared");
                }
                
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            
            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.w("AsyncAuthManager", "⚠️ Server logout failed, clearing local data anyway: " + error.getMessage());
                }
                
                // Even if server call fails, clear local data
                clearAuthToken();
                currentUser = null;
                
                // Emit logout event
                chatSDK.getEventManager().emit("user.logout", null);
                
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.d("AsyncAuthManager", "✅ Local session cleared despite server error");
                }
                
                if (callback != null) {
                    callback.onSuccess(); // Still report success since local cleanup succeeded
                }
            }
        });
    }

    /**
     * Get current authenticated user (async)
     * @param callback Callback for getting user result
     */
    public void getCurrentUser(AuthCallback callback) {
        // First check if we have a stored user
        ChatSDKUser storedUser = getStoredCurrentUser();
        // The cache is filled from storage only when it is empty. A cached user is returned
        // without checking the token, so this can succeed while isLoggedIn returns false.
        if (storedUser != null && currentUser == null) {
            currentUser = storedUser;
        }
        
        if (currentUser != null) {
            callback.onSuccess(currentUser);
            return;
        }
        
        // Check if user is logged in
        if (!isLoggedIn()) {
            callback.onError(new Exception("No user is currently logged in"));
            return;
        }
        
        // Try to get user from storage
        ChatSDKUser userFromStorage = getStoredCurrentUser();
        if (userFromStorage != null) {
            currentUser = userFromStorage;
            callback.onSuccess(userFromStorage);
        } else {
            callback.onError(new Exception("No current user data found"));
        }
    }

    /**
     * Check if user is currently logged in
     * @return true if logged in, false otherwise
     */
    public boolean isLoggedIn() {
        // Logged in means a stored token plus a user, either cached in memory or flagged in
        // preferences. A token alone, or a user alone, counts as logged out. Each call reads
        // preferences and may log.
        return getAuthToken() != null && (currentUser != null || getStoredCurrentUser() != null);
    }

    /**
     * Check authentication status (async)
     * @param callback Callback for authentication status result
     */
    public void checkAuthenticationStatus(AuthCallback callback) {
        ChatSDKUser storedUser = getStoredCurrentUser();
        String token = getAuthToken();
        
        // Both a stored user and a token are needed before the server is asked. validateAuthToken
        // sets the cache itself, and this writes the stored user back to preferences again.
        if (storedUser != null && token != null) {
            // Validate token with server
            validateAuthToken(new AuthCallback() {
                @Override
                public void onSuccess(ChatSDKUser user) {
                    currentUser = user;
                    storeCurrentUser(user);
                    callback.onSuccess(user);
                }
                
                @Override
                public void onError(Exception error) {
                    callback.onError(error);
                }
            });
        } else {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncAuthManager", "No stored authentication found");
            }
            callback.onError(new Exception("User not authenticated"));
        }
    }

    /**
     * Validate authentication token (async)
     * @param callback Callback for token validation result
     */
    public void validateAuthToken(AuthCallback callback) {
        String token = getAuthToken();
        // Here a whitespace-only token counts as missing, while isLoggedIn checks only for null.
        if (token == null || token.trim().isEmpty()) {
            callback.onError(new Exception("No authentication token found"));
            return;
        }
        
        if (chatSDK.getConfig().isLoggingEnabled()) {
            Log.d("AsyncAuthManager", "Validating authentication token...");
        }
        
        // A one-item chat listing serves as the probe. Any successful response counts as a valid
        // token, and its body is ignored.
        asyncApiClient.get("/api/chat-users/chats?limit=1", new AsyncApiClient.ApiCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                // Token is valid, get stored user
                ChatSDKUser storedUser = getStoredCurrentUser();
                if (storedUser != null) {
                    currentUser = storedUser;
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncAuthManager", "Authentication token is valid for user: " + storedUser.getName());
                    }
                    callback.onSuccess(storedUser);
                } else {
                    callback.onError(new Exception("Token is valid but no user data found"));
                }
            }
            
            @Override
            public void onError(Exception error) {
                if (chatSDK.getConfig().isLoggingEnabled()) {
                    Log.e("AsyncAuthManager", "Authentication token validation failed: " + error.getMessage());
                }
                
                // Clear invalid auth data
                clearAuthToken();
                // Any error, including a network failure, clears the token and the stored user, so
                // the next isLoggedIn returns false.
                currentUser = null;
                
                callback.onError(new Exception("Authentication token is invalid or expired: " + error.getMessage()));
            }
        });
    }

    /**
     * Store authentication token in local storage
     * @param token Auth token
     */
    public void storeAuthToken(String token) {
        try {
            SharedPreferences prefs = chatSDK.getContext().getSharedPreferences("ChatSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("auth_token", token);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. Failures here are only logged and never reported to the caller.
            editor.apply();
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncAuthManager", "Auth token stored successfully");
            }
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Failed to store auth token", e);
            }
        }
    }

    /**
     * Retrieve authentication token from local storage
     * @return Auth token or null if not found
     */
    public String getAuthToken() {
        try {
            SharedPreferences prefs = chatSDK.getContext().getSharedPreferences("ChatSDK", Context.MODE_PRIVATE);
            String token = prefs.getString("auth_token", null);
            
            if (chatSDK.getConfig().isLoggingEnabled() && token != null) {
                Log.d("AsyncAuthManager", "Auth token retrieved from storage");
            }
            
            return token;
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Failed to retrieve auth token", e);
            }
            return null;
        }
    }

    /**
     * Clear authentication token from local storage
     */
    public void clearAuthToken() {
        try {
            SharedPreferences prefs = chatSDK.getContext().getSharedPreferences("ChatSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removing the token also clears every stored user key through storeCurrentUser(null).
            // Errors are only logged.
            editor.remove("auth_token");
            editor.apply();
            
            // Also clear stored user data
            storeCurrentUser(null);
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncAuthManager", "Auth token and user data cleared");
            }
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Failed to clear auth token", e);
            }
        }
    }

    /**
     * Store current user data in local storage
     * @param user User to store (null to clear)
     */
    public void storeCurrentUser(ChatSDKUser user) {
        try {
            SharedPreferences prefs = chatSDK.getContext().getSharedPreferences("ChatSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            
            if (user != null) {
                // Store individual fields
                editor.putString("user_id", user.getId());
                editor.putString("user_external_id", user.getExternalUserId());
                editor.putString("user_app_id", user.getAppId());
                editor.putString("user_name", user.getName());
                editor.putString("user_username", user.getUsername());
                editor.putString("user_display_name", user.getDisplayName());
                editor.putString("user_email", user.getEmail());
                editor.putString("user_avatar", user.getAvatar());
                editor.putString("user_avatar_url", user.getAvatarUrl());
                editor.putString("user_status", user.getStatus());
                editor.putBoolean("user_is_online", user.isOnline());
                editor.putString("user_last_seen", user.getLastSeen());
                editor.putBoolean("user_is_registered", user.isRegistered());
                editor.putString("user_token", user.getToken());
                editor.putString("user_created_at", user.getCreatedAt());
                editor.putString("user_updated_at", user.getUpdatedAt());
                // getStoredCurrentUser checks only this flag. The other keys are read with
                // defaults, so a stored user can come back with null fields.
                editor.putBoolean("user_stored", true);
            } else {
                // Clear all user data
                editor.remove("user_id");
                editor.remove("user_external_id");
                editor.remove("user_app_id");
                editor.remove("user_name");
                editor.remove("user_username");
                editor.remove("user_display_name");
                editor.remove("user_email");
                editor.remove("user_avatar");
                editor.remove("user_avatar_url");
                editor.remove("user_status");
                editor.remove("user_is_online");
                editor.remove("user_last_seen");
                editor.remove("user_is_registered");
                editor.remove("user_token");
                editor.remove("user_created_at");
                editor.remove("user_updated_at");
                editor.remove("user_stored");
            }
            
            editor.apply();
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncAuthManager", "User data stored successfully");
            }
            
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Failed to store user data", e);
            }
        }
    }

    /**
     * Get current user from local storage
     * @return Current user or null if not found
     */
    public ChatSDKUser getStoredCurrentUser() {
        try {
            SharedPreferences prefs = chatSDK.getContext().getSharedPreferences("ChatSDK", Context.MODE_PRIVATE);
            
            // Without the flag this returns null, even if other user_ keys are present.
            boolean hasStoredUser = prefs.getBoolean("user_stored", false);
            if (!hasStoredUser) {
                return null;
            }
            
            ChatSDKUser user = new ChatSDKUser();
            user.setId(prefs.getString("user_id", null));
            user.setExternalUserId(prefs.getString("user_external_id", null));
            user.setAppId(prefs.getString("user_app_id", null));
            user.setName(prefs.getString("user_name", null));
            user.setUsername(prefs.getString("user_username", null));
            user.setDisplayName(prefs.getString("user_display_name", null));
            user.setEmail(prefs.getString("user_email", null));
            user.setAvatar(prefs.getString("user_avatar", null));
            user.setAvatarUrl(prefs.getString("user_avatar_url", null));
            // A missing status reads back as "offline" rather than null; missing booleans read
            // back as false.
            user.setStatus(prefs.getString("user_status", "offline"));
            user.setOnline(prefs.getBoolean("user_is_online", false));
            user.setLastSeen(prefs.getString("user_last_seen", null));
            user.setRegistered(prefs.getBoolean("user_is_registered", false));
            user.setToken(prefs.getString("user_token", null));
            user.setCreatedAt(prefs.getString("user_created_at", null));
            user.setUpdatedAt(prefs.getString("user_updated_at", null));
            
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.d("AsyncAuthManager", "User data retrieved from storage: " + user.getName());
            }
            
            return user;
            
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Failed to retrieve stored user data", e);
            }
            return null;
        }
    }

    // Response parsing

    public ChatSDKUser parseAuthResponse(Map<String, Object> response, boolean persistSession) {
        try {
            // The response comes as {success: true, message: "...", data: {...}}
            
            // Check if success is false in the response
            Object successFlag = response.get("success");
            // Only an explicit Boolean false rejects the response. A missing or non-Boolean
            // "success" falls through to the data checks below.
            if (successFlag instanceof Boolean && !((Boolean) successFlag)) {
                throw new RuntimeException("Authentication failed: " + response.get("message"));
            }
            
            // Extract the data object that contains the actual auth data
            Object dataObj = response.get("data");
            if (!(dataObj instanceof Map)) {
                throw new RuntimeException("Invalid response format: missing data object");
            }
            
            Map<String, Object> data = (Map<String, Object>) dataObj;
            
            // Extract auth information - try multiple possible locations for the token
            String authToken = null;
            
            // Try: data.token
            Object tokenObj = data.get("token");
            // data.token takes priority over data.auth.accessToken; the nested form is read only
            // when data.token is absent. Any non-null value is turned into a string, so a numeric
            // token becomes its decimal text.
            if (tokenObj != null) {
                authToken = tokenObj.toString();
            }
            
            // Try: data.auth.accessToken
            if (authToken == null) {
                Object authObj = data.get("auth");
                if (authObj instanceof Map) {
                    Map<String, Object> authMap = (Map<String, Object>) authObj;
                    Object accessTokenObj = authMap.get("accessToken");
                    if (accessTokenObj != null) {
                        authToken = accessTokenObj.toString();
                    }
                }
            }
            
            // Extract user data
            Object userObj = data.get("user");
            if (!(userObj instanceof Map)) {
                throw new RuntimeException("Invalid response format: missing user data");
            }
            ChatSDKUser user = parseUserData((Map<String, Object>) userObj);
            
            // Store the auth token locally only if persistSession is true
            if (authToken != null && !authToken.trim().isEmpty()) {
                if (persistSession) {
                    // The token is written here, before the callers store the user. When
                    // persisting, both are in preferences before callback.onSuccess runs.
                    storeAuthToken(authToken);
                    user.setToken(authToken);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncAuthManager", "Auth token stored successfully for login user: " + user.getName());
                    }
                } else {
                    // Still set the token in the user object for the callback, but don't store it
                    user.setToken(authToken);
                    
                    if (chatSDK.getConfig().isLoggingEnabled()) {
                        Log.d("AsyncAuthManager", "User existence check successful (token not stored): " + user.getName());
                    }
                }
            }
            
            return user;
            
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Error parsing authentication response", e);
            }
            // Every failure is rethrown with this prefix, and the request callback adds the same
            // prefix again. For example, a response with no user map reaches the caller as "Failed
            // to parse authentication response: Failed to parse authentication response: Invalid
            // response format: missing user data".
            throw new RuntimeException("Failed to parse authentication response: " + e.getMessage());
        }
    }
    
    /**
     * Parse authentication response and store token locally
     */
    public ChatSDKUser parseAuthResponse(Map<String, Object> response) {
        // This overload always persists, so a non-blank token in the response is written to
        // storage.
        return parseAuthResponse(response, true);
    }
    
    
    /**
     * Parse user data from API response
     */
    public ChatSDKUser parseUserResponse(Map<String, Object> response) {
        try {
            Object userObj = response.get("user");
            // Only an absent or null "user" falls back to the whole map. A "user" value that is
            // present but not a Map fails.
            if (userObj == null) {
                // If 'user' key doesn't exist, assume the response itself is the user data
                userObj = response;
            }
            
            if (!(userObj instanceof Map)) {
                throw new RuntimeException("Invalid user response format");
            }
            
            return parseUserData((Map<String, Object>) userObj);
            
        } catch (Exception e) {
            if (chatSDK.getConfig().isLoggingEnabled()) {
                Log.e("AsyncAuthManager", "Error parsing user response", e);
            }
            throw new RuntimeException("Failed to parse user response: " + e.getMessage());
        }
    }
    
    /**
     * Check if user exists with given external user ID and app ID (async)
     * This method does NOT store the auth token locally - it returns user data for callback processing only
     * @param externalUserId External user identifier
     * @param appId Your application identifier
     * @param name Display name for the user
     * @param email Email address for the user
     * @param avatarUrl Optional avatar URL for the user
     * @param callback Callback for authentication result (no automatic storage/broadcasting)
     */
    public void checkUserExists(String externalUserId, String appId, String name, String email, String avatarUrl, AuthCallback callback) {
        // Use the authenticate method with persistSession = false to prevent local storage
        authenticate(externalUserId, appId, name, email, avatarUrl, false, callback);
    }
    
    /**
     * Parse user data fields from API response
     */
    private ChatSDKUser parseUserData(Map<String, Object> userData) {
        ChatSDKUser user = new ChatSDKUser();
        
        // Extract user fields
        if (userData.get("id") != null) {
            user.setId(userData.get("id").toString());
        }
        
        // Handle both snake_case and camelCase for external_user_id/externalUserId
        Object externalUserId = userData.get("external_user_id");
        if (externalUserId == null) {
            externalUserId = userData.get("externalUserId");
        }
        if (externalUserId != null) {
            user.setExternalUserId(externalUserId.toString());
        }
        
        // Handle both snake_case and camelCase for app_id/appId
        Object appId = userData.get("app_id");
        if (appId == null) {
            appId = userData.get("appId");
        }
        if (appId != null) {
            user.setAppId(appId.toString());
        }
        
        if (userData.get("name") != null) {
            user.setName(userData.get("name").toString());
        }
        
        if (userData.get("username") != null) {
            user.setUsername(userData.get("username").toString());
        }
        
        // Handle both snake_case and camelCase for display_name/displayName
        Object displayName = userData.get("display_name");
        if (displayName == null) {
            displayName = userData.get("displayName");
        }
        if (displayName != null) {
            user.setDisplayName(displayName.toString());
        }
        
        if (userData.get("email") != null) {
            user.setEmail(userData.get("email").toString());
        }
        
        if (userData.get("avatar") != null) {
            user.setAvatar(userData.get("avatar").toString());
        }
        
        // Handle both snake_case and camelCase for avatar_url/avatarUrl
        Object avatarUrl = userData.get("avatar_url");
        if (avatarUrl == null) {
            avatarUrl = userData.get("avatarUrl");
        }
        if (avatarUrl != null) {
            user.setAvatarUrl(avatarUrl.toString());
        }
        
        if (userData.get("status") != null) {
            user.setStatus(userData.get("status").toString());
        }
        
        // Handle both snake_case and camelCase for is_online/isOnline
        Object isOnline = userData.get("is_online");
        if (isOnline == null) {
            isOnline = userData.get("isOnline");
        }
        // Values that are not Boolean, such as the string "true", are ignored and leave
        // ChatSDKUser's own default.
        if (isOnline instanceof Boolean) {
            user.setOnline((Boolean) isOnline);
        }
        
        // Handle both snake_case and camelCase for last_seen/lastSeen
        Object lastSeen = userData.get("last_seen");
        if (lastSeen == null) {
            lastSeen = userData.get("lastSeen");
        }
        if (lastSeen != null) {
            user.setLastSeen(lastSeen.toString());
        }
        
        // Handle both snake_case and camelCase for is_registered/isRegistered
        Object isRegistered = userData.get("is_registered");
        if (isRegistered == null) {
            isRegistered = userData.get("isRegistered");
        }
        // Anything other than a Boolean, including a missing key or the string "false", marks the
        // user as registered.
        if (isRegistered instanceof Boolean) {
            user.setRegistered((Boolean) isRegistered);
        } else {
            // Default to true for registered users
            user.setRegistered(true);
        }
        
        // This token comes from the user object, not from the auth section. parseAuthResponse
        // overwrites it only when a non-blank auth token was found.
        if (userData.get("token") != null) {
            user.setToken(userData.get("token").toString());
        }
        
        // Handle both snake_case and camelCase for created_at/createdAt
        Object createdAt = userData.get("created_at");
        if (createdAt == null) {
            createdAt = userData.get("createdAt");
        }
        if (createdAt != null) {
            user.setCreatedAt(createdAt.toString());
        }
        
        // Handle both snake_case and camelCase for updated_at/updatedAt
        Object updatedAt = userData.get("updated_at");
        if (updatedAt == null) {
            updatedAt = userData.get("updatedAt");
        }
        if (updatedAt != null) {
            user.setUpdatedAt(updatedAt.toString());
        }
        
        return user;
    }
    
    /**
     * Shutdown async operations and cleanup resources
     */
    public void shutdown() {
        if (asyncApiClient != null) {
            asyncApiClient.shutdown();
        }
    }
}
