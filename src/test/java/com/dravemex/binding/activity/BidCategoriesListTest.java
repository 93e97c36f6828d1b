package com.dravemex.binding.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.FilterBottomSheet;

import com.dravemex.binding.model.BidDetail;
import com.dravemex.custom.CustomButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.dravemex.R;
import com.dravemex.filters.FilterChooserNew;
import com.dravemex.filters.FilterChooserTest;
import com.dravemex.dravemex.testing.AppTest;

import java.util.stream.IntStream;

import org.junit.Test;

/**
 * A bidding category's lots: the running lots of the category from the server, a tap opens the lot;
 * the filter form's price range, and the price chip's range, leave out a lot priced outside them.
 */
public class BidCategoriesListTest extends AppTest {

    @Test
    public void listsTheRunningLotsOfTheCategoryAndOpensOne() throws Exception {
        BidCategoriesListActivity screen = carsLots();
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
        BidCategoriesListActivity screen = carsLots();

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

    @Test
    public void thePriceChipsRangeLeavesOutALotPricedOutsideIt() throws Exception {
        BidCategoriesListActivity screen = carsLots();

        // The filter bar's price chip (the category's form names it) opens its range sheet; 9001 stands at 152,000.
        RecyclerView bar = screen.viewBinding.getSidebarView();
        int[] chip = {-1};
        waitUntil("the filter bar", () -> screen.getFilterAdapter() != null && (chip[0] = IntStream.range(0, screen.getFilterAdapter().items.size())
                .filter(i -> "Price".equals(((SortByFilterItem) screen.getFilterAdapter().items.get(i)).getFilterTitleEnglish())).findFirst().orElse(-1)) >= 0);
        bar.scrollToPosition(chip[0]);
        Views.await(bar, "Price");
        Views.click(bar, "Price");
        waitUntil("the range sheet", () -> screen.getFilterBottomSheet() != null && screen.getFilterBottomSheet().isResumed());
        FilterBottomSheet sheet = screen.getFilterBottomSheet();
        sheet.binding.getAmountBuffer().getEditText().setText("100000");
        sheet.binding.getDateBuffer().getEditText().setText("120000");
        Views.tap(sheet.binding.getExtraHolder());

        waitUntil("the filtered list", () -> screen.viewBinding.getContentLayout().getVisibility() == View.VISIBLE);
        assertTrue(screen.getLotList().stream().noneMatch(o -> o instanceof BidDetail));
    }

    /**
     * A word typed in the filter form's Search row stands, on reopening the form, in that row alone (not in Model or
     * Region), and each picked row (Type, Model, City, Region) shows its own pick again.
     */
    @Test
    public void theSearchWordShowsOnlyInTheSearchRowOnReopening() throws Exception {
        BidCategoriesListActivity screen = carsLots();

        FilterChooserNew form = filters(screen, "Region");
        View rows = form.findViewById(R.id.dynamic_filters_wrapper);
        ((CustomCardEditText) row(rows, "Search").findViewById(R.id.filter_row_input)).setText("2019");
        String[][] picks = {{"Type", "Toyota"}, {"Model", "Land Cruiser"}, {"City", "Doha"}, {"Region", "The Pearl"}};
        for (String[] pick : picks) {
            pick(rows, pick[0], pick[1]);
        }
        apply(screen, form);

        View reopened = filters(screen, "Region").findViewById(R.id.dynamic_filters_wrapper);
        assertEquals("2019", ((CustomCardEditText) row(reopened, "Search").findViewById(R.id.filter_row_input)).getText());
        for (String title : new String[]{"Model", "Region"}) {
            String shown = ((CustomButton) FilterChooserTest.choice(reopened, title)).getText().toString();
            assertFalse(title + " shows " + shown, shown.contains("2019"));
        }
        for (String[] pick : picks) {
            assertEquals(pick[0], pick[1], ((CustomButton) FilterChooserTest.choice(reopened, pick[0])).getText().toString());
        }
    }

    /** The filter form's Type pick leaves out a lot of another type (9001, a Lexus LX570, is of the type Toyota). */
    @Test
    public void theTypePickOfTheFilterFormLeavesOutALotOfAnotherType() throws Exception {
        BidCategoriesListActivity screen = carsLots();

        FilterChooserNew form = filters(screen, "Type");
        pick(form.findViewById(R.id.dynamic_filters_wrapper), "Type", "Nissan");
        apply(screen, form);

        waitUntil("Nissan's lots", () -> screen.viewBinding.getContentLayout().getVisibility() == View.VISIBLE
                && screen.getLotList().stream().noneMatch(o -> o instanceof BidDetail));
    }

    /** Category 1's lots, opened by a signed-in bidder as the Auctions page opens them, once they came. */
    private BidCategoriesListActivity carsLots() throws Exception {
        Bidder.signIn(port);
        Intent intent = new Intent();
        intent.putExtra("category_id", "1");
        intent.putExtra("category_name", "Cars");
        BidCategoriesListActivity screen = start(BidCategoriesListActivity.class, intent);
        waitUntil("the lots", () -> screen.getLotList().stream().anyMatch(o -> o instanceof BidDetail));
        return screen;
    }

    /** The lots' filter form, opened by the bar's filters button with the intent the screen builds, once it shows this row. */
    private static FilterChooserNew filters(BidCategoriesListActivity screen, String row) {
        Views.tap(screen.findViewById(R.id.action_view_2));
        FilterChooserNew form = start(FilterChooserNew.class, waitForStart(FilterChooserNew.class));
        Views.await(form.findViewById(R.id.dynamic_filters_wrapper), row);
        return form;
    }

    /** Applies the form: its answer goes back to the lots screen that started it. */
    private static void apply(BidCategoriesListActivity screen, FilterChooserNew form) {
        Views.tap(form.getSubmitButton());
        shadowOf(screen).receiveResult(form.getIntent(), Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    /** Taps the choice of the form's row with this title and, in the sheet it opens, this choice. */
    private static void pick(View rows, String title, String choice) {
        Views.tap(FilterChooserTest.choice(rows, title));
        Views.click(FilterChooserTest.sheet(choice), choice);
        Views.await(rows, choice);
    }

    /** The form's row with this title. */
    private static View row(View rows, String title) {
        return (View) Views.withText(rows, title).getParent();
    }
}
