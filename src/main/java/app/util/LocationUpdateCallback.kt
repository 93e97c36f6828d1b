/*
 * Receives Huawei location updates, stops further updates and passes each reported coordinate pair
 * to the listener.
 */
package app.util

import android.util.Log
import app.media.AppConfig
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationResult

class LocationUpdateCallback(val detector: HuaweiLocationDetector, val listener: LocationDetectedListener) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
        // The logging flag is read once per callback and applies to both log calls below.
        val logsDisabled = AppConfig.loggingDisabled
        if (!logsDisabled) {
            Log.d("HMS-LOCATION","locationResult$locationResult");
        }
        // A null result is dropped without reporting anything.
        if(locationResult != null) {
            for (location in locationResult.getLocations()) {
                if (!logsDisabled) {
                    Log.d("HMS-LOCATION","locationResult$locationResult");
                }
                // Updates are removed for every location in the batch, and every location is
                // reported, so one result with several locations calls the listener several times.
                detector.locationClient.removeLocationUpdates(detector.detector);
                val lat = location.latitude
                val lon = location.longitude
                listener.locationDetectedSuccess(lat, lon)

            }
        }
    }
}
