/*
 * Callbacks for notification list actions: open, mark one or all read, stop, and delete one or
 * all. Each passes a row position, and the two delete calls take the notification id and type as
 * strings.
 */
package com.dravemex.models;

public interface PopupNotificationListener {
    public void clickNotification(Notification notification,  int position);
    public void readNotification(Notification notification, int position, boolean flag);
    public void readAllNotification(int position);
    public void doStopNotification(Notification notification,int position);
    public void deleteNotification(String nofification_id,String notificationType,int position,boolean flag);
    public void deleteNotificationAll(String nofification_id,String notificationType,int position,boolean flag);
}
