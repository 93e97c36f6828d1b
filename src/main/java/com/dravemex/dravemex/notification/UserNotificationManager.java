/*
 * Fetches paged notification lists from the server for the stored user and reports each response
 * to one registered listener. Each request carries a requestID that comes back unchanged with the
 * result. A successful response is parsed, passed to the listener, checked for notifications newer
 * than the saved "notification_last_time", and its count is saved to shared preferences and sent
 * as a local "notifications" broadcast. The cached instance from getInstance keeps the Activity
 * used for toasts, while the public Context constructor makes a separate instance meant for
 * requestNotificationsFromWeb1.
 */
package com.dravemex.dravemex.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.models.Notification;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.App;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class UserNotificationManager {

    private static UserNotificationManager mInstance;
    public static String REQUEST_REFRESH_NOTIFICIATION_COUNT = "REQUEST_REFRESH_NOTIFICIATION_COUNT";
    public static String REQUEST_GET_NOTIFICIATION_DATA = "REQUEST_NOTIFICIATION_DATA";
    private Activity mActivity;
    private Context mContext;
    private Timer timer;
    private NotifcationManagerNotifier notificationManagerListner;
    public static int NOTIFICATION_ID_SINGLE = 2;
    public static int NOTIFICATION_ID_MULTIPLE = 1;


    /**
     * These public static values go with every request from every instance, so changing one
     * changes all later requests.
     */
    public static String userModel = "iPad Simulator";
    public static String userDeviceType = "ANDROID";
    public static String ip = "";
    private static final long TIMER_INTERVAL = 30 * 1000;



    /**
     * Builds the instance on the first call only; later calls ignore their argument and keep the
     * first Activity.
     */
    public static UserNotificationManager getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new UserNotificationManager(context);
        }
        return mInstance;
    }

    /**
     * Replaces the single listener, as setListner does, so only the most recent one gets results.
     */
    public void updateNotifier(NotifcationManagerNotifier notifcationManagerNotifier) {
        this.notificationManagerListner = notifcationManagerNotifier;
    }

    private UserNotificationManager(Activity context) {
        mActivity = context;
    }

    /**
     * This instance is not cached in mInstance and sets only mContext, so it works with
     * requestNotificationsFromWeb1 rather than requestNotificationsFromWeb.
     */
    public UserNotificationManager(Context context) {
        mContext = context;
    }

    /**
     * Reads the stored user three times for country code, number and language; the handler answers
     * asynchronously with this requestID.
     */
    public void requestNotificationsFromWeb(String requestID, long lastUpdateTime, int page, int numberPerPage) {
        ServerManager.requestNotificationsFromWeb(mActivity, numberPerPage, lastUpdateTime, page, UserHelper.getStoredUser().getUserCountryCode(), UserHelper.getStoredUser().getUserNumber(), UserHelper.getStoredUser().getUserLanguage(),
                userModel,userDeviceType, ip, new JsonHttpResponseHandlerNotification(requestID));

    }

    /**
     * Same request as requestNotificationsFromWeb but uses mContext, for instances built from a
     * plain Context.
     */
    public void requestNotificationsFromWeb1(String requestID, long lastUpdateTime, int page, int numberPerPage) {
        ServerManager.requestNotificationsFromWeb(mContext, numberPerPage, lastUpdateTime, page, UserHelper.getStoredUser().getUserCountryCode(), UserHelper.getStoredUser().getUserNumber(), UserHelper.getStoredUser().getUserLanguage(),
                userModel,userDeviceType, ip, new JsonHttpResponseHandlerNotification(requestID));

    }

    public void setListner(NotifcationManagerNotifier custom_send_internet_fav_nofication) {
        this.notificationManagerListner = custom_send_internet_fav_nofication;
    }

    public interface NotifcationManagerNotifier {
        void notificationLoaded(String requestID, ServerResultNotification products);
    }
    NotificationCompat.Builder builder;
    public class JsonHttpResponseHandlerNotification extends JsonHttpResponseHandler {

        private String requestID;

        public JsonHttpResponseHandlerNotification(String requestID) {
            super();
            this.requestID = requestID;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Failures reach the listener as a null result, so listeners must handle null.
            if (notificationManagerListner != null) {
                notificationManagerListner.notificationLoaded(requestID, null);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (response != null) {
                try {
                    ServerResultNotification notifications = ResponseParser.parseNotificationListResponse(response);
                    if (notificationManagerListner != null) {
                        notificationManagerListner.notificationLoaded(requestID, notifications);
                    }

                    // Saving the count and notifying the user happen only when the parsed list is
                    // present.
                    if(notifications!=null && notifications.getNotifications()!=null){
                        notifyUser(notifications);
                        SharedPreferencesHelper.getInstance().setString(PREFERENCE_NOTIFCATION_COUNT, notifications.getNotificationCount());
                    }

                    // The count arrives as a string, for example "5" becomes 5; a non-numeric
                    // count throws, the catch below prints it, and no broadcast is sent.
                    int noti_coun = Integer.parseInt(notifications.getNotificationCount());
                    Intent intent = new Intent("notifications");
                    intent.putExtra("noti_count", noti_coun);
                    LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final String PREFERENCE_NOTIFCATION_COUNT = "PREFERENCE_NOTIFCATION_COUNT";
    public static final String NEW_NOTIFICATION_TAG = "com.dravemex.dravemex.newnotification";


    public void notifyUser(ServerResultNotification serverResultProduct) throws Exception {
        List<Notification> notifications = getNotificationUnReadAndNotNotifiedBefore(serverResultProduct.getNotifications());
        if (notifications.size() == 0) return;
        // The first element is taken as the newest, and its time is saved so the next response
        // skips it; this happens even when no toast is shown.
        SharedPreferencesHelper.getInstance().setLong("notification_last_time", notifications.get(0).getNotificationTimeMillisecond());;
        Notification notification = notifications.get(0);
        // A toast appears only for a notification that has a non-empty product id.
        if(notification.getProductId() != null && !notification.getProductId().isEmpty())
        {
            Toast.makeText(mActivity, notification.getNotificationInfo(), Toast.LENGTH_LONG).show();
        }
    }



    // Collects the leading notifications that are newer than the last notified time
    private List<Notification> getNotificationUnReadAndNotNotifiedBefore(List<Notification> notifications) throws Exception {
        List<Notification> unRead = new ArrayList<Notification>();
        // With no saved time the default is 0, so on the first run every notification with a
        // positive time counts as new.
        long lastNotificationTime = SharedPreferencesHelper.getInstance().getLong("notification_last_time", 0);

        if (notifications != null) {
            for (int i = 0; i < notifications.size(); i++) {
                Notification notification = notifications.get(i);
                // Relies on the list being ordered newest first; with a saved time of 1000 and
                // times [3000, 2000, 900, 2500], the result is [3000, 2000] and 2500 is never
                // reached.
                if (notification.getNotificationTimeMillisecond() > lastNotificationTime) {
                    unRead.add(notification);
                } else{
                    break;
                }
            }
        }

        return unRead;
    }

}
