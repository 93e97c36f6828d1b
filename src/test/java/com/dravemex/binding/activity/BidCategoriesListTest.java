package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.binding.model.BidDetail;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/** A bidding category's lots: the running lots of the category from the server, a tap opens the lot. */
public class BidCategoriesListTest extends AppTest {

    @Test
    public void listsTheRunningLotsOfTheCategoryAndOpensOne() throws Exception {
        Bidder.signIn(port);
        Intent intent = new Intent();
        intent.putExtra("category_id", "1");
        intent.putExtra("category_name", "Cars");
        BidCategoriesListActivity screen = start(BidCategoriesListActivity.class, intent);
        waitUntil("the lots", () -> screen.getLotList().stream().anyMatch(o -> o instanceof BidDetail));
        int row = -1;
        for (int i = 0; i < screen.getLotList().size(); i++) {
            Object o = screen.getLotList().get(i);
            if (o instanceof BidDetail) {
                assertEquals("only category 1's running lot", "9001", ((BidDetail) o).getLotId());
                row = i;
            }
        }
        RecyclerView list = screen.viewBinding.getListView();
        int at = row;
        waitUntil("the rows laid out", () -> list.findViewHolderForAdapterPosition(at) != null);
        Views.tap(list.findViewHolderForAdapterPosition(at).itemView);
        Intent lot = nextStarted();
        assertEquals(BidDetailsActivity.class.getName(), lot.getComponent().getClassName());
        assertEquals("9001", lot.getStringExtra("bidId"));
    }
}
