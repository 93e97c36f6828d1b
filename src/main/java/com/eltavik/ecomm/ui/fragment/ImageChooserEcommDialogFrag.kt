/*
 * Lets the user pick images from a gallery screen or take one with the camera, and reports each
 * resulting file path to dialogInterface. For the camera, dispatchTakePictureIntent creates a
 * timestamped jpg under the app's external files directory and saves its path in shared
 * preferences as "photo_path". It then hands the camera app a FileProvider URI for that file.
 * onActivityResult reads the path back from preferences, not from the field, so it still works if
 * the fragment was recreated meanwhile. For the gallery, a JSON list of GalleryMedia is parsed,
 * each URI is resized to a file path and reported, and the dialog then dismisses itself.
 */
package com.eltavik.ecomm.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.GalleryMedia
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.util.ArrayList

/**
 * Dialog offering gallery or camera. Every chosen image path is passed to
 * dialogInterface.onImageChoosen, once per image. The default makes the no-argument constructor
 * the system uses when it recreates the dialog; the host then sets the listener again.
 */
class ImageChooserEcommDialogFrag(var dialogInterface: ImageDialogFragmentListner? = null) : DialogFragment() {
    private var mCurrentPhotoPath: String? = null
    private val REQUEST_CODE_CAMERA = 100
    private val REQUEST_CODE_GALLERY = 101
    /**
     * Default cap of 15 gallery selections. It is read when the gallery row is tapped, so
     * setMaxItemsAllow must be called before then to take effect.
     */
    private var maxItemsAllow = 15
    lateinit var mActivity: Activity
    lateinit var camera_layout: LinearLayout
    lateinit var gallery_layout: LinearLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.image_pop_up_dialog_new_ecom,

            container,
            false
        )
        // The dialog already exists when a shown DialogFragment builds its view. With no title and
        // a transparent window background, only the inflated layout is visible.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         // The current maxItemsAllow is read at tap time, not when the listener is set.
         view.findViewById<View>(R.id.gallery_layout).setOnClickListener { dispatchOpenGellery(true,maxItemsAllow) }
         view.findViewById<View>(R.id.camera_layout).setOnClickListener { dispatchTakePictureIntent() }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    fun dispatchOpenGellery(
        allowMultiple: Boolean,
        maxItemsAllow: Int
    ) {
        // The gallery screen is loaded by class name at runtime. Class.forName throws
        // ClassNotFoundException if that class is not in the app.
        val clsGallery =
            Class.forName("com.dravemex.dravemex.GalleryActivity")
        val intent = Intent(mActivity, clsGallery)
        intent.putExtra("extra_multiselection", allowMultiple)
        intent.putExtra("extra_max_selected_items", maxItemsAllow)
        intent.putExtra("extra_show_videos", false)
        startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    private fun dispatchTakePictureIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no installed app handles image capture, the tap does nothing.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            var photoFile: File? = null
            // If setting up the file throws IOException, photoFile is null and no capture is
            // started.
            photoFile = try {
                setUpPhotoFile()
            } catch (ignored: IOException) {
                null
            }
            if (photoFile != null) {
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        requireActivity(),
                        requireActivity().packageName + ".provider", photoFile
                    )
                )
                startActivityForResult(intent, REQUEST_CODE_CAMERA)
            }
        }
    }

    private fun setUpPhotoFile(): File {
        // mkdir creates only this last folder, whose parent is the app's external files directory.
        val   dir = File(EcomUtility.getMainApplicationContext().getExternalFilesDir(null), "DraveMexData")
        if (!dir.exists()) {
            dir.mkdir()
        }

        // The name is a fixed prefix plus the current milliseconds, so captures taken at different
        // milliseconds get different files.
        val fileName = "Dravemex" + System.currentTimeMillis() + ".jpg"
        val image = File(dir, fileName)
        mCurrentPhotoPath = image.absolutePath
        val pref =
            ECommSharedPreferencesHelper.getInstance(
                context
            )
        // Persisting the path lets the camera result be matched to its file after this fragment
        // instance is recreated, when mCurrentPhotoPath would be null.
        pref.setString("photo_path", mCurrentPhotoPath)

        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var result = ""
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Any result code other than RESULT_CANCELED is treated as a successful capture.
            if (resultCode == Activity.RESULT_CANCELED) {
                return
            }
            try {
                // If the preference is missing, the empty default is what the listener receives.
                result = ECommSharedPreferencesHelper.getInstance(context).getString("photo_path", "")
                mCurrentPhotoPath  = result
                dialogInterface?.onImageChoosen(result)
            } catch (ignore: Exception) {
            }
            dismiss()
        }
        else if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {
            if (ActivityCompat.checkSelfPermission(
                    mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {

            }
            else {
                // Assumes the gallery screen returned its selection as JSON under this key. A null
                // intent or a missing extra throws here.
                val jsonString = data!!.getStringExtra("result_gallery_media_json_string")!!
                val itemType = object : TypeToken<ArrayList<GalleryMedia>>() {}.type
                val medias: ArrayList<GalleryMedia> = Gson().fromJson(
                    jsonString.trim(), itemType)

                // Media with a null URI are skipped, so the listener may be called fewer times
                // than items were selected, once per remaining image.
                for (media in medias) {
                    if (media.mediaUri() != null) {
                        result = EcomUtility.resizeBitmapReturnpath(media.mediaUri())
                        dialogInterface?.onImageChoosen(result)
                    }
                }

                // The dialog is dismissed only on the branch where storage read permission is
                // granted.
                dismiss()
            }
        }

    }

    interface ImageDialogFragmentListner {
        fun onImageChoosen(imagePath: String?)
    }

    /**
     * Only affects gallery taps made after this call, because the value is read in the click
     * listener.
     */
    fun setMaxItemsAllow(maxItemsAllow: Int) {
        this.maxItemsAllow = maxItemsAllow
    }
}
