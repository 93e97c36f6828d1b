/*
 * Handles an action-sheet item click on the notification screen, with mode choosing the action.
 * Mode 0 calls readAllNotification(0). Any other mode calls deleteNotificationAll with two
 * translated strings, 0 and true. The clicked item's code is ignored.
 */
package app.callbacks;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

public final class SheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    public final NotificationActivity activity;
    public final int mode;

    public SheetItemClickListener(NotificationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(int code) {
        switch (mode) {
            case 0:
                int i = NotificationActivity.DEFAULT_VALUE;
                activity.readAllNotification(0);
                return;
            default:
                int j = NotificationActivity.DEFAULT_VALUE;
                NotificationActivity activity = this.activity;
                // The second string uses the same resource id as the toast that
                // ClearNotificationsRunnable shows after a clear-all.
                activity.deleteNotificationAll(AppUtility.translate(activity, activity.getString(2132083050)),
                        AppUtility.translate(activity, activity.getString(2132084148)), 0, true);
                return;
        }
    }
}
