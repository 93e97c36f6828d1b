package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.models.purchaseBanner.BannerPlanData;

import org.junit.Test;

/** See the banner plan purchase result: a category banner bought on the plans screen, whose result opens its upload. */
public class BannerPurchaseResultTest extends AppTest {

    /** The banner tab's total names the plan's period (30 days) in months, not the banner's 7 days as "0 months". */
    @Test
    public void theTotalNamesThePlansMonths() throws Exception {
        Seller.signIn(port);
        PromotedPackagePurchaseActivity plans = CategoryPlansTest.plansOfCars();
        Views.tap(plans.binding.txtProduct);
        waitUntil("the banner plans", () -> Seller.shownText(plans).contains("Cars category banner"));
        assertEquals("1 month", plans.binding.txtLicenseNo.getText().toString());
    }

    @Test
    public void theBoughtPlanGoesOnToItsUpload() throws Exception {
        Seller.signIn(port);
        PromotedPackagePurchaseActivity plans = CategoryPlansTest.plansOfCars();
        Views.tap(plans.binding.txtProduct);
        waitUntil("the banner plans", () -> Seller.shownText(plans).contains("Cars category banner"));
        // the plan says where its banner shows, and the duration reads once (the number row stays empty)
        String shown = Seller.shownText(plans);
        assertTrue(shown, shown.contains("Category top\n") && !shown.contains("both\n"));
        assertTrue(shown, shown.contains("Duration\n\n6 weeks\n"));
        Views.tap(plans.binding.rate);
        CategoryPlansTest.confirm(plans);

        BannerPlanPurchaseSuccessActivity result = start(BannerPlanPurchaseSuccessActivity.class,
                AccountAppTest.waitForStart(BannerPlanPurchaseSuccessActivity.class));
        Views.tap(result.findViewById(R.id.back_button));
        BannerPlanData bought = (BannerPlanData) AccountAppTest.waitForStart(BannerPlanUploadMainActivity.class).getSerializableExtra("bannerPlan");
        assertEquals("Cars category banner", bought.getTitle());
        assertTrue(Seller.post(port, "/user-banner-plans", "{\"display\":\"1\"}").toString().contains("\"purchaseId\":" + bought.getPurchaseId()));
    }
}
