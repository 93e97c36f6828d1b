/*
 * Holds a comment-list reply: the comments, their count and a last-update time, all as received.
 */
package com.dravemex.models;

import java.util.List;

/**
 * The comments of an ad with their total count (the server's text).
 */
public class ServerResultComment {
    private String lastUpdateTime;
    private String commentCount;
    /**
     * No default, so getComments() returns null when the reply has none; check for null before
     * iterating.
     */
    private List<Comment> comments;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
