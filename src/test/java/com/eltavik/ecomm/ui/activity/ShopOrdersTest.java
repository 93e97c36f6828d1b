package com.eltavik.ecomm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.utils.AppUtility;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My orders (from the order placed screen), rating an order (push type 4) and the saved addresses. */
public class ShopOrdersTest extends ShopTest {

    private static RecyclerView filled(Activity screen, int listId, int atLeast) {
        RecyclerView list = screen.findViewById(listId);
        waitUntil("list filled", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    private MyOrderActivity myOrders() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        OrderProcessedSuccessActivity placed = start(OrderProcessedSuccessActivity.class, new Intent());
        placed.findViewById(R.id.rel_order_done).performClick();
        return start(MyOrderActivity.class, waitForStart(MyOrderActivity.class));
    }

    @Test
    public void myOrdersListTheCustomersOrders() {
        RecyclerView list = filled(myOrders(), R.id.recycle_my_order, 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(list, i).findViewById(R.id.tv_order_id)).getText().toString());
        }
        assertTrue(shown.toString(), shown.containsAll(List.of(list.getContext().getString(R.string.txt_order) + " #4001",
                list.getContext().getString(R.string.txt_order) + " #4002")));
    }

    @Test
    public void ratePushListsTheOrdersProductsToRate() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        Intent push = AppUtility.getNotificationIntent(home, "", "", 4, "", "", "", "", "", "3001", "", 0);
        RateOrderListActivity rate = start(RateOrderListActivity.class, push);
        filled(rate, R.id.recycle_my_order, 1);
    }

    @Test
    public void addressesListTheCustomersSavedAddresses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        AddAddressesActivity addresses = start(AddAddressesActivity.class,
                new Intent().putExtra("openFromCheckout", true).putExtra("openFrom", "openFromCartActivity"));
        assertEquals(1, filled(addresses, R.id.recycle_address, 1).getAdapter().getItemCount());
    }
}
