package com.applozic.mobicommons.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * File helpers of the chat kit that the app's upload and gallery screens call.
 */
public class FileUtils {

    /**
     * A preview of the local file at path, at most maxWidth x maxHeight (the aspect ratio is kept).
     * A "video" mime type gives the video's frame thumbnail. A smaller image is scaled up to the
     * bounds only when enlarge is true. Returns null when the file cannot be decoded.
     */
    public static Bitmap getPreview(String path, int maxWidth, int maxHeight, boolean enlarge, String mimeType) {
        Bitmap bitmap;
        if (mimeType != null && mimeType.contains("video")) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale < 1f || (enlarge && scale > 1f)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return bitmap;
    }
}
