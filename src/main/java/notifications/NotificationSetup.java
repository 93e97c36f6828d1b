package notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.firebase.MessageHandler;

/**
 * Prepares the older push handler before it shows a notification: gives it the system
 * notification manager and makes sure the notification channel exists.
 */
public final class NotificationSetup {
    public final MessageHandler handler;

    public NotificationSetup(MessageHandler handler) {
        this.handler = handler;
        handler.notificationManager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        MessageHandler.createNotificationChannel(handler.notificationManager);
    }
}
