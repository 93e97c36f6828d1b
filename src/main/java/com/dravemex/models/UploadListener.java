package com.dravemex.models;

/**
 * Progress of an ad upload (data, then images and video). The older upload screens receive the
 * progress alone; the current ones also receive the id of the product being uploaded and are told
 * when the server reports the ad as already added, so those two have defaults.
 */
public interface UploadListener {
    void onUploadStart();

    default void onUploadProgress(int progress) {
    }

    default void onUploadProgress(int progress, String productId) {
        onUploadProgress(progress);
    }

    void onUploadFinish();

    void onUploadFailed();

    void onUploadImageFailed(int index);

    void onUserBlocked();

    void onRegisterCompany();

    default void onAlreadyAdded(String message) {
    }
}
