/*
 * One listener type serves both maps of MapsActivity and the location detector. It writes the
 * chosen point into the activity's latitude and longitude and asks it to update the address. A
 * camera-move start raises the activity's isMapLoaded flag. The next camera idle reads the camera
 * target only if that flag is set, then clears it, so an idle with no move before it does nothing.
 */
package com.dravemex.dravemex.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;

import app.util.LocationDetectedListener;

/**
 * Map listener shared by the Google and Huawei maps of MapsActivity.
 * The mode picks which map the camera-idle callback reads from.
 */
public final class MapEventListener
        implements GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveStartedListener,
                   GoogleMap.OnCameraIdleListener, LocationDetectedListener,
                   HuaweiMap.OnMapClickListener, HuaweiMap.OnCameraMoveStartedListener,
                   HuaweiMap.OnCameraIdleListener {

    /**
     * Only onCameraIdle reads the mode; the other callbacks behave the same for every mode.
     */
    public final int mode;
    public final MapsActivity mapActivity;

    public MapEventListener(MapsActivity activity, int mode) { this.mode = mode; this.mapActivity = activity; }

    /**
     * Forwards a detected fix to the activity unchanged. Only the LocationDetectedListener role uses
     * this.
     */
    @Override public void locationDetectedSuccess(double lat, double lng) {
        mapActivity.locationDetectedSuccess(lat, lng);
    }

    @Override public void onCameraIdle() {
        // Example: a drag fires move-started and sets the flag to true; the idle that follows
        // clears the map, copies the target into latitude and longitude, and updates the address.
        switch (mode) {
            case 2: { // Google Maps
                MapsActivity activity = mapActivity;
                if (activity.isMapLoaded) {
                    // clear removes every marker and shape on the map, not only ones added through
                    // this class.
                    activity.googleMap.clear();
                    try {
                        CameraPosition cameraPosition = activity.googleMap.getCameraPosition();
                        activity.latitude = cameraPosition.target.latitude;
                        activity.longitude = cameraPosition.target.longitude;
                        activity.updateAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared on every idle, so the next idle updates only after a new move start.
                activity.isMapLoaded = false;
                return;
            }
            default: { // Huawei Maps
                MapsActivity activity = mapActivity;
                if (activity.isMapLoaded) {
                    activity.huaweiMap.clear();
                    try {
                        com.huawei.hms.maps.model.CameraPosition cameraPosition = activity.huaweiMap.getCameraPosition();
                        activity.latitude = cameraPosition.target.latitude;
                        activity.longitude = cameraPosition.target.longitude;
                        activity.updateAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activity.isMapLoaded = false;
                return;
            }
        }
    }

    @Override public void onCameraMoveStarted(int i) {
        switch (mode) {
            // Both branches set the flag, so neither the mode nor the move reason makes a
            // difference here.
            case 1: mapActivity.isMapLoaded = true; break;
            default: mapActivity.isMapLoaded = true; break;
        }
    }

    @Override public void onMapClick(LatLng latLng) {
        // HMS OnMapClickListener
        MapsActivity activity = mapActivity;
        activity.latitude = latLng.latitude;
        activity.longitude = latLng.longitude;
        activity.updateAddress();
        // The coordinates and address are updated from the tap itself, before the camera starts
        // moving toward it.
        activity.huaweiMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        // GMS OnMapClickListener
        MapsActivity activity = mapActivity;
        activity.latitude = latLng.latitude;
        activity.longitude = latLng.longitude;
        activity.updateAddress();
        // Same steps as the Huawei tap, using the Google map and its CameraUpdateFactory.
        activity.googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
    }

}
