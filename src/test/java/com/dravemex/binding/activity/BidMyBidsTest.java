/*
 * Signs in, starts the my-bids tab screen and looks inside the fragment at R.id.container for a
 * child MyBidsFragment whose bid list is not empty. That fragment's bids must include lot 9001.
 * Its recycler's cards must also show both "1 Bid" and "2 Bids" in their bid_count_text views.
 */
package com.dravemex.binding.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bids.mybids.MyBidsFragment;

import com.dravemex.binding.model.BidDetail;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** My bids: the lots I bid on, from the server, in the first tab; each card's bid count carries its word (1 Bid, 2 Bids). */
public class BidMyBidsTest extends AppTest {

    @Test
    public void showsTheLotsIBidOn() throws Exception {
        Bidder.signIn(port);
        BidMyBidsTabActivity screen = start(BidMyBidsTabActivity.class, null);
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // A one-element array lets the lambda hand out the fragment it finds, since a lambda may
        // capture only effectively final locals.
        MyBidsFragment[] first = new MyBidsFragment[1];
        waitUntil("my bids", () -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                // The tabs live in the child fragment manager, and a MyBidsFragment whose list is
                // still empty is passed over until a later poll.
                if (f instanceof MyBidsFragment && !((MyBidsFragment) f).getBids().isEmpty()) {
                    first[0] = (MyBidsFragment) f;
                    return true;
                }
            }
            return false;
        });
        shot(screen);
        Set<String> lots = new HashSet<>();
        // Each entry is cast to BidDetail to read its lot id.
        for (Object o : first[0].getBids()) {
            lots.add(((BidDetail) o).getLotId());
        }
        assertTrue(lots.toString(), lots.contains("9001"));
        RecyclerView rows = first[0].getRecyclerView();
        // The set fills across polls without duplicates, so the wait ends once two distinct count
        // texts have been seen.
        Set<String> counts = new HashSet<>();
        waitUntil("the cards' bid counts", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView count = rows.getChildAt(i).findViewById(R.id.bid_count_text);
                // Rows without a bid_count_text view are skipped.
                if (count != null) counts.add(count.getText().toString());
            }
            return counts.size() >= 2;
        });
        assertTrue(counts.toString(), counts.contains("1 Bid") && counts.contains("2 Bids"));
    }
}
