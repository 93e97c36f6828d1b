package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.filters.MapChooserDetail;

import org.junit.Test;

/** An ad with a location shows its map; a tap opens the map page at the ad's point. */
public class AdLocationTest extends GuestTest {
    @Test
    public void theMapOpensAtTheAdsPoint() {
        SharedPreferencesHelper.getInstance().setBoolean("isGMSAvailable", false); // what the splash finds here
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5004));
        waitUntil("the ad shown", () -> details.product != null && details.findViewById(R.id.map_open_btn).isShown());
        Views.tap(details.findViewById(R.id.map_open_btn));
        MapChooserDetail map = start(MapChooserDetail.class, waitForStart(MapChooserDetail.class));
        waitUntil("the Huawei map", () -> map.huaweiMap != null);
        assertEquals(25.3705, map.huaweiMap.getCameraPosition().target.latitude, 1e-6);
    }
}
