package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See my promotion plans and the ads in each: the dealer's featured-cars plan holds his featured ad. */
public class PromotionPlansTest extends AppTest {

    @Test
    public void aPlanOpensItsAds() throws Exception {
        Seller.dealer(port);
        PromotedAdsPackageActivity plans = start(PromotedAdsPackageActivity.class, new Intent());
        waitUntil("the plans", () -> Seller.rows(plans.findViewById(R.id.recycler_view_8)) == 1);
        shot(plans);
        Seller.tapRow(plans.findViewById(R.id.recycler_view_8), 0);
        Intent asked = nextStarted();
        assertEquals(PromotedAdsPackageItemListActivity.class.getName(), asked.getComponent().getClassName());

        PromotedAdsPackageItemListActivity ads = start(PromotedAdsPackageItemListActivity.class, asked);
        waitUntil("the plan's ads", () -> Seller.shownText(ads).contains("Nissan Patrol 2021"));
        shot(ads);
    }
}
