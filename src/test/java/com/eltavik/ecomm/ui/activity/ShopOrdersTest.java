package com.eltavik.ecomm.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;

import org.junit.Test;

/** My orders. */
public class ShopOrdersTest extends ShopTest {

    @Test
    public void myOrdersListsTheCustomersOrders() {
        CategoryListActivity shop = start(CategoryListActivity.class, null);
        signInShop(shop);
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.recycle_my_order);
        waitUntil("orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }
}
