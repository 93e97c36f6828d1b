package com.dravemex.binding.activity;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.bids.mybids.MyBidsFragment;

import com.dravemex.binding.model.BidDetail;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AppTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** My bids: the lots I bid on, from the server, in the first tab. */
public class BidMyBidsTest extends AppTest {

    @Test
    public void showsTheLotsIBidOn() throws Exception {
        Bidder.signIn(port);
        BidMyBidsTabActivity screen = start(BidMyBidsTabActivity.class, null);
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        MyBidsFragment[] first = new MyBidsFragment[1];
        waitUntil("my bids", () -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof MyBidsFragment && !((MyBidsFragment) f).getBids().isEmpty()) {
                    first[0] = (MyBidsFragment) f;
                    return true;
                }
            }
            return false;
        });
        shot(screen);
        Set<String> lots = new HashSet<>();
        for (Object o : first[0].getBids()) {
            lots.add(((BidDetail) o).getLotId());
        }
        assertTrue(lots.toString(), lots.contains("9001"));
    }
}
