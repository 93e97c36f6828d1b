package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** Buy a repost package: the package list, its summary, and the purchase paid from the wallet. */
public class RepostPackageTest extends AppTest {

    @Test
    public void aPickedPackageIsBoughtFromItsSummary() throws Exception {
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
    }
}
