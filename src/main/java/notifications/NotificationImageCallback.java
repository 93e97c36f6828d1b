package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.firebase.MessageHandler;
import com.dravemex.models.FCMImageCallback;

import org.json.JSONObject;

/**
 * Shows the older push handler's notification once its image has loaded: the loaded bitmap
 * becomes the icon and big picture when the push carried an image URL. Each notification gets its
 * own id, and a push about an ad, a category or a user raises the stored notification count.
 */
public final class NotificationImageCallback implements FCMImageCallback {
    private final MessageHandler handler;
    private final NotificationCompat.Builder builder;
    private final PendingIntent contentIntent;
    private final JSONObject data;

    public NotificationImageCallback(MessageHandler handler, NotificationCompat.Builder builder,
                                     PendingIntent contentIntent, JSONObject data) {
        this.handler = handler;
        this.builder = builder;
        this.contentIntent = contentIntent;
        this.data = data;
    }

    @Override
    public void getFCMToken(Bitmap image) {
        if (!TextUtils.isEmpty(handler.imageUrl) && image != null) {
            builder.setLargeIcon(image).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        } else if (image != null) {
            builder.setLargeIcon(image);
        }
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        handler.notificationManager.notify(MessageHandler.requestCode, notification);
        MessageHandler.requestCode += 1;

        if (handler.categoryIdValue != 0 || handler.productIdValue != 0 || !handler.userNumber.equals("")) {
            int notifCount = Integer.parseInt(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")) + 1;
            Intent countIntent = new Intent("notifications");
            countIntent.putExtra("noti_count", notifCount);
            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(countIntent);
            SharedPreferencesHelper.getInstance().setString("PREFERENCE_NOTIFCATION_COUNT", "" + notifCount);
        }
    }
}
