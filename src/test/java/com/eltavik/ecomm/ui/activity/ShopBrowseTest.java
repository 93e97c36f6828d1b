package com.eltavik.ecomm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;

import org.junit.Test;

/** Browsing the shop: categories, a category's products and search. */
public class ShopBrowseTest extends ShopTest {

    @Test
    public void categoryListShowsTheShopCategories() {
        CategoryListActivity activity = start(CategoryListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview_product);
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void categoryShowsItsProducts() {
        ProductListWithSubcategories activity = start(ProductListWithSubcategories.class,
                new Intent().putExtra("catId", "31").putExtra("categoryName", "Phones"));
        RecyclerView list = activity.findViewById(R.id.recyclerViewProductList);
        waitUntil("products of the category", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
    }

    @Test
    public void searchFindsProductsByTitle() {
        SearchSyaanhActivity activity = start(SearchSyaanhActivity.class, new Intent().putExtra("SEARCH", "galaxy"));
        // the search runs 2 s after the last change of the text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.recyclerViewProductList);
        waitUntil("search results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
    }
}
