package com.dravemex.dravemex.hms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.mapcluster.ClusterMarkerData;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.activities.ChooseSubCategoryNew;
import com.dravemex.dravemex.activities.MapListActivity;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.dravemex.testing.Views;
import com.facebook.internal.FacebookInitProvider;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A category's ads on the map (no Google Play services on this host: the Huawei map), and one cluster listed. */
public class AdsOnMapTest extends GuestTest {
    @Test
    public void theListsMapShowsTheAdsAndAClusterListsThem() {
        HMSMapViewActivity map = start(HMSMapViewActivity.class, mapOpened());
        allowLocation(map);
        // The user zooms in on the two ads at The Pearl; past zoom 15 their cluster lists them.
        Marker before = cluster(map);
        map.huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.371, 51.55), 15.1f));
        waitUntil("the cluster redrawn", () -> cluster(map) != null && cluster(map) != before);
        map.huaweiMap.performMarkerClick(cluster(map));
        Intent listed = nextStarted();
        assertEquals(MapListActivity.class.getName(), listed.getComponent().getClassName());

        View rows = start(MapListActivity.class, listed).getWindow().getDecorView();
        Views.await(rows, "Studio in Pearl Towers");
        Views.await(rows, "2 bedroom apartment in The Pearl");
    }

    /** The user turns the device on the map: the new screen asks for its map again and shows the ads. */
    @Test
    public void theMapStillShowsTheAdsAfterTheDeviceTurns() {
        Intent opened = mapOpened();
        ActivityController<HMSMapViewActivity> screen = Robolectric.buildActivity(HMSMapViewActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HMSMapViewActivity map = screen.get();
        allowLocation(map);

        HMSMapViewActivity turned = screen.recreate().get();
        waitUntil("the ads on the turned map", () -> turned.huaweiMap != null && cluster(turned) != null);
    }

    /** Two quick pans on the map: the two ads at The Pearl stand under one marker, not one from each answer. */
    @Test
    public void twoQuickPansLeaveOneMarkerPerCluster() throws Exception {
        HMSMapViewActivity map = start(HMSMapViewActivity.class, mapOpened());
        allowLocation(map);

        // The user pans to The Pearl twice in a row; each stop loads the ads there, and both answers are in before
        // the screen takes the first.
        map.huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.370, 51.55), 15.1f));
        map.huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(25.371, 51.55), 15.1f));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2000);
        advance(3000);
        int twoAdMarkers = 0;
        for (Marker m : map.huaweiMap.getMarkers()) {
            if (standsForTwoAds(m)) twoAdMarkers++;
        }
        assertEquals(1, twoAdMarkers);
    }

    /** From the home screen to the apartments' list, whose map button the user taps: the map screen's intent. */
    private Intent mapOpened() {
        // The manifest's Facebook SDK init provider, installed as the host installs the others (AppTest).
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dravemex.dravemex.FacebookInitProvider");
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false); // what the splash finds here
        homeSeen();
        ChooseSubCategoryNew category = start(ChooseSubCategoryNew.class, new Intent().putExtra("category_id", 3));
        Views.await(category.getWindow().getDecorView(), "Apartments");
        Views.click(category.getWindow().getDecorView(), "Apartments");
        ProductListTabActivity list = start(ProductListTabActivity.class, nextStarted());
        Views.await(list.getWindow().getDecorView(), "Studio in Pearl Towers");
        advance(2000); // the list takes taps 2 s apart (on a device the clock is long past that at the first)
        Views.tap(list.mapButton);
        Intent opened = nextStarted();
        assertEquals(HMSMapViewActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** A first visit asks for the location; the user allows it, and the ads come onto the map. */
    private void allowLocation(HMSMapViewActivity map) {
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil("the ads on the map", () -> map.huaweiMap != null && cluster(map) != null);
    }

    /** The map's marker that stands for two ads. */
    private static Marker cluster(HMSMapViewActivity map) {
        for (Marker m : map.huaweiMap.getMarkers()) {
            if (standsForTwoAds(m)) return m;
        }
        return null;
    }

    private static boolean standsForTwoAds(Marker m) {
        return m.getTag() instanceof ClusterMarkerData && ((ClusterMarkerData) m.getTag()).items.size() == 2;
    }
}
