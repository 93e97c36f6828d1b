package com.eltavik.ecomm.model;

/**
 * Receives the local path of an image downloaded for sharing.
 */
public interface DownloadImageCallback {
    void downloadImagePath(String path);
}
