/*
 * Checks that the FAQ a lot loads reaches the FAQ page intact: the lot is opened, its FAQ items
 * are awaited, the FAQ link is tapped, and the started page's list must hold as many rows as the
 * lot held.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** A lot's FAQ: the lot loads it from the server and hands it to the FAQ page. */
public class ProductFAQListTest extends AppTest {

    @Test
    public void showsTheBiddingFaqLoadedByTheLot() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9001");
        // Opening the lot only waits for its details, so the FAQ items are awaited separately
        // before anything is tapped.
        waitUntil("the FAQ", () -> !lot.getBidItems().isEmpty());
        shot(lot);
        Views.tap(lot.binding.detailTextK);
        Intent asked = nextStarted();
        assertEquals(ProductFAQListActivity.class.getName(), asked.getComponent().getClassName());
        ProductFAQListActivity screen = start(ProductFAQListActivity.class, asked);
        assertEquals(lot.getBidItems().size(), screen.getRecyclerView().getAdapter().getItemCount());
    }
}
