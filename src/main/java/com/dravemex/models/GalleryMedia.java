package com.dravemex.models;

import android.os.Parcelable;

/**
 * A picture or video picked in the in-app gallery: its MediaStore id, content URI, MIME type,
 * duration (ms, 0 for pictures) and the time it was taken. $AutoValue_GalleryMedia holds the values.
 */
public abstract class GalleryMedia implements Parcelable {
    public abstract long id();

    public abstract String mediaUri();

    public abstract String mimeType();

    public abstract long duration();

    public abstract long dateTaken();
}
