package com.dravemex.utils;

import android.webkit.MimeTypeMap;

/**
 * MIME type of a file to upload, from the extension of its path.
 */
public final class MimeTypeHelper {

    private MimeTypeHelper() {
    }

    /**
     * Returns null when the path has no extension or the extension maps to no known type.
     */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
