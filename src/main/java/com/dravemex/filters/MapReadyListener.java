/*
 * Receives the ready map from the Maps SDK and stores it on the detail screen. When the map is not
 * null, it adds a marker with the ic_marker icon at the screen's saved latitude and longitude,
 * then animates the camera there at zoom level 12.
 */
package com.dravemex.filters;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dravemex.R;

public final class MapReadyListener implements OnMapReadyCallback {
    public final MapChooserDetail detailScreen;

    public MapReadyListener(MapChooserDetail detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        MapChooserDetail detail = detailScreen;
        // This is stored before the null check, so a null map leaves googleMap null on the screen.
        detail.googleMap = map;

        if (map != null) {
            // The coordinates are read when the map arrives, so values set on the screen after
            // this call do not move the marker.
            LatLng latLng = new LatLng(detail.filter_id_latitude_value, detail.filter_id_longitude_value);

            MarkerOptions marker = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));

            detail.googleMap.addMarker(marker);
            detail.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
        }
    }
}
