/*
 * Completes a pending notification once its bitmap is ready and shows it under the handler's
 * shared request code. For notification types 2 and 6 it broadcasts bid or refund events locally,
 * carrying that same ID. It then advances the shared code, and when the handler has a category,
 * product or user value it bumps the stored notification count.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.models.FCMImageCallback;
import com.dravemex.dravemex.App;


import org.json.JSONObject;

/**
 * Builds and shows a push notification once its image has loaded: the push handler, the
 * notification builder, its tap intent and the push data. (R8 had merged an ExoPlayer track-info
 * factory into this class; that role called library internals and is not kept.)
 */
public final class NotificationBuilderCallback implements FCMImageCallback {
    /**
     * Held as Object and cast in getFCMToken, so the fields must really be a PushMessageHandler,
     * NotificationCompat.Builder, PendingIntent and JSONObject, or those casts throw
     * ClassCastException.
     */
    public final Object trackParameters;
    public final Object builder;
    public final Object pendingIntent;
    public final Object responseJson;

    public NotificationBuilderCallback(Object trackParameters, Object builder, Object pendingIntent, Object responseJson) {
        this.trackParameters = trackParameters;
        this.builder = builder;
        this.pendingIntent = pendingIntent;
        this.responseJson = responseJson;
    }

    @Override
    public void getFCMToken(Bitmap result) {
        PushMessageHandler handler = (PushMessageHandler) this.trackParameters;
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) this.builder;
        PendingIntent intent = (PendingIntent) this.pendingIntent;
        JSONObject obj = (JSONObject) this.responseJson;

        // With an image URL, the loaded bitmap serves as both the large icon and the expanded
        // picture; without one, only the default bitmap is set and result is ignored.
        if (!TextUtils.isEmpty(handler.imageUrl)) {
            notificationBuilder.setLargeIcon(result)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(result));
        } else {
            Bitmap defaultImage = BitmapFactory.decodeResource(App.context.getResources(), 2131820544);
            notificationBuilder.setLargeIcon(defaultImage);
        }

        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification notification = notificationBuilder.build();
        handler.notificationManager.notify(PushMessageHandler.requestCode, notification);
        // Read after notify and before the increment, so the broadcasts carry the same ID the
        // notification was posted with and receivers can match it.
        int requestCode = PushMessageHandler.requestCode;

        String highestBid;
        String bidCount;

        if (handler.notificationType == 2) {
            // optString returns an empty string for a missing key, so the broadcast still carries
            // both extras.
            highestBid = obj.optString("highestBid");
            bidCount = obj.optString("bidCount");

            Intent broadcastIntent = new Intent("BID_NOTIFICATION")
                    .putExtra("productId", handler.productId)
                    .putExtra("highestBid", highestBid)
                    .putExtra("notificationID", requestCode)
                    .putExtra("bidCount", bidCount);

            LocalBroadcastManager.getInstance(App.context).sendBroadcast(broadcastIntent);
        } else if (handler.notificationType == 6) {
            Intent refundIntent = new Intent("BID_REFUND_REQUEST")
                    .putExtra("notificationID", requestCode);

            LocalBroadcastManager.getInstance(App.context).sendBroadcast(refundIntent);
        }

        // Advancing the shared counter gives the next notification a new ID instead of replacing
        // this one.
        PushMessageHandler.requestCode += 1;

        if (handler.categoryIdValue != 0 || handler.productIdValue != 0 || !handler.userNumber.equals("")) {
            // The count is stored as a string: it is incremented, broadcast, then written back.
            // Example: a stored "4" broadcasts 5 and saves "5"; a non-numeric stored value throws
            // NumberFormatException.
            int notifCount = Integer.parseInt(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")) + 1;
            Intent intent2 = new Intent("notifications");
            intent2.putExtra("noti_count", notifCount);
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent2);
            SharedPreferencesHelper.getInstance().setString("PREFERENCE_NOTIFCATION_COUNT", "" + notifCount);
        }
    }
}
