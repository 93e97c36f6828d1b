package media.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import app.adapters.HomeAdapter
import app.adapters.ImageLoadTask
import app.adapters.LinearBindingHolder
import app.adapters.LinearViewHolder
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.h_2
import com.huawei.wisesecurity.ucs.common.exception.UcsException
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability
import com.huawei.wisesecurity.ucs.credential.outer.NetworkRequest
import com.huawei.wisesecurity.ucs.credential.outer.NetworkResponse
import com.mp4parser.iso14496.part12.SampleAuxiliaryInformationOffsetsBox
import com.mp4parser.iso14496.part12.SampleAuxiliaryInformationSizesBox
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.utils.AppUtility
import com.dravemex.utils.PicassoProgressCallback
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import I7.r
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import okhttp3.MediaType
import okhttp3.RequestBody
import y0.q
import y0.x_2

/**
 * The three slots mean different things per mode, as set by the constructor used. Mode 14 holds
 * stream wrapper, pool and decoders; mode 15 holds pool, decoders and descriptor wrapper; mode 12
 * holds engine, callback and job; mode 7 holds text view, image view and adapter. Each method
 * casts the slots for its own mode, so a mismatched mode fails with ClassCastException.
 */
class MediaResourceHandler(
    var primary                  : Any?,
    val mode: Int,
    var secondary                : Any?,
    var tertiary                 : Any?,
) : p8.n, Callback {

    constructor(mode: Int) : this(
        primary                   = null,
        secondary                 = null,
        tertiary                  = null,
        mode                      = mode,
    )

    constructor(primary: Any?, mode: Int) : this(
        primary                   = primary,
        secondary                 = null,
        tertiary                  = null,
        mode                      = mode,
    )

    /**
     * Mode 2 starts with m2.e.j and an empty list.
     */
    constructor() : this(
        primary                   = m2.e.j,
        secondary                 = ArrayList<Any?>(),
        tertiary                  = null,
        mode                      = 2,
    )

    /**
     * Slots are filled only after both checks, in a different order from the descriptor form. The
     * mode 14 branches below depend on this layout.
     */
    constructor(inputStream: K0.l_2, decoders: ArrayList<p0.d>, byteArrayPool: s0.f) : this(null, 14, null, null) {
        com.bumptech.glide.util.Preconditions.checkNotNull(byteArrayPool, "Argument must not be null")
        secondary = byteArrayPool
        com.bumptech.glide.util.Preconditions.checkNotNull(decoders, "Argument must not be null")
        tertiary = decoders
        primary = h_2(inputStream, byteArrayPool)
    }

    /**
     * Here primary is the pool, secondary the decoders and tertiary the descriptor wrapper, as the
     * branches for other modes expect.
     */
    constructor(descriptor: ParcelFileDescriptor, decoders: ArrayList<p0.d>, byteArrayPool: s0.f) : this(null, 15, null, null) {
        com.bumptech.glide.util.Preconditions.checkNotNull(byteArrayPool, "Argument must not be null")
        primary = byteArrayPool
        com.bumptech.glide.util.Preconditions.checkNotNull(decoders, "Argument must not be null")
        secondary = decoders
        tertiary = h_2(descriptor)
    }

    constructor(job: r0.p, callback: H0.f, engine: r0.t) : this(
        primary                   = engine,
        secondary                 = callback,
        tertiary                  = job,
        mode                      = 12,
    )

    constructor(homeAdapter: HomeAdapter, textView: CustomTextView, imageView: AppCompatImageView) : this(
        primary                   = textView,
        secondary                 = imageView,
        tertiary                  = homeAdapter,
        mode                      = 7,
    )

    @Throws(UcsException::class)
    fun getAuthToken(): String {
        // All three slots must be non-empty strings, or UcsException 2001 is thrown. The cast also
        // throws if a slot holds a non-String.
        if (TextUtils.isEmpty(primary as String?) || TextUtils.isEmpty(
                secondary as String?
            ) || TextUtils.isEmpty(tertiary as String?)
        ) {
            throw UcsException(
                2001L,
                "get  AppAuthtication JWS is empty..."
            )
        }
        // Joins three parts with dots: "h", "p" and "s" give "h.p.s".
        return "$signString.${tertiary as String}"
    }

    @Throws(UcsException::class)
    fun handleUpdateResponse(response: NetworkResponse, cdnHandler: h0.f) {
        // In this flow secondary must hold the Context.
        val context = secondary as Context
        if (response.isSuccessful) {
            b4.g.b(context, response.body)
            val headers: Map<String, List<String>> = response.headers
            a4.b_2.a(
                "LocalCDNFile",
                "Update local meta data : ucscomponent"
            )
            // Only the first value of each header is kept, for the cache headers sent with the
            // next request.
            if (headers.containsKey("etag")) {
                a4.b_2.a(
                    "LocalCDNFile",
                    "Update local meta data -etag: ucscomponent"
                )
                h4.a_2.f(
                    context,
                    "ETag_ucscomponent",
                    headers["etag"]!![0]
                )
            }
            if (headers.containsKey("last-modified")) {
                a4.b_2.a(
                    "LocalCDNFile",
                    "Update local meta data -last-modified: ucscomponent"
                )
                h4.a_2.f(
                    context,
                    "Last-Modified_ucscomponent",
                    headers["last-modified"]!![0]
                )
            }
            // The query time is stamped for both a fresh body and a 304, so either counts as a
            // recent check.
            val currentTime = System.currentTimeMillis()
            h4.a_2.d(context).edit()
                .putLong(
                    "Last-Query-Time_ucscomponent_ucscomponent.jws",
                    currentTime
                )
                .apply()
            val builder = StringBuilder()
            // From Android N the file goes to device-protected storage, which stays readable
            // before the user unlocks the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.append(
                    context.createDeviceProtectedStorageContext()
                        .getFilesDir()
                )
                builder.append("/ucscomponent.jws")
            } else {
                builder.append(context.applicationContext.filesDir)
                builder.append("ucscomponent.jws")
            }
            val filePath = builder.toString()
            h4.a_2.f(context, "ucscomponent.jws", filePath)
            try {
                // A write failure is logged and rethrown as UcsException 1011. The path has
                // already been stored by then.
                FileOutputStream(File(filePath)).use { fos ->
                    fos.write(
                        response.body.toByteArray(
                            StandardCharsets.UTF_8
                        )
                    )
                }
            } catch (e: IOException) {
                a4.b_2.b(
                    "KeyComponentLocalHandler",
                    "Write file data failed : " + e.message
                )
                throw UcsException(
                    1011L,
                    "Write file data failed : " + e.message
                )
            }
        } else if (response.code == 304) {
            a4.b_2.f(
                "KeyComponentManger",
                "file data has not modified!"
            )
            val currentTime = System.currentTimeMillis() // update query last
            h4.a_2.d(context).edit()
                .putLong("Last-Query-Time_ucscomponent_ucscomponent.jws",
                    currentTime
                )
                .apply()
            b4.g.a(context)
        } else {
            // Any other status is only logged. Nothing is thrown and the query time is left
            // unchanged.
            a4.b_2.f(
                "KeyComponentManger",
                "file data update failed And statusCode = {0}",
                response.code
            )
        }
    }

    /**
     * Synchronized, so two callers on one instance cannot download and write the file at once.
     * Slots here: primary NetworkCapability, secondary Context, tertiary i4.n.
     */
    @Synchronized
    @Throws(UcsException::class)
    fun updateFileFromCdn(forceDownload: Boolean, cdnHandler: h0.f) {
        a4.b_2.f("KeyComponentManger", "start download C1 file from Service")
        try {
            val emptyHeaders = HashMap<String, String>()
            // without forcing, the stored cache headers are sent along
            val requestHeaders = if (!forceDownload) h0.f.a(secondary as Context) else emptyHeaders
            val domain = (tertiary as i4.n).a()
            a4.b_2.f("KeyComponentManger", "updateFileFromCDN domain is {0}", domain)
            val request = NetworkRequest(domain, requestHeaders)
            handleUpdateResponse((primary as NetworkCapability).get(request), cdnHandler)
            a4.b_2.f("KeyComponentManger", "updateFileFromCDN OK")
        } catch (e: IOException) {
            // An IOException is turned into an error thrown with code 1010. A UcsException from
            // the response handling passes through unchanged.
            val message = "Update file data get IOException\uff0cexception: " + e.message
            throw b4.e.a("KeyComponentManger", message, arrayOf<Any>(), 1010L, message)
        }
    }

    val signString: String
        @Throws(UcsException::class)
        get() {
            // primary and secondary must be non-empty strings, or UcsException 2001 is thrown. "h"
            // and "p" give "h.p".
            if (TextUtils.isEmpty(primary as String?)|| TextUtils.isEmpty(
                    secondary as String?
                )) {
                throw UcsException(
                    2001L,
                    "Get AppAuthtication signStr error"
                )
            }
            return "${primary as String}.${secondary as String}"
        }

    val imageType: ImageType
        @Throws(IOException::class)
        get() {
            return when (mode) {
                13 -> {
                    // In mode 13, secondary holds the decoders and primary holds the bytes.
                    R7.a_2.e(
                        secondary                     as List<p0.d>,
                        K0.a_2.c(primary as ByteBuffer),
                    )
                }
                14 -> {
                    val orientationReader = tertiary                    as List<p0.d>
                    val inputStream           = (primary   as h_2).b as x_2
                    // The shared stream is rewound first, so earlier reads do not shift where type
                    // detection starts.
                    inputStream.reset()
                    R7.a_2.d(orientationReader, inputStream,
                        secondary           as s0.f,
                    )
                }
                else -> {
                    val decoders           = secondary     as List<p0.d>
                    val imageReader        = tertiary      as h_2
                    val byteArrayPool          = primary             as s0.f
                    // Each decoder gets its own stream over the file descriptor, released even if
                    // reading fails. The first type other than UNKNOWN wins. An empty list, or all
                    // UNKNOWN, gives UNKNOWN.
                    for (i in decoders) {
                        var inputStream: x_2? = null
                        val type: ImageType
                        try {
                            inputStream = x_2(
                                FileInputStream(
                                    imageReader.e().fileDescriptor
                                ),
                                byteArrayPool,
                            )
                            type = i.b(
                                inputStream)
                        } finally {
                            inputStream?.release()
                            imageReader.e()
                        }
                        if (type != ImageType.UNKNOWN) {
                            return type
                        }
                    }
                    ImageType.UNKNOWN
                }
            }
        }

    override fun convert(value: Any?): Any {
        // Slots here: primary MediaType, secondary D7.h_2, and tertiary a MultiRoleHandler whose
        // holder must be an r.
        val requestBodyConverter = tertiary as MultiRoleHandler
        return RequestBody.create(
            primary as MediaType,
            (requestBodyConverter.holder as r)
                .b(secondary as D7.h_2, value)
        )
    }

    override fun onError(e: Exception) {
        // Mode 7 reposts the load after 50 ms unless the adapter is stopped. Mode 8 and all others
        // load the string in secondary again into the holder's image view, with the warning icon
        // as fallback.
        when (mode) {
            7 -> {
                val homeAdapter = tertiary as HomeAdapter
                if (!homeAdapter.stopped) {
                    val mainHandler = homeAdapter.handler
                    val loadTask = ImageLoadTask(this, primary as CustomTextView,
                        secondary as AppCompatImageView, 0)
                    // The last ImageLoadTask argument is 0 here and 1 in onSuccess.
                    mainHandler.postDelayed(loadTask, 50)
                }
            }
            8 -> {
                Picasso.get().load(secondary as String)
                    .noFade()
                    .error(AppUtility.getWarningIcon())
                    .into((tertiary as LinearBindingHolder).binding.imageView as ImageView,
                        PicassoProgressCallback(primary                     as ProgressBar,
                            4),
                    )
            }
            else -> {
                Picasso.get().load(secondary as String)
                    .noFade()
                    .error(AppUtility.getWarningIcon())
                    .into((tertiary as LinearViewHolder).binding.imageView as ImageView,
                        PicassoProgressCallback(primary                     as ProgressBar,
                            5)
                    )
            }
        }
    }

    override fun onSuccess() {
        when (mode) {
            7 -> {
                val homeAdapter = tertiary as HomeAdapter
                if (!homeAdapter.stopped) {
                    val mainHandler = homeAdapter.handler
                    val loadTask = ImageLoadTask(this, primary as CustomTextView,
                        secondary as AppCompatImageView, 1)
                    mainHandler.postDelayed(loadTask, 50)
                }
            }
            else -> {
                (primary as ProgressBar).visibility = View.GONE
            }
        }
    }

    @Throws(IOException::class)
    fun hasAlpha(): Boolean {
        return when (mode) {
            13 -> {
                val decoders       = secondary      as List<p0.d>
                val byteBuffer         = K0.a_2.c(
                    primary             as ByteBuffer
                )
                val byteArrayPool          = tertiary            as s0.f
                // A null buffer means no decoder is asked, and the answer is false. The position
                // goes back to 0 after each decoder, so every decoder reads from the start.
                if (byteBuffer != null) {
                    for (i in 0 until decoders.size) {
                        val orientationReader      = decoders[i]
                        try {
                            val a = orientationReader.f(byteBuffer, byteArrayPool)
                            if (a) {
                                return true
                            }
                        } finally {
                            (byteBuffer as Buffer).position(0)
                        }
                    }
                }
                false
            }
            14 -> {
                val decoders = tertiary as List<p0.d>
                val inputStream = (primary as h_2).b as x_2
                inputStream.reset()
                val byteArrayPool = secondary as s0.f
                // 5242880 is 5 × 1024 × 1024, or 5 MiB. A decoder may read that far and reset
                // still returns to this mark.
                inputStream.mark(5242880)
                for (index in decoders.indices) {
                    val orientationReader = decoders[index]
                    val a: Boolean
                    try {
                        a = orientationReader.a(inputStream,
                            byteArrayPool,
                        )
                    } finally {
                        inputStream.reset()
                    }
                    if (a) {
                        return true
                    }
                }
                false
            }
            else -> {
                val decoders           = secondary as List<p0.d>
                val imageReader        = tertiary   as h_2
                val byteArrayPool          = primary as s0.f
                // Each decoder gets a fresh stream, as in imageType. The first decoder that
                // reports true ends the search.
                for (i in decoders.indices) {
                    val orientationReader = decoders[i]
                    var inputStream: x_2? = null
                    val a: Boolean
                    try {
                        inputStream = x_2(
                            FileInputStream(
                                imageReader.e().fileDescriptor,
                            ),
                            byteArrayPool,
                        )
                        a = orientationReader.a(inputStream,
                                byteArrayPool,
                            )
                    } finally {
                        inputStream?.release()
                        imageReader.e()
                    }
                    if (a) {
                        return true
                    }
                }
                false
            }
        }
    }

    private fun doNothing() { }

    private fun alsoDoNothing() { }

    fun decodeBitmap(options           : BitmapFactory.Options): Bitmap? {
        when (mode) {
            13 -> {
                val byteBuffer = K0.a_2.c(primary               as ByteBuffer)
                return  q.c(A.n(byteBuffer),
                                                                                                                                             options,
                                                                                                                    this)
            }
            14 -> {
                val inputStream = (primary as h_2).b as x_2
                // Rewinds the shared stream, so decoding starts at the beginning after earlier
                // probes.
                inputStream.reset()

                return  q.c(inputStream,
                                                                                                                                             options,
                                                                                                                    this)
            }
            else -> {
                val options1 = options
                val imageReader = tertiary as h_2
                val fd                  = imageReader.e()
                    .fileDescriptor
                // Only on API 34 exactly, and only when q.a and q.d both hold, the file is decoded
                // in software as ARGB_8888 and passed to q.e.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE && q.a(
                    options1)
                        && q.d(this)
                ) {
                    com.bumptech.glide.util.Preconditions.checkArgument(options1.inPreferredConfig == Bitmap.Config.HARDWARE,
                        "")
                    options1.inPreferredConfig = Bitmap.Config.ARGB_8888
                    var bitmap: Bitmap? = null
                    try {
                        bitmap = BitmapFactory.decodeFileDescriptor(fd, null,
                            options1)
                        if (bitmap == null) {
                            // A failed decode returns null.
                            return null
                        }
                        return  q.e(bitmap)
                    } finally {
                        // Runs on every path. The software bitmap is recycled and the options are
                        // set back to HARDWARE.
                        bitmap?.recycle()
                        options1.inPreferredConfig = Bitmap.Config.HARDWARE
                    }
                }
                return BitmapFactory.decodeFileDescriptor(fd, null, options1)
            }
        }
    }

    /**
     * Collects the saiz and saio boxes from the container in primary into secondary and tertiary.
     * saios is read with the saiz index, so fewer saio boxes than saiz boxes throws
     * IndexOutOfBoundsException.
     */
    fun locateCencBoxes() {
        val parent                          = primary                             as com.coremedia.iso.boxes.c
        val saizs                           = parent.getBoxes(SampleAuxiliaryInformationSizesBox::class.java)
        val saios                           = parent.getBoxes(SampleAuxiliaryInformationOffsetsBox::class.java)
        // Cleared first, so picks from an earlier call never survive.
        secondary = null
        tertiary = null
        for (i in saizs.indices) {
            // Since && binds before ||, any cenc box is taken and replaces an earlier pick. An
            // untyped box is taken only when nothing is picked yet. Any other box throws.
            if (secondary == null && saizs[i].auxInfoType == null || "cenc" == saizs[i].auxInfoType ) {
                secondary = saizs[i]
            } else if (secondary != null && (secondary as SampleAuxiliaryInformationSizesBox).auxInfoType == null && "cenc" == saizs[i].auxInfoType) {
                secondary = saizs[i]
            } else {
                throw RuntimeException("Are there two cenc labeled saiz?")
            }
            if (tertiary == null && saios[i].auxInfoType == null || "cenc" == saios[i].auxInfoType ) {
            tertiary = saios[i]
            } else if (
            tertiary != null
            && (tertiary as SampleAuxiliaryInformationOffsetsBox).auxInfoType == null
            && "cenc" == saios[i].auxInfoType
            ) {
            tertiary = saios[i]
            } else {
            throw RuntimeException("Are there two cenc labeled saio?")
            }
        }
    }
}
