/*
 * Turns a JSON list of server notifications into user alerts, running each request on the
 * IntentService worker thread. Only entries newer than the stored "notification_last_time" mark
 * are kept, and the newest one's time becomes the new mark. If the app is visible, the count is
 * broadcast and a toast is posted to the main thread. Otherwise several new entries produce one
 * summary notification, while a single entry with a product id produces one notification that
 * opens the product. The wake lock from the alarm receiver is released after each request.
 */
package com.dravemex.dravemex;
import com.dravemex.dravemex.activities.ProductDetailsActivity;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.firebase.MessageHandler;
import com.dravemex.models.Notification;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.dravemex.notification.NotificationAlarmReceiver;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationIntentService extends IntentService {

    /**
     * A fixed id, so each new summary notification replaces the one before it.
     */
    public static int NOTIFICATION_ID_MULTIPLE=1;
    /**
     * Static and increased after each single notification, so these notifications each get their
     * own slot within one process; it starts over at 2 when the process restarts.
     */
    public static int NOTIFICATION_ID_SINGLE=2;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Built while the service is being constructed on the main thread, so posted work runs there
     * rather than on the worker thread.
     */
    private Handler handler=new Handler();

    public NotificationIntentService() {
        // The name given to IntentService is used for its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
           try {
            JSONObject json = new JSONObject();
            // With no "Data" extra, an empty JSON object is parsed instead.
            if(intent.hasExtra("Data"))
                json = new JSONObject(intent.getExtras().getString("Data"));
            List<Notification> notifications = getActiveNotification(ResponseParser.parseNotificationListResponse(json).getNotifications());

            int notifications_length=notifications.size();
            if (notifications_length != 0 ) {
                // Uses the time of the first entry as the new mark; getActiveNotification relies
                // on the list being ordered newest first.
                SharedPreferencesHelper.getInstance().setLong("notification_last_time", notifications.get(0).getNotificationTimeMillisecond());
                if (App.isActivityVisible()) {
                    Notification not = notifications.get(0);
                    Intent updates=new Intent("com.dravemex.dravemex.newnotification");
                    updates.putExtra("Notification",notifications_length);
                    sendBroadcast(updates);
                    // onHandleIntent runs on the worker thread, so the toast is handed to the
                    // main-thread handler.
                    handler.post(new DisplayToast(this, "" + not.getNotificationInfo()));
                }
                else {
                    if(notifications_length>1)
                    sendMultipleNotification("You have " + notifications_length + " new notifications.");
                    else {
                        Notification not = notifications.get(0);
                        // A single entry with no product id posts nothing, even though the mark
                        // was already moved forward above.
                        if(not.getProductId()!=null&&!not.getProductId().isEmpty())
                        sendNotification(not.getNotificationInfo(), Integer.parseInt(not.getProductId()),not.getIsSimpleView());
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed "Data" string ends up here; nothing is posted, but the wake lock below
            // is still released.
            e.printStackTrace();
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        NotificationAlarmReceiver.completeWakefulIntent(intent);
    }

    /**
     * Keeps the leading entries newer than the stored mark and stops at the first one that is not.
     * For example, with a mark of 1000 and times 1500, 1200, 900, 1300, it returns the first two;
     * 1300 is dropped because the loop has already stopped.
     */
    private List<Notification> getActiveNotification(List<Notification> notification){
        List<Notification> new_notification = new ArrayList<>();
        Long last_time = SharedPreferencesHelper.getInstance().getLong("notification_last_time", 0L);
        for(int i=0; i<notification.size(); i++){
            Notification spot = notification.get(i);
            if (spot.getNotificationTimeMillisecond() <= last_time)
                break;
            new_notification.add(spot);
        }
        return new_notification;
    }

    private void sendNotification(String msg, int product_id_notification_number_sent,int isSimpleView) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        if(isSimpleView==0){
            intent=new Intent(this, ProductDetailsActivity.class);
        }
        else{
            intent=new Intent(this, ProductDetailsActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A unique action makes this intent differ from earlier ones, so the PendingIntent is not
        // matched to a previous one that carries another product's extras.
        intent.setAction("actionstring" + System.currentTimeMillis());
        intent.putExtra("PRODUCT_ID", product_id_notification_number_sent);
        intent.putExtra("DATA_MSG", msg);
        intent.putExtra("PRODUCT_ISAD", "1");
        // The request code is the current single-notification id, the same one passed to notify
        // below.
        PendingIntent contentIntent = PendingIntent.getActivity(this,NOTIFICATION_ID_SINGLE, intent,
                LocaleHelper.returnPendingIntentFlag());
        MessageHandler.createNotificationChannel(mNotificationManager);
        // The vibration pattern alternates wait and vibrate times in milliseconds: wait 500,
        // vibrate 500, wait 500, vibrate 500, wait 500.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "1001")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[] { 500,500,500,500,500})
                        .setContentText(msg);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID_SINGLE, mBuilder.build());
// Moved forward only after notify, so the next single notification uses a new id and a new request
// code.
NOTIFICATION_ID_SINGLE++;
    }

    private void sendMultipleNotification(String msg) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same request code and intent are used each time, so every summary opens
        // NotificationActivity with no extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, NotificationActivity.class), LocaleHelper.returnPendingIntentFlag());
        MessageHandler.createNotificationChannel(mNotificationManager);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "1001")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[] { 500,500,500,500,500})
                        .setContentText(msg);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID_MULTIPLE, mBuilder.build());
    }
}
