/*
 * File and bitmap helpers for media: recursive deletion, per-type folders under the app's external
 * files directory, and a decoder that samples a file down towards a requested size and turns it
 * upright from its EXIF orientation. Two RxJava helpers sit alongside: one gets a Scheduler from a
 * Callable, and the other routes an error to the current thread's uncaught-exception handler,
 * wrapping the types it does not pass through.
 */
@file:JvmName("MediaUtils")

package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ExceptionHelper
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the callable and rejects a null result. Any Throwable, including that check, is rethrown
 * through ExceptionHelper.wrapOrThrow.
 */
fun callScheduler(callable: Callable<*>): Scheduler {
    try {
        val emitter = callable.call()
        ObjectHelper.requireNonNull(emitter,"Scheduler Callable result can't be null")
        // The cast throws if the callable returned something other than a Scheduler, and that
        // exception also goes through wrapOrThrow.
        return emitter as Scheduler
    } catch(error: Throwable) {
         throw ExceptionHelper.wrapOrThrow(error)
     }
}

/**
 * Deletes depth first and stops at the first child that cannot be deleted, returning false while
 * the children already removed stay gone; null, or a path that is neither a directory nor a file,
 * returns false.
 */
fun deleteRecursively(dir: File?): Boolean {
    if (dir != null && dir.isDirectory()) {
        val files = dir.list()
        if (files != null) {
            for(name in files) {
                if (!deleteRecursively(File(dir, name))) {
                    return false
                }
            }
            // The directory itself is removed only after all its children.
            return dir.delete()
        } else {
            return dir.delete()
        }
    } else {
        return if (dir != null && dir.isFile()) dir.delete() else false
    }
}

/**
 * The MIME type chooses the folder: the "image" and "video" checks are case-sensitive substring
 * matches, the vCard check is a case-insensitive equality, and any other type keeps the empty
 * folder name. Only the folder is created on disk; the returned file is not.
 */
fun createMediaFile(context: Context, fileName: String, type: String): File {
    var folderName: String = "";

    if (type.contains("image", false)) {
        folderName = "image"
    } else if (type.contains("video", false)) {
        folderName = "video"
    } else {
        if (type.equals("text/x-vCard", true)) {
            folderName = "contact"
        }
    }
    val outputFolder = File(context.getExternalFilesDir(null), folderName);
    // mkdir makes a single level beneath the external files directory.
    if (!outputFolder.exists()) outputFolder.mkdir()
    return File(outputFolder, fileName)
}

fun decodeSampledBitmap(reqWidth: Int, reqHeight: Int, imagePath: String): Bitmap? {

    val imageFile = File(imagePath)

    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(imageFile.path, options); // Load raw Bitmap bound

    // BitmapFactory reports -1 in both bounds when the file cannot be decoded, and that case
    // returns null.
    if (options.outWidth != -1 && options.outHeight != -1) {
        //set inSampleSize based on Image size
        val originalHeight = options.outHeight
        val originalWitdh = options.outWidth

        var inSampleSize = 1

        //Decode Image based on image original size or desired size
        if (originalHeight > reqHeight || originalWitdh > reqWidth) {
            // Halves the size while both sides would still exceed the request: 4000x3000 with
            // 1000x1000 stops at 4, giving 1000x750, because 1000 is not above 1000.
            while ((originalHeight / inSampleSize) > reqHeight && (originalWitdh / inSampleSize) > reqWidth) {
                inSampleSize *= 2
            }
        }

        //Decode raw Bitmap to inSampleSize bounds
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(imageFile.path, options)

        if (bitmap != null) {
            //rotate Image if needed
            val path = imageFile.path
            val bitmapOriginalWidth = bitmap.width
            val bitmapOriginalHeight = bitmap.height

            // A missing or unreadable EXIF tag leaves 0, so the bitmap goes through createBitmap
            // unrotated.
            var orientation = 0

            try {
                val file: File? = File(path)
                val exif = ExifInterface(file!!.absolutePath)
                val exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                when (exifOrientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> orientation = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> orientation = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> orientation = 270
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val matrix = Matrix()
            matrix.postRotate(orientation.toFloat())
            // Rotating by 90 or 270 swaps the width and height of the returned bitmap; filtering
            // is on.
            val bmOverlay = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmapOriginalWidth,
                bitmapOriginalHeight,
                matrix,
                true
            )
            return bmOverlay
        }
    }

    return null
}


// RxJava's once-only completion helper that R8 had merged in here (on its internal types) is not
// kept; nothing calls it.

fun reportUndeliverable(error: Throwable?) {
    // A null error becomes a NullPointerException with the message above, so the handler always
    // gets a non-null throwable.
    var exception = error ?: NullPointerException(
        "onError called with null. Null values are generally not allowed in 2.x operators and sources."
    )

    // These types are delivered as they are; anything else is wrapped in UndeliverableException.
    if (exception is OnErrorNotImplementedException ||
        exception is MissingBackpressureException ||
        exception is IllegalStateException ||
        exception is NullPointerException ||
        exception is CompositeException ||
        exception is IllegalArgumentException) {
            // ok, pass as is
    }
    else {
         exception = UndeliverableException(exception)
    }

    exception.printStackTrace()
    val currentThread = Thread.currentThread()
    val handler = currentThread.uncaughtExceptionHandler
    // After being printed, the error goes to the current thread's uncaught-exception handler.
    handler.uncaughtException(currentThread, exception)
}
