package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Buy feature or VIP plans for a category: the VIP plan shown first is confirmed and paid from the wallet. */
public class CategoryPlansTest extends AppTest {

    @Test
    public void theChosenPlanIsBought() throws Exception {
        Seller.signIn(port);
        PromotedPackagePurchaseActivity plans = start(PromotedPackagePurchaseActivity.class, new Intent().putExtra("CATEGORY_ID", 1));
        waitUntil("the VIP plan", () -> Seller.shownText(plans).contains("VIP cars"));
        plans.binding.rate.performClick();
        Intent asked = nextStarted();
        assertEquals(AdsPayConfirmationDialog.class.getName(), asked.getComponent().getClassName());

        AdsPayConfirmationDialog confirm = start(AdsPayConfirmationDialog.class, asked);
        confirm.submitButton.performClick();
        shadowOf(plans).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitUntil("the purchase", plans::isFinishing);
        assertTrue(Seller.post(port, "/user-plans", "{}").toString().contains("VIP cars"));
    }
}
