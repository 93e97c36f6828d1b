package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.other.ShopCustomInputTextLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The delivery addresses: the saved ones, editing one, adding one on the map. */
public class ShopAddressesTest extends ShopTest {

    private static RecyclerView filled(Activity screen, int listId, int atLeast) {
        RecyclerView list = screen.findViewById(listId);
        waitUntil("list filled", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    @Test
    public void addressesListTheCustomersSavedAddresses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        AddAddressesActivity addresses = start(AddAddressesActivity.class,
                new Intent().putExtra("openFromCheckout", true).putExtra("openFrom", "openFromCartActivity"));
        assertEquals(1, filled(addresses, R.id.recycle_address, 1).getAdapter().getItemCount());
    }

    /** A saved address's edit icon opens it for editing, with its map. */
    @Test
    public void editingASavedAddressShowsItWithItsMap() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        AddAddressesActivity addresses = start(AddAddressesActivity.class, new Intent());
        Views.tap(row(filled(addresses, R.id.recycle_address, 1), 0).findViewById(R.id.ivEditAddress));
        EditAddressActivity edit = start(EditAddressActivity.class, waitForStart(EditAddressActivity.class));
        assertEquals("Home", ((ShopCustomInputTextLayout) edit.findViewById(R.id.editTextAddressTitle)).getText());
        assertTrue(edit.getSupportFragmentManager().findFragmentById(R.id.map).requireView().isAttachedToWindow());
    }

    /** Adding an address starts on the map (its map layout added to the screen's map area). */
    @Test
    public void addAddressOpensTheMap() {
        AddAddressesActivity addresses = start(AddAddressesActivity.class, new Intent());
        Views.tap(addresses.findViewById(R.id.tv_add_address));
        AddressMapsActivity map = start(AddressMapsActivity.class, waitForStart(AddressMapsActivity.class));
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map).requireView().isAttachedToWindow());
    }
}
