package media;

import java.io.Serializable;

/**
 * A picked media file as returned in the "media" extra of the video pick result (request 956):
 * the path of the file on the device.
 */
public class MediaItem implements Serializable {
    private final String path;

    public MediaItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
