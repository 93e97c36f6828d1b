package app.handler

import android.content.Intent
import android.net.wifi.WifiManager
import app.callback2.ItemsCallback
import com.huawei.location.lite.common.android.receiver.SafeBroadcastReceiver
import helper.LocationMediaHelper

/**
 * Receiver registered by a LocationMediaHelper. Kind 0 follows connectivity changes and refreshes
 * location availability; kind 1 receives Wi-Fi scan results and hands them to the helper's
 * ItemsCallback (its target), then marks the scan finished (flag).
 */
class ConnectionReceiver(private val helper: LocationMediaHelper, private val kind: Int) : SafeBroadcastReceiver() {

    override fun onReceiveMsg(intent: Intent) {
        when (kind) {
            0 -> LocationMediaHelper.refreshLocationAvailability()
            else -> {
                val wifiManager = helper.delegate as WifiManager?
                val callback = helper.target as ItemsCallback? ?: return
                val results = wifiManager?.scanResults
                if (results == null) {
                    callback.onClear()
                } else {
                    callback.onScanResults(results)
                }
                helper.flag = true
            }
        }
    }
}
