/*
 * Runs the notification screen's UI updates for a clear-all request, with mode choosing the step.
 * NotificationResponseHandler posts mode 2 on start, which shows the progress bar; mode 0 on
 * success, which empties the list, shows the empty layout and a toast, refreshes the count and
 * disables the button; and mode 1 on failure, which hides progress and shows the no-internet
 * toast.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

public final class ClearNotificationsRunnable implements Runnable {
    public final NotificationResponseHandler handler;
    public final int mode;

    public ClearNotificationsRunnable(NotificationResponseHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                NotificationActivity activity = this.handler.activity;
                activity.progressBar.setVisibility(View.GONE);
                // The adapter's row count is taken before activity.notifications is cleared, so
                // notifyItemRangeRemoved(0, dataSize) covers every row that was shown; for
                // example, 5 rows removes positions 0 to 4.
                int dataSize = activity.adapter.notifications.size();
                activity.notifications.clear();
                activity.adapter.notifyItemRangeRemoved(0, dataSize);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                Toast.makeText(activity, AppUtility.translate(activity, activity.getString(2132084148)), Toast.LENGTH_SHORT).show();
                activity.notificationService.fetchNotifications(1,1,"REQUEST_REFRESH_NOTIFICIATION_COUNT");
                activity.setButtonEnabled(false);
                return;
            case 1:
                this.handler.activity.progressBar.setVisibility(View.GONE);
                AppUtility.showNoInternetToast();
                return;
            default:
                this.handler.activity.progressBar.setVisibility(View.VISIBLE);
                return;
        }
    }
}
