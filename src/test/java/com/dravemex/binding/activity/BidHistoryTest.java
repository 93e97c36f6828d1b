/*
 * Signs in, opens lot 9002 and taps its detailTextW view, then checks that the intent it starts
 * targets BidHistoryActivity. That same intent starts the history screen, whose bids must match
 * the lot's bid count and whose price text must be the plate name.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** A lot's bid history, opened from the lot. */
public class BidHistoryTest extends AppTest {

    @Test
    public void listsTheBidsOfTheLot() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9002");
        Views.tap(lot.binding.getDetailTextW());
        Intent asked = nextStarted();
        assertEquals(BidHistoryActivity.class.getName(), asked.getComponent().getClassName());
        // The captured intent is reused, so the history screen gets whatever extras the lot put in
        // it.
        BidHistoryActivity screen = start(BidHistoryActivity.class, asked);
        // At least two bids must be listed before the exact count is compared.
        waitUntil("the bids", () -> screen.getBids().size() >= 2);
        shot(screen);
        assertEquals(lot.getBidDetail().getBidsCount(), screen.getBids().size());
        assertEquals("Plate number 777", screen.binding.getPriceText().getText().toString());
    }
}
