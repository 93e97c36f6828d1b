/*
 * Checks the map picker opened from a category's filter form. filterForm enables location, opens
 * FilterChooserNew for category 3 and waits for its Location row. Each test taps that row, takes
 * the intent the form started and starts MapChooser with it itself. The first test taps a point,
 * lets the server name it, and hands the chooser's result back to the form to check the applied
 * JSON. The second swaps in NamingGeocoder and checks that the lookup runs off the main thread.
 */
package com.dravemex.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;
import com.huawei.hms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A point tapped on the map (the Huawei map on this host) as the filter form's location: the server names it, and it returns to the form. */
public class MapPointFilterTest extends GuestTest {
    @Test
    public void theTappedPointIsNamedAndReturnsToTheFilter() throws Exception {
        FilterChooserNew filter = filterForm();
        View form = filter.getWindow().getDecorView();
        // The Location label's tag holds the view to tap; tapping it makes the form ask for a
        // screen, which nextStarted returns.
        Views.tap(((View) Views.withText(form, "Location").getTag()));
        Intent asked = nextStarted();
        assertEquals(MapChooser.class.getName(), asked.getComponent().getClassName());

        // Robolectric records started intents without opening them, so the test starts the chooser
        // with the very intent the form built.
        MapChooser chooser = start(MapChooser.class, asked);
        // huaweiMap is set only once the map is ready, after start returns, so the test waits
        // before tapping.
        waitUntil("the map", () -> chooser.huaweiMap != null);
        chooser.huaweiMap.performClick(new LatLng(25.322, 51.526));
        waitUntil("the point's name", () -> chooser.addressText.getText().toString().contains("West Bay"));
        Views.tap(chooser.doneButton);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The two screens are not linked here, so the chooser's result intent is delivered to the
        // form by hand, as the answer to the intent it asked with.
        shadowOf(filter).receiveResult(asked, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Views.await(form, "West Bay");
        Views.tap(filter.getSubmitButton());
        JSONObject applied = new JSONObject(shadowOf(filter).getResultIntent().getStringExtra("filte_json"));
        // Latitude matches to within 0.0001 degrees of the tapped 25.322.
        assertEquals(25.322, applied.getDouble("latitude"), 0.0001);
        assertTrue(applied.getString("location").contains("West Bay"));
    }

    /** A phone whose geocoder names a point (from the network); it notes whether it was asked on the UI thread. */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        /**
         * A Boolean, so null means not asked yet; it is static and outlives a test, so the test
         * resets it before tapping.
         */
        static Boolean askedOnUiThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // True only when the lookup runs on the main looper.
            askedOnUiThread = Looper.myLooper() == Looper.getMainLooper();
            Address found = new Address(Locale.ENGLISH);
            found.setAddressLine(0, "Diplomatic Street, West Bay, Doha");
            found.setLatitude(latitude);
            found.setLongitude(longitude);
            return Collections.singletonList(found);
        }
    }

    @Test
    @Config(shadows = NamingGeocoder.class)
    public void thePhonesGeocoderNamesTheTappedPointWithoutHoldingTheScreen() throws Exception {
        FilterChooserNew filter = filterForm();
        View form = filter.getWindow().getDecorView();
        Views.tap(((View) Views.withText(form, "Location").getTag()));
        MapChooser chooser = start(MapChooser.class, nextStarted());
        waitUntil("the map", () -> chooser.huaweiMap != null);
        // Cleared so the value checked below comes from this tap only.
        NamingGeocoder.askedOnUiThread = null;
        chooser.huaweiMap.performClick(new LatLng(25.322, 51.526));
        waitUntil("the point's name", () -> chooser.addressText.getText().toString().equals("Diplomatic Street, West Bay, Doha"));
        // The lookup may wait on the network: the screen does not wait with it.
        assertEquals(Boolean.FALSE, NamingGeocoder.askedOnUiThread);
    }

    /** The filter form of a category with a location field, with the location allowed and on. */
    private FilterChooserNew filterForm() {
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false); // what the splash finds here
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Category 3 is the one whose form shows a Location row, which the wait below needs.
        FilterChooserNew filter = start(FilterChooserNew.class, new Intent().putExtra("isAddAdvertise", false)
                .putExtra("isFromTab", true).putExtra("category_id", 3).putExtra("checkHasFilter", "0"));
        Views.await(filter.getWindow().getDecorView(), "Location");
        return filter;
    }
}
