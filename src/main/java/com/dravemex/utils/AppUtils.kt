package com.dravemex.utils

import android.app.Activity
import android.util.TypedValue
import com.dravemex.dravemex.App
import format.PriceFormatter

/**
 * Screen helpers of the bidding credit screen.
 */
object AppUtils {

    /** Paints the status bar with the colour the activity's theme gives the attribute. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, colorAttr: Int) {
        val value = TypedValue()
        if (activity.theme.resolveAttribute(colorAttr, value, true)) {
            activity.window.statusBarColor = value.data
        }
    }

    /** Whether the device has a network connection. */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = PriceFormatter.isNetworkAvailable(App.context)
}
