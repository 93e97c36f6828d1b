/*
 * Runs ApiClient's blocking requests on background threads and hands each result to an ApiCallback
 * on the Android main thread. Each request method submits one task to a shared cached thread pool.
 * The task calls the matching synchronous ApiClient method, then posts onSuccess with the
 * response, or onError with whatever exception was thrown. The pool and the main-thread handler
 * are built once in the constructor and shared by every request. After shutdown, further request
 * calls make execute throw RejectedExecutionException straight to the caller, not to the callback.
 */
package com.weldania.network;

import android.os.Handler;
import android.os.Looper;

import com.weldania.ChatSDK;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Async API client.
 * Wraps synchronous ApiClient with async execution using ExecutorService.
 * Results are delivered on the main thread.
 */
public class AsyncApiClient {

    private ApiClient syncApiClient;
    /**
     * A cached pool starts a new thread whenever none is idle, so simultaneous requests run in
     * parallel instead of queueing, and idle threads are later reclaimed.
     */
    private ExecutorService executorService;
    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which pool thread
     * finished the request.
     */
    private Handler mainHandler;
    private ChatSDK chatSDK;

    public AsyncApiClient(ChatSDK chatSDK) {
        this.chatSDK = chatSDK;
        this.syncApiClient = new ApiClient(chatSDK);
        this.executorService = Executors.newCachedThreadPool();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Callback interface for API responses.
     */
    public interface ApiCallback {
        void onSuccess(Map<String, Object> response);
        void onError(Exception error);
    }

    /**
     * Perform async PUT request.
     */
    public void put(String endpoint, Map<String, Object> data, ApiCallback callback) {
        // The try covers only the synchronous request; onSuccess runs later on the main thread, so
        // an exception thrown by the callback itself is not caught here and never reaches onError.
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.put(endpoint, data);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Perform async GET request.
     */
    public void get(String endpoint, Map<String, String> params, ApiCallback callback) {
        // The no-params overload reaches this point with params set to null, which is passed
        // unchanged to ApiClient.get.
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.get(endpoint, params);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Perform async GET request without params.
     */
    public void get(String endpoint, ApiCallback callback) {
        get(endpoint, null, callback);
    }

    /**
     * Perform async POST request.
     */
    public void post(String endpoint, Map<String, Object> data, ApiCallback callback) {
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.post(endpoint, data);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Perform async DELETE request.
     */
    public void delete(String endpoint, ApiCallback callback) {
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.delete(endpoint);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Perform async DELETE request with a JSON body.
     */
    public void delete(String endpoint, Map<String, Object> data, ApiCallback callback) {
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.delete(endpoint, data);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Upload file async.
     */
    public void uploadFile(byte[] fileData, String fileName, String chatRoom, ApiCallback callback) {
        // The byte array is captured by reference, so changing it after this call but before the
        // task runs changes what gets uploaded.
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.uploadFile(fileData, fileName, chatRoom);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Upload image async.
     */
    public void uploadImage(byte[] imageData, String fileName, int messageType, ApiCallback callback) {
        executorService.execute(() -> {
            try {
                Map<String, Object> response = syncApiClient.uploadImage(imageData, fileName, messageType);
                mainHandler.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Shutdown executor service.
     */
    public void shutdown() {
        // The guard makes repeated calls harmless; shutdown lets already submitted requests finish
        // and still post their callbacks, but it rejects new submissions.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }
}
