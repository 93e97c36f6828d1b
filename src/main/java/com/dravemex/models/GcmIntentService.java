/*
 * Runs as the work step after a wakeful broadcast, and onHandleIntent only releases the receiver's
 * wake lock. sendNotification picks where a tap leads: a nonzero category opens the product list,
 * otherwise a nonzero product opens its details, and otherwise a home tab or a warning screen
 * shows the message. The static NOTIFICATION_ID serves as both request code and notification id
 * and is incremented after each post. dataParsed and productidParsed pull text out of fixed
 * positions in a split server message.
 */
package com.dravemex.models;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.InfoWarningActivity;
import com.dravemex.dravemex.activities.ProductDetailsActivity;
import com.dravemex.dravemex.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.SharedViewManager;

import java.util.ArrayList;

public class GcmIntentService extends IntentService {

    public static final String TAG = "GCM Demo";
    /**
     * Static, so it is shared by every instance in the process. It starts at 1 and grows by one
     * per posted notification.
     */
    public static int NOTIFICATION_ID = 1;

    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    private NotificationManager mNotificationManager;

    public String data_msg_notification = "";
    public String product_id_notification = "";
    public String category_id_notification = "";
    public int product_id_notification_number = 0;
    public int category_id_notification_number = 0;


    /**
     * Runs on the service's worker thread. Completing the wakeful intent releases the wake lock
     * that GcmBroadcastReceiver took when it started this service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);

    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, int product_id_notification_number_sent, int category_id_notification_number) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent;

        // Category takes priority: with category 5 and product 9, the tap opens the product list
        // for "5".
        if (category_id_notification_number != 0) {
            Intent intent = SharedViewManager.getProductListIntent(this, String.valueOf(category_id_notification_number), null);
            contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (product_id_notification_number_sent != 0) {
            Intent in = new Intent(this, ProductDetailsActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A time-based action makes each intent differ from earlier ones, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an older notification's
            // PendingIntent.
            in.setAction("actionstring" + System.currentTimeMillis());
            in.putExtra("PRODUCT_ID",
                    product_id_notification_number_sent);
            in.putExtra("DATA_MSG", msg);
            in.putExtra("PRODUCT_ISAD", "1");
            contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, in, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // The target depends on App.isActivityJustCreated: the home tab receives the message
            // as "msg_dialog", and InfoWarningActivity also receives a title.
            if (App.isActivityJustCreated()) {
                Intent in = new Intent(this, QatarAuctionHomeTabActivityNew.class);
                in.putExtra("msg_dialog", msg);
                contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                        in, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent in = new Intent(this, InfoWarningActivity.class);
                in.putExtra("title_dialog", getString(R.string.show_alert));
                in.putExtra("msg_dialog", msg);
                contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                        in, PendingIntent.FLAG_UPDATE_CURRENT);
            }


        }

        // BigTextStyle lets long messages expand. The vibration pattern waits 500 ms and then
        // alternates 500 ms on and 500 ms off twice.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(com.lorlerex.R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        // Incremented after notify, so the next notification gets a new id and does not replace
        // this one.
        NOTIFICATION_ID++;
    }

    /**
     * parse the receive data from server. this method returns the message
     * text from the first part.
     */

    public String dataParsed(ArrayList<String> temp_array) {

        // Drops the first 13 characters of the first element, e.g. "abcdefghijklmHello" gives
        // "Hello". It throws on an empty list or an element shorter than 13 characters.
        return (temp_array.get(0)).substring(13);

    }

    /**
     * parse the receive data from server. this method returns the product id
     * from the last part.
     */

    public String productidParsed(ArrayList<String> temp_array) {

        String temp_array_last_index = temp_array.get(temp_array.size() - 1);

        // Takes the last element without its first 11 and last 2 characters, e.g.
        // "abcdefghijk123xy" gives "123"; an element shorter than 13 characters throws.
        return temp_array_last_index.substring(11,
                (temp_array_last_index.length() - 2));

    }
}
