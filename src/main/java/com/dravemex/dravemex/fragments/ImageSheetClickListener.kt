/*
 * Carries out a single action-sheet choice for an ImagePickerDialog. It checks runtime permissions
 * and calls the dialog's media helper, image grid or shared listener. Each instance is fixed to
 * one action number by showPickerSheet. A permission request returns at once, and
 * ImagePickerDialog.onRequestPermissionsResult resumes the flow using request code 50001, 50007 or
 * 50008. For the advertise-editing activities, camera-roll and combined choices go ahead only on
 * the first step or when nothing has been uploaded yet.
 */
package com.dravemex.dravemex.fragments

import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.beldetro.pro.uikit.ActionSheetDialog
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseActivityNew
import com.dravemex.utils.AppUtility

/**
 * The action value set at construction picks the behaviour; the clicked index passed to onClick is
 * ignored.
 */
class ImageSheetClickListener(private val picker: ImagePickerDialog, private val action: Int) : ActionSheetDialog.OnSheetItemClickListener {

    override fun onClick(i: Int) {
        when (action) {
            0 -> {
                // Upload file from device (album)
                if (AppUtility.checkStoragePermission(picker.activity)) {
                    // Opens the album only when AppUtility.checkStoragePermission returns true;
                    // otherwise nothing happens here.
                    picker.imagePicker.openImageAlbum(ImagePickerDialog.selectionMode)
                }
            }
            1 -> {
                // Media from Camera Roll
                val activity = picker.activity
                // Uses the same media-permission rule as openImageGrid but with code 50007, which
                // makes onRequestPermissionsResult open the gallery picker on a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"), 50007)
                        return
                    }
                } else if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 50007)
                    return
                }
                val current = picker.activity
                if (current is AddEditAdvertiseActivityNew) {
                    // If the activity has no fragment at index 3, the step counts as 0, so the
                    // gallery opens at once. Any other step falls through to the uploadCount check
                    // below.
                    val currentStep = if (current.getFragmentAt(3) != null) current.currentStep else 0
                    if (currentStep == 0) {
                        picker.imagePicker.openGalleryPicker()
                        return
                    }
                }
                val host = picker.activity
                // Any other host, or an AddEditAdvertiseActivity with uploadCount above zero, gets
                // a string-resource toast in place of the picker.
                if (host is AddEditAdvertiseActivity && host.uploadCount == 0) {
                    picker.imagePicker.openGalleryPicker()
                } else {
                    ActivityUtils.showToast(host, 2132085178, host, host, Toast.LENGTH_SHORT)
                }
            }
            2 -> {
                // Camera and Camera Roll
                val activity = picker.activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // If any of the four permissions is missing, all of them are requested
                    // together under 50001, whose grant handler calls the listener's onCancelled.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                                        "android.permission.READ_MEDIA_VIDEO", "android.permission.RECORD_AUDIO"), 50001)
                        return
                    }
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 50008)
                        return
                    }
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"), 50008)
                        return
                    }
                } else {
                    // The same checks on older APIs, with READ_EXTERNAL_STORAGE in place of the
                    // two media permissions.
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.RECORD_AUDIO"), 50001)
                        return
                    }
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 50008)
                        return
                    }
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 50008)
                        return
                    }
                }
                // Uses the same step and upload gating as action 1, but signals the listener
                // through onCancelled and does not open a picker; the listener must already be set
                // or !! throws.
                val current = picker.activity
                if (current is AddEditAdvertiseActivityNew) {
                    val currentStep = if (current.getFragmentAt(3) != null) current.currentStep else 0
                    if (currentStep == 0) {
                        ImagePickerDialog.listener!!.onCancelled()
                        return
                    }
                }
                val host = picker.activity
                if (host is AddEditAdvertiseActivity && host.uploadCount == 0) {
                    ImagePickerDialog.listener!!.onCancelled()
                } else {
                    ActivityUtils.showToast(host, 2132085178, host, host, Toast.LENGTH_SHORT)
                }
            }
            // Opens the camera only when AppUtility.checkCameraPermissions returns true.
            3 -> {
                // camera
                if (AppUtility.checkCameraPermissions(picker.activity)) {
                    picker.imagePicker.openCamera(ImagePickerDialog.selectionMode)
                }
            }
            4 -> {
                // from library
                picker.openImageGrid()
            }
            // Action 5 matches action 0, and action 6 matches action 3; the single-select sheet
            // uses them.
            5 -> {
                // Upload file from device (album)
                if (AppUtility.checkStoragePermission(picker.activity)) {
                    picker.imagePicker.openImageAlbum(ImagePickerDialog.selectionMode)
                }
            }
            6 -> {
                // take a photo
                if (AppUtility.checkCameraPermissions(picker.activity)) {
                    picker.imagePicker.openCamera(ImagePickerDialog.selectionMode)
                }
            }
            else ->{
                // Reached by action 7 from the single-select sheet and by any unknown action
                // number, and opens the image grid just like action 4.
                picker.openImageGrid()
            }
        }
    }
}
