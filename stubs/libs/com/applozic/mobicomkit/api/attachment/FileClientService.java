// Stand-in for the older chat kit's file service (com.applozic.mobicomkit, the Applozic SDK):
// where the older screens put new image and video files, and the chat profile photo upload. The
// kit's chat server is not part of this build, so uploadProfileImage has no server to send to and
// returns null (the caller then keeps the local path as the image link).
package com.applozic.mobicomkit.api.attachment;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileClientService {
    private final Context context;

    public FileClientService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static File getFilePath(String fileName, Context context, String contentType) {
        return getFilePath(fileName, context, contentType, false);
    }

    /** A file under the app's own media folder for the content type (image, video or other). */
    public static File getFilePath(String fileName, Context context, String contentType, boolean isThumbnail) {
        String type = Environment.DIRECTORY_DOCUMENTS;
        if (contentType != null && contentType.startsWith("image")) {
            type = Environment.DIRECTORY_PICTURES;
        } else if (contentType != null && contentType.startsWith("video")) {
            type = Environment.DIRECTORY_MOVIES;
        }
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (isThumbnail) {
            dir = new File(dir, ".thumbnail");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    public String uploadProfileImage(String path) {
        return null;
    }
}
