/*
 * Starts the home activity with the intent each outside entry produces and checks where it sends
 * the user. openHome only starts the activity. Each test then waits for the next activity Home
 * asks for, or for the Bidding tab.
 */
package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.widget.TextView;

import com.dravemex.dravemex.R;
import com.dravemex.binding.activity.BidCategoriesListActivity;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The ways into Home besides the first run: launcher shortcuts, web links, and a server message. */
public class HomeEntryTest extends AppTest {

    static void openHome(Intent intent) {
        start(QatarAuctionHomeTabActivityNew.class, intent);
    }

    @Test
    public void theCurrentAuctionsShortcutOpensTheBiddingTab() {
        Context app = RuntimeEnvironment.getApplication();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The splash screen is started with the launcher intent, and the shortcuts are read only
        // after they appear.
        start(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitUntil("the launcher shortcuts", () -> !shortcuts.getDynamicShortcuts().isEmpty());
        // The shortcut with id "id1" is taken as the current-auctions entry, and its own intent is
        // what opens Home.
        ShortcutInfo currentAuctions = shortcuts.getDynamicShortcuts().stream().filter(s -> s.getId().equals("id1")).findFirst().get();
        openHome(currentAuctions.getIntent());
        // viewPager is a static field of the home activity, and item 1 is the Bidding tab.
        waitUntil("the Bidding tab", () -> QatarAuctionHomeTabActivityNew.viewPager.getCurrentItem() == 1);
    }

    @Test
    public void webLinksOpenABiddingCategoryAndASellersPageAndAskAGuestToSignInOnceForMyAds() {
        // From /en/bidding/used-cars-15, the trailing 15 is expected as category_id and "used
        // cars", with the hyphen turned to a space, as category_name.
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/en/bidding/used-cars-15")));
        Intent lots = waitForStart(BidCategoriesListActivity.class);
        assertEquals("15", lots.getStringExtra("category_id"));
        assertEquals("used cars", lots.getStringExtra("category_name"));

        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/user/12345")));
        assertEquals(12345L, waitForStart(UserProductsActivity.class).getLongExtra("USER_ID", 0));

        // A guest who follows the my-ads link is sent to registration.
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/user/myads")));
        assertNotNull(waitForStart(RegistrationActivity.class));
        // After advance(500), the loop drains the started intents and fails if registration was
        // asked for a second time.
        advance(500);
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            assertNotEquals(RegistrationActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void aServerMessageShowsInTheInfoDialog() {
        // Home is expected to open InfoWarningActivity, whose message view must show the
        // msg_dialog text unchanged.
        openHome(new Intent().putExtra("msg_dialog", "The app will be updated tonight"));
        InfoWarningActivity dialog = start(InfoWarningActivity.class, waitForStart(InfoWarningActivity.class));
        assertEquals("The app will be updated tonight", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
