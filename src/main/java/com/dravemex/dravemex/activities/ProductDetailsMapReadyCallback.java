/*
 * Once the Google map has loaded, stores it on ProductDetailsActivity and then calls
 * showMapMarker, so the map field is set before the marker is drawn.
 */
package com.dravemex.dravemex.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class ProductDetailsMapReadyCallback implements OnMapReadyCallback {
    public final ProductDetailsActivity activity;

    public ProductDetailsMapReadyCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.activity.googleMap = googleMap;
        this.activity.showMapMarker();
    }
}
