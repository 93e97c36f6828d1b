/*
 * When a map marker's info window is tapped, calls AppUtility.openProductDetails with the
 * application context, the map activity and its selectedCategory. It passes no product along with
 * the fixed values shown.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dravemex.utils.AppUtility;

public final class MapInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    public final MapViewActivity activity;

    public MapInfoWindowClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        Context applicationContext = this.activity.getApplicationContext();
        MapViewActivity activity = this.activity;
        int selectedCategory = activity.selectedCategory;
        int defaultIndex = MapViewActivity.DEFAULT_INDEX;
        AppUtility.openProductDetails(applicationContext, activity, null, selectedCategory, -1, 111, false);
    }
}
