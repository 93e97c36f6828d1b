/*
 * Drives the background notification path from start to finish. The signed-in user's first page of
 * notifications is read from the server as JSON text and handed to the alarm receiver in its Data
 * extra. The test then runs the service that the receiver asked to start by hand. It checks the
 * one notification posted: its text, the screen its tap opens, and that its channel exists.
 */
package com.dravemex.dravemex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dravemex.dravemex.App;
import com.dravemex.dravemex.NotificationIntentService;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The older notification check: the alarm hands the server's list to the service, which posts the count of new ones while the app is in the background. */
public class NotificationAlarmTest extends AccountAppTest {

    @Test
    public void theAlarmPostsHowManyNotificationsAreNew() throws Exception {
        signIn("55501234");
        App.activityPaused();
        Application app = RuntimeEnvironment.getApplication();
        String list = call("/get-user-notifications", new JSONObject().put("page", 1)).toString();
        // Robolectric records started services without running them, so the receiver's start
        // request is read back from the application shadow and the service is built with that
        // intent and given one start command.
        new NotificationAlarmReceiver().onReceive(app, new Intent(app, NotificationAlarmReceiver.class).putExtra("Data", list));
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotificationIntentService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager posted = shadowOf(manager);
        // The manager's shadow is polled while the main looper runs, because the posting is not
        // checked to happen within the start command itself.
        waitUntil("the notification", () -> posted.size() == 1);
        Notification shown = posted.getAllNotifications().get(0);
        assertEquals("You have 3 new notifications.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, and its saved intent names the activity a tap on
        // the notification opens.
        assertEquals(NotificationActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull("posted on a channel that exists (Android 8+ drops it otherwise)", manager.getNotificationChannel(shown.getChannelId()));
    }
}
