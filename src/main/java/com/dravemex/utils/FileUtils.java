package com.dravemex.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the upload clients.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Empties the app's cache folder (used when a response body runs out of memory). */
    public static void deleteCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static String getMimeType(String path) {
        return ServerManager.getMimeType(path);
    }
}
