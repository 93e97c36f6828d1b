/*
 * UI tests of the bidding home fragment inside BiddingActivity; each signs a bidder in against the
 * test server on port before starting the screen. They wait for server data to arrive, then check
 * what the fragment shows and which activity or view intent a tap starts, read back through
 * nextStarted. The first test covers the category list, the credit label and the My Bids card; the
 * second covers the banner pager; the third ties a category card's count to the lots listed for
 * that category.
 */
package com.dravemex.binding;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerViewPager;

import com.dravemex.binding.activity.BidCategoriesListActivity;
import com.dravemex.binding.activity.BidMyBidsTabActivity;
import com.dravemex.binding.activity.Bidder;
import com.dravemex.binding.model.BidDetail;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BiddingActivity;
import com.dravemex.dravemex.testing.AppTest;

import com.lannevan.AutoScrollViewPager;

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
        // Both the adapter and the credit detail load asynchronously, so the test waits for both
        // before counting rows or reading the label.
        waitUntil("the categories and my credit", () -> categories.getAdapter() != null && home.getCreditDetail() != null);
        shot(screen);
        assertEquals(2, categories.getAdapter().getItemCount());
        // The expected credit is asked of the server directly, so the test does not fix its value;
        // the label only has to contain its formatted form.
        double credit = Bidder.call(port, "/bidding/get-credit-detail", "{}").getAsJsonObject("data").get("availableCredit").getAsDouble();
        assertTrue(home.binding.labelA.getText().toString(), home.binding.labelA.getText().toString().contains(PriceFormatter.format(credit)));

        // Rows are laid out after the adapter is set, so the first holder may still be null at
        // this point.
        waitUntil("the rows laid out", () -> categories.findViewHolderForAdapterPosition(0) != null);
        Views.tap(categories.findViewHolderForAdapterPosition(0).itemView);
        Intent lots = nextStarted();
        assertEquals(BidCategoriesListActivity.class.getName(), lots.getComponent().getClassName());
        // The first category row carries id 1 as a string extra.
        assertEquals("1", lots.getStringExtra("category_id"));

        Views.tap(home.binding.cardB);
        assertEquals(BidMyBidsTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void showsTheBiddingBannerAndATapOpensIt() throws Exception {
        Bidder.signIn(port);
        BiddingActivity screen = start(BiddingActivity.class, null);
        BiddingMainHomeFragment home = (BiddingMainHomeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        AutoScrollViewPager banners = (AutoScrollViewPager) home.binding.pager;
        BannerViewPager pager = banners.getViewPager();
        // The pager's children exist only once the banner adapter has created its pages; the
        // picture then loads separately, hence the second wait.
        waitUntil("the banner strip", () -> banners.isShown() && pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(1, pager.getAdapter().getCount());
        ImageView picture = pager.getChildAt(0).findViewById(R.id.image);
        waitUntil("the banner's picture", () -> picture.getDrawable() != null);
        Views.tap(pager.getChildAt(0));
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://marketplace.example/auctions/number-plates", web.getDataString());
    }

    @Test
    public void aCategoryCardCountsTheLotsItsListShowsUnderActiveBids() throws Exception {
        Bidder.signIn(port);
        BiddingActivity screen = start(BiddingActivity.class, null);
        BiddingMainHomeFragment home = (BiddingMainHomeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView categories = (RecyclerView) home.binding.host;
        waitUntil("the rows laid out", () -> categories.getAdapter() != null && categories.findViewHolderForAdapterPosition(0) != null);
        View cars = categories.findViewHolderForAdapterPosition(0).itemView;
        String count = ((TextView) cars.findViewById(R.id.count)).getText().toString();
        Views.tap(cars);
        BidCategoriesListActivity list = start(BidCategoriesListActivity.class, nextStarted());
        waitUntil("the lots", () -> list.getLotList().stream().anyMatch(o -> o instanceof BidDetail));
        // Moves the test clock a second on before the lots are counted.
        advance(1000);
        // Lots with lotStatus 2 are the ones the card counts as active bids; e.g. two such lots in
        // the list must match a card reading 2.
        assertEquals(String.valueOf(list.getLotList().stream().filter(o -> o instanceof BidDetail && ((BidDetail) o).getLotStatus() == 2).count()), count);
    }
}
