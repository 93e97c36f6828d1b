package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.binding.model.BidDetail;
import com.dravemex.dravemex.R;
import com.dravemex.filters.FilterChooserNew;
import com.dravemex.dravemex.testing.AppTest;

import org.junit.Test;

/**
 * A bidding category's lots: the running lots of the category from the server, a tap opens the lot;
 * the filter form's price range leaves out a lot priced outside it.
 */
public class BidCategoriesListTest extends AppTest {

    @Test
    public void listsTheRunningLotsOfTheCategoryAndOpensOne() throws Exception {
        Bidder.signIn(port);
        Intent intent = new Intent();
        intent.putExtra("category_id", "1");
        intent.putExtra("category_name", "Cars");
        BidCategoriesListActivity screen = start(BidCategoriesListActivity.class, intent);
        waitUntil("the lots", () -> screen.getLotList().stream().anyMatch(o -> o instanceof BidDetail));
        shot(screen);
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

    @Test
    public void thePriceRangeOfTheFilterFormLeavesOutALotPricedOutsideIt() throws Exception {
        Bidder.signIn(port);
        Intent intent = new Intent();
        intent.putExtra("category_id", "1");
        intent.putExtra("category_name", "Cars");
        BidCategoriesListActivity screen = start(BidCategoriesListActivity.class, intent);
        waitUntil("the lots", () -> screen.getLotList().stream().anyMatch(o -> o instanceof BidDetail));

        Views.tap(screen.findViewById(R.id.action_view_2));
        Intent asked = waitForStart(FilterChooserNew.class);
        // The filter form (the classifieds part's screen) answers with the price range keyed by the
        // filter's Id, as it writes it; 9001 stands at 152,000.
        Intent answer = new Intent();
        answer.putExtra("filte_json", "{\"3\":[100000,120000]}");
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);

        waitUntil("the filtered list", () -> screen.viewBinding.getContentLayout().getVisibility() == View.VISIBLE);
        assertTrue(screen.getLotList().stream().noneMatch(o -> o instanceof BidDetail));

        Views.tap(screen.findViewById(R.id.action_view_2));
        asked = waitForStart(FilterChooserNew.class);
        answer.putExtra("filte_json", "{\"3\":[150000,160000]}");
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
        waitUntil("the lot in the range", () -> screen.getLotList().stream().anyMatch(o -> o instanceof BidDetail && "9001".equals(((BidDetail) o).getLotId())));
    }
}
