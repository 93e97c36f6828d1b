/*
 * Mutable holder for one ad comment, with a getter and setter per field and no logic. All text
 * fields, whatsApp included, are Strings that stay null until set, so a fresh instance returns
 * null rather than empty text. Java serialization copies all nine fields, since none is transient.
 */
package com.dravemex.models;

import java.io.Serializable;

/**
 * One comment on an ad, with its author. userNum is the author's phone number and userId the
 * author's id. Serializable because a comment is passed to the comment screens in an Intent.
 */
public class Comment implements Serializable {
    private String commentId;
    private String text;
    private String commentDate;
    private String userName;
    private String userNum;
    private String userCountryCode;
    private String userImageUrl;
    /**
     * The only numeric field: a long that reads 0 until setUserId runs.
     */
    private long userId;
    /**
     * Kept as text, not a number, unlike the Integer whatsApp of CheckPackagesModel.
     */
    private String whatsApp;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }
}
