/*
 * Broadcast receiver whose onReceive accepts any delivered intent and takes no action on it.
 */
package com.dravemex.binding.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BidDetailsNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
