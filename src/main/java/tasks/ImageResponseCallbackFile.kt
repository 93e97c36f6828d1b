package tasks

import java.io.File

/** The result of a ShareImageTask: the saved image file, or a failure. */
interface ImageResponseCallbackFile {
    fun onFailure()

    fun onSuccess(imageFile: File)
}
