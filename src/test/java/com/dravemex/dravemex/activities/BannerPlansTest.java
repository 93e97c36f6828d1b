/*
 * Checks the banner plans screen for a signed-in seller who has bought plan 1 through the test
 * server. Its buy-now text starts the upload screen, and its action view starts the category list
 * with bannerPlanPurchase false.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See my banner plans and buy one: a bought plan waits for its banner, and buying goes through the category pick. */
public class BannerPlansTest extends AppTest {

    @Test
    public void aBoughtPlanAsksForItsBanner() throws Exception {
        Seller.signIn(port);
        // The plan is bought before the screen starts, so the list the screen loads already holds
        // it.
        Seller.post(port, "/purchase-banner-plan", "{\"planId\":\"1\"}");
        BannerPlansActivity plans = start(BannerPlansActivity.class, new Intent());
        waitUntil("my banner plan", () -> plans.findViewById(R.id.buyNowText) != null && plans.findViewById(R.id.buyNowText).isShown());
        shot(plans);
        Views.tap(plans.findViewById(R.id.buyNowText));
        assertEquals(BannerPlanUploadMainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Views.tap(((View) plans.binding.actionView));
        Intent buy = nextStarted();
        assertEquals(PromotedAdsCategoryListActivity.class.getName(), buy.getComponent().getClassName());
        // The default of true makes a missing extra fail the check, so only an extra that is
        // present and false passes.
        assertFalse(buy.getBooleanExtra("bannerPlanPurchase", true));
    }
}
