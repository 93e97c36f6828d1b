/*
 * Immutable value type for a gallery item holding an id, a media URI, a MIME type, a duration and
 * a date taken, exposed through the GalleryMedia accessors. The constructor refuses null strings,
 * and equals and hashCode both cover all five fields, so equal items hash alike.
 */
package com.dravemex.models;

abstract class $AutoValue_GalleryMedia extends GalleryMedia {
    public $AutoValue_GalleryMedia(long id, String mediaUri, String mimeType, long duration, long dateTaken) {
        this.id = id;
        // The URI is checked first, so when both strings are null the exception names mediaUri.
        if (mediaUri == null) {
            throw new NullPointerException("Null mediaUri");
        } else {
            this.mediaUri = mediaUri;
            if (mimeType == null) {
                throw new NullPointerException("Null mimeType");
            } else {
                this.mimeType = mimeType;
                this.duration = duration;
                this.dateTaken = dateTaken;
            }
        }
    }

    private final long id;
    private final String mediaUri;
    private final String mimeType;
    private final long duration;
    private final long dateTaken;

    public long id() {
        return id;
    }

    public String mediaUri() {
        return mediaUri;
    }

    public String mimeType() {
        return mimeType;
    }

    public long duration() {
        return duration;
    }

    public long dateTaken() {
        return dateTaken;
    }

    public String toString() {
        return "GalleryMedia{id=" + id + ", mediaUri=" + mediaUri + ", mimeType=" + mimeType + ", duration=" + duration + ", dateTaken=" + dateTaken + "}";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof GalleryMedia) {
            GalleryMedia that = (GalleryMedia) o;
            // Any GalleryMedia, not just this class, can compare equal; the other object is read
            // through its accessors.
            return this.id == that.id() && this.mediaUri.equals(that.mediaUri()) && this.mimeType.equals(that.mimeType()) && this.duration == that.duration() && this.dateTaken == that.dateTaken();
        } else {
            return false;
        }
    }

    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // Each long is folded to an int by XORing its high 32 bits into its low ones before mixing
        // with the 1000003 multiplier; for example, an id of 5 contributes 5.
        h$ ^= (int) ((this.id >>> 32) ^ this.id);
        h$ *= 1000003;
        h$ ^= mediaUri.hashCode();
        h$ *= 1000003;
        h$ ^= mimeType.hashCode();
        h$ *= 1000003;
        h$ ^= (int) ((this.duration >>> 32) ^ this.duration);
        h$ *= 1000003;
        h$ ^= (int) ((this.dateTaken >>> 32) ^ this.dateTaken);
        return h$;
    }
}
