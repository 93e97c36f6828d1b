package com.weldania.network;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * API interface for ChatSDK endpoints.
 */
public interface ChatSDKApiService {

    /**
     * Send message to conversation
     */
    Map<String, Object> sendMessage(Map<String, Object> body) throws Exception;

    /**
     * Get messages from conversation
     */
    Map<String, Object> getMessages(String conversationId,
                                   String userId,
                                   int limit,
                                   String before) throws Exception;

    /**
     * Get all conversations for user
     */
    Map<String, Object> getConversations(String userId) throws Exception;

    /**
     * Get single conversation
     */
    Map<String, Object> getConversation(String conversationId,
                                       String userId) throws Exception;

    /**
     * Create new conversation
     */
    Map<String, Object> createConversation(Map<String, Object> body) throws Exception;

    /**
     * Send typing indicator
     */
    void sendTypingIndicator(String conversationId,
                            Map<String, Object> body) throws Exception;

    /**
     * Mark messages as read
     */
    void markMessagesAsRead(String conversationId,
                           Map<String, Object> body) throws Exception;

    /**
     * Delete message
     */
    void deleteMessage(String messageId,
                      String conversationId) throws Exception;

    /**
     * Update message
     */
    Map<String, Object> updateMessage(String messageId,
                                      Map<String, Object> body) throws Exception;

    /**
     * Get all users
     */
    Map<String, Object> getUsers(String search,
                                 int skip,
                                 int take) throws Exception;

    /**
     * Get single user
     */
    Map<String, Object> getUser(String userId,
                               String type) throws Exception;

    /**
     * Search users
     */
    Map<String, Object> searchUsers(String search,
                                   String type,
                                   int take) throws Exception;

    /**
     * Get current user
     */
    Map<String, Object> getCurrentUser() throws Exception;

    /**
     * Login
     */
    Map<String, Object> login(Map<String, Object> body) throws Exception;

    /**
     * Logout
     */
    void logout(Map<String, Object> body) throws Exception;

    /**
     * Register new user
     */
    Map<String, Object> register(Map<String, Object> body) throws Exception;

    /**
     * Update user status
     */
    void updateUserStatus(Map<String, Object> body) throws Exception;

    /**
     * Upload file
     */
    Map<String, Object> uploadFile(MultipartBody.Part file,
                                  String conversationId) throws Exception;

    /**
     * Upload image
     */
    Map<String, Object> uploadImage(MultipartBody.Part image,
                                   String conversationId,
                                   int userId) throws Exception;
}
