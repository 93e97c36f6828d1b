package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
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
    public void shortcutsOpenTheBiddingTabAndAskAGuestToSignInForMyAds() {
        Context app = RuntimeEnvironment.getApplication();
        openHome(new Intent(app.getString(R.string.shortcut_action_bidding)).putExtra("isShortCut", true));
        waitUntil("the Bidding tab", () -> QatarAuctionHomeTabActivityNew.viewPager.getCurrentItem() == 1);

        openHome(new Intent(app.getString(R.string.shortcut_action_myads)).putExtra("isShortCut", true));
        assertNotNull(waitForStart(RegistrationActivity.class));
    }

    @Test
    public void webLinksOpenABiddingCategoryAndASellersPage() {
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/en/bidding/used-cars-15")));
        Intent lots = waitForStart(BidCategoriesListActivity.class);
        assertEquals("15", lots.getStringExtra("category_id"));
        assertEquals("used cars", lots.getStringExtra("category_name"));

        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/user/12345")));
        assertEquals(12345L, waitForStart(UserProductsActivity.class).getLongExtra("USER_ID", 0));
    }

    @Test
    public void aServerMessageShowsInTheInfoDialog() {
        openHome(new Intent().putExtra("msg_dialog", "The app will be updated tonight"));
        InfoWarningActivity dialog = start(InfoWarningActivity.class, waitForStart(InfoWarningActivity.class));
        assertEquals("The app will be updated tonight", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
