package com.eltavik.ecomm.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;

import org.junit.Test;

/** My orders, rating an order and the delivery addresses of the customer. */
public class ShopOrdersTest extends ShopTest {

    @Test
    public void myOrdersListsTheCustomersOrders() {
        CategoryListActivity shop = start(CategoryListActivity.class, null);
        signInShop(shop);
        MyOrderActivity orders = start(MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.recycle_my_order);
        waitUntil("orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void rateOrderListsTheOrdersProductsToRate() {
        CategoryListActivity shop = start(CategoryListActivity.class, null);
        signInShop(shop);
        RateOrderListActivity rate = start(RateOrderListActivity.class, new Intent().putExtra("ORDER_ID", "3001"));
        RecyclerView list = rate.findViewById(R.id.recycle_my_order);
        waitUntil("products to rate", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void addressesListTheCustomersSavedAddresses() {
        CategoryListActivity shop = start(CategoryListActivity.class, null);
        signInShop(shop);
        AddAddressesActivity addresses = start(AddAddressesActivity.class, null);
        RecyclerView list = addresses.findViewById(R.id.recycle_address);
        waitUntil("saved address", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
