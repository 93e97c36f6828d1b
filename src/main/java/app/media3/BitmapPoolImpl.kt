/*
 * Gathers several unrelated behaviours behind one class whose integer type picks a branch in a few
 * of them: bitmap allocation and release without pooling, checks on a ChipsLayoutItem, a SHA-256
 * block factory, key-store decryption, a shared matcher accessor and decode sample-size
 * calculation. The companion holds the key-store context and lock that doDecrypt uses, plus a
 * default instance. It also holds two static helpers: one reads image bounds and EXIF orientation
 * from a stream, and the other fills an event Bundle from fixed values or from texts found along
 * view paths. doDecrypt needs context to be set before it is called.
 */
package app.media3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Bundle
import android.view.View
import app.analytics2.KeyStoreContext
import app.analytics2.UploadProgressTracker
import app.bitmap.BitmapPool
import app.codeless.EventBinding
import app.codeless.ParameterComponent
import app.codeless.ViewTexts
import app.consumer.ValueConsumer
import app.crash.CrashGuard
import app.crypto.CryptoHandlerProvider
import app.crypto.RsaKeyFactory
import app.dots.AppLogger
import app.filter2.SearchFetchBlock
import crypto.rsa.RsaOaepKeyProvider
import app.layout.FinishCriteria
import app.layout2.BoundsCriteria
import app.log.Logger
import app.media.AppUpdateHolder
import app.pool.Factory
import app.size.ImageSize
import app.size.SizeLimits
import app.target.ResourceCallback
import app.uri.UriScheme
import app.util.ChipsLayoutItem
import app.validation.RequestData
import com.airbnb.lottie.x_2
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.appevents.h_2
import com.huawei.wisesecurity.kfs.exception.KfsException
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * type is read only by toString and isFinished; accept and every other member behave the same
 * whatever its value.
 */
