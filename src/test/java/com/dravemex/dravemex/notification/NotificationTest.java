package com.dravemex.dravemex.notification;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.utils.AppUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My notifications: the server's list is shown, and "read all" marks them read on the server. */
public class NotificationTest extends AccountAppTest {

    @Test
    public void myNotificationsAreListedAndCanAllBeRead() throws Exception {
        signIn("55501234");
        NotificationActivity screen = start(NotificationActivity.class, null);
        waitUntil("the notifications", () -> screen.notifications.size() == 3);
        assertEquals("Pearl Motors liked your ad Toyota Land Cruiser 2018", screen.notifications.get(0).getNotificationInfo());

        advance(1000); // the device has been up for more than the sheet's one-second tap guard
        Views.tap(screen.getReadAllButton());
        advance(100); // the sheet is laid out on its window
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(clickText(sheet.getWindow().getDecorView(), AppUtility.translate(screen, screen.getString(2132084364))));
        waitUntil("all read", () -> {
            try {
                JSONArray list = call("/get-user-notifications", new JSONObject().put("page", 1)).getJSONArray("notifications");
                for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getInt("isRead") == 0) return false;
                return true;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
