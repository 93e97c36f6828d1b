/*
 * Lets the user pick images from the device album, the camera, a gallery picker or an in-app image
 * grid, and passes each result to one shared listener. showPickerSheet builds an action sheet
 * whose items are ImageSheetClickListener instances. Those instances either call
 * LocationMediaHelper directly or first request runtime permissions. The host activity must then
 * send permission results to onRequestPermissionsResult and activity results to
 * handleActivityResult, which finish or resume the flow. The PickerCallback methods pass
 * LocationMediaHelper output on to the companion's listener.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.beldetro.pro.uikit.ActionSheetDialog
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.ImageGridActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.PickerCallback
import app.media.AppConfig
import helper.LocationMediaHelper

class ImagePickerDialog : PickerCallback {

    /**
     * Must be assigned before any method that uses it runs; create does this, and reading it
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
     /**
      * Built by create, or later by forwardActivityResult, with this dialog as the PickerCallback,
      * so results from the helper return through onItemsReady, onUriReady and onPathReady.
      */
     lateinit var imagePicker:LocationMediaHelper

    /**
     * Sends an activity result to the media helper, building the helper first if this instance was
     * made without create.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        val message = ActivityUtils.appendInt(requestCode, "result- ImageDailogfrag", "value")

        // The flag is read once so that both log statements below follow the same setting.
        val loggingDisabled = AppConfig.loggingDisabled

        if (!loggingDisabled) {
            Log.d("logdata", message)
        }

        if(data!=null && !loggingDisabled){
            Log.d("logdata", "data not null")
        }

            // When the helper was never built, forwardActivityResult builds it from the shared
            // allowMultiple before passing the result on, so the result is not lost.
            if(::imagePicker.isInitialized) {

                imagePicker.onActivityResult(requestCode, resultCode, data)

            }else{
                forwardActivityResult(activity,requestCode, resultCode, data)
            }

    }

    /**
     * Replaces imagePicker with a new helper and then hands it the result; the given activity
     * becomes the helper's host.
     */
    fun forwardActivityResult(activity: Activity,requestCode: Int, resultCode: Int, data: Intent?) {
        imagePicker = LocationMediaHelper(activity, this, allowMultiple)
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

     /**
      * Shared by every instance: each call to create overwrites allowMultiple and listener, so
      * callbacks from any instance reach the most recently registered listener.
      */
     companion object {
         var allowMultiple=false
         var selectionMode = 0
         var listener: ImageSelectionListener? = null

        /**
         * Stores allowMultiple and listener in the companion, then binds a new dialog to the
         * activity and a LocationMediaHelper; a null pickerCallback makes the later listener!!
         * calls throw NullPointerException.
         */
        @JvmStatic
        fun create(pickerCallback: ImageSelectionListener?, activity: Activity, allowMultiple: Boolean): ImagePickerDialog {
            val dailog = ImagePickerDialog()
            this.allowMultiple = allowMultiple
            dailog.activity = activity
            dailog.imagePicker = LocationMediaHelper(activity, dailog, allowMultiple)
            listener = pickerCallback
            return dailog
        }
    }

    /**
     * The three callbacks pass the helper's output to the shared listener unchanged.
     */
    override fun onItemsReady(items: ArrayList<*>) {
        listener!!.onImagesSelected(items)
    }

    override fun onUriReady(uri: Uri?) {
        listener!!.onUriSelected(uri)
    }

    override fun onPathReady(path: String?) {
        listener!!.onPathSelected(path)
    }


    /**
     * Opens ImageGridActivity for result code 103, or requests read permission under code 50002
     * and returns; onRequestPermissionsResult repeats the launch once permission is granted.
     */
    fun openImageGrid() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the request is made only when both media permissions are
            // denied, so either one being granted is enough to continue.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"), 50002)
                return
            }
        } else if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 50002)
            return
        }
        // The launch goes through the helper's host cast to Activity, so the result arrives there
        // and not necessarily at the activity field.
        val context = imagePicker.host as Activity
        context.startActivityForResult(Intent(context, ImageGridActivity::class.java), 103)
    }

    /**
     * Matches the request codes used by openImageGrid and ImageSheetClickListener; a grant resumes
     * the step that asked, and a denial shows a string-resource toast.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            50001 -> {
                // Counts granted entries. With four results and three granted, 3 ≠ 4, so the toast
                // shows. An empty array counts as all granted.
                var allGranted = 0
                for (i in grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        allGranted++
                    }
                }
                if (allGranted == grantResults.size) {
                    listener!!.onCancelled()
                } else {
                    ActivityUtils.showToast(activity, 2132084232, activity, activity, Toast.LENGTH_SHORT)
                }
            }
            // Only the first result is read, so for the two-permission media request
            // READ_MEDIA_IMAGES alone decides.
            50002 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val context = imagePicker.host as Activity
                context.startActivityForResult(Intent(context, ImageGridActivity::class.java), 103)
            } else {
                ActivityUtils.showToast(activity, 2132084562, activity, activity, Toast.LENGTH_SHORT)
            }
            AppUtility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker!!.openImageAlbum(selectionMode)
            } else {
                ActivityUtils.showToast(activity, 2132084562, activity, activity, Toast.LENGTH_SHORT)
            }
            // Needs a non-empty result with every entry granted before the camera opens.
            AppUtility.MY_PERMISSIONS_REQUEST_CAMERA_STORAGE -> {
                var allGranted = 0
                for (i in grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        allGranted++
                    }
                }
                if (grantResults.isNotEmpty() && allGranted == grantResults.size) {
                    imagePicker!!.openCamera(selectionMode)
                } else {
                    ActivityUtils.showToast(activity, 2132084232, activity, activity, Toast.LENGTH_SHORT)
                }
            }
            // Both request codes lead to the camera on a first-entry grant.
            AppUtility.MY_PERMISSIONS_REQUEST_CAMERA,AppUtility.MY_PERMISSIONS_REQUEST_STORAGE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker!!.openCamera(selectionMode)
            } else {
                ActivityUtils.showToast(activity, 2132084232, activity, activity, Toast.LENGTH_SHORT)
            }
            50007 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker!!.openGalleryPicker()
            } else {
                ActivityUtils.showToast(activity, 2132084562, activity, activity, Toast.LENGTH_SHORT)
            }
            // Passes only when exactly one permission was requested and granted; a two-entry
            // result always reaches the toast.
            50008 -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener!!.onCancelled()
            } else {
                ActivityUtils.showToast(activity, 2132084232, activity, activity, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Item handlers are keyed by action number, not position: the multi-select sheet uses actions
     * 0–4 and the single sheet uses 5–7, with 7 handled by ImageSheetClickListener's else branch.
     */
    fun showPickerSheet() {
        if (allowMultiple) {
            val actionSheetDialog = ActionSheetDialog(activity)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132084234)), ImageSheetClickListener(this, 0))
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132085175)), ImageSheetClickListener(this, 1))
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132083317)), ImageSheetClickListener(this, 2))
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132083316)), ImageSheetClickListener(this, 3))
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132084825)), ImageSheetClickListener(this, 4))
            actionSheetDialog.show()
        } else {
            val actionSheetDialog = ActionSheetDialog(activity)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132084234)), ImageSheetClickListener(this, 5))
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132083316)), ImageSheetClickListener(this, 6))
                    .addSheetItem(AppUtility.translate(activity, activity.getString(2132084825)), ImageSheetClickListener(this, 7))

            actionSheetDialog.show()
        }
    }
}
