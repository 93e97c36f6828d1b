/*
 * Exercises the notifications screen against the test server, driving it through taps and checking
 * the result both on screen and on the server. Each test signs in, starts NotificationActivity and
 * waits until its notifications list reaches the expected size. It then acts on a row or the
 * read-all button. Row actions go through a sheet whose options are matched by translated string
 * resource ids. The state change is then confirmed by reading page 1 of the server's list, the
 * started intent's extras, a toast, or the row's alpha. The delete test changes server data that
 * the others read, so it restarts the server from its seed when it ends.
 */
package com.dravemex.dravemex.notification;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravemex.binding.activity.BidDetailsActivity;
import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.activities.ProductDetailsActivity;
import com.dravemex.dravemex.activities.UserProductsActivity;
import app.dispatch.MultiDispatcher;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.models.Notification;
import com.dravemex.utils.AppUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My notifications: the server's list is shown (a new one as new, isRead 1), opening one marks it read (a follower's opens his ads, a question on my lot the lot), and "read all" marks them read on the server and says so. */
public class NotificationTest extends AccountAppTest {

    @Test
    public void myNotificationsAreListedAndCanAllBeRead() throws Exception {
        signIn("55501234");
        NotificationActivity screen = start(NotificationActivity.class, null);
        waitUntil("the notifications", () -> screen.notifications.size() == 3);
        assertEquals("Pearl Motors liked your ad Toyota Land Cruiser 2018", screen.notifications.get(0).getNotificationInfo());

        advance(1000); // the device has been up for more than the sheet's one-second tap guard
        Views.tap(screen.getReadAllButton());
        // The sheet's views only exist on its window after the looper has run a little, so
        // ShadowDialog's latest dialog is read after this wait.
        advance(100); // the sheet is laid out on its window
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The read-all option is found by the text of its translated string resource, so this
        // breaks if that string or its translation changes.
        assertTrue(clickText(sheet.getWindow().getDecorView(), AppUtility.translate(screen, screen.getString(2132084364))));
        waitUntil("all read", () -> {
            try {
                JSONArray list = call("/get-user-notifications", new JSONObject().put("page", 1)).getJSONArray("notifications");
                // A nonzero isRead is a new notification here, so the wait ends only when every
                // entry on page 1 of the server's list has isRead 0.
                for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getInt("isRead") != 0) return false;
                return true;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        waitUntil("the toast", () -> "All notifications are marked as read".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void markingOneThatIsReadSaysItIsAlreadyRead() throws Exception {
        signIn("55501234");
        NotificationActivity screen = start(NotificationActivity.class, null);
        waitUntil("the notifications", () -> screen.notifications.size() == 3);
        // The third row already has isRead 0, which is why choosing mark-as-read on it must end in
        // the already-read toast instead of a server change.
        assertEquals(0, screen.notifications.get(2).getIsRead());
        advance(1000); // the device has been up for more than the sheet's one-second tap guard
        // The text view's parent is not always the row: parents are climbed until one holds the
        // icon_image view, and that icon is what opens the row's sheet.
        View row = (View) Views.withText(screen.getWindow().getDecorView(), screen.notifications.get(2).getNotificationInfo()).getParent();
        while (row.findViewById(com.dravemex.dravemex.R.id.icon_image) == null) row = (View) row.getParent();
        Views.tap(row.findViewById(com.dravemex.dravemex.R.id.icon_image));
        advance(100);
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AppUtility.translate(screen, screen.getString(2132084363))));
        waitUntil("the toast", () -> "This notification is already read.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingTheLikeOnMyAdOpensTheAdAndMarksItRead() throws Exception {
        signIn("55501234");
        NotificationActivity screen = start(NotificationActivity.class, null);
        waitUntil("the notifications", () -> screen.notifications.size() == 3);
        Notification like = screen.notifications.get(0);
        // The top row starts new (isRead 1) and the server counts 2 new; opening it must take the
        // count to 1 and the row's isRead to 0.
        assertEquals(1, like.getIsRead());
        assertEquals("2", call("/get-user-notifications", new JSONObject().put("page", 1)).getString("newNotificationCount"));
        View list = screen.getWindow().getDecorView();
        TextView text = Views.withText(list, like.getNotificationInfo());
        // A new row's text is fully opaque; after being read it is drawn with alpha below 1, which
        // the last wait checks.
        assertEquals(1f, text.getAlpha(), 0.01);

        Views.click(list, like.getNotificationInfo());
        Intent opened = waitForStart(ProductDetailsActivity.class);
        assertEquals(5001, opened.getIntExtra("PRODUCT_ID", 0));
        waitUntil("marked read", () -> like.getIsRead() == 0);
        assertEquals("1", call("/get-user-notifications", new JSONObject().put("page", 1)).getString("newNotificationCount"));
        waitUntil("the row shown as read", () -> Views.withText(list, like.getNotificationInfo()).getAlpha() < 1f);
    }

    @Test
    public void openingANewFollowerOpensHisAds() throws Exception {
        // User 55501234 follows 55504444 through the server, authorised by Bidder.token, so that
        // 55504444 has exactly one notification, the new follower.
        post("/follow-user", new JSONObject().put("userNumber", "55504444"), "Authorization", Bidder.token(port, "55501234"));
        signIn("55504444");
        NotificationActivity screen = start(NotificationActivity.class, null);
        waitUntil("the notifications", () -> screen.notifications.size() == 1);
        Views.click(screen.getWindow().getDecorView(), "Ahmed Saleh started following you");
        Intent opened = waitForStart(UserProductsActivity.class);
        // USER_ID travels as a long extra; starting the screen with that intent checks it opens
        // without failing.
        assertEquals(1001L, opened.getLongExtra("USER_ID", 0));
        start(UserProductsActivity.class, opened);
    }

    @Test
    public void openingAQuestionOnMyLotOpensTheLot() throws Exception {
        // The question on lot 9001 is asked as 55501234, and the notification is read as 55507777,
        // who then has two notifications.
        post("/bidding/ask-question", new JSONObject().put("lotId", "9001").put("question", "Any accidents?"), "Authorization", Bidder.token(port, "55501234"));
        signIn("55507777");
        NotificationActivity screen = start(NotificationActivity.class, null);
        waitUntil("the notifications", () -> screen.notifications.size() == 2);
        Views.click(screen.getWindow().getDecorView(), "New question on Lexus LX570 2019");
        Intent opened = waitForStart(BidDetailsActivity.class);
        // The lot id travels as the String extra bidId, unlike the int PRODUCT_ID of an ad.
        assertEquals("9001", opened.getStringExtra("bidId"));
        BidDetailsActivity lot = start(BidDetailsActivity.class, opened);
        // Waits for the lot's details to load, which shows the opened screen can fetch the lot
        // from the id it was given.
        waitUntil("the lot", () -> lot.getBidDetail() != null);
    }

    /** Deletes the top row from its sheet, confirmed as the dialog's "yes" confirms. */
    private static void deleteTopRow(NotificationActivity screen) {
        advance(1000); // the sheet's one-second tap guard, and the list's animations end
        // Always the row of the first notification in the screen's list, so a second call acts on
        // the row that moved up after the first delete.
        View row = (View) Views.withText(screen.getWindow().getDecorView(), screen.notifications.get(0).getNotificationInfo()).getParent();
        while (row.findViewById(com.dravemex.dravemex.R.id.icon_image) == null) row = (View) row.getParent();
        Views.tap(row.findViewById(com.dravemex.dravemex.R.id.icon_image));
        advance(100);
        // The delete option is chosen by its translated string resource; the app then asks for
        // ConfirmationDialog, expecting a result back.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AppUtility.translate(screen, screen.getString(2132083098))));
        Intent asked = waitForStart(ConfirmationDialog.class);
        // The intent is copied because start sets its class on the intent it is given, and asked
        // must stay as the app sent it for receiveResult.
        ConfirmationDialog confirm = start(ConfirmationDialog.class, new Intent(asked));
        Views.tap(confirm.findViewById(com.dravemex.dravemex.R.id.tv_btn_cancel));
        // Robolectric does not pass results between activities, so the dialog's result code and
        // data are handed to the screen against the intent it asked with.
        shadowOf(screen).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    @Test
    public void aRowDeletesItsOwnNotificationAfterOneAboveWasDeleted() throws Exception {
        signIn("55501234");
        NotificationActivity screen = start(NotificationActivity.class, null);
        // The count is taken as shown instead of fixed, so the two waits below check exactly one
        // row removed per delete.
        waitUntil("the notifications", () -> screen.notifications.size() >= 3);
        int shown = screen.notifications.size();
        // The third notification must be first on the server once the two above it are gone; any
        // other first entry means a delete removed the wrong notification.
        String third = screen.notifications.get(2).getNotificationInfo();
        try {
            deleteTopRow(screen);
            waitUntil("the first deleted", () -> screen.notifications.size() == shown - 1);
            deleteTopRow(screen);
            waitUntil("the second deleted", () -> screen.notifications.size() == shown - 2);
            assertEquals(third, call("/get-user-notifications", new JSONObject().put("page", 1)).getJSONArray("notifications").getJSONObject(0).getString("notificationInfo"));
        } finally {
            startServer(); // the other tests read the deleted notifications: they are there again from the seed
        }
    }

    /** A guest's bell opens the page as HomeToolbarClickListener does: its empty state shows, with no error toast. */
    @Test
    public void aGuestsBellShowsTheEmptyPage() throws Exception {
        guest();
        // A new start of the app: its static dispatcher holds no screen (and so no guest token) of an earlier test.
        ReflectionHelpers.setStaticField(MultiDispatcher.class, "sharedInstance", null);
        NotificationActivity screen = start(NotificationActivity.class, null);
        // The empty layout being shown means the guest's request finished and came back with no
        // notifications.
        waitUntil("the empty state", () -> screen.emptyLayout.isShown());
        // Null means no toast was shown at all during the test, so any error toast fails it.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
