/*
 * Receives the ready Huawei map and sets it up for one of two screens. For MapsActivity it stores
 * the map and starts a last-location check. It then centres on the activity's current coordinates
 * at zoom 17 and installs MapEventListener instances for taps, move starts and idles. For
 * MapsSellerActivity it stores the map, adds a pin with a shaded circle and centres at zoom 15.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.CircleOptions;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MarkerOptions;
import com.dravemex.dravemex.R;

import app.util.HuaweiLocationDetector;

/**
 * Huawei map-ready callback; mode 0 serves MapsActivity, any other mode MapsSellerActivity.
 */
public final class MapReadyCallback implements OnMapReadyCallback {

    public final int mode;
    public final FragmentActivity activity;

    /**
     * The activity is cast per mode in onMapReady. Mode 0 paired with anything other than a
     * MapsActivity throws ClassCastException, as does any other mode paired with anything other
     * than a MapsSellerActivity.
     */
    public MapReadyCallback(FragmentActivity activity, int mode) { this.mode = mode; this.activity = activity; }

    @Override public void onMapReady(HuaweiMap map) {
        switch (mode) {
            case 0: { // position picker
                MapsActivity activity = (MapsActivity) this.activity;
                // Stored before the listeners are created, because they reach the map through
                // activity.huaweiMap.
                activity.huaweiMap = map;
                // Mode 3 makes the listener forward detected fixes to
                // activity.locationDetectedSuccess.
                HuaweiLocationDetector locationDetector = new HuaweiLocationDetector(activity, new MapEventListener(activity, 3));
                locationDetector.checkLastLocation();
                LatLng latLng = new LatLng(activity.latitude, activity.longitude);
                // Centres on whatever coordinates the activity holds at this moment.
                activity.huaweiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                activity.huaweiMap.setOnMapClickListener(new MapEventListener(activity, 4));
                activity.huaweiMap.setOnCameraMoveStartedListener(new MapEventListener(activity, 5));
                // Mode 6 falls to the Huawei branch of onCameraIdle.
                activity.huaweiMap.setOnCameraIdleListener(new MapEventListener(activity, 6));
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    activity.huaweiMap.setMyLocationEnabled(false);
                }
                return;
            }
            default: { // seller location viewer
                MapsSellerActivity activity = (MapsSellerActivity) this.activity;
                activity.huaweiMap = map;
                LatLng latLng = new LatLng(activity.latitude, activity.longitude);
                activity.huaweiMap.addMarker(new MarkerOptions().position(latLng).title("")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin)).anchor(0.5f, 0.5f));
                // The radius is in metres. The leading 80 alpha byte in the colour makes the fill
                // about half transparent, and a stroke width of zero draws no outline.
                CircleOptions circle = new CircleOptions().center(latLng).radius(500).strokeWidth(0.0f).fillColor(Color.parseColor("#80913260"));
                activity.huaweiMap.addCircle(circle);
                activity.huaweiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                return;
            }
        }
    }

}
