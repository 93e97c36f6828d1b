package status

import android.content.Context
import android.location.LocationManager

/** Whether the GPS location provider is switched on. */
object GpsStatusChecker {
    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
