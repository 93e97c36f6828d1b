package status

import android.content.Context
import android.location.LocationManager

/** Whether the network location provider is switched on. */
object NetworkStatusChecker {
    @JvmStatic
    fun isNetworkEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
