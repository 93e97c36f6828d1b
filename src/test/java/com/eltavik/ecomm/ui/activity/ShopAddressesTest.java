package com.eltavik.ecomm.ui.activity;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.eltavik.ecomm.R;
import com.eltavik.ecomm.ShopTest;
import com.eltavik.ecomm.other.ShopCustomInputTextLayout;
import com.eltavik.ecomm.ui.activity.hms.HMSAddressMapsActivity;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The delivery addresses: the saved ones, editing one, adding one picked on the (Huawei) map. */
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
        shot(addresses);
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
        shot(edit);
        assertTrue(edit.getSupportFragmentManager().findFragmentById(R.id.map).requireView().isAttachedToWindow());
    }

    /** Offline the delivery areas don't load; a tap on the area field then opens nothing, and the screen stays. */
    @Test
    public void theAreaFieldWithoutDeliveryAreasOpensNothing() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home);
        AddAddressesActivity addresses = start(AddAddressesActivity.class, new Intent());
        Views.tap(row(filled(addresses, R.id.recycle_address, 1), 0).findViewById(R.id.ivEditAddress));
        Intent toEdit = waitForStart(EditAddressActivity.class);
        setConnected(false);
        EditAddressActivity edit = start(EditAddressActivity.class, toEdit);
        Views.tap(((ShopCustomInputTextLayout) edit.findViewById(R.id.textViewAddressArea)).getInputTextEdittext());
        advance(500);
        assertNull(nextStarted());
        assertFalse(edit.isFinishing());
    }

    /** Picks one of the list a field of the address opens (its type, its area). */
    private static void pick(EditAddressActivity edit, int fieldId, String option) {
        Views.tap(((ShopCustomInputTextLayout) edit.findViewById(fieldId)).getInputTextEdittext());
        Intent asked = waitForStart(SingleSelectionActivity.class);
        SingleSelectionActivity list = start(SingleSelectionActivity.class, asked);
        Views.click(list.findViewById(R.id.recycle_single_selection), option);
        shadowOf(edit).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Adds a delivery address as a user of this device does (the splash finds no Google Play services
     * here, so the Huawei map opens): a tap on the map places it, then its type, area and numbers.
     * The saved address is back in the list of the addresses screen.
     */
    static void addAddressOnTheMap(AddAddressesActivity addresses) {
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Views.tap(addresses.findViewById(R.id.tv_add_address));
        Intent toMap = waitForStart(HMSAddressMapsActivity.class);
        HMSAddressMapsActivity map = start(HMSAddressMapsActivity.class, toMap);
        // the place search opens with the Maps key of the app settings (Remote Config's, which this host lacks);
        // the Places stand-in finds nothing here, and its back arrow returns to the map
        SharedPreferencesHelper.getInstance().setString("app_settings_config", "{\"google_map_key\":\"maps-key\"}");
        Views.tap(map.findViewById(R.id.search_layout));
        AddressCustomMapSearchActivity search = start(AddressCustomMapSearchActivity.class, waitForStart(AddressCustomMapSearchActivity.class));
        assertTrue(search.findViewById(R.id.searchInput).isShown());
        Views.tap(search.findViewById(R.id.backButton));
        assertTrue(search.isFinishing());
        HuaweiMap[] huaweiMap = new HuaweiMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.hms_map)).getMapAsync(m -> huaweiMap[0] = m);
        waitUntil("the map", () -> huaweiMap[0] != null);
        huaweiMap[0].performClick(new LatLng(25.37, 51.55));
        Views.await(map.findViewById(R.id.current_location_text), "The Pearl");
        Views.tap(map.findViewById(R.id.tv_continue));
        Intent toEdit = waitForStart(EditAddressActivity.class);
        EditAddressActivity edit = start(EditAddressActivity.class, toEdit);
        assertEquals("The Pearl", ((ShopCustomInputTextLayout) edit.findViewById(R.id.editTextAddressTitle)).getText());
        pick(edit, R.id.textViewAddressType, edit.getResources().getStringArray(R.array.arr_address_type)[1]);
        waitUntil("the delivery areas loaded", () -> ReflectionHelpers.getField(edit, "addressAreaArr") != null);
        pick(edit, R.id.textViewAddressArea, "The Pearl");
        ((ShopCustomInputTextLayout) edit.findViewById(R.id.editTextBuildingNumber)).setText("15");
        ((ShopCustomInputTextLayout) edit.findViewById(R.id.editTextArea)).setText("66");
        ((ShopCustomInputTextLayout) edit.findViewById(R.id.editTextStreet)).setText("840");
        advance(300); // the filled fields' labels float up
        shot(edit);
        Views.tap(edit.findViewById(R.id.tv_add_address));
        waitUntil("the address saved", edit::isFinishing);
        shadowOf(map).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(addresses).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        Views.await(addresses.findViewById(R.id.recycle_address), "The Pearl");
    }

    /** A new customer adds an address on the map; it is saved to the account and listed. */
    @Test
    public void anAddressPickedOnTheMapIsSaved() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signInShop(home, "55509999", "New Buyer");
        AddAddressesActivity addresses = start(AddAddressesActivity.class, new Intent());
        waitUntil("no addresses yet", () -> addresses.findViewById(R.id.tvAddressNotFound).isShown());
        addAddressOnTheMap(addresses);
    }
}
