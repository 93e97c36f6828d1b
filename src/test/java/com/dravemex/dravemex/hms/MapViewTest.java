package com.dravemex.dravemex.hms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dravemex.dravemex.activities.MapListActivity;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;
import com.dravemex.models.CategoryAdvertiseType;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.facebook.internal.FacebookInitProvider;

/** A category's ads on the map (Huawei map, no Google services): the server's located ads; a cluster lists its ads. */
public class MapViewTest extends GuestTest {
    @Test
    public void theCategorysAdsAreMappedAndAClusterIsListed() {
        // facebook-core's manifest brings its init provider on a device (the merged manifest here lacks it)
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dravemex.dravemex.FacebookInitProvider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CategoryAdvertiseType forSale = new CategoryAdvertiseType();
        forSale.setCategoryAdvertiseTypeId("3");
        ArrayList<CategoryAdvertiseType> types = new ArrayList<>();
        types.add(forSale);
        HMSMapViewActivity map = start(HMSMapViewActivity.class, new Intent().putExtra("category_id", "3")
                .putParcelableArrayListExtra("category_type", types)
                .putExtra("sub_category_id", "-1").putExtra("category_type_id", "3").putExtra("checkHasFilter", "0"));
        waitUntil("the located ads", () -> map.mapResult.getLocationItems() != null && !map.mapResult.getLocationItems().isEmpty());
        assertEquals(2, map.mapResult.getLocationItems().size());

        MapListActivity list = start(MapListActivity.class, new Intent()
                .putParcelableArrayListExtra("MAP_ITEM_LIST", new ArrayList<>(map.mapResult.getLocationItems())));
        Views.await(list.getWindow().getDecorView(), "Studio in Pearl Towers");
    }
}
