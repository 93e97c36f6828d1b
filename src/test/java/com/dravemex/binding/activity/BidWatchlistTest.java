package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bids.mybids.WatchlistFragment;

import com.dravemex.binding.model.WatchlistProductResponse.WatchlistProduct;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The watchlist: a lot watched from its page, listed with the others, and unwatched again. */
public class BidWatchlistTest extends AppTest {

    static WatchlistFragment open() {
        BidWatchlistActivity screen = start(BidWatchlistActivity.class, null);
        WatchlistFragment list = (WatchlistFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil("the watchlist", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void watchesALotFromItsPageAndSeesItListed() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9001");
        Views.tap(lot.findViewById(R.id.watch_text));
        waitUntil("the lot watched", () -> lot.getBidDetail().getLotInWatchlist() == 1);

        WatchlistFragment list = open();
        assertEquals(2, list.getProducts().size());
        assertTrue(list.getProducts().stream().map(WatchlistProduct::getLotId).anyMatch("9001"::equals));

        Views.tap(lot.findViewById(R.id.watch_text));
        waitUntil("the lot unwatched", () -> lot.getBidDetail().getLotInWatchlist() == 0);
        assertEquals(1, open().getProducts().size());
    }
}
