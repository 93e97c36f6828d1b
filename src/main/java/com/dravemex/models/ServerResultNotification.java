package com.dravemex.models;

import java.util.List;

/**
 * The notifications response: the user's notifications and the count of new ones. The count is
 * kept as the server's text; callers parse it.
 */
public class ServerResultNotification {
    private String lastUpdateTime;
    private String notificationCount;
    private List<Notification> notifications;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }
}
