/*
 * Gson maps JSON keys straight onto the fields, so a missing key leaves a field at its Java
 * default of null, 0 or false. Several fields work only one way. tabId can only be read, while
 * userNumber, imgUrl and isForBidding can only be written, so this class never hands those three
 * back.
 */
package com.dravemex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's notification list. The list is read from the "notifications" array
 * with Gson, so the field names are the server's keys, except id ("notificationId", or "id")
 * and imgUrl ("notificationImage"). isRead is 1 for a new (unread) notification, 0 once read. isStopped and
 * stoppedStatus are not sent by the server; the screen sets them after the user stops the
 * notification.
 */
public class Notification {
    /**
     * Gson accepts either key for this field. If an object carries both, the value read last wins,
     * and if it carries neither, id stays 0.
     */
    @SerializedName(value = "notificationId", alternate = {"id"})
    private int id;
    private String productId;
    private String categoryId;
    private String tabId;
    private String userId;
    private String userNumber;
    private String notificationInfo;
    private String notificationTime;
    /**
     * Held beside the text notificationTime, and stays 0 when the server leaves it out.
     */
    private long notificationTimeMillisecond;
    private int notificationType;
    private int isSimpleView;
    /**
     * The JSON key notificationImage lands here. With no getter, the URL is stored but not read
     * back through this class.
     */
    @SerializedName("notificationImage")
    private String imgUrl;
    private int isRead;
    private int isForBidding;
    /**
     * A String, not a number, unlike the other flags.
     */
    private String isMainVideo;
    private String productMainImageNewSize;
    /**
     * transient makes Gson skip these fields on both read and write. Every fresh parse therefore
     * yields false and null, and re-parsed instances lose any stopped state.
     */
    private transient boolean isStopped;
    private transient String stoppedStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Has no setter, so through this class tabId is only read, never changed.
     */
    public String getTabId() {
        return tabId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(String notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public long getNotificationTimeMillisecond() {
        return notificationTimeMillisecond;
    }

    public void setNotificationTimeMillisecond(long notificationTimeMillisecond) {
        this.notificationTimeMillisecond = notificationTimeMillisecond;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public int getIsSimpleView() {
        return isSimpleView;
    }

    public void setIsSimpleView(int isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsForBidding(int isForBidding) {
        this.isForBidding = isForBidding;
    }

    public String getIsMainVideo() {
        return isMainVideo;
    }

    public void setIsMainVideo(String isMainVideo) {
        this.isMainVideo = isMainVideo;
    }

    public String getProductMainImageNewSize() {
        return productMainImageNewSize;
    }

    public void setProductMainImageNewSize(String productMainImageNewSize) {
        this.productMainImageNewSize = productMainImageNewSize;
    }

    /**
     * Returns false for every parsed notification until setStopped(true) runs.
     */
    public boolean isStopped() {
        return isStopped;
    }

    public void setStopped(boolean stopped) {
        isStopped = stopped;
    }

    public String getStoppedStatus() {
        return stoppedStatus;
    }

    public void setStoppedStatus(String stoppedStatus) {
        this.stoppedStatus = stoppedStatus;
    }
}
