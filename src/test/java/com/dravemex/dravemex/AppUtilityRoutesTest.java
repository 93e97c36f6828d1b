/*
 * Checks the intents the shared router builds for pushes and banner taps; where it matters, it
 * starts the target screen and waits for what the intent carries. push fills
 * getNotificationIntent's long argument list from the five values that vary and leaves the rest
 * empty, with 0 last. The case is chosen by the type and by which of message, category, user
 * number or shop tab is set. A message alone goes to the warning page, a user number to that
 * seller's ads, a category to its ad list, and type 101 with shop tab 1 to the auctions home. An
 * unmatched type such as 42 goes to home.
 */
package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.binding.BiddingMainHomeFragment;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;
import com.dravemex.utils.AppUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The shared router's push and banner routes open screens that work and show what they carry. */
public class AppUtilityRoutesTest extends GuestTest {

    private static Intent push(int type, String msg, String userNumber, String categoryIds, String productId, String shopTabId) {
        Context c = RuntimeEnvironment.getApplication();
        return AppUtility.getNotificationIntent(c, msg, userNumber, type, categoryIds, "", "", "", "", productId, shopTabId, 0);
    }

    @Test
    public void aPushWithOnlyAMessageShowsItInTheWarningPage() {
        Intent intent = push(1, "Your ad is live", "", "", "", "");
        assertEquals(InfoWarningActivity.class.getName(), intent.getComponent().getClassName());
        InfoWarningActivity screen = start(InfoWarningActivity.class, intent);
        assertEquals("Your ad is live", ((TextView) screen.findViewById(R.id.alert_dialog_txt_1)).getText().toString());
        Views.tap(screen.findViewById(R.id.close_btn));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAdBannerOpensTheAdsSimpleDetails() throws Exception {
        // A bare, set-up activity is the context the banner handler starts from; the intent it
        // starts is then taken with nextStarted.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Banner type 2 with id "5001" routes to the simple ad details, which carry the id as an
        // int extra.
        AppUtility.handleBannerClicks(host, 2, "", "5001", "", "", "", 1, "1", null);
        Intent intent = nextStarted();
        assertEquals(5001, intent.getIntExtra("PRODUCT_ID", 0));
        com.dravemex.dravemex.activities.ProductDetailsInSimple screen =
                start(com.dravemex.dravemex.activities.ProductDetailsInSimple.class, intent);
        // The ad's name is awaited because the details arrive from the server after the screen
        // starts.
        waitUntil("the ad", () -> "Toyota Land Cruiser 2018".contentEquals(screen.productNameView.getText()));
    }

    @Test
    public void theAuctionsPushOpensTheAuctionsHome() throws Exception {
        Intent intent = push(101, "", "", "", "", "1");
        com.dravemex.dravemex.activities.BiddingActivity screen =
                start(com.dravemex.dravemex.activities.BiddingActivity.class, intent);
        // Type 101 with shop tab "1" must put the auctions home fragment into the fragment
        // container.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BiddingMainHomeFragment);
    }

    @Test
    public void anyOtherPushOpensHome() {
        assertEquals(QatarAuctionHomeTabActivityNew.class.getName(),
                push(42, "", "", "", "", "").getComponent().getClassName());
    }

    @Test
    public void aCategoryPushOpensTheCategorysAds() throws Exception {
        assertNull(push(1, "", "", "1", "", "")); // the first push fetches the categories it looks the category up in
        // The same push resolves to an intent only once the Categories preference is filled.
        waitUntil("the categories", () -> SharedPreferencesHelper.getInstance().getString("Categories", null) != null);
        Intent intent = push(1, "", "", "1", "", "");
        assertEquals(ProductListTabActivity.class.getName(), intent.getComponent().getClassName());
        ProductListTabActivity list = start(ProductListTabActivity.class, intent);
        // The list loads from the server, so the seeded ad's title is awaited in the view tree.
        Views.await(list.getWindow().getDecorView(), "Toyota Land Cruiser 2018");
    }

    @Test
    public void aPushByUserNumberShowsThatUsersAds() throws Exception {
        UserProductsActivity screen = start(UserProductsActivity.class, push(1, "", "55501234", "", "", ""));
        Views.await(screen.getWindow().getDecorView(), "Ahmed Saleh");
        Views.await(screen.getWindow().getDecorView(), "Toyota Land Cruiser 2018");
    }

    /** The pushed seller page's Follow (its header): a registered user follows the seller. */
    @Test
    public void thePushedSellerPageFollowsTheSeller() throws Exception {
        // A different registered user signs in, so the follow comes from someone other than seller
        // 1001.
        AccountAppTest.signIn("55509999");
        UserProductsActivity screen = start(UserProductsActivity.class, push(1, "", "55501234", "", "", ""));
        Views.await(screen.getWindow().getDecorView(), "Toyota Land Cruiser 2018");
        Views.tap(screen.findViewById(R.id.linear_follow));
        // The lambda cannot throw checked exceptions, so a failed call is rethrown as an
        // AssertionError while seller 1001's followers are polled for the follower's name.
        waitUntil("followed", () -> {
            try {
                return AccountAppTest.call("/get-user-followers", new JSONObject().put("userId", 1001)).toString().contains("Sara Ali");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The pushed seller page's share hands the seller's photo to the chosen app as content it may read. */
    @Test
    public void thePushedSellerPageSharesItsPhotoAsContent() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProductsActivity screen = start(UserProductsActivity.class, push(1, "", "55501234", "", "", ""));
        Views.await(screen.getWindow().getDecorView(), "Toyota Land Cruiser 2018");
        Views.tap(screen.findViewById(R.id.share_btn));
        Intent[] chooser = new Intent[1];
        // Other intents may be started before the chooser, so started intents keep being taken
        // until one has the chooser action.
        waitUntil("the share sheet", () -> (chooser[0] = nextStarted()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        // The photo sits in the stream extra of the wrapped send intent, not on the chooser
        // itself.
        Uri photo = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());
    }

    @Test
    public void backFromAPushedMessageOpensHome() {
        // This route is built with buildNotificationIntent and its own argument list rather than
        // push; after the page's back press, the next started screen must be home.
        Intent intent = AppUtility.buildNotificationIntent(RuntimeEnvironment.getApplication(), "Your ad is live", 0, 1,
                "", "", "", "", "", "", "", 0, "7", true, "", "");
        start(InfoWarningActivity.class, intent).onBackPressed();
        assertEquals(QatarAuctionHomeTabActivityNew.class.getName(), nextStarted().getComponent().getClassName());
    }
}
