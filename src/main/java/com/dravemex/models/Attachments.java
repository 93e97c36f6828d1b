/*
 * Holds one media item of an ad and turns it into a Parcel and back, so whole attachment lists can
 * travel in an Intent or Bundle. The Parcel constructor and writeToParcel must stay in step: both
 * use the order type, URL, thumb, videoId, imgId. Changing the order in one of them alone shifts
 * every later value.
 */
package com.dravemex.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video of an ad. attachmentType is "video" for videos; videoId and imgId are the
 * server's ids of the media (0 when the server sends none). Parcelable because attachment lists
 * are handed to the image pager as "PRODUCT_OBJECT".
 */
public class Attachments implements Parcelable {

    /**
     * Parcel readers look up this public static CREATOR to rebuild each element, both single items
     * and typed arrays.
     */
    public static final Creator<Attachments> CREATOR = new Creator<Attachments>() {
        @Override
        public Attachments createFromParcel(Parcel in) {
            return new Attachments(in);
        }

        @Override
        public Attachments[] newArray(int size) {
            return new Attachments[size];
        }
    };

    private String attachmentType;
    private String attachmentUrl;
    private String attachmentThumb;
    private int videoId;
    private int imgId;

    /**
     * Leaves every String null and both ids 0 until the setters run.
     */
    public Attachments() {
    }

    /**
     * videoId and imgId stay 0 with this form.
     */
    public Attachments(String attachmentType, String attachmentUrl, String attachmentThumb) {
        this.attachmentType = attachmentType;
        this.attachmentUrl = attachmentUrl;
        this.attachmentThumb = attachmentThumb;
    }

    /**
     * Reads in the same order writeToParcel writes, and any of the three strings may come back
     * null.
     */
    protected Attachments(Parcel in) {
        attachmentType = in.readString();
        attachmentUrl = in.readString();
        attachmentThumb = in.readString();
        videoId = in.readInt();
        imgId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attachmentType);
        dest.writeString(attachmentUrl);
        dest.writeString(attachmentThumb);
        dest.writeInt(videoId);
        dest.writeInt(imgId);
    }

    /**
     * Returns 0 because the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getAttachmentThumb() {
        return attachmentThumb;
    }

    public void setAttachmentThumb(String attachmentThumb) {
        this.attachmentThumb = attachmentThumb;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
