package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** See my promotion plans and the ads in each: the dealer's featured-cars plan holds his featured ad. */
public class PromotionPlansTest extends AppTest {

    @Test
    public void aPlanOpensItsAds() throws Exception {
        planAds();
    }

    /** A plan's ad shows its price with its currency. */
    @Test
    public void aPlansAdShowsItsPriceWithItsCurrency() throws Exception {
        String shown = Seller.shownText(planAds());
        assertTrue(shown, shown.contains("230,000 QAR"));
    }

    /** The dealer's plans, and the ads of his one plan opened from its row. */
    private static PromotedAdsPackageItemListActivity planAds() throws Exception {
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
        return ads;
    }
}
