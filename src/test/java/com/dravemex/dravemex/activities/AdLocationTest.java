package com.dravemex.dravemex.activities;

import com.dravemex.dravemex.testing.Views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.testing.GuestTest;
import com.dravemex.filters.MapChooserDetail;

import org.junit.Test;

/** An ad with a location shows its map; a tap opens the map page at the ad's point. */
public class AdLocationTest extends GuestTest {
    @Test
    public void theMapOpensAtTheAdsPoint() {
        ProductDetailsActivity details = start(ProductDetailsActivity.class, new Intent().putExtra("PRODUCT_ID", 5004));
        waitUntil("the ad shown", () -> details.product != null && details.findViewById(R.id.map_open_btn).isShown());
        Views.tap(details.findViewById(R.id.map_open_btn));
        Intent open = nextStarted();
        assertEquals(MapChooserDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(25.3705, open.getDoubleExtra("filter_id_latitude_value", 0), 1e-6);

    }
}
