package com.dravemex.utils

import com.dravemex.dravemex.App

/**
 * Lets screens report that they went to the background, for App's visibility flag.
 */
object LifecycleHelper {
    @JvmStatic
    fun onPause() {
        App.activityPaused()
    }
}
