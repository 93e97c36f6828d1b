package com.dravemex.binding.activity;

import static org.junit.Assert.assertEquals;

import app.bids.mybids.WatchlistFragment;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** The watchlist: the lots I watch, from the server. */
public class BidWatchlistTest extends AppTest {

    @Test
    public void showsTheLotsIWatch() throws Exception {
        Bidder.signIn(port);
        BidWatchlistActivity screen = start(BidWatchlistActivity.class, null);
        WatchlistFragment list = (WatchlistFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil("the watchlist", () -> list.getAdapter() != null);
        assertEquals(1, list.getProducts().size());
        assertEquals("9003", list.getProducts().get(0).getLotId());
    }
}
