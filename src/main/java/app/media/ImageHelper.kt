/*
 * Decodes image bytes at a size close to the screen width, using a two-pass BitmapFactory decode
 * and a sample size rounded to a power of two, or to a multiple of 8 above 8; also closes streams
 * without throwing.
 */
@file:JvmName("ImageHelper")

package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import java.io.Closeable
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sqrt

/**
 * The first pass reads only bounds; the sample size then cuts memory, and
 * inDensity/inTargetDensity rescale the sampled image to the screen width. For example, a
 * 4000-wide image on a 1080x1920 screen gets sample 4, decodes at 1000 wide, then scales by
 * 4320/4000 to 1080.
 */
fun decodeScaledBitmap(activity: FragmentActivity, image: ByteArray): Bitmap? {
    val display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val size = Point()
    display.getSize(size)

    val width: Int = size.x
    val height: Int = size.y

    var opts = BitmapFactory.Options()
    opts.inJustDecodeBounds = true
    opts.inMutable = true
    opts.inBitmap = BitmapFactory.decodeByteArray(image, 0, image!!.size, opts)

    opts.inSampleSize = calculateInSampleSize(opts, width, height)
    opts.inScaled = true
    opts.inDensity = opts.outWidth
    opts.inTargetDensity = width * opts.inSampleSize
    opts.inJustDecodeBounds = false
    opts.inPurgeable = true
    opts.inInputShareable = true

    val bitmap = BitmapFactory.decodeByteArray(image, 0, image!!.size, opts)
    return bitmap
}

fun calculateInSampleSize(opts: BitmapFactory.Options, width: Int, height: Int): Int {
    val originalHeight: Double = opts.outHeight.toDouble()
    val originalWidth: Double = opts.outWidth.toDouble()

    val requiredMemory = (width * height).toLong()
    val minSide = min(height, width)

    var initialSize = 0
    if (requiredMemory < 0) {
        initialSize = 1
    } else {
        // Example: 4000x3000 against 1080x1920 gives ceil(sqrt(12000000/2073600)) = 3; the side
        // ratio min(3, 2) = 2 is smaller, so 3 stays and rounds up to 4.
        initialSize = ceil(sqrt(originalWidth * originalHeight / requiredMemory)).toInt()
    }

    val miniatureSize = if (minSide < 0) 128 else min(floor(originalWidth / minSide), floor(originalHeight / minSide)).toInt()

    if (miniatureSize >= initialSize) {
        if (requiredMemory < 0 && minSide < 0) {
            initialSize = 1
        } else if (minSide >= 0) {
            initialSize = miniatureSize
        }
    }

    // round up to a power of 2, or above 8 to a multiple of 8
    if (initialSize <= 8) {
        var roundedSize = 1
        while (roundedSize < initialSize) {
            roundedSize = roundedSize shl 1
        }
        return roundedSize
    } else {
        // For example, 11 becomes 16 and 16 stays 16.
        return ((initialSize + 7) / 8) * 8
    }
}

/**
 * Any exception from close is dropped, and null is ignored.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close();
        } catch (ignored: Exception) {
        }
    }
}

// kotlinx.serialization's serializer lookups and an image-size check on a missing type (layouts.Sized)
// that R8 had merged into this file are not kept (library internals, called by nothing).
