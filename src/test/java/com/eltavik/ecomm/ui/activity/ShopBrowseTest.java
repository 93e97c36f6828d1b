/*
 * Walks through the shop's browsing screens: each test opens a screen, waits for its
 * asynchronously loaded lists, taps a row or field, and then checks the Intent that the tap asked
 * to start, usually its extras. When the next screen is needed, the test starts it from that
 * captured Intent with start(..., waitForStart(...)). The filter test also runs the filter-data
 * service by hand, because a service started from Home is only queued and never runs by itself.
 * The two search tests move the scheduler clock with advance so that the delayed search runs
 * within the test.
 */
package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.ShopActivity;
import com.dravemex.dravemex.ShopHomeTest;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.InitFilterDataService;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Browsing the shop: its categories, a category's sub-categories and products, their filters, and search. */
public class ShopBrowseTest extends ShopTest {

    /**
     * Waits on the adapter's item count, not on laid-out children, so atLeast should cover the
     * highest row index the caller then reads through row(); for example, 2 before tapping row 1.
     */
    private static RecyclerView filled(Activity screen, int listId, int atLeast) {
        RecyclerView list = screen.findViewById(listId);
        waitUntil("list filled", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    /** The shop home's "see all" categories lists them; a category opens its products. */
    @Test
    public void theHomesCategoriesOpenACategorysProducts() {
        ShopActivity shop = ShopHomeTest.shopFromPush();
        RecyclerView home = shop.findViewById(R.id.mReycleviewHomePage);
        // Both parts are needed: the home list can have a first child before that child holds the
        // see-more view, so checking getChildCount alone could tap a null view.
        waitUntil("the home's categories", () -> home.getChildCount() > 0 && home.getChildAt(0).findViewById(R.id.tvShopCategorySeeMore) != null);
        Views.tap(home.getChildAt(0).findViewById(R.id.tvShopCategorySeeMore));
        CategoryListActivity categories = start(CategoryListActivity.class, waitForStart(CategoryListActivity.class));
        Views.tap(row(filled(categories, R.id.recyclerview_product, 2), 1));
        // The product list is not started here; the test checks only the extras handed to it, and
        // the name "Electronics" must come with id "3".
        Intent asked = waitForStart(ProductListWithSubcategories.class);
        assertEquals("3", asked.getStringExtra("catId"));
        assertEquals("Electronics", asked.getStringExtra("categoryName"));
    }

    /** The shop home's "Shop" tile lists product categories as its sub-categories, not the home page's catalog. */
    @Test
    public void theShopTileListsOnlyProductCategories() {
        ShopActivity shop = ShopHomeTest.shopFromPush();
        RecyclerView home = shop.findViewById(R.id.mReycleviewHomePage);
        waitUntil("the home's categories", () -> home.getChildCount() > 0 && home.getChildAt(0).findViewById(R.id.recyclerViewCategory) != null);
        // Views.click finds the item by its text, so the "Shop" label is awaited first; otherwise
        // the click could run before the category row is bound.
        Views.await(home.getChildAt(0).findViewById(R.id.recyclerViewCategory), "Shop");
        Views.click(home.getChildAt(0).findViewById(R.id.recyclerViewCategory), "Shop");
        ProductListWithSubcategories all = start(ProductListWithSubcategories.class, waitForStart(ProductListWithSubcategories.class));
        // The first row of the product list holds a nested RecyclerView of sub-categories;
        // requiring 2 rows means the product rows have arrived too.
        RecyclerView subCategories = row(filled(all, R.id.recyclerViewProductList, 2), 0).findViewById(R.id.recyclerViewCategory);
        Views.await(subCategories, "Electronics");
        // A null result means no sub-category is labelled "Home page", so the home catalog is left
        // out of the list.
        assertNull(Views.withText(subCategories, "Home page"));
    }

    /** A category with sub-categories (Electronics) lists them above its products; a sub-category lists its own, and a product opens. */
    @Test
    public void aCategoryShowsItsSubCategoriesAndProducts() {
        // These are the extras the screen is opened with; "catelogHasChildren" (spelled as the
        // screen reads it) set to true is what the test relies on for sub-categories to show above
        // the products.
        ProductListWithSubcategories electronics = start(ProductListWithSubcategories.class, new Intent()
                .putExtra("catId", "3").putExtra("categoryName", "Electronics").putExtra("catelogHasChildren", true));
        RecyclerView list = filled(electronics, R.id.recyclerViewProductList, 3);
        RecyclerView subCategories = row(list, 0).findViewById(R.id.recyclerViewCategory);
        // Counts laid-out children of the nested list, so exactly two sub-category views must be
        // on screen before "Phones" is clicked.
        waitUntil("the sub-categories", () -> subCategories.getChildCount() == 2);
        Views.click(subCategories, "Phones");
        ProductListWithSubcategories phones = start(ProductListWithSubcategories.class, waitForStart(ProductListWithSubcategories.class));
        assertEquals("31", phones.getIntent().getStringExtra("catId"));
        Views.tap(row(filled(phones, R.id.recyclerViewProductList, 2), 1));
        assertEquals("801", waitForStart(ProductDetailsActivity.class).getStringExtra("id"));
    }

    /** The filters of a category: their attributes are cached by InitFilterDataService, which Home starts. */
    @Test
    public void filtersOfACategoryPickAnAttribute() {
        start(QatarAuctionHomeTabActivityNew.class, null);
        Intent service = null;
        // getNextStartedService removes each Intent from the queue as it returns it; the loop
        // stops at the first InitFilterDataService Intent or when the queue is empty.
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null && service == null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(InitFilterDataService.class.getName())) service = i;
        }
        // Runs the service's onCreate and then onStartCommand with flags 0 and start id 1, using
        // the Intent Home sent, so the service gets the extras Home gave it.
        Robolectric.buildService(InitFilterDataService.class, service).create().startCommand(0, 1);
        // The cache counts as filled once the English fetch date is stored as a non-empty string;
        // "" is only the default used while it is absent.
        waitUntil("attributes cached", () -> !ECommSharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication())
                .getString("FILTER_FETCH_DATE_EN", "").isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A banner click of type 6 carrying "31" and "Phones" is expected to open
        // ProductListWithSubcategories, which the next line waits for.
        AppUtility.handleBannerClicks(host, 6, "", "", "31", "Phones", "", 0, "0", null);
        ProductListWithSubcategories list = start(ProductListWithSubcategories.class, waitForStart(ProductListWithSubcategories.class));
        Views.tap(list.findViewById(R.id.layout_filter));
        ProductFilterActivity filters = start(ProductFilterActivity.class, waitForStart(ProductFilterActivity.class));
        Views.tap(row(filled(filters, R.id.recycle_filter_sub_option, 1), 0));
        Views.tap(filters.findViewById(R.id.tv_apply));
        assertTrue(filters.isFinishing());
        // Apply finishes the filter screen with a result whose "selectedFilterIdList" starts with
        // the id of the first sub-option tapped.
        assertEquals("901", shadowOf(filters).getResultIntent().getStringArrayListExtra("selectedFilterIdList").get(0));
    }

