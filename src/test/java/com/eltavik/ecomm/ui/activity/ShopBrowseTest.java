package com.eltavik.ecomm.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;

import org.junit.Test;

/** Browsing the shop: categories, a category's products, search and filters. */
public class ShopBrowseTest extends ShopTest {

    @Test
    public void categoryListShowsTheShopCategories() {
        CategoryListActivity activity = start(CategoryListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview_product);
        waitUntil("categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
