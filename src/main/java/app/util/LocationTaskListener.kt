/*
 * Receives the results of Huawei location tasks, with the constructor's mode choosing what each
 * result means. In mode 0 a successful result is read as a location: a null location makes the
 * detector start detection again, and a real one goes straight to the detector's listener. In
 * other modes a success starts location updates for the detector's callback on the main looper. On
 * failure, mode 1 restarts detection, while the other modes try to let the user resolve the error.
 */
package app.util

import android.content.IntentSender
import android.location.Location
import android.os.Looper
import com.huawei.hms.common.ApiException
import com.huawei.hms.common.ResolvableApiException
import o2.g

class LocationTaskListener(val detector: HuaweiLocationDetector, val mode: Int):
    o2.d<Any?>,
    o2.c {
    override fun onSuccess(result: Any?) {
        when (mode) {
            0 -> {
                val location = result as Location?
                if (location == null) {
                    detector.detectLocation()
                } else {
                    detector.listener.locationDetectedSuccess(location.latitude, location.longitude )
                }
            }
            else -> {
                // Updates are delivered on the main thread's looper, so the detector's callback
                // runs on the UI thread.
                val locationTask=    detector.locationClient.requestLocationUpdates(detector.locationRequest, detector.detector,
                    Looper.getMainLooper())

                // registers a success listener on the task, run on the UI executor
                val onUpdatesRequested = com.google.gson.internal.c<Any?>(14)
                val taskImpl = locationTask as p2.c
                val uiExecutor: K0.e = g.c.b
                taskImpl.i(p2.b_2(uiExecutor, onUpdatesRequested))
            }
        }
    }



    override fun onFailure(e: Exception) {
        when (mode) {
            1 -> {
                detector.detectLocation()
            }
            else -> {
                // Any failure that is not an ApiException throws ClassCastException here.
                val apiException = e as ApiException
                when (apiException.statusCode) {
                    // Only status code 6 is acted on: the exception is treated as resolvable and
                    // its resolution is started from the detector's activity with request code 0.
                    // Other codes are ignored.
                    6 -> {
                        try {
                            val rae = e as ResolvableApiException
                            rae.startResolutionForResult( detector.activity, 0)
                        } catch ( e1: IntentSender.SendIntentException) {
                        }
                    }
                }
            }
        }

    }

}
