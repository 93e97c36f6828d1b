package com.lorlerex.utility

import android.app.Activity
import android.app.AlertDialog
import com.eltavik.ecomm.R
import com.lorlerex.DialogClickListner

/** Dialogs shared by the shop's screens. */
class BaseUtility {

    /** Why a permission is asked for: the text shown before the system asks. */
    enum class StringConstant(val messageId: Int) {
        PERMISSION_LOCATION(R.string.permission_location),
        PERMISSION_CAMERA_GALLERY(R.string.common_storage_permissions),
        PERMISSION_CAMERA(R.string.permission_camera),
        PERMISSION_GALLERY(R.string.permission_gallery)
    }

    companion object {
        /**
         * Explains the permission before the system dialog; OK answers true (the caller then asks
         * the system), cancel answers false.
         */
        fun showPermissionDialog(activity: Activity, constant: StringConstant, listener: DialogClickListner) {
            if (activity.isFinishing) return
            AlertDialog.Builder(activity)
                .setTitle(R.string.txt_alert_client)
                .setMessage(constant.messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_ok) { dialog, _ ->
                    dialog.dismiss()
                    listener.performButtonClick(true)
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    listener.performButtonClick(false)
                }
                .show()
        }
    }
}
