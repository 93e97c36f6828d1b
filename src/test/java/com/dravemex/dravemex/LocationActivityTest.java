/*
 * Starts the location screen with a place given as string extras while Google services are marked
 * missing. It checks the shown name, then reads the camera of the HMS map fragment to confirm the
 * map is centred on that point with zoom 12.
 */
package com.dravemex.dravemex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.testing.AppTest;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.CameraPosition;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** A fixed place is named and the map (HMS on a device without Google services) is centred on it. */
public class LocationActivityTest extends AppTest {

    @Test
    public void centresTheMapOnTheGivenPlace() {
        // Setting isGMSAvailable to false before start is what makes the screen hold the HMS map,
        // so the lookup of R.id.hms_map below finds a SupportMapFragment.
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false);
        LocationActivity screen = start(LocationActivity.class, new Intent().putExtra("latitude", "25.322")
                .putExtra("longitude", "51.526").putExtra("locationName", "West Bay"));
        // Gives the screen's queued work time to run before its text is read.
        advance(200);
        assertEquals("West Bay", ((TextView) screen.findViewById(R.id.current_location_text)).getText().toString());
        // getMapAsync hands the map to a callback, so an AtomicReference carries the camera
        // position out of the lambda.
        AtomicReference<CameraPosition> camera = new AtomicReference<>();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.hms_map))
                .getMapAsync(map -> camera.set(map.getCameraPosition()));
        // The callback can run later, so time is advanced again before camera.get() is read;
        // without this the reference could still be null.
        advance(100);
        // Coordinates are compared within 1e-6, so the string "25.322" parsed to a double still
        // matches. The zoom must be exactly 12.
        assertEquals(25.322, camera.get().target.latitude, 1e-6);
        assertEquals(51.526, camera.get().target.longitude, 1e-6);
        assertEquals(12f, camera.get().zoom, 0f);
    }
}
