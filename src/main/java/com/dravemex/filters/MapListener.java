/*
 * Acts on one shared MapChooser for Google map and Huawei map callbacks and for an activity
 * result; mode picks the branch in onCameraIdle and onActivityResult. Taps store the coordinates,
 * resolve the location and animate the camera there. Two flags on the chooser tie the callbacks
 * together. Any camera move start sets mapReady. Each idle event reads the camera target and
 * resolves the location only when mapReady is set and locationChecked is not, then clears both. A
 * location result sets locationChecked, so the next idle event after its camera move keeps the
 * returned address.
 */
package com.dravemex.filters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.hms.maps.HuaweiMap;

public final class MapListener implements GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, ActivityResultCallback, HuaweiMap.OnMapClickListener, HuaweiMap.OnCameraMoveStartedListener, HuaweiMap.OnCameraIdleListener {
    /**
     * onCameraIdle takes the Google branch only for 2, and onActivityResult handles a returned
     * location only for 3. Every other value takes the other branch.
     */
    public final int mode;
    public final MapChooser chooser;

    public MapListener(MapChooser chooser, int mode) {
        this.mode = mode;
        this.chooser = chooser;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        MapChooser mapChooser = chooser;

        mapChooser.latitude = latLng.latitude;
        mapChooser.longitude = latLng.longitude;
        mapChooser.resolveCurrentLocation();
        mapChooser.googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // The reason code i is ignored, so user gestures and programmatic moves both arm the next
        // idle event.
        chooser.mapReady = true;
    }

    @Override
    public void onCameraIdle() {
        switch (mode) {
            case 2:
                // Google map
                MapChooser mapChooser = chooser;
                // In the Google branch, overlays are cleared only when the lookup will run. The
                // Huawei branch below clears them whenever mapReady is set.
                if (mapChooser.mapReady && !mapChooser.locationChecked) {
                    mapChooser.googleMap.clear();
                    try {
                        CameraPosition cameraPosition= mapChooser.googleMap.getCameraPosition();
                        mapChooser.latitude=cameraPosition.target.latitude;
                        mapChooser.longitude=cameraPosition.target.longitude;
                        mapChooser.resolveCurrentLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both flags are reset after every idle event, so an idle event with no move start
                // first does nothing.
                mapChooser.mapReady = false;
                mapChooser.locationChecked = false;
                break;
            default:
                // Huawei map
                MapChooser mapChooser3 = chooser;
                // In the Huawei branch, clearing depends on mapReady alone, so overlays are
                // removed even when a returned location makes the lookup skip.
                if (mapChooser3.mapReady) {
                    mapChooser3.huaweiMap.clear();
                    if (!mapChooser3.locationChecked) {
                        try {
                            com.huawei.hms.maps.model.CameraPosition position= mapChooser3.huaweiMap.getCameraPosition();
                            mapChooser3.latitude=position.target.latitude;
                            mapChooser3.longitude=position.target.longitude;
                            mapChooser3.resolveCurrentLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                mapChooser3.mapReady = false;
                mapChooser3.locationChecked = false;
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Any mode other than 3 ignores the result and closes the chooser only when the GPS
        // provider is disabled.
        switch (mode){
            default:
MapChooser mapChooser1 = chooser;
        LocationManager locationManager1 = (LocationManager) mapChooser1.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager1.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mapChooser1.finish();
        }
        break;
            case 3:
MapChooser mapChooser2 = chooser;
                ActivityResult activityResult = (ActivityResult) result;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    // Set before the camera move below, so the idle event that follows does not
                    // replace the returned address with a camera-target lookup.
                    mapChooser2.locationChecked= true;

                    mapChooser2.address = data.getStringExtra("currentLocation");

                    // A missing extra falls back to 0.0.
                    mapChooser2.latitude = data.getDoubleExtra("latitude", 0.0);
                    mapChooser2.longitude = data.getDoubleExtra("longitude", 0.0);

                    mapChooser2.showAddress();

                    // isGMSAvailable picks which map to move. If that map is still null, the
                    // coordinates and address are kept but the camera stays put.
                    if (mapChooser2.isGMSAvailable()) {
                        if (mapChooser2.googleMap != null) {
                            LatLng latLng = new LatLng(mapChooser2.latitude, mapChooser2.longitude);
                            mapChooser2.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
                        }
                    } else {
                        if (mapChooser2.huaweiMap != null) {
                            com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(mapChooser2.latitude, mapChooser2.longitude);
                            mapChooser2.huaweiMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 17.5f));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onMapClick(com.huawei.hms.maps.model.LatLng latLng) {
        MapChooser mapChooser4 = chooser;

        mapChooser4.latitude = latLng.latitude;
        mapChooser4.longitude = latLng.longitude;
        mapChooser4.resolveCurrentLocation();
        mapChooser4.huaweiMap.animateCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLng(latLng));
    }
}
