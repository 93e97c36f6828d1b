/*
 * Handles the HTTP callbacks for a request on a single notification. Start shows the progress bar
 * and failure hides it. On success the response is parsed into a status and message. Status 0 sets
 * the notification's read flag to 0, rebinds just its row and refreshes the notification count,
 * with a toast only when showToast is set. Any other status hides progress and always toasts the
 * server message.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.dravemex.models.Notification;
import com.dravemex.models.StatusMsgFromServer;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.ResponseParser;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.JsonHttpResponseHandler;

public final class ReadNotificationHandler extends JsonHttpResponseHandler {
    public final NotificationActivity activity;
    public final Notification notification;
    /**
     * The adapter row of notification; it is passed to notifyItemChanged, so it must still point
     * at the same item when the response arrives.
     */
    public final int position;
    /**
     * Only gates the toast on status 0; a failed status toasts regardless.
     */
    public final boolean showToast;

    public ReadNotificationHandler(NotificationActivity activity, Notification notification, int position, boolean showToast) {
        this.activity = activity;
        this.notification = notification;
        this.position = position;
        this.showToast = showToast;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        StatusMsgFromServer parseStatusResult = ResponseParser.parseStatusResult(response);
        // The status decides the branch: for example, status 0 with showToast false updates the
        // row silently, while status 1 changes no item and only shows the message.
        if (parseStatusResult.getStatus() == 0) {
            activity.progressBar.setVisibility(View.GONE);
            notification.setIsRead(0);
            activity.adapter.notifyItemChanged(position);
            activity.notificationService.fetchNotifications(1,1,"REQUEST_REFRESH_NOTIFICIATION_COUNT");
            if (showToast) {
                Toast.makeText(activity, parseStatusResult.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, parseStatusResult.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
