/*
 * Obtains one device position through the HMS location services and passes its latitude and
 * longitude to a LocationDetectedListener. detectLocation asks for the last known position first.
 * When that comes back null or fails, requestNewLocation checks the location settings, asks the
 * user to resolve them through the activity when needed, and then starts updates every second on
 * the main looper. The shared callback stops the updates as soon as a batch arrives, so one
 * detection yields one report. The two-argument constructor builds the settings client and
 * callback that requestNewLocation and removeUpdates use; the one-argument constructor sets only
 * the fused client.
 */
package com.eltavik.ecomm.other;

import app.util.LocationDetectedListener;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;

public class HMSLocationDetector implements View.OnClickListener {
    /**
     * The activity is kept because the settings resolution dialog is started from an activity.
     */
    private Activity context;
    LocationCallback mLocationHDCallback;
    FusedLocationProviderClient fusedLocationProviderClient;
    SettingsClient settingsClient;
    private LocationDetectedListener locationDetected;

    public static int REQUEST_OPEN_LOCATION_SETTING = 151;
    public static final int REQUEST_FINE_LOCATION = 152;

    private LocationRequest mLocationRequest;

    public HMSLocationDetector(Activity context, final LocationDetectedListener locationDetected) {
        this.context = context;
        this.locationDetected = locationDetected;
        Log.d("HMS-LOCATION","init");

        settingsClient = LocationServices.getSettingsClient(context);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // One callback instance is passed to both requestLocationUpdates and
        // removeLocationUpdates, and removal matches on this same object, so the field must not be
        // replaced between the two calls.
        mLocationHDCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Log.d("HMS-LOCATION","locationResult" +locationResult);
                if (locationResult == null) {
                    return;
                }
                // removeUpdates runs before the listener so no further batch is delivered, but
                // every location already in this batch is still reported: a batch of two points
                // calls the listener twice.
                for (Location location : locationResult.getLocations()) {
                    Log.d("HMS-LOCATION","locationResult" +locationResult);
                    removeUpdates();
                    if (locationDetected != null)
                        locationDetected.locationDetectedSuccess(location.getLatitude(), location.getLongitude());
                }
            }
        };
    }

    public HMSLocationDetector(Activity context) {
        this.context = context;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Returns true only when the result is PERMISSION_GRANTED; any other result gives false.
     */
    public static boolean checkPermission(String strPermission, Context _c) {
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void detectLocation() {
            Log.d("HMS-LOCATION","checkLastLocation");
        // The cached last position is tried first because it answers without waiting for a fresh
        // fix.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                Log.d("HMS-LOCATION","onSuccess "+location);
                // A null location means no position is cached yet, so a live request is made
                // instead and the listener is not called.
                if (location==null){
                    requestNewLocation();
                } else{
                    if (locationDetected != null)
                        locationDetected.locationDetectedSuccess(
                                location.getLatitude(),
                                location.getLongitude()
                        );
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed last-location lookup takes the same fallback path as a null result.
                requestNewLocation();
            }
        });
    }

    public void requestNewLocation() {
        Log.d("HMS-LOCATION","detectLocation");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // A new request is built on each call and stored in the field so that the settings success
        // handler passes this same request to requestLocationUpdates; the interval is 1000 ms.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setPriority(100);
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.d("HMS-LOCATION","detectLocation "+locationSettingsResponse.toString());
                // Updates start only after the settings check succeeds, and results are delivered
                // on the main thread through the main looper.
                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationHDCallback, Looper.getMainLooper())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d("HMS-LOCATION","onSuccess");
                            }
                        });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                int statusCode = ((ApiException) exception).getStatusCode();
                Log.d("HMS-LOCATION","addOnFailureListener "+exception.getStackTrace());
                switch (statusCode) {
                    // location settings need a user resolution
                    case 6:
                        ResolvableApiException resolvableApiException;
                        try {
                            resolvableApiException = (ResolvableApiException) exception;
                            // The resolution dialog is started from the stored activity with
                            // request code 0, so its result arrives in that activity's
                            // onActivityResult under code 0. No update request is made on this
                            // path, so detection has to be started again after the user changes
                            // the settings.
                            resolvableApiException.startResolutionForResult(context, 0);
                        } catch (IntentSender.SendIntentException e) {

                        }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Stops delivery to the shared callback; the one-shot behaviour of a detection depends on this
     * call inside onLocationResult.
     */
    public void removeUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(mLocationHDCallback);
    }
}
