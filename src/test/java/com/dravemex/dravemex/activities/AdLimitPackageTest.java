package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Buy an ad-limit package for a category: the package list, its summary, and the purchase paid from the wallet. */
public class AdLimitPackageTest extends AppTest {

    @Test
    public void aPickedPackageIsBoughtFromItsSummary() throws Exception {
        buyTheFirstPackage();
        JsonObject bought = Seller.post(port, "/get-category-user-packages", "{}");
        assertTrue(bought.toString(), bought.toString().contains("Cars 5 ads"));
    }

    /** The purchase's confirmation shows its OK, which closes the summary with the package bought. */
    @Test
    public void theConfirmationsOkClosesTheSummary() throws Exception {
        AdsLimitSummaryPackageActivity pay = buyTheFirstPackage();
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** Picks the first package, buys it from its summary, and answers the summary once the confirmation shows. */
    private AdsLimitSummaryPackageActivity buyTheFirstPackage() throws Exception {
        Seller.signIn(port);
        AdsLimitPkgListActivity list = start(AdsLimitPkgListActivity.class, new Intent());
        waitUntil("the packages", () -> Seller.rows(list.findViewById(R.id.list)) == 3);
        shot(list);
        Seller.tapRow(list.findViewById(R.id.list), 0);
        Views.tap(list.findViewById(R.id.button));
        Intent summary = nextStarted();
        assertEquals(AdsLimitSummaryPackageActivity.class.getName(), summary.getComponent().getClassName());

        AdsLimitSummaryPackageActivity pay = start(AdsLimitSummaryPackageActivity.class, summary);
        assertTrue(Seller.shownText(pay).contains("Cars 5 ads"));
        Views.tap(pay.findViewById(R.id.card_button));
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }
}
