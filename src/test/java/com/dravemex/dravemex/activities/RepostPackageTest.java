package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Buy a repost package: the package list, its summary, and the purchase paid from the wallet. */
public class RepostPackageTest extends AppTest {

    @Test
    public void aPickedPackageIsBoughtFromItsSummary() throws Exception {
        buyTheFirstPackage();
    }

    /** The purchase's confirmation shows its OK, which closes the summary with the package bought. */
    @Test
    public void theConfirmationsOkClosesTheSummary() throws Exception {
        SummaryRepostActivity pay = buyTheFirstPackage();
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** A package that comes without a description: its summary opens all the same, without the description's row. */
    @Test
    public void aPackageWithoutADescriptionOpensItsSummary() throws Exception {
        Seller.signIn(port);
        RepostPackageListActivity list = start(RepostPackageListActivity.class, new Intent());
        waitUntil("the packages", () -> Seller.rows(list.findViewById(R.id.list_2)) == 2);
        Seller.tapRow(list.findViewById(R.id.list_2), 0);
        Views.tap(list.findViewById(R.id.button_3));
        Intent summary = nextStarted();
        JSONObject data = new JSONObject(summary.getStringExtra("DATA"));
        data.remove("description");
        summary.putExtra("DATA", data.toString());

        SummaryRepostActivity pay = start(SummaryRepostActivity.class, summary);
        assertTrue(Seller.shownText(pay).contains("10 reposts"));
        assertEquals(View.GONE, pay.binding.infoRow.getVisibility());
    }

    /** Picks the first package and buys it from its summary; answers the summary once the server has the package. */
    private SummaryRepostActivity buyTheFirstPackage() throws Exception {
        Seller.signIn(port);
        RepostPackageListActivity list = start(RepostPackageListActivity.class, new Intent());
        waitUntil("the packages", () -> Seller.rows(list.findViewById(R.id.list_2)) == 2);
        shot(list);
        assertTrue(Seller.shownText(list).contains("Reposts: 10\n"));
        Seller.tapRow(list.findViewById(R.id.list_2), 0);
        Views.tap(list.findViewById(R.id.button_3));
        Intent summary = nextStarted();
        assertEquals(SummaryRepostActivity.class.getName(), summary.getComponent().getClassName());

        SummaryRepostActivity pay = start(SummaryRepostActivity.class, summary);
        assertTrue(Seller.shownText(pay).contains("10 reposts"));
        assertTrue(Seller.shownText(pay).contains("Valid for 30 days"));
        Views.tap(pay.findViewById(R.id.summaryRepostBuy));
        waitUntil("the package bought", () -> {
            try {
                return Seller.post(port, "/get-repost-packages-history", "{\"packageStatus\":\"1\"}").toString().contains("10 reposts");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return pay;
    }
}
