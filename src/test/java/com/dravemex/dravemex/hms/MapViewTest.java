package com.dravemex.dravemex.hms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dravemex.dravemex.activities.MapListActivity;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A category's ads on the map (Huawei map, no Google services): the server's located ads; a cluster lists its ads. */
public class MapViewTest extends GuestTest {
    @Test
    public void theCategorysAdsAreMappedAndAClusterIsListed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HMSMapViewActivity map = start(HMSMapViewActivity.class, new Intent().putExtra("category_id", "3")
                .putExtra("sub_category_id", "-1").putExtra("category_type_id", "3").putExtra("checkHasFilter", "0"));
        waitUntil("the located ads", () -> map.mapResult.getLocationItems() != null && !map.mapResult.getLocationItems().isEmpty());
        assertEquals(2, map.mapResult.getLocationItems().size());

        MapListActivity list = start(MapListActivity.class, new Intent()
                .putParcelableArrayListExtra("MAP_ITEM_LIST", new ArrayList<>(map.mapResult.getLocationItems())));
        Views.await(list.getWindow().getDecorView(), "Studio in Pearl Towers");
    }
}
