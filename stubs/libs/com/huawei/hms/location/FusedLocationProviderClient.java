// Stand-in for Huawei HMS Location Kit (com.huawei.hms:location, served only by Huawei's repository):
// a location client that answers with the location the device's LocationManager holds (its last
// known fix, and the fixes it delivers afterwards); location settings pass when a provider is on.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hms.common.ApiException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of any provider; null when there is none. */
    public o2.e getLastLocation() {
        p2.c task = new p2.c();
        try {
            Location best = null;
            for (String provider : PROVIDERS) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            task.setResult(best);
        } catch (SecurityException e) {
            task.setException(new ApiException(10803, "PERMISSION_DENIED"));
        }
        return task;
    }

    /** Fixes from GPS and network are handed to the callback on the given looper. */
    public o2.e requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        p2.c task = new p2.c();
        try {
            LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            removeListener(callback);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getFastestInterval(), request.getSmallestDisplacement(), listener, looper);
                }
            }
            synchronized (listeners) {
                listeners.put(callback, listener);
            }
            task.setResult(null);
        } catch (SecurityException e) {
            task.setException(new ApiException(10803, "PERMISSION_DENIED"));
        }
        return task;
    }

    public o2.e removeLocationUpdates(LocationCallback callback) {
        removeListener(callback);
        p2.c task = new p2.c();
        task.setResult(null);
        return task;
    }

    private void removeListener(LocationCallback callback) {
        LocationListener old;
        synchronized (listeners) {
            old = listeners.remove(callback);
        }
        if (old != null) locationManager.removeUpdates(old);
    }
}