    /** Search, as the shop home's search box opens it (in the home catalog): the typed words find products, one opens. */
    @Test
    public void searchFindsProductsByTitle() {
        SearchSyaanhActivity search = start(SearchSyaanhActivity.class, new Intent().putExtra("catId", "1"));
        ((EditText) search.findViewById(R.id.autocomplete_places)).setText("galaxy");
        // Moves the clock 2000 ms so that the search queued after typing runs and its results fill
        // the list.
        advance(2000);
        Views.tap(row(filled(search, R.id.recyclerViewProductList, 2), 1));
        assertEquals("801", waitForStart(ProductDetailsActivity.class).getStringExtra("id"));
    }

    /** Words typed and cleared again before their search runs leave no spinner turning. */
    @Test
    public void searchTextClearedStopsItsSpinner() {
        SearchSyaanhActivity search = start(SearchSyaanhActivity.class, new Intent().putExtra("catId", "1"));
        EditText words = search.findViewById(R.id.autocomplete_places);
        words.setText("galaxy");
        // The text is cleared before the search delay has passed; the following 2000 ms advance
        // lets any pending work run, after which pg_search must be GONE.
        words.setText("");
        advance(2000);
        assertEquals(android.view.View.GONE, search.findViewById(R.id.pg_search).getVisibility());
    }
}
