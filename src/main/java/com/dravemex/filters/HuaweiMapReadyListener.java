package com.dravemex.filters;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.LatLng;

/**
 * The Huawei map of the map point chooser (kind 0): keeps the map on the chooser and, as the
 * Google map does, zooms to the given point when its latitude is positive.
 */
public final class HuaweiMapReadyListener implements OnMapReadyCallback {
    public final MapChooser chooser;
    public final int kind;

    public HuaweiMapReadyListener(MapChooser chooser, int kind) {
        this.chooser = chooser;
        this.kind = kind;
    }

    @Override
    public void onMapReady(HuaweiMap map) {
        chooser.huaweiMap = map;
        if (chooser.latitude > 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(chooser.latitude, chooser.longitude), 15.5f));
        }
    }
}
