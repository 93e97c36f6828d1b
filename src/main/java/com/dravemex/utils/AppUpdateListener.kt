package com.dravemex.utils

import android.view.View
import app.update.AppUpdateHolder
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.HomeTabClickListener
import com.dravemex.dravemex.activities.TabResultCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

/**
 * The home screen's in-app update listener. When a flexible update has been downloaded the home
 * screen offers a restart, whose action completes the update (HomeTabClickListener kind 7). Once
 * installed, the listener leaves the holder's manager.
 */
class AppUpdateListener(
    val callback: TabResultCallback,
    val holder: AppUpdateHolder
) : InstallStateUpdatedListener, AppUpdateNotifier.ButtonClickCallBack {

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            returnOkClick()
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            (holder.appUpdateManager as AppUpdateManager?)?.unregisterListener(this)
        }
    }

    /**
     * The snackbar stays until its action or a new screen hides it.
     */
    override fun returnOkClick() {
        val activity = callback.activity
        if (activity.isFinishing) {
            return
        }
        val parent: View = activity.findViewById(R.id.parentLayout) ?: return
        val snackbar = Snackbar.make(
            parent,
            AppUtility.translate(activity, activity.getString(R.string.txt_version_downloaded)),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(
            AppUtility.translate(activity, activity.getString(R.string.txt_restart)),
            HomeTabClickListener(activity, 7)
        )
        snackbar.show()
    }
}
