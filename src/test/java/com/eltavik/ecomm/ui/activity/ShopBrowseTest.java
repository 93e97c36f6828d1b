package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.utils.AppUtility;
import com.dravemex.utils.InitFilterDataService;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Browsing the shop: its categories, a category's products, their filters, and search. */
public class ShopBrowseTest extends ShopTest {

    private static RecyclerView filled(Activity screen, int listId, int atLeast) {
        RecyclerView list = screen.findViewById(listId);
        waitUntil("list filled", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    /** The category list as the shop home's "see more" opens it; a category opens its products. */
    @Test
    public void categoryListOpensACategorysProducts() {
        CategoryListActivity categories = start(CategoryListActivity.class, new Intent());
        Views.tap(row(filled(categories, R.id.recyclerview_product, 2), 1));
        Intent asked = waitForStart(ProductListWithSubcategories.class);
        assertEquals("3", asked.getStringExtra("catId"));
        assertEquals("Electronics", asked.getStringExtra("categoryName"));
    }

    /** A category's products, as a Home banner of click type 6 opens them; a product opens its details. */
    @Test
    public void categoryBannerListsTheCategorysProducts() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtility.handleBannerClicks(home, 6, "", "", "31", "Phones", "", 0, "0", null);
        ProductListWithSubcategories list = start(ProductListWithSubcategories.class, waitForStart(ProductListWithSubcategories.class));
        Views.tap(row(filled(list, R.id.recyclerViewProductList, 2), 1));
        assertEquals("801", waitForStart(ProductDetailsActivity.class).getStringExtra("id"));
    }

    /** The filters of a category (attributes cached by InitFilterDataService, as the older home starts it). */
    @Test
    public void filtersOfACategoryPickAnAttribute() {
        Robolectric.buildService(InitFilterDataService.class).create().startCommand(0, 1);
        waitUntil("attributes cached", () -> !ECommSharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication())
                .getString("FILTER_FETCH_DATE_EN", "").isEmpty());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtility.handleBannerClicks(home, 6, "", "", "31", "Phones", "", 0, "0", null);
        ProductListWithSubcategories list = start(ProductListWithSubcategories.class, waitForStart(ProductListWithSubcategories.class));
        Views.tap(list.findViewById(R.id.layout_filter));
        ProductFilterActivity filters = start(ProductFilterActivity.class, waitForStart(ProductFilterActivity.class));
        Views.tap(row(filled(filters, R.id.recycle_filter_sub_option, 1), 0));
        Views.tap(filters.findViewById(R.id.tv_apply));
        assertTrue(filters.isFinishing());
        assertEquals("901", shadowOf(filters).getResultIntent().getStringArrayListExtra("selectedFilterIdList").get(0));
    }

    /** Search, as the shop home's search box opens it (in the home catalog): the typed words find products. */
    @Test
    public void searchFindsProductsByTitle() {
        SearchSyaanhActivity search = start(SearchSyaanhActivity.class, new Intent().putExtra("catId", "1"));
        ((EditText) search.findViewById(R.id.autocomplete_places)).setText("galaxy");
        advance(2000);
        filled(search, R.id.recyclerViewProductList, 2);
    }
}
