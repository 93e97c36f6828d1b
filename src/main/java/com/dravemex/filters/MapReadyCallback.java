/*
 * Huawei map-ready callback shared by two activities, chosen by mode. Mode 0 casts the activity to
 * MapChooser, stores the map, animates to the chooser's coordinates and registers MapListener for
 * taps, camera move starts and camera idle. Any other mode casts it to MapChooserDetail and places
 * a marker at the filter coordinates at zoom 12. An activity of the wrong type for the mode throws
 * ClassCastException.
 */
package com.dravemex.filters;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.MarkerOptions;
import com.dravemex.dravemex.activities.BaseActivity;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final int mode;
    public final BaseActivity activity;

    public MapReadyCallback(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onMapReady(HuaweiMap huaweiMap) {
        switch (mode){
            case 0:
                MapChooser mapChooser = (MapChooser) activity;
                mapChooser.huaweiMap= huaweiMap;
                com.huawei.hms.maps.model.LatLng huaweiLatLng = new com.huawei.hms.maps.model.LatLng(mapChooser.latitude, mapChooser.longitude);
                // move camera to the location with zoom level 15.5
                mapChooser.huaweiMap.animateCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(huaweiLatLng, 15.5f));
                // Mode 7 given to the idle listener is not 2, so MapListener.onCameraIdle takes
                // its Huawei branch. The tap and move-start handlers do not read their modes.
                mapChooser.huaweiMap.setOnMapClickListener(new MapListener(mapChooser,5));
                mapChooser.huaweiMap.setOnCameraMoveStartedListener(new MapListener(mapChooser,6));
                mapChooser.huaweiMap.setOnCameraIdleListener(new MapListener(mapChooser,7));
                break;
default:
    MapChooserDetail mapChooserDetail = (MapChooserDetail) activity;
              mapChooserDetail.huaweiMap= huaweiMap;
    com.huawei.hms.maps.model.LatLng huaweiLatLng1 = new com.huawei.hms.maps.model.LatLng(mapChooserDetail.filter_id_latitude_value, mapChooserDetail.filter_id_longitude_value);
    mapChooserDetail.huaweiMap.addMarker(new MarkerOptions().position(huaweiLatLng1).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
    mapChooserDetail.huaweiMap.animateCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(huaweiLatLng1,12F));
    break;
        }
    }
}
