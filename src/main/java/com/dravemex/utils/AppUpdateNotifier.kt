/*
 * Decides whether and how the installed app updates through Google Play's in-app update API, based
 * on a JSON version record passed in as a string. Construction stores the callback, creates a
 * manager and calls updateDownloadType, which parses the record, chooses immediate or flexible
 * mode by comparing version codes, then hands off to inAppUpdate. inAppUpdate queries update info,
 * registers the install-state listener and launches the Play flow; a finished flexible download
 * reaches returnOkClick, after which completeUpdate installs it. continueAppUpdate relaunches an
 * update still in progress, onStop unregisters the listener, and a separate dialog can open the
 * store listing instead.
 */
package com.dravemex.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Window
import com.eltavik.ecomm.other.ShopCustomTextView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.dravemex.R

class AppUpdateNotifier(
    activity: Activity, versionString: String, callBack: ButtonClickCallBack
) {
    private val callBack: ButtonClickCallBack

    /**
     * Starts as IMMEDIATE, so any path in updateDownloadType that leaves it untouched still forces
     * the blocking flow.
     */
    private var downloadUpdateType = AppUpdateType.IMMEDIATE
    private var appUpdateInfoTask: Task<AppUpdateInfo>? = null
    var appUpdateManager: AppUpdateManager? = null

    /**
     * A flexible download ending in DOWNLOADED triggers returnOkClick; INSTALLED detaches this
     * listener from the manager; every other status is only logged.
     */
    var installStateUpdatedListener: InstallStateUpdatedListener =
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: InstallState) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    callBack.returnOkClick()
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null) appUpdateManager?.unregisterListener(this)
                } else {
                    Log.i(
                        TAG, "InstallStateUpdatedListener: state: " + state.installStatus()
                    )
                }
            }
        }

    /**
     * An empty versionString selects IMMEDIATE and returns before inAppUpdate, so no update query
     * is made and appUpdateInfoTask stays null.
     */
    fun updateDownloadType(activity: Activity, versionString: String) {
        if (versionString.isEmpty()) {
            downloadUpdateType = AppUpdateType.IMMEDIATE
            return
        }
        try {
            val packageInfo: PackageInfo = activity.packageManager.getPackageInfo(
                activity.packageName, 0
            )
            // longVersionCode exists only from API 28; older devices fall back to the int
            // versionCode.
            val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
            // Gson fills the fields by their JSON names; absent fields keep their zero or empty
            // defaults.
            val versionToken = object : TypeToken<ResponseServerStatus>() {}.type
            val xVersionForAppUpdate: ResponseServerStatus =
                Gson().fromJson(versionString, versionToken)
            val minValue = xVersionForAppUpdate.stableVersionCode.toLong()
            // Installed builds below the stable version are forced to update immediately
            if (xVersionForAppUpdate.liveVersionCode > version) {
                downloadUpdateType = if (minValue > version) {
                    AppUpdateType.IMMEDIATE
                } else {
                    AppUpdateType.FLEXIBLE
                }
            }
            // Still reached when no newer live version exists; inAppUpdate then starts a flow only
            // if Play reports an update available.
            inAppUpdate(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun continueAppUpdate(activity: Activity?) {
        // Resumes an update this app already started, querying fresh info once inAppUpdate has
        // run. Nothing happens if that never ran or the activity is null.
        appUpdateInfoTask = appUpdateInfoTask?.let { appUpdateManager?.appUpdateInfo }
        appUpdateInfoTask?.addOnSuccessListener { result: AppUpdateInfo ->
            if ((result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)) {
                if (activity != null) {
                    try {
                        appUpdateManager?.startUpdateFlowForResult(
                            result, downloadUpdateType, activity, RC_APP_UPDATE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun inAppUpdate(activity: Activity) {
        // Replaces the manager made in init, so the listener is registered on, and completeUpdate
        // acts on, this newer instance.
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        // Registered before the info query returns so a flexible download's DOWNLOADED state is
        // not missed.
        appUpdateManager?.registerListener(installStateUpdatedListener)
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            Log.e(TAG, "OnSuccess")
            // The flow starts only if Play allows the chosen type; if it does not, nothing is
            // launched.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(downloadUpdateType)
            ) {
                try {
                    appUpdateManager?.startUpdateFlowForResult(
                        appUpdateInfo, downloadUpdateType, activity, RC_APP_UPDATE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                callBack.returnOkClick()
            }
        }
    }

    private fun showInAppUpdateDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses do not close the dialog; only the two buttons dismiss it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_delete_confirmation)
        val view1: ShopCustomTextView = dialog.findViewById(R.id.textView_alert)
        val view2: ShopCustomTextView = dialog.findViewById(R.id.textView_msg)
        view2.text = (activity.getString(com.eltavik.ecomm.R.string.txt_app_update_text))
        view1.text = (activity.getString(com.lorlerex.R.string.app_name))
        val view3: ShopCustomTextView = dialog.findViewById(R.id.textView_confirm)
        view3.setText(com.eltavik.ecomm.R.string.txt_download_now)
        val view4: ShopCustomTextView = dialog.findViewById(R.id.textView_cancel)
        view4.text = (activity.getText(R.string.txt_later))
        view3.setOnClickListener {
            dialog.dismiss()
            // The market scheme opens the Play Store app; if no activity handles it, the https
            // store page is opened instead.
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                )
            }
        }
        view4.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    interface ButtonClickCallBack {
        fun returnOkClick()
    }

    /**
     * Stops install-state callbacks into this object; only inAppUpdate registers the listener
     * again.
     */
    fun onStop() {
        if (appUpdateManager != null && appUpdateManager != null) appUpdateManager!!.unregisterListener(
            installStateUpdatedListener
        )
    }

    /**
     * Installs a flexible update already downloaded; does nothing while appUpdateManager is null.
     */
    fun completeUpdate() {
        appUpdateManager?.completeUpdate()
    }

    /**
     * callBack is assigned before updateDownloadType because the success listener in inAppUpdate
     * reads this property.
     */
    init {
        this.callBack = callBack
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        updateDownloadType(activity, versionString)
    }

    inner class ResponseServerStatus {
        /**
         * With the default 0 the live check in updateDownloadType never passes, so the download
         * type is left unchanged.
         */
        var liveVersionCode: Int = 0
            private set

        var stableVersionCode: Int = 0
            private set


        var message: String = ""

        var message_ar: String = ""

        var securityKey: String = ""

        var securityEnable: String = ""

        var android = 0

        var androis = 0

        var ios = 0
    }

    companion object {
        /**
         * Passed as the request code to startUpdateFlowForResult, so the host activity can
         * recognise the flow's result.
         */
        const val RC_APP_UPDATE: Int = 4500

        const val TAG: String = "AppUpdateNotifier"
    }
}
