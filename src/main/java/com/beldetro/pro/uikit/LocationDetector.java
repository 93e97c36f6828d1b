/*
 * Each detectLocation call looks up one position in two steps: first the fused client's cached
 * fix, and only when that is null or the lookup fails, a single fresh high-accuracy request.
 * Either path ends in report, which passes on the latitude and longitude. The permission check
 * runs at the start of detectLocation, so a call made before fine or coarse location is granted
 * does nothing and must be repeated afterwards.
 */
package com.beldetro.pro.uikit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.util.LocationDetectedListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.GoogleMap;

/**
 * Finds the device's position with the Google fused location provider: the last known fix, or
 * else one fresh fix. The result goes to the listener (which may be null) and the map shows the
 * my-location dot. The screens ask for the location permission themselves; without it nothing is
 * looked up.
 */
public class LocationDetector {

    private final Activity activity;
    private final LocationDetectedListener listener;
    private final FragmentManager fragmentManager;
    private final GoogleMap googleMap;
    private final FusedLocationProviderClient locationClient;

    public LocationDetector(Activity activity, LocationDetectedListener listener, FragmentManager fragmentManager,
                            GoogleMap googleMap) {
        this.activity = activity;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.googleMap = googleMap;
        this.locationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    /**
     * A coarse grant alone also passes.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * setMyLocationEnabled and getLastLocation need the permission that the early return checks,
     * which is why the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    public void detectLocation() {
        if (!hasPermission()) {
            return;
        }
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
        // The listeners are bound to the activity, so they are dropped when it stops and no result
        // is handled after that.
        locationClient.getLastLocation()
                .addOnSuccessListener(activity, location -> {
                    if (location != null) {
                        report(location);
                    } else {
                        requestNewLocation();
                    }
                })
                .addOnFailureListener(activity, e -> requestNewLocation());
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocation() {
        // Updates are asked for every 1000 ms but capped at one, so at most one fix is delivered.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
                .setMaxUpdates(1)
                .build();
        locationClient.requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // Removing the callback on its first result ends the request; if that result holds
                // no location, nothing is reported and the listener is never called.
                locationClient.removeLocationUpdates(this);
                Location location = result.getLastLocation();
                if (location != null) {
                    report(location);
                }
            }
        }, Looper.getMainLooper());
    }

    /**
     * With a null listener a found location goes nowhere, and only the map dot shows it.
     */
    private void report(Location location) {
        if (listener != null) {
            listener.locationDetectedSuccess(location.getLatitude(), location.getLongitude());
        }
    }
}
