/*
 * Turns an action-sheet choice about one notification into a call on the owning adapter's
 * PopupNotificationListener. The kind fixed at construction chooses whether to read, delete or
 * stop the notification at the stored position. When the adapter's listener is null, the click
 * does nothing.
 */
package app.adapters;

import android.content.Context;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.Notification;
import com.dravemex.models.PopupNotificationListener;
import com.dravemex.utils.AppUtility;

public final class NotificationSheetClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final int kind;
    public final NotificationAdapter owner;
    public final int position;

    /**
     * The second argument is the position and the third is the kind.
     */
    public NotificationSheetClickListener(NotificationAdapter notificationAdapter, int i, int i2) {
        this.kind = i2;
        this.owner = notificationAdapter;
        this.position = i;
    }

    @Override // com.beldetro.pro.uikit.ActionSheetDialog.OnSheetItemClickListener
    public final void onClick(int i) {
        switch (this.kind) {
            case 0:
                NotificationAdapter notificationAdapter = this.owner;
                PopupNotificationListener popupNotificationListener = notificationAdapter.activity;
                if (popupNotificationListener != null) {
                    // Passes the notification at the stored position, that position, and true.
                    popupNotificationListener.readNotification(notificationAdapter.notifications.get(this.position), this.position, true);
                }
                break;
            case 1:
                NotificationAdapter notificationAdapter2 = this.owner;
                PopupNotificationListener popupNotificationListener2 = notificationAdapter2.activity;
                if (popupNotificationListener2 != null) {
                    Context context = notificationAdapter2.hostActivity;
                    // Passes two strings, both translated through hostActivity, then the position
                    // and false. The notification object itself is not passed.
                    popupNotificationListener2.deleteNotification(AppUtility.translate(context, context.getString(2132083050)), AppUtility.translate(context, context.getString(2132084146)), this.position, false);
                }
                break;
            // Every kind other than 0 and 1 stops the notification.
            default:
                NotificationAdapter notificationAdapter3 = this.owner;
                PopupNotificationListener popupNotificationListener3 = notificationAdapter3.activity;
                if (popupNotificationListener3 != null) {
                    popupNotificationListener3.doStopNotification(notificationAdapter3.notifications.get(this.position), this.position);
                }
                break;
        }
    }
}
