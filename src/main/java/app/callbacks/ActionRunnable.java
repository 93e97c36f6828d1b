package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.inmobi.media.e2_2;
import com.inmobi.media.va;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

/**
 * One runnable type for several targets. mode selects the action and o is cast to the matching
 * type, so mode and the object passed in must agree or run throws ClassCastException. (R8 had also
 * merged runnables of ResourcesCompat's font callback and SideSheetBehavior here, modes 1 and 2; they
 * called library internals and no app code creates them, so they are not kept.)
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object o;
    public final int position;

    public ActionRunnable(Object obj, int index, int mode) {
        this.mode = mode;
        this.o = obj;
        this.position = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ApiResponseHandler handler = (ApiResponseHandler) this.o;
                NotificationActivity activity = (NotificationActivity) handler.target;
                // The item is removed from the list before notifyItemRemoved, so the adapter sees
                // the list already shortened at position. The rows below are rebound, as their
                // listeners hold the position they were bound at.
                activity.notifications.remove(activity.notifications.get(position));
                activity.adapter.notifyItemRemoved(position);
                activity.adapter.notifyItemRangeChanged(position, activity.notifications.size() - position);
                activity.progressBar.setVisibility(View.GONE);
                // When the last item goes, the empty view is shown and the button is disabled.
                if (activity.notifications.isEmpty()) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.setButtonEnabled(false);
                }
                Toast.makeText(activity, AppUtility.translate(activity, activity.getString(2132084147)), Toast.LENGTH_SHORT).show();
                // Requests a fresh unread count after the delete.
                activity.notificationService.fetchNotifications(1,1, "REQUEST_REFRESH_NOTIFICIATION_COUNT");
                return;
            case 3:
                e2_2.a((e2_2) o, position);
                return;
            default:
                va.a((va) o, position);
                return;
        }
    }
}
