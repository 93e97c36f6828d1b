package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable form of $AutoValue_GalleryMedia: writes the five values in declaration order and
 * reads them back in the same order, so a list of picks can travel in a result Intent.
 */
public final class AutoValue_GalleryMedia extends $AutoValue_GalleryMedia {
    public static final Parcelable.Creator<AutoValue_GalleryMedia> CREATOR = new Parcelable.Creator<AutoValue_GalleryMedia>() {
        @Override
        public AutoValue_GalleryMedia createFromParcel(Parcel in) {
            return new AutoValue_GalleryMedia(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public AutoValue_GalleryMedia[] newArray(int size) {
            return new AutoValue_GalleryMedia[size];
        }
    };

    public AutoValue_GalleryMedia(long id, String mediaUri, String mimeType, long duration, long dateTaken) {
        super(id, mediaUri, mimeType, duration, dateTaken);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        dest.writeString(mediaUri());
        dest.writeString(mimeType());
        dest.writeLong(duration());
        dest.writeLong(dateTaken());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
