package com.dravemex.dravemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProductRowHolder;
import app.adapters.ResetViewHolder;
import app.filter.FilterBottomSheet;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.CategoryProductsFragment;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;
import com.dravemex.filters.FilterChooserNew;
import com.dravemex.filters.FilterChooserTest;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A category's ads list: reached from a sub-category, it shows the server's ads; an ad opens its details, for a guest too. */
public class ProductListTabTest extends GuestTest {
    /** The intent a category's sub-category tile opens the list with. */
    static Intent listOfToyotas() {
        homeSeen();
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, new Intent().putExtra("category_id", 1));
        View root = category.getWindow().getDecorView();
        Views.await(root, "Toyota");
        Views.click(root, "Toyota");
        return nextStarted();
    }

    @Test
    public void theListShowsTheSubCategorysAdsAndOneOpensItsDetails() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfToyotas());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Toyota Land Cruiser 2018");
        Views.click(root, "Toyota Land Cruiser 2018");
        Intent next = nextStarted();
        while (next != null && !ProductDetailsActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        assertEquals(5001, next.getIntExtra("PRODUCT_ID", 0));
    }

    /**
     * The list's controls, by tap: the City quick filter opens the cities and narrows the ads (no Toyota in Al Rayyan: the page
     * shows its empty state), the filters button opens the filter form, sort offers its choices by their names, and a category
     * without places offers no map.
     */
    @Test
    public void theQuickFiltersFilterFormSortAndMapControlsWork() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfToyotas());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Toyota Land Cruiser 2018");
        shot(list);

        Views.tap(((ProductRowHolder) quickFilter(list, "City")).container);
        Views.click(FilterChooserTest.sheet("Al Rayyan"), "Al Rayyan");
        CategoryProductsFragment page = (CategoryProductsFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + list.viewPager.getCurrentItem());
        waitUntil("the empty page", () -> page.shimmerContainer.isShown());
        assertNull(Views.withText(root, "Toyota Land Cruiser 2018"));

        advance(1000); // the quick filters take one tap a second
        Views.tap(((ResetViewHolder) quickFilter(list, null)).getResetLayout());
        Intent form = nextStarted();
        while (form != null && !FilterChooserNew.class.getName().equals(form.getComponent().getClassName())) form = nextStarted();
        assertNotNull(form);
        advance(1000); // a second use of the filters button, a second later
        Views.tap(((ResetViewHolder) quickFilter(list, null)).getResetLayout());
        Views.await(start(FilterChooserNew.class, waitForStart(FilterChooserNew.class)).getWindow().getDecorView(), "Price");

        advance(2000); // the sort and map buttons take one tap in two seconds
        Views.tap(list.sortLayout);
        waitUntil("the sort choices", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        List<String> choices = new ArrayList<>();
        collectChoices(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choices);
        assertTrue(choices.toString(), choices.contains(AppUtility.translate(list, list.getString(R.string.recently_added))));
        assertTrue(choices.toString(), choices.contains("Most viewed"));
        for (String choice : choices) assertFalse(choice, choice.contains("SortData@"));

        assertTrue(list.mapButton.isShown());
        assertFalse(list.mapButton.isEnabled());
    }

    /** The Region quick filter: Doha, then its region West Bay, keeps only that region's ads (no Toyota is placed there: the page shows its empty state). */
    @Test
    public void theRegionQuickFilterKeepsOnlyThatRegionsAds() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfToyotas());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Toyota Land Cruiser 2018");
        Views.tap(((ProductRowHolder) quickFilter(list, "City")).container);
        Views.click(FilterChooserTest.sheet("Doha"), "Doha");
        advance(1000); // the quick filters take one tap a second
        int region = list.filterItems.indexOf(list.filterItems.stream().filter(f -> "Region".equals(f.getFilterTitleEnglish())).findFirst().get());
        list.filterRecycler.scrollToPosition(region);
        advance(100);
        Views.tap(((ProductRowHolder) list.filterRecycler.findViewHolderForAdapterPosition(region)).container);
        Views.click(FilterChooserTest.sheet("West Bay"), "West Bay");
        CategoryProductsFragment page = (CategoryProductsFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + list.viewPager.getCurrentItem());
        waitUntil("the empty page", () -> page.shimmerContainer.isShown());
        assertNull(Views.withText(root, "Toyota Land Cruiser 2018"));
    }

    /** The Price quick filter's sheet: a lowest price, Apply, and the list keeps only the ads from that price up. */
    @Test
    public void thePriceSheetsApplyNarrowsTheList() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfApartments());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Studio in Pearl Towers");
        Views.tap(((ProductRowHolder) quickFilter(list, "Price")).container);
        waitUntil("the price sheet", () -> list.getLocationLoader() != null && list.getLocationLoader().isResumed());
        FilterBottomSheet sheet = list.getLocationLoader();
        sheet.binding.getAmountBuffer().getEditText().setText("8000");
        Views.tap(sheet.binding.getExtraHolder());
        waitUntil("the list from 8,000 up", () -> Views.withText(root, "2 bedroom apartment in The Pearl") != null
                && Views.withText(root, "Studio in Pearl Towers") == null);
    }

    /** The Price sheet with its lowest price above its highest: a notice says so, and its one button reads OK. */
    @Test
    public void thePriceSheetsReversedRangeIsExplained() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfApartments());
        Views.await(list.getWindow().getDecorView(), "Studio in Pearl Towers");
        Views.tap(((ProductRowHolder) quickFilter(list, "Price")).container);
        waitUntil("the price sheet", () -> list.getLocationLoader() != null && list.getLocationLoader().isResumed());
        FilterBottomSheet sheet = list.getLocationLoader();
        sheet.binding.getAmountBuffer().getEditText().setText("9000");
        sheet.binding.getDateBuffer().getEditText().setText("8000");
        Views.tap(sheet.binding.getExtraHolder());
        InfoWarningActivity notice = start(InfoWarningActivity.class, waitForStart(InfoWarningActivity.class));
        assertEquals("Minimum price cannot be more than the maximum price", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        assertEquals("OK", ((TextView) notice.findViewById(R.id.cancel)).getText().toString());
    }

    /** The Search quick filter's sheet: a word typed in its shown box narrows the list on Apply, and clearing it restores the list. */
    @Test
    public void theSearchSheetsWordNarrowsTheList() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfApartments());
        View root = list.getWindow().getDecorView();
        Views.await(root, "2 bedroom apartment in The Pearl");
        Views.tap(((ProductRowHolder) quickFilter(list, "Search")).container);
        waitUntil("the search sheet", () -> list.getLocationLoader() != null && list.getLocationLoader().isResumed());
        FilterBottomSheet sheet = list.getLocationLoader();
        CustomCardEditText box = sheet.requireView().findViewById(R.id.filter_sheet_text);
        assertTrue(box.isShown());
        box.getEditText().setText("Studio");
        Views.tap(sheet.binding.getExtraHolder());
        waitUntil("the studio alone", () -> Views.withText(root, "Studio in Pearl Towers") != null
                && Views.withText(root, "2 bedroom apartment in The Pearl") == null);

        advance(1000); // the quick filters take one tap a second
        Views.tap(((ProductRowHolder) quickFilter(list, "Search")).container);
        waitUntil("the search sheet again", () -> list.getLocationLoader() != sheet && list.getLocationLoader().isResumed());
        FilterBottomSheet again = list.getLocationLoader();
        ((CustomCardEditText) again.requireView().findViewById(R.id.filter_sheet_text)).getEditText().setText("");
        Views.tap(again.binding.getExtraHolder());
        waitUntil("both apartments", () -> Views.withText(root, "Studio in Pearl Towers") != null
                && Views.withText(root, "2 bedroom apartment in The Pearl") != null);
    }

    /** The quick filter row of the given title (null: the filters button), scrolled into view as a user scrolls the row. */
    static RecyclerView.ViewHolder quickFilter(ProductListTabActivity list, String title) {
        waitUntil("the quick filters", () -> list.filterRecycler.getAdapter() != null && list.filterRecycler.getChildCount() > 0);
        int position = 0;
        if (title != null) {
            while (!(list.filterItems.get(position).getType0LevelNumber() <= 1 && title.equals(list.filterItems.get(position).getFilterTitleEnglish()))) position++;
        }
        list.filterRecycler.scrollToPosition(position);
        advance(100);
        return list.filterRecycler.findViewHolderForAdapterPosition(position);
    }

    /** The names shown on the sort picker's wheels. */
    static void collectChoices(View v, List<String> choices) {
        if (v instanceof NumberPicker && ((NumberPicker) v).getDisplayedValues() != null) {
            choices.addAll(Arrays.asList(((NumberPicker) v).getDisplayedValues()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectChoices(((ViewGroup) v).getChildAt(i), choices);
        }
    }

    /** The details screen opened from a card shows the card's copy of the ad (no details call): its properties and its place on the map. */
    /** The intent the Properties category's Apartments tile opens the list with. */
    static Intent listOfApartments() {
        homeSeen();
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, new Intent().putExtra("category_id", 3));
        Views.await(category.getWindow().getDecorView(), "Apartments");
        Views.click(category.getWindow().getDecorView(), "Apartments");
        return nextStarted();
    }

    @Test
    public void anAdOpenedFromItsCardShowsItsPropertiesAndMap() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfApartments());
        View root = list.getWindow().getDecorView();
        Views.await(root, "2 bedroom apartment in The Pearl");
        Views.click(root, "2 bedroom apartment in The Pearl");
        Intent next = nextStarted();
        while (next != null && !ProductDetailsActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        ProductDetailsActivity details = start(ProductDetailsActivity.class, next);
        View page = details.getWindow().getDecorView();
        Views.await(page, "Rooms");
        assertNotNull(Views.withText((View) Views.withText(page, "Rooms").getParent(), "2"));
        assertEquals(View.VISIBLE, details.mapLayout.getVisibility());
    }

    /** A card's comment and like counts take their words' number: the Pearl apartment's one comment and one like read "1 Comment" and "1 Like", the studio's none "0 Comments" and "0 Likes". */
    @Test
    public void aCardsCountsReadWithTheirWords() {
        ProductListTabActivity list = start(ProductListTabActivity.class, listOfApartments());
        View root = list.getWindow().getDecorView();
        Views.await(root, "Studio in Pearl Towers");
        assertEquals("1 Comment", Views.withText(root, "1 Comment").getText().toString());
        assertNotNull(Views.withText(root, "0 Comments"));
        assertEquals("1 Like", Views.withText(root, "1 Like").getText().toString());
        assertNotNull(Views.withText(root, "0 Likes"));
    }
}