class BitmapPoolImpl(
    @JvmField val type: Int
) : BitmapRecycler, FinishCriteria, BitmapPool, ResourceCallback, Factory, ValueConsumer, BoundsCriteria {

    /**
     * Types 1 and 13 describe themselves as EmptyConsumer, and every other type, including the
     * type 4 of DEFAULT, gets the inherited Object string.
     */
    override fun toString(): String {
        return when (type) {
            1 -> "EmptyConsumer"
            13 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    private fun ignoreValue(value: Any?) {}

    private fun ignoreOtherValue(value: Any?) {}

    /**
     * The bitmap is recycled instead of being kept for reuse, so its pixels are released and the
     * caller must not draw or read it afterwards.
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun onResourceReady(bitmap: Bitmap, callback: ResourceCallback) {}

    override fun clearMemory() {}

    override fun trimMemory(level: Int) {}

    /**
     * A new bitmap is allocated on every call because nothing is pooled, which is why get and
     * getDirty return the same kind of result.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Each call gets its own MessageDigest, so separate blocks never share digest state; a missing
     * SHA-256 provider surfaces as an unchecked RuntimeException.
     */
    override fun create(): Any {
        return try {
            val algorithm = MessageDigest.getInstance("SHA-256")
            SearchFetchBlock(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun reset() {}

    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Only type 2 compares position against layoutManager.a(), using an inclusive bound; every
     * other type reports false.
     */
    override fun isFinished(item: ChipsLayoutItem): Boolean {
        return when (type) {
            2 -> item.position <= item.layoutManager.a()
            else -> false
        }
    }

    @Throws(UcsKeyStoreException::class)
    fun doDecrypt(data: ByteArray): ByteArray {
        // Holding the companion lock means only one thread at a time, across all instances, builds
        // a provider and decrypts.
        synchronized(lock) {
            try {
                // context!! throws NullPointerException when the companion context has not been
                // assigned, and a new provider is built on every call.
                val keyStore = RsaOaepKeyProvider(context!!.appContext).apply {
                    algorithm = RsaKeyFactory.RSA_OAEP
                    withAlias("ucs_alias_rootKey")
                }
                val handlerProvider = keyStore.build() as CryptoHandlerProvider
                return handlerProvider.getDecryptHandler().from(data).to()
            } catch (e: KfsException) {
                AppLogger.error("KeyStoreManager", "doDecrypt failed, ${e.message}")
                throw UcsKeyStoreException("doDecrypt failed , exception ${e.message}")
            }
        }
    }

    /**
     * Both bounds are strict: position must be below manager.c(), and position minus offset must
     * be below manager.a().
     */
    override fun isInBounds(item: ChipsLayoutItem): Boolean {
        val position = item.position
        val manager = item.layoutManager
        return position < manager.c() && item.position - item.offset < manager.a()
    }

    // Reads the shared matcher, creates it when missing, then reads it again; each access is skipped while the class is crash-blocked.
    @Synchronized
    fun getCodelessMatcher(): CodelessMatcher {
        var current: CodelessMatcher? = null
        if (!CrashGuard.isBlocked(CodelessMatcher::class.java)) {
            try {
                current = CodelessMatcher.g
            } catch (e: Throwable) {
                CrashGuard.handle(e, CodelessMatcher::class.java)
            }
        }
        if (current == null) {
            val created = CodelessMatcher()
            if (!CrashGuard.isBlocked(CodelessMatcher::class.java)) {
                try {
                    CodelessMatcher.g = created
                } catch (e: Throwable) {
                    CrashGuard.handle(e, CodelessMatcher::class.java)
                }
            }
        }
        var matcher: CodelessMatcher? = null
        if (!CrashGuard.isBlocked(CodelessMatcher::class.java)) {
            try {
                matcher = CodelessMatcher.g
            } catch (e: Throwable) {
                CrashGuard.handle(e, CodelessMatcher::class.java)
            }
        }
        return matcher as CodelessMatcher
    }

    fun onBitmapReleased(bitmap: Bitmap) {}

    /**
     * Chooses inSampleSize from the request's scaleMode. It sets that value on the options taken
     * from requestData and returns that same object.
     */
    fun computeDecodeOptions(imageSize: ImageSize, requestData: RequestData): BitmapFactory.Options {
        val imageHeight = imageSize.height
        val imageWidth = imageSize.width
        val sampleMode = requestData.scaleMode
        val sampleSize: Int
        // Mode 1 decodes at full size. Mode 2 only fits the image within SizeLimits.maxSize: with
        // a 2048x2048 maximum, a 4000x3000 image gives max(ceil(1.95), ceil(1.46)) = 2.
        sampleSize = when (sampleMode) {
            1 -> 1
            2 -> {
                val bounds = SizeLimits.maxSize
                max(
                    ceil(imageWidth.toFloat() / bounds.width).toInt(),
                    ceil(imageHeight.toFloat() / bounds.height).toInt()
                )
            }
            else -> {
                val limit = requestData.targetSize
                // Mode 3 restricts the factor to powers of two; the other modes reaching this
                // branch use any integer. A zero target width or height makes the integer division
                // throw ArithmeticException.
                val powerOfTwo = sampleMode == 3
                val viewScaleType = requestData.viewScaleType
                var computed = when (x_2.a(viewScaleType)) {
                    // The loop keeps doubling while either half exceeds the target. For 4000x3000
                    // and a 1000x1000 target, the halves 2000 and 1500 give 2, because 1000 and
                    // 750 then fit. The non-power form gives max(4, 3) = 4.
                    0 -> if (powerOfTwo) {
                        var size = 1
                        val halfWidth = imageWidth / 2
                        val halfHeight = imageHeight / 2
                        while (halfWidth / size > limit.width || halfHeight / size > limit.height) {
                            size *= 2
                        }
                        size
                    } else {
                        max(imageWidth / limit.width, imageHeight / limit.height)
                    }
                    // The loop keeps doubling only while both halves exceed the target. For the
                    // same 4000x3000 image it stops at 2, because 1000 is not above 1000. The
                    // non-power form gives min(4, 3) = 3.
                    1 -> if (powerOfTwo) {
                        var size = 1
                        val halfWidth = imageWidth / 2
                        val halfHeight = imageHeight / 2
                        while (halfWidth / size > limit.width && halfHeight / size > limit.height) {
                            size *= 2
                        }
                        size
                    } else {
                        min(imageWidth / limit.width, imageHeight / limit.height)
                    }
                    else -> 1
                }
                // Integer division yields 0 when the image is smaller than the target, for example
                // 500 / 1000. The floor of 1 keeps inSampleSize valid and keeps the loop below
                // from dividing by zero.
                computed = max(computed, 1)
                val limit2 = SizeLimits.maxSize
                // Raises the factor until the decoded size fits SizeLimits.maxSize. With a
                // 2048x2048 maximum, an 8000x1000 image at 2 doubles to 4, or steps 2 → 3 → 4 in
                // integer mode.
                while (imageWidth / computed > limit2.width || imageHeight / computed > limit2.height) {
                    if (powerOfTwo) {
                        computed *= 2
                    } else {
                        computed++
                    }
                }
                computed
            }
        }
        val options = requestData.decodeOptions
        options.inSampleSize = sampleSize
        return options
    }

    /**
     * Every value is discarded, whatever the type.
     */
    override fun accept(value: Any?) {
        when (type) {
            0 -> {}
            else -> {}
        }
    }

    companion object {
        @JvmField
        var context: KeyStoreContext? = null

        @JvmField
        val DEFAULT: BitmapPoolImpl = BitmapPoolImpl(4)

        @JvmField
        val lock = Any()

        @JvmStatic
        fun getDecryptErrorType(stream: InputStream, requestData: RequestData): AppUpdateHolder {
            val bitmapOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeStream(stream, null, bitmapOptions)
            val imageStream = requestData.imageUri
            var flip = false
            var rotation = 0

            // EXIF is read only when the request asks for it, the header reports a JPEG, and the
            // URI uses the file scheme, since ExifInterface is opened here from a file path.
            if (requestData.readExif && "image/jpeg".equals(bitmapOptions.outMimeType, ignoreCase = true) &&
                UriScheme.fromUri(imageStream) == UriScheme.FILE
            ) {
                try {
                    val filePath = UriScheme.FILE.stripScheme(imageStream)
                    val exifInterface = ExifInterface(filePath)
                    val orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    // Orientations 2, 4, 5 and 7 add a flip to their rotation; 3, 6 and 8 only
                    // rotate. Any other value, including the default ORIENTATION_NORMAL, leaves 0
                    // degrees and no flip.
                    when (orientation) {
                        2 -> {
                            rotation = 0
                            flip = true
                        }
                        7 -> {
                            rotation = 90
                            flip = true
                        }
                        4 -> {
                            rotation = 180
                            flip = true
                        }
                        5 -> {
                            rotation = 270
                            flip = true
                        }
                        6 -> rotation = 90
                        3 -> rotation = 180
                        8 -> rotation = 270
                    }
                } catch (_: IOException) {
                    // An unreadable EXIF block is logged and the image is treated as upright and
                    // unflipped.
                    Logger.log(5, null, "Can't read EXIF tags from file [%s]", imageStream)
                }
            }

            val holder = UploadProgressTracker().apply {
                rotationDegrees = rotation
                flipped = flip
            }

            // The size is reported as stored in the file, together with the rotation to apply.
            val resolution = ImageSize(bitmapOptions.outWidth, bitmapOptions.outHeight, holder.rotationDegrees)
            return AppUpdateHolder(18, resolution, false, holder)
        }

        @JvmStatic
        fun collectParameterBundle(requestData: EventBinding, mainView: View, fallbackView: View): Bundle {
            val eventParams = Bundle()
            val paramList: List<ParameterComponent> = Collections.unmodifiableList(requestData.parameters)

            for (param in paramList) {
                val staticValue = param.value
                val paramName = param.name
                val viewPathItems = param.path

                if (!staticValue.isNullOrEmpty()) {
                    eventParams.putString(paramName, param.value)
                    continue
                }

                if (viewPathItems.isNotEmpty()) {
                    // A "relative" path is resolved from fallbackView and any other pathType from
                    // mainView, each starting at index 0 with the root's simple class name.
                    val isRelative = param.pathType == "relative"
                    val viewsList = if (isRelative) {
                        h_2.b(
                            fallbackView,
                            viewPathItems,
                            0,
                            -1,
                            fallbackView.javaClass.simpleName
                        )
                    } else {
                        h_2.b(
                            mainView,
                            viewPathItems,
                            0,
                            -1,
                            mainView.javaClass.simpleName
                        )
                    }

                    // Entries whose a() returns null are skipped, and the search stops at the
                    // first view with non-empty text.
                    for (item in viewsList) {
                        val view = (item as m1.e).a() ?: continue
                        val text = ViewTexts.textOf(view)
                        if (text.isNotEmpty()) {
                            eventParams.putString(paramName, text)
                            break
                        }
                    }
                }
            }

            return eventParams
        }
    }
}
