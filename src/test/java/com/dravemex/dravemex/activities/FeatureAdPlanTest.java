/*
 * Buys one unit of plan 1 for the seller over the API, spends it on ad 5001 from the plan list
 * screen, and checks that the server counts one submitted ad.
 */
package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Choose a featured or VIP plan for one of my ads: a bought featured-cars plan is spent on my car ad. */
public class FeatureAdPlanTest extends AppTest {

    @Test
    public void aCheckedPlanFeaturesTheAd() throws Exception {
        Seller.signIn(port);
        Seller.post(port, "/purchase-plan", "{\"planId\":\"1\",\"plan_qty\":\"1\"}");
        Intent opener = new Intent().putExtra("CAT_ID", "1").putExtra("PRODUCT_ID", "5001");
        PromotedPackageSelectActivity select = start(PromotedPackageSelectActivity.class, opener);
        // The purchased plan is expected as the list's only row.
        waitUntil("my plans", () -> Seller.rows(select.findViewById(R.id.recycler_view_8)) == 1);
        shot(select);
        Seller.tapRow(select.findViewById(R.id.recycler_view_8), 0);
        Views.tap(select.findViewById(R.id.card_button));
        // Polls /user-plans and matches the compact JSON text "submittedAdsCount":1, so the reply
        // must have no spaces around the colon.
        waitUntil("the ad featured", () -> {
            try {
                return Seller.post(port, "/user-plans", "{}").toString().contains("\"submittedAdsCount\":1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
