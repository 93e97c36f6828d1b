/*
 * Feeds pushes straight to the messaging service's onMessageReceived and reads what was posted
 * from the shadow notification manager. Each test signs in, builds a fresh service and delivers a
 * RemoteMessage made from a Bundle of data keys. It then waits for the notifications and checks
 * the intent each would open. PushMessageHandler.instance is static and outlives a test, so it is
 * cleared after each one.
 */
package com.dravemex.dravemex.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.notification.PushMessageHandler;

import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.activities.ProductDetailsActivity;
import com.dravemex.dravemex.testing.AppTest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push that Firebase delivers is posted as a notification that opens what the push is about. */
public class PushReceivedTest extends AppTest {

    /** The next test is a new start of the app: the push handler the process kept is gone. */
    @After
    public void newProcess() {
        // Clearing it makes the next test's first push build the handler again instead of reusing
        // the one this test left behind.
        PushMessageHandler.instance = null;
    }

    @Test
    public void aPushAboutAnAdPostsANotificationThatOpensTheAd() throws Exception {
        Bidder.signIn(port);
        Bundle data = new Bundle();
        data.putString("notificationType", "1");
        data.putString("productId", "5001");
        data.putString("data", "Your ad has a new comment");
        // The service is built and created, then called directly with a message made from a local
        // Bundle.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        ShadowNotificationManager posted = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The count is polled, since posting need not be done when onMessageReceived returns.
        waitUntil("the notification", () -> posted.size() == 1);
        Notification shown = posted.getAllNotifications().get(0);
        assertEquals("Your ad has a new comment", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved in the notification's PendingIntent is what a tap on the notification
        // would start.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ProductDetailsActivity.class.getName(), opens.getComponent().getClassName());
        // The push sent productId as the string "5001", but the intent must carry it as an int.
        assertEquals(5001, opens.getIntExtra("PRODUCT_ID", 0));
    }

    @Test
    public void aPushAboutAnAdAfterAChatPushOpensTheAd() throws Exception {
        Bidder.signIn(port);
        Bundle chat = new Bundle();
        chat.putString("conversationId", "c1");
        chat.putString("desc", "Is it still available?");
        // A chat push, with a conversation id and no notificationType, comes first, so the ad push
        // that follows is handled after a push of another kind.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(chat));
        Bundle data = new Bundle();
        data.putString("notificationType", "1");
        data.putString("productId", "5001");
        data.putString("data", "Your ad has a new comment");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        ShadowNotificationManager posted = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Two notifications must be posted, so the ad push did not take the chat push's place.
        waitUntil("both notifications", () -> posted.size() == 2);
        Notification shown = null;
        // Notifications are found by their text, not by position, so the order the manager lists
        // them in does not matter.
        for (Notification n : posted.getAllNotifications()) {
            if ("Your ad has a new comment".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) shown = n;
        }
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ProductDetailsActivity.class.getName(), opens.getComponent().getClassName());
    }
}
