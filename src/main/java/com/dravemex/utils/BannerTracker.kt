package com.dravemex.utils

import android.app.Activity
import com.loopj.android.http.JsonHttpResponseHandler

/** Counts a banner click on the server (/update-banner); the reply goes to handler. */
object BannerTracker {
    @JvmStatic
    fun trackClick(activity: Activity?, bannerId: Any?, handler: JsonHttpResponseHandler) {
        ServerRequests.updateBanner(activity!!, "" + bannerId, handler)
    }
}
