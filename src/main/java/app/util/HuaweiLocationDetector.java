/*
 * Drives HMS location lookups for an Activity. The constructor obtains a settings client and a
 * fused location client from LocationServices. Each public method then starts an asynchronous task
 * and attaches two LocationTaskListener instances to it. checkLastLocation asks for the last known
 * location. detectLocation checks the device location settings against a one-second, high-accuracy
 * request. Each listener receives this object and an integer code: 0 and 1 for the last-location
 * task, 2 and 3 for the settings task. That lets one listener class serve all four paths.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.SettingsClient;

import java.util.concurrent.Executor;

import app.media.AppConfig;

import o2.g;

public final class HuaweiLocationDetector implements View.OnClickListener {
    
    public final Activity activity;
    public final LocationDetectedListener listener;
    public final SettingsClient settingsClient;
    public final LocationUpdateCallback detector;
    public final FusedLocationProviderClient locationClient;//fused
    /**
     * Not final: detectLocation replaces it with a fresh request on every call, so it holds the
     * one built by the most recent call, or null before the first call.
     */
    public LocationRequest locationRequest;

    public HuaweiLocationDetector(final Activity activity, LocationDetectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        if(!AppConfig.loggingDisabled) {Log.d("HMS-LOCATION", "init");}
        // get SettingsClient (used in conjunction with LocationRequest to get the status of location settings)
        this.settingsClient = LocationServices.getSettingsClient(activity);
        // get FusedLocationProviderClient
        this.locationClient = LocationServices.getFusedLocationProviderClient(activity);
        this.detector = new LocationUpdateCallback(this, listener);
    }

    @Override
    public final void onClick(View v) {
    }
    public final void checkLastLocation() {
        if(!AppConfig.loggingDisabled) {Log.d("HMS-LOCATION", "checkLastLocation");}
        o2.e lastLocationTask = this.locationClient.getLastLocation();
        LocationTaskListener successListener = new LocationTaskListener(this, 0);
        // The first listener is registered through the task's i method, paired with the executor
        // taken from g.c.b; the second is registered through the task's a method.
        p2.c taskImpl = (p2.c) lastLocationTask;
        K0.e executor = g.c.b;
        taskImpl.i(new p2.b_2((Executor) executor, (o2.d) successListener));
        lastLocationTask.a(new LocationTaskListener(this, 1));
    }
    public final void detectLocation() {
        if(!AppConfig.loggingDisabled) {Log.d("HMS-LOCATION", "detectLocation");}
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Create a LocationRequest object and set the parameters.

        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);// Specify the desired interval for active location updates, in milliseconds.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);// Set the priority to PRIORITY_HIGH_ACCURACY.

        // Add the location request
        builder.addLocationRequest(locationRequest);

        // Build the location settings request
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Check device settings by using checkLocationSettings()
        o2.e locationTask = this.settingsClient.checkLocationSettings(locationSettingsRequest);
        LocationTaskListener successListener = new LocationTaskListener(this, 2);
        p2.c taskImpl = (p2.c) locationTask;
        // Same registration pattern as checkLastLocation, with codes 2 and 3 for the settings
        // task.
        K0.e executor = g.c.b;
        taskImpl.i(new p2.b_2((Executor) executor, (o2.d) successListener));
        locationTask.a(new LocationTaskListener(this, 3));
    }
}
