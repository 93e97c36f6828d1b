package u2;

/**
 * Receives the local path of an image that was downloaded (media.ImageLoadTask), or null when the
 * download failed.
 */
public interface ImagePathCallback {
    void onImageSelected(String path);
}
