package tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import profile.ProfileDataListener

/**
 * The image an ImageLoadTask downloaded, as a bitmap: onSuccess with it (null if the file cannot
 * be decoded), or onFailure when the download gave no file.
 */
interface ImageResponseCallback : ProfileDataListener {
    fun onFailure()

    fun onSuccess(bitmap: Bitmap?)

    override fun onPathsReady(filesPaths: String?) {
        if (filesPaths == null) {
            onFailure()
        } else {
            onSuccess(BitmapFactory.decodeFile(filesPaths))
        }
    }
}
