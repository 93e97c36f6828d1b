package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.AccountAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pick my location: the map goes to where the device is, the server names the place, and the pick goes back to the profile. */
public class MapsTest extends AccountAppTest {

    @Test
    public void theDevicesPlaceIsNamedAndPicked() throws Exception {
        signIn("55501234");
        // The start found no Google Play services on this host (the Huawei map and location kits serve).
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.322);
        here.setLongitude(51.526);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        EditProfileActivity profile = start(EditProfileActivity.class, null);
        Views.tap(profile.findViewById(R.id.country_btn));
        Intent asked = waitForStart(MapsActivity.class);
        MapsActivity map = start(MapsActivity.class, asked);
        here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here); // the device gets a fix while the map is open
        waitUntil("the device's place", () -> map.latitude == 25.322);
        Views.tap(map.myLocationButton);
        waitUntil("the place's name", () -> map.addressText.getText().length() > 0);
        assertTrue(map.addressText.getText().toString().contains("West Bay"));
        Views.tap(map.confirmButton);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(25.322, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 0.0001);
        assertEquals(map.address, shadowOf(map).getResultIntent().getStringExtra("location"));
    }

    @Test
    public void theMapShowsOnceLocationIsAllowed() throws Exception {
        signIn("55501234");
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false);

        MapsActivity map = start(MapsActivity.class, null);
        // the screen asks for location; the user allows it at the prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        map.onRequestPermissionsResult(2000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        waitUntil("the map", () -> map.huaweiMap != null);
    }
}
