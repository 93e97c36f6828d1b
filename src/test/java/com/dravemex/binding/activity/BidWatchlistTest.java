/*
 * Checks the watchlist three ways: by toggling lot 9001's watch_text, by removing one lot from the
 * list, and by clearing the whole list. The last two sign in as user 1003 and first add lots 9003
 * and 9001 through add-lot-watchList calls. Removal and clearing each start a confirmation intent
 * that the test answers with RESULT_OK. Afterwards get-watch-list-data is read back, so the change
 * must reach the server and not only the screen.
 */
package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.bids.mybids.WatchlistFragment;

import com.dravemex.binding.model.WatchlistProductResponse.WatchlistProduct;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.ConfirmationDialog;
import com.dravemex.dravemex.testing.AppTest;
import com.dravemex.utils.AppUtility;

import org.junit.Test;

/**
 * The watchlist: a lot watched from its page, listed with the others, and unwatched again; one lot
 * removed from the list, the others kept; the whole list cleared.
 */
public class BidWatchlistTest extends AppTest {

    /**
     * Each call starts a new watchlist screen and returns its fragment once the fragment's adapter
     * is set. Reading the products after a later call therefore shows the server's current list.
     */
    static WatchlistFragment open() {
        BidWatchlistActivity screen = start(BidWatchlistActivity.class, null);
        WatchlistFragment list = (WatchlistFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil("the watchlist", () -> list.getAdapter() != null);
        shot(screen);
        return list;
    }

    @Test
    public void watchesALotFromItsPageAndSeesItListed() throws Exception {
        Bidder.signIn(port);
        BidDetailsActivity lot = Bidder.openLot("9001");
        Views.tap(lot.findViewById(R.id.watch_text));
        waitUntil("the lot watched", () -> lot.getBidDetail().getLotInWatchlist() == 1);
        // Once watched, the title shows the translated remove_from_watchlist text.
        assertEquals(AppUtility.translate(lot, lot.getString(R.string.remove_from_watchlist)), lot.binding.titleText.getText().toString());

        WatchlistFragment list = open();
        // Two lots after watching 9001 and one after unwatching it: this user's list already held
        // one other lot.
        assertEquals(2, list.getProducts().size());
        assertTrue(list.getProducts().stream().map(WatchlistProduct::getLotId).anyMatch("9001"::equals));

        Views.tap(lot.findViewById(R.id.watch_text));
        waitUntil("the lot unwatched", () -> lot.getBidDetail().getLotInWatchlist() == 0);
        assertEquals(1, open().getProducts().size());
    }

    @Test
    public void removesOneLotFromTheListAndKeepsTheOthers() throws Exception {
        Bidder.signIn(port, 1003, "55509999", "Sara Ali");
        Bidder.call(port, "/bidding/add-lot-watchList/9003", "{}");
        Bidder.call(port, "/bidding/add-lot-watchList/9001", "{}");
        BidWatchlistActivity screen = start(BidWatchlistActivity.class, null);
        WatchlistFragment list = (WatchlistFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        waitUntil("the watchlist", () -> list.getAdapter() != null && list.getProducts().size() == 2);
        // The test does not assume the order of the two lots; it picks 9003's row by its lot id.
        int row = list.getProducts().get(0).getLotId().equals("9003") ? 0 : 1;
        RecyclerView rows = screen.findViewById(R.id.recycler_view_10);
        // Rows are laid out after the data arrives, so the view holder is awaited before its
        // clipboardIcon is tapped.
        waitUntil("the rows laid out", () -> rows.findViewHolderForAdapterPosition(row) != null);

        Views.tap(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.clipboardIcon));
        Intent asked = nextStarted();
        assertEquals(ConfirmationDialog.class.getName(), asked.getComponent().getClassName());
        assertEquals(AppUtility.translate(screen, screen.getString(R.string.str_remove_from_watchlist)), asked.getStringExtra("msg_dialog"));
        // Answers the confirmation as accepted; the removal follows only from this result.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent());
        waitUntil("the lot removed", () -> list.getProducts().size() == 1);
        assertEquals("9001", list.getProducts().get(0).getLotId());
        // The server's data array must now hold one entry, matching the one row left on screen.
        assertEquals(1, Bidder.call(port, "/bidding/get-watch-list-data", "{}").getAsJsonArray("data").size());
    }

    @Test
    public void clearsTheWholeList() throws Exception {
        Bidder.signIn(port, 1003, "55509999", "Sara Ali");
        Bidder.call(port, "/bidding/add-lot-watchList/9003", "{}");
        Bidder.call(port, "/bidding/add-lot-watchList/9001", "{}");
        WatchlistFragment list = open();
        assertEquals(2, list.getProducts().size());

        // The clear action is reached by its bid_watchlist_clear text within the fragment's view.
        Views.click(list.requireView(), list.getString(R.string.bid_watchlist_clear));
        Intent asked = nextStarted();
        // The confirmation carries the translated bid_watchlist_clear_ask message in its
        // "msg_dialog" extra.
        assertEquals(AppUtility.translate(list.requireContext(), list.getString(R.string.bid_watchlist_clear_ask)), asked.getStringExtra("msg_dialog"));
        // The result goes to the fragment's host activity, which started the confirmation.
        shadowOf(list.requireActivity()).receiveResult(asked, Activity.RESULT_OK, new Intent());
        waitUntil("the list cleared", () -> list.getProducts().isEmpty());
        assertEquals(0, Bidder.call(port, "/bidding/get-watch-list-data", "{}").getAsJsonArray("data").size());
    }
}
