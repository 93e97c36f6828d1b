package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.binding.activity.PaymentActivity;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog;
import com.dravemex.dravemex.testing.AccountAppTest;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Buy feature or VIP plans for a category: the VIP plan shown first is confirmed and paid from the wallet. */
public class CategoryPlansTest extends AppTest {

    static PromotedPackagePurchaseActivity plansOfCars() {
        PromotedPackagePurchaseActivity plans = start(PromotedPackagePurchaseActivity.class, new Intent().putExtra("CATEGORY_ID", 1));
        waitUntil("the VIP plan", () -> Seller.shownText(plans).contains("VIP cars"));
        shot(plans);
        return plans;
    }

    /** Confirms in the pay dialog that the screen asked for, as the user does. */
    static void confirm(Activity screen) {
        Intent asked = AccountAppTest.waitForStart(AdsPayConfirmationDialog.class);
        AdsPayConfirmationDialog dialog = start(AdsPayConfirmationDialog.class, asked);
        Views.tap(dialog.submitButton);
        shadowOf(screen).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void theChosenPlanIsBought() throws Exception {
        Seller.signIn(port);
        PromotedPackagePurchaseActivity plans = plansOfCars();
        Views.tap(plans.binding.rate);
        confirm(plans);
        waitUntil("the purchase", plans::isFinishing);
        assertTrue(Seller.post(port, "/user-plans", "{}").toString().contains("VIP cars"));
    }

    /** The featured tab, in the category: its plan row is chosen and bought. */
    @Test
    public void aFeaturedPlanIsBought() throws Exception {
        Seller.signIn(port);
        PromotedPackagePurchaseActivity plans = plansOfCars();
        Views.tap(plans.binding.bottom);
        waitUntil("the featured tab", () -> plans.binding.rvList.getHeight() > 0);
        Views.tap(plans.binding.rvList);
        waitUntil("the featured plan", () -> {
            View row = plans.binding.linearLayoutNotFound.findViewById(R.id.car_layout);
            return row != null && row.getHeight() > 0;
        });
        shot(plans);
        Views.tap(plans.binding.linearLayoutNotFound.findViewById(R.id.car_layout));
        Views.tap(plans.binding.rate);
        confirm(plans);
        waitUntil("the purchase", plans::isFinishing);
        assertTrue(Seller.post(port, "/user-plans", "{}").toString().contains("Featured cars"));
    }

    /** Short of credit (20 plans of 90 against 1,200), the difference goes to the payment screens; nothing is bought before it is paid. */
    @Test
    public void shortCreditAsksThePaymentOfTheDifference() throws Exception {
        Seller.dealer(port);
        PromotedPackagePurchaseActivity plans = plansOfCars();
        plans.binding.pageSeeker.setProgress(20);
        Views.tap(plans.binding.rate);
        confirm(plans);
        confirm(plans);
        Intent payment = AccountAppTest.waitForStart(PaymentActivity.class);
        assertEquals("600.0", payment.getStringExtra("amount"));
        assertFalse(plans.isFinishing());
        assertFalse(Seller.post(port, "/user-plans", "{}").toString().contains("VIP cars"));
    }
}
