package com.dravemex.binding;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.binding.activity.BidCategoriesListActivity;
import com.dravemex.binding.activity.BidMyBidsTabActivity;
import com.dravemex.binding.activity.Bidder;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BiddingActivity;
import com.dravemex.dravemex.testing.AppTest;

import format.PriceFormatter;

import org.junit.Test;

/** The bidding home: its categories and my credit from the server, and its shortcuts. */
public class BiddingHomeTest extends AppTest {

    @Test
    public void showsCategoriesAndMyCreditAndOpensACategoryAndMyBids() throws Exception {
        Bidder.signIn(port);
        BiddingActivity screen = start(BiddingActivity.class, null);
        BiddingMainHomeFragment home = (BiddingMainHomeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView categories = (RecyclerView) home.binding.host;
        waitUntil("the categories and my credit", () -> categories.getAdapter() != null && home.getCreditDetail() != null);
        shot(screen);
        assertEquals(2, categories.getAdapter().getItemCount());
        double credit = Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
        assertTrue(home.binding.labelA.getText().toString(), home.binding.labelA.getText().toString().contains(PriceFormatter.format(credit)));

        waitUntil("the rows laid out", () -> categories.findViewHolderForAdapterPosition(0) != null);
        Views.tap(categories.findViewHolderForAdapterPosition(0).itemView);
        Intent lots = nextStarted();
        assertEquals(BidCategoriesListActivity.class.getName(), lots.getComponent().getClassName());
        assertEquals("1", lots.getStringExtra("category_id"));

        Views.tap(home.binding.cardB);
        assertEquals(BidMyBidsTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
