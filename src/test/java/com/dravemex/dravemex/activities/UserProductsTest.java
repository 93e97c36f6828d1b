package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.beldetro.pro.uikit.UserHelper;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import org.json.JSONObject;
import org.junit.Test;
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

    private static UserProductsActivity sellerOf5002() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5002));
        Views.await(details.getWindow().getDecorView(), "Pearl Motors");
        Views.click(details.getWindow().getDecorView(), "Pearl Motors");
        Intent open = waitForStart(UserProductsActivity.class);
        assertEquals(1002L, open.getLongExtra("USER_ID", 0));
        return start(UserProductsActivity.class, open);
    }
}
