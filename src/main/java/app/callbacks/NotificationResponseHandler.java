/*
 * Receives the HTTP callbacks for two notification requests, with mode choosing which. Mode 0 does
 * no UI work itself: each callback posts a ClearNotificationsRunnable to the UI thread, using step
 * 2 on start, 0 on success and 1 on failure. Any other mode works on the activity directly. Start
 * shows the progress bar. Success hides it, sets every loaded notification's read flag to 0,
 * rebinds all rows, toasts the server message and refreshes the count. Failure hides progress and
 * posts BackgroundTask(17) to the UI thread.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.filter.BackgroundTask;

import com.dravemex.models.Notification;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

public final class NotificationResponseHandler extends JsonHttpResponseHandler {
    public final NotificationActivity activity;
    public final int mode;

    public NotificationResponseHandler(NotificationActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        switch (mode) {
            case 0:
                ClearNotificationsRunnable runnable = new ClearNotificationsRunnable(this, 1);
                activity.runOnUiThread(runnable);
                return;
            default:
                NotificationActivity activity = this.activity;
                activity.progressBar.setVisibility(View.GONE);
                activity.runOnUiThread(new BackgroundTask(17));
                return;
        }
    }

    @Override
    public final void onStart() {
        switch (mode) {
            case 0:
                ClearNotificationsRunnable runnable = new ClearNotificationsRunnable(this,2);
                activity.runOnUiThread(runnable);
                return;
            default:
                activity.progressBar.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        switch (mode) {
            case 0:
                ClearNotificationsRunnable runnable = new ClearNotificationsRunnable(this, 0);
                activity.runOnUiThread(runnable);
                return;
            default:
                NotificationActivity activity = this.activity;
                activity.progressBar.setVisibility(View.GONE);
                // Only the message of the parsed result is used on this path, and the read flags
                // are updated without checking its status.
                StatusMsgFromServer parseStatusResult = ResponseParser.parseStatusResult(response);
                // Every loaded item may change here, so one notifyDataSetChanged follows the loop
                // rather than a change event per position.
                for (Notification notification : activity.notifications) {
                    notification.setIsRead(0);
                }
                activity.adapter.notifyDataSetChanged();
                Toast.makeText(activity, parseStatusResult.getMessage(), Toast.LENGTH_LONG).show();
                activity.notificationService.fetchNotifications(1, 1, "REQUEST_REFRESH_NOTIFICIATION_COUNT");
                return;
        }
    }
}
