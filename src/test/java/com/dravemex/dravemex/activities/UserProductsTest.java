package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** A seller's page, reached from an ad's seller: it shows the seller and their ads, and a registered user blocks the seller there. */
public class UserProductsTest extends GuestTest {
    @Test
    public void theSellerRowOpensThePageWithTheSellersAds() {
        UserProductsActivity seller = sellerOf5002();
        View root = seller.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        Views.await(root, "Pearl Motors");
    }

    /** A seller with one ad: the header counts it as "1 ad". */
    @Test
    public void aSellerWithOneAdHasItCountedInTheSingular() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5007));
        Views.await(details.getWindow().getDecorView(), "Doha Homes Real Estate");
        Views.click(details.getWindow().getDecorView(), "Doha Homes Real Estate");
        UserProductsActivity seller = start(UserProductsActivity.class, waitForStart(UserProductsActivity.class));
        Views.await(seller.getWindow().getDecorView(), "1 ad");
        shot(seller);
    }

    @Test
    public void aRegisteredUserBlocksTheSeller() throws Exception {
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        Intent asked = RegistrationTest.askCode(registration, "55501234");
        ActivationActivity activation = start(ActivationActivity.class, asked);
        activation.pinEntry.setText(StandInServer.get(port).activationCode("1", "55501234"));
        waitUntil("signed in", activation::isFinishing);
        shadowOf(registration).receiveResult(asked, shadowOf(activation).getResultCode(), shadowOf(activation).getResultIntent());
        waitUntil("the device's push registration", () -> UserHelper.getStoredUser().getUserLanguage() != null);

        UserProductsActivity seller = sellerOf5002();
        Views.await(seller.getWindow().getDecorView(), "Nissan Patrol 2021");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.more_button_img));
        advance(100); // the sheet is laid out on the next frames
        AccountAppTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), seller.getString(com.dravemex.dravemex.R.string.report_text_new));
        waitUntil("the seller blocked", () -> {
            try {
                return AccountAppTest.call("/get-blocked-users", new JSONObject()).toString().contains("Pearl Motors");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The header's Follow: a registered user follows the seller, and the button offers to unfollow. */
    @Test
    public void theHeaderFollowsTheSeller() throws Exception {
        AccountAppTest.signIn("55501234");
        UserProductsActivity seller = sellerOf5002();
        View root = seller.getWindow().getDecorView();
        Views.await(root, "Nissan Patrol 2021");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.second_layout_2));
        waitUntil("followed", () -> {
            try {
                return AccountAppTest.call("/get-user-followers", new JSONObject().put("userId", 1002)).toString().contains("Ahmed Saleh");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Views.await(root, "Unfollow");
    }

    /** The header's following count opens the seller's followings; its location opens the seller's place on a map. */
    @Test
    public void theHeaderOpensTheSellersFollowingsAndPlace() {
        UserProductsActivity seller = sellerOf5002();
        Views.await(seller.getWindow().getDecorView(), "Nissan Patrol 2021");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.action_layout_2));
        Intent asked = waitForStart(ListOfFollowActivity.class);
        assertEquals("following", asked.getStringExtra("ACTION"));
        ListOfFollowActivity followings = start(ListOfFollowActivity.class, asked);
        waitUntil("the followings", () -> followings.followsList.getChildCount() > 0);
        Views.await(followings.followsList, "Ahmed Saleh");

        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.bid_count_view));
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
        assertTrue(map.getData().toString().contains("Al%20Rayyan"));
    }

    /** A guest's Follow asks to sign in; signed in, the page is still the seller's, and its Follow follows the seller. */
    @Test
    public void aGuestSignsInFromFollowAndThenFollowsTheSeller() throws Exception {
        UserProductsActivity seller = sellerOf5002();
        Views.await(seller.getWindow().getDecorView(), "Nissan Patrol 2021");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.second_layout_2));
        Intent login = waitForStart(RegistrationActivity.class);
        RegistrationActivity registration = start(RegistrationActivity.class, login);
        Intent asked = RegistrationTest.askCode(registration, "55501888");
        ActivationActivity activation = start(ActivationActivity.class, asked);
        activation.pinEntry.setText(StandInServer.get(port).activationCode("1", "55501888"));
        waitUntil("signed in", activation::isFinishing);
        shadowOf(registration).receiveResult(asked, shadowOf(activation).getResultCode(), shadowOf(activation).getResultIntent());
        waitUntil("back from sign-in", registration::isFinishing);
        shadowOf(seller).receiveResult(login, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());
        Views.await(seller.getWindow().getDecorView(), "Nissan Patrol 2021");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.second_layout_2));
        waitUntil("followed", () -> {
            try {
                return AccountAppTest.call("/get-user-followings", new JSONObject()).toString().contains("Pearl Motors");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** ⋮ answers on a seller's page one comes back to from another user's page (opened from its followings). */
    @Test
    public void theMoreButtonAnswersOnAPageComeBackTo() {
        UserProductsActivity seller = sellerOf5002();
        Views.await(seller.getWindow().getDecorView(), "Nissan Patrol 2021");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.action_layout_2));
        ListOfFollowActivity followings = start(ListOfFollowActivity.class, waitForStart(ListOfFollowActivity.class));
        waitUntil("the followings", () -> followings.followsList.getChildCount() > 0);
        Views.tap(followings.followsList.getChildAt(0));
        UserProductsActivity other = start(UserProductsActivity.class, waitForStart(UserProductsActivity.class));
        Views.await(other.getWindow().getDecorView(), "Ahmed Saleh");
        Views.tap(other.findViewById(com.dravemex.dravemex.R.id.backButton_img));
        assertTrue(other.isFinishing());
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.more_button_img));
        advance(100); // the sheet is laid out on the next frames
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), seller.getString(com.dravemex.dravemex.R.string.report_text_new)) != null);
    }

    /** A seller's page opened from a link inside the app (its "$" mark), with nothing more, goes back to the screen before. */
    @Test
    public void backFromASellerLinkOpenedInTheAppReturnsToTheScreenBefore() {
        com.dravemex.dravemex.UserProductsActivity page = start(com.dravemex.dravemex.UserProductsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://classifieds.example/profile/$55501234")));
        Views.await(page.getWindow().getDecorView(), "Ahmed Saleh");
        Views.tap(page.findViewById(com.dravemex.dravemex.R.id.back_btn));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        UserProductsActivity seller = start(UserProductsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://classifieds.example/user/$1001")));
        Views.await(seller.getWindow().getDecorView(), "Toyota Land Cruiser 2018");
        Views.tap(seller.findViewById(com.dravemex.dravemex.R.id.backButton_img));
        assertTrue(seller.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(seller).getResultCode());
    }

    /** A new link that reaches a seller's page already open shows the link's seller in place of the one shown. */
    @Test
    public void aNewLinkToAnOpenSellerPageShowsTheLinksSeller() {
        aNewLinkReplacesTheSeller(com.dravemex.dravemex.UserProductsActivity.class,
                "https://classifieds.example/profile/55501234", "https://classifieds.example/profile/55507777");
        aNewLinkReplacesTheSeller(UserProductsActivity.class, "https://classifieds.example/user/1001", "https://classifieds.example/user/1002");
    }

    /** A new link ending in "/" to an open seller's page shows the link's seller too. */
    @Test
    public void aNewLinkEndingInASlashShowsTheLinksSeller() {
        aNewLinkReplacesTheSeller(UserProductsActivity.class, "https://classifieds.example/user/1001", "https://classifieds.example/user/1002/");
    }

    /** The page opened on the first link (Ahmed Saleh's) gets the second (Pearl Motors'): it shows the second's seller alone. */
    private static <T extends Activity> void aNewLinkReplacesTheSeller(Class<T> screen, String first, String second) {
        ActivityController<T> page = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(first))).setup();
        View root = page.get().getWindow().getDecorView();
        Views.await(root, "Ahmed Saleh");
        page.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(second)));
        Views.await(root, "Pearl Motors");
        assertNull(Views.withText(root, "Ahmed Saleh"));
    }

    /** A seller's page recreated (a turn of the screen) shows the seller's list once, and its ⋮ still answers. */
    @Test
    public void aRecreatedSellerPageShowsOneList() {
        ActivityController<UserProductsActivity> seller = Robolectric.buildActivity(UserProductsActivity.class,
                new Intent().putExtra("USER_ID", 1002L)).setup();
        Views.await(seller.get().getWindow().getDecorView(), "Nissan Patrol 2021");
        UserProductsActivity page = seller.recreate().get();
        Views.await(page.getWindow().getDecorView(), "Nissan Patrol 2021");
        assertEquals(1, ((android.view.ViewGroup) page.findViewById(com.dravemex.dravemex.R.id.fragment_container)).getChildCount());
        Views.tap(page.findViewById(com.dravemex.dravemex.R.id.more_button_img));
        advance(100); // the sheet is laid out on the next frames
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A registered user who opens their own page (their ad's seller row) is offered no Follow. */
    @Test
    public void aUsersOwnPageOffersNoFollow() throws Exception {
        AccountAppTest.signIn("55501234");
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5001));
        Views.await(details.getWindow().getDecorView(), "Ahmed Saleh");
        Views.click(details.getWindow().getDecorView(), "Ahmed Saleh");
        UserProductsActivity own = start(UserProductsActivity.class, waitForStart(UserProductsActivity.class));
        Views.await(own.getWindow().getDecorView(), "Toyota Land Cruiser 2018");
        assertFalse(own.findViewById(com.dravemex.dravemex.R.id.second_layout_2).isShown());
    }

    private static UserProductsActivity sellerOf5002() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        Views.await(details.getWindow().getDecorView(), "Pearl Motors");
        Views.click(details.getWindow().getDecorView(), "Pearl Motors");
        Intent open = waitForStart(UserProductsActivity.class);
        assertEquals(1002L, open.getLongExtra("USER_ID", 0));
        return start(UserProductsActivity.class, open);
    }
}
