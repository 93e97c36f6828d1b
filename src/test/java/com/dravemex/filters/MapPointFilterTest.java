package com.dravemex.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;
import com.huawei.hms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A point tapped on the map (the Huawei map on this host) as the filter form's location: the server names it, and it returns to the form. */
public class MapPointFilterTest extends GuestTest {
    @Test
    public void theTappedPointIsNamedAndReturnsToTheFilter() throws Exception {
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false); // what the splash finds here
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FilterChooserNew filter = start(FilterChooserNew.class, new Intent().putExtra("isAddAdvertise", false)
                .putExtra("isFromTab", true).putExtra("category_id", 3).putExtra("checkHasFilter", "0"));
        View form = filter.getWindow().getDecorView();
        Views.await(form, "Location");
        Views.tap(((View) Views.withText(form, "Location").getTag()));
        Intent asked = nextStarted();
        assertEquals(MapChooser.class.getName(), asked.getComponent().getClassName());

        MapChooser chooser = start(MapChooser.class, asked);
        waitUntil("the map", () -> chooser.huaweiMap != null);
        chooser.huaweiMap.performClick(new LatLng(25.322, 51.526));
        waitUntil("the point's name", () -> chooser.addressText.getText().toString().contains("West Bay"));
        Views.tap(chooser.doneButton);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        shadowOf(filter).receiveResult(asked, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Views.await(form, "West Bay");
        Views.tap(filter.getSubmitButton());
        JSONObject applied = new JSONObject(shadowOf(filter).getResultIntent().getStringExtra("filte_json"));
        assertEquals(25.322, applied.getDouble("latitude"), 0.0001);
        assertTrue(applied.getString("location").contains("West Bay"));
    }
}
