package com.dravemex.models;

/**
 * Reply of the ad video upload: status 1 on success, with the stored video's path.
 */
public class UploadVideo {
    private int status;
    private String message;
    private String videoPath;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
