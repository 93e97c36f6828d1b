/*
 * Shows a short toast with a fixed string resource on the fragment's activity. The HTTP callbacks
 * post it through runOnUiThread, so the toast is raised on the main thread.
 */
package com.dravemex.dravemex.fragments

import android.widget.Toast
import com.dravemex.dravemex.activities.ActivityUtils

class ActivityDialogRunnable(private val fragment: MyAdsFragment, private val mode: Int) : Runnable {

    override fun run() {
        val activity = fragment.mActivity
        when (mode) {
            0 -> ActivityUtils.showToast(fragment.mActivity, 2132084489, activity, activity, Toast.LENGTH_SHORT)
            1 -> ActivityUtils.showToast(fragment.mActivity, 2132084489, activity, activity, Toast.LENGTH_SHORT)
            else -> ActivityUtils.showToast(fragment.mActivity, 2132084489, activity, activity, Toast.LENGTH_SHORT)
        }
    }
}
