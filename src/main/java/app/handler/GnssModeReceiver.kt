package app.handler

import android.content.Intent
import com.huawei.location.lite.common.android.receiver.SafeBroadcastReceiver
import helper.LocationMediaHelper

/** Follows location-mode changes (GNSS switched on or off) and refreshes location availability. */
class GnssModeReceiver : SafeBroadcastReceiver() {
    override fun onReceiveMsg(intent: Intent) {
        LocationMediaHelper.refreshLocationAvailability()
    }
}
