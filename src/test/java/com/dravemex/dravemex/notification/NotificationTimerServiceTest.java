/*
 * Runs NotificationTimerService for a signed-in user and checks that the unread count reaches both
 * the badges and the preference store. A local broadcast receiver on the notifications action
 * records the noti_count extra. The service is started once and the main looper is run until a
 * count arrives. The user must be signed in before the service starts, so its request carries that
 * user's session.
 */
package com.dravemex.dravemex.notification;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.dravemex.testing.Session;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** While the badge service runs, the signed-in user's unread count is asked for and handed to the badges and kept. */
public class NotificationTimerServiceTest extends AppTest {

    /** The app keeps its preference store in a static: the next test starts signed out again. */
    @After
    public void signOut() {
        UserHelper.setRegistered(false);
        UserHelper.saveAccessToken("");
    }

    @Test
    public void runningServiceBringsTheUnreadCountToTheBadges() throws Exception {
        Session.signIn("55501234");

        // -1 means no broadcast yet; the wait ends on any count of 0 or more.
        AtomicInteger count = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra gives -1 and so does not end the wait.
                count.set(intent.getIntExtra("noti_count", -1));
            }
        }, new IntentFilter("notifications"));
        ServiceController<NotificationTimerService> service =
                Robolectric.buildService(NotificationTimerService.class, new Intent()).create().startCommand(0, 1);
        waitUntil("the unread count", () -> count.get() >= 0);
        assertEquals(2, count.get());
        // The same count is kept as the string "2" under the key PREFERENCE_NOTIFCATION_COUNT, as
        // spelled here.
        assertEquals("2", SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", ""));
        // Destroying the service runs its onDestroy before the test ends.
        service.destroy();
    }
}
