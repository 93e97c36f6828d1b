package com.eltavik.ecomm.model;

/**
 * A picture picked in the in-app gallery, as the gallery returns it in
 * "result_gallery_media_json_string" (read with Gson).
 */
public class GalleryMedia {
    private long id;
    private String mediaUri;
    private String mimeType;
    private long duration;
    private long dateTaken;

    public String mediaUri() {
        return mediaUri;
    }
}
