package app.bridge

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CaptureRequest
import android.location.LocationManager
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import coil.memory.MemoryCache
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.support.api.entity.location.updates.RequestLocationUpdatesRequest
import com.huawei.location.lite.common.plug.ProductId
import com.dravemex.models.Category
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.FilteredItem
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.chatbot.ChatHistoryActivity
import com.dravemex.dravemex.chatbot.models.ChatbotSession
import com.dravemex.utils.ResponseParser
import app.filter.CityChooserDialog
import filters.BiddingChooserDialog
import filters.ChipsLayoutCallback
import filters.CityFilterDialog
import filters.FilterChooser
import filters.FilterDialog
import io.socket.client.SocketIOException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import kotlin.reflect.KClass
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * One adapter plays many callback roles. kind picks the branch where one method serves several
 * roles, and target holds the object each call forwards to.
 */
class ObjectAdapter : v8.b_2, CityInterfaceNew, H.g, J.e, K7.h_2, DataLoadFromPrefAPI, ViewBinding, Callback,
    X4.b_2, Z2.b_2, a3.a_2 {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * With this constructor, target stays null until it is set.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * kind is fixed at 8, and target holds imageLoader, which findCachedBitmap and computeCacheKey
     * read back.
     */
    constructor(imageLoader: y.j, requestService: m5.e) {
        this.kind = 8
        this.target = imageLoader
    }

    /**
     * Kind 16 gets q8.c(10). Every other kind gets an empty LinkedHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            16 -> q8.c(10)
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    constructor(parameters: J.p) {
        this.kind = 10
        // toMutableMap copies the entries, so later changes do not touch parameters.a.
        this.target = parameters.a.toMutableMap()
    }

    /**
     * The response is stored on the handler and its headers are emitted before any body handling.
     * The body is read only for a successful status.
     */
    override fun onResponse(call: Call, response: Response) {
        val handler = target as O6.e
        handler.g = response
        val responseHeaders = response.headers().toMultimap()
        handler.g("responseHeaders", responseHeaders)
        try {
            if (response.isSuccessful == true) {
                val body = handler.g.body()
                try {
                    val data = body!!
                    handler.g("data", data.string())
                    handler.g("success")
                } catch (e: IOException) {
                    handler.g("error", e)
                }
            } else {
                // A non-success status is reported as an IOException whose message is the status
                // code, for example "404".
                val e = IOException(Integer.toString(response.code()))
                handler.g("error", e)
            }
        } finally {
            // Closing in finally releases the connection even when the handler throws.
            response.close()
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        (target as O6.e).g("error", e)
    }

    override fun d(value: Int) {
    }

    override fun onPrefFetchFailed() {
        (target as CityChooserDialog).activity.runOnUiThread(filters.K_2(17))
    }

    override fun onPrefFetchSuccess(obj: JSONObject) {
        val dialog = target as CityChooserDialog
        val string = obj.toString()
        // When chooserType is 2 and an item is already selected, the selection is finished instead
        // of reloading the list.
        if (dialog.chooserType != 2 || dialog.selectedItem == null) {
            dialog.listView.setVisibility(View.VISIBLE)
            dialog.categoryItems.clear()
            dialog.loadingView.setVisibility(View.GONE)
            try {
                val jsonObject = JSONObject(string)
                val arrayList = ResponseParser.parseCategories(jsonObject)
                for (index in arrayList.indices) {
                    val category = arrayList[index] as Category
                    dialog.categoryItems.add(FilteredItem(category, null, null))
                }
            } catch (e: JSONException) {
                // On a parse error, items added before it are kept, and the adapter below is still
                // refreshed.
                e.printStackTrace()
            }
            val adapter = dialog.categoryAdapter
            adapter.items = dialog.categoryItems
            adapter.notifyDataSetChanged()
            return
        }
        dialog.finishSelection(false)
    }

    fun findCachedBitmap(
        ctx: J.k,
        cacheKey: MemoryCache.Key,
        s: K.i,
        scale: K.h_2,
    ): H.b_2? {
        // When ctx.q.a is false, no cache is read and the result is always null.
        if (ctx.q.a) {
            val imageLoader = target as y.j
            val memoryCache = imageLoader.c.value as H.c?
            var cached: H.b_2? = null
            if (memoryCache != null) {
                cached = memoryCache.a.j(cacheKey)
                if (cached == null) {
                    val weakCache = memoryCache.b
                    synchronized(weakCache) {
                        // The weak cache is read under its own lock. The first entry whose bitmap
                        // has not been collected wins, and cleared references are skipped.
                        val values = (weakCache.b as LinkedHashMap<*, *>)[cacheKey] as ArrayList<*>?
                        cached = null
                        if (values != null) {
                            val count = values.size
                            for (index in 0 until count) {
                                val entry = values[index] as H.f
                                val bitmap = entry.b.get() as Bitmap?
                                val value = if (bitmap != null) H.b_2(bitmap, entry.c) else null
                                if (value != null) {
                                    cached = value
                                    break
                                }
                            }
                            // The post-increment compares the old counter value, so weakCache.b()
                            // runs on each lookup once the counter has reached 10. Lookups with no
                            // list for the key do not count.
                            if (weakCache.a++ >= 10) {
                                weakCache.b()
                            }
                        }
                    }
                }
            }
            val result = cached
            if (result != null) {
                val bitmap = result.a
                val config = bitmap.config
                // Checks whether the cached bitmap fits the requested config and size.
                var valid = false
                run check@{
                    // A bitmap with no config is checked as ARGB_8888.
                    if (!m5.e.n(ctx, config ?: Bitmap.Config.ARGB_8888)) return@check
                    val sampled = result.b["coil#is_sampled"] as? Boolean ?: false
                    // For K.i.c, only a bitmap that was not sampled matches.
                    if (s == K.i.c) {
                        valid = !sampled
                        return@check
                    }
                    // When transformations were applied, the stored size string must equal the
                    // requested size string exactly. computeCacheKey writes this entry.
                    val transformationSize = cacheKey.extras["coil#transformation_size"]
                    if (transformationSize != null) {
                        valid = transformationSize == s.toString()
                        return@check
                    }
                    val width = bitmap.width
                    val height = bitmap.height
                    val widthDimension = s.a
                    // A dimension that is not K.a_2 counts as unbounded, Int.MAX_VALUE, and the
                    // exact check below treats that as always matching.
                    val dstWidth = if (widthDimension is K.a_2) widthDimension.a else Int.MAX_VALUE
                    val heightDimension = s.b
                    val dstHeight = if (heightDimension is K.a_2) heightDimension.a else Int.MAX_VALUE
                    val multiplier = R2.a_2.b(width, height, dstWidth, dstHeight, scale)
                    val allowInexactSize = O.i.a(ctx)
                    // With inexact sizes allowed, the check below compares against the downsampled
                    // size. Otherwise both dimensions must be unbounded or within 1 px of the
                    // bitmap's own size.
                    if (allowInexactSize) {
                        // Capping the multiplier at 1.0 means a smaller cached bitmap is never
                        // scaled up to fit. A match needs only one dimension within 1 px. For
                        // example, width 400 with dstWidth 200 gives multiplier 0.5, and |200 -
                        // 0.5 * 400| = 0, so it is valid.
                        val downsampleMultiplier = if (multiplier > 1.0) 1.0 else multiplier
                        if (Math.abs(dstWidth - downsampleMultiplier * width) <= 1.0 ||
                            Math.abs(dstHeight - downsampleMultiplier * height) <= 1.0
                        ) {
                            valid = true
                            return@check
                        }
                    } else if ((dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || Math.abs(dstWidth - width) <= 1) &&
                        (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || Math.abs(dstHeight - height) <= 1)
                    ) {
                        valid = true
                        return@check
                    }
                    // This is the last resort. It rejects a bitmap that would need scaling when
                    // inexact sizes are not allowed, and a sampled bitmap that would need scaling
                    // up.
                    valid = !(multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && sampled)
                }
                if (valid) {
                    return result
                }
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun computeCacheKey(
        request: J.k,
        input: Any,
        options: J.n,
        eventListener: y.b_2,
    ): MemoryCache.Key? {
        val memoryCacheKey = request.e
        val transformations = request.i
        // An explicit key on the request always wins over the keyers.
        if (memoryCacheKey != null) return memoryCacheKey
        val keyers = (target as y.j).g.c
        val size = keyers.size

        var keyValue: String? = null
        // The first keyer whose type accepts the input and returns non-null decides the key. If
        // none does, the result is null and there is no memory cache key.
        for (index in 0 until size) {
            val pair = keyers[index] as kotlin.Pair<*, *>
            val keyer = pair.first
            if ((pair.second as Class<*>).isAssignableFrom(input.javaClass)) {
                keyValue = (keyer as F.b_2<Any>).a(input, options)
                if (keyValue != null) {
                    break
                }
            }
        }
        if (keyValue == null) return null
        val entries = request.A.a

        val aOptionMap: Map<String, String>
        if (entries.isEmpty()) {
            aOptionMap = emptyMap()
        } else {
            val map = LinkedHashMap<String, String>()
            for (entry in entries.entries) {
                // Parameters whose b is null are left out of the key, so they do not split cache
                // entries.
                val parameterKey = (entry.value as J.o_2).b
                if (parameterKey != null) {
                    map[entry.key as String] = parameterKey
                }
            }
            aOptionMap = map
        }
        // With no transformations and no keyed parameters, the key is the keyer string alone.
        // Otherwise each transformation adds an indexed entry, plus the requested size that
        // findCachedBitmap compares.
        if (transformations.isEmpty() && aOptionMap.isEmpty()) {
            return MemoryCache.Key(keyValue)
        } else {
            val map = aOptionMap.toMutableMap()
            if (!transformations.isEmpty()) {
                for (index in 0 until transformations.size) {
                    val transformation = transformations[index] as M.d
                    map["coil#transformation_$index"] = transformation.cacheKey
                }
                map["coil#transformation_size"] = options.d.toString()
            }
            return MemoryCache.Key(keyValue, map)
        }
    }

    /**
     * Kind 9 (a row of the shopping assistant's earlier chats): target is the history screen, which
     * returns the picked session's id to the chat screen.
     */
    fun onSessionClick(session: ChatbotSession) {
        val activity = target as ChatHistoryActivity
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("session_id", session.sessionId))
        activity.finish()
    }

    fun onPhotoSuccessFinish() {
        Log.d("Camera2Manager", "onPhotoSuccessFinish: ")
        val cVar = target as V0.n
        if (cVar.t != null) {
            cVar.r.post(V0.f(this, 0))
        }

        val handler = cVar.K
        try {
            // CONTROL_AF_TRIGGER 2 is CONTROL_AF_TRIGGER_CANCEL. This single capture releases the
            // focus lock, w returns to 0, and the repeating preview request z resumes.
            cVar.A.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                Integer.valueOf(2)
            )
            cVar.B.capture(cVar.A.build(), handler, cVar.q)
            cVar.w = 0
            cVar.B.setRepeatingRequest(cVar.z, handler, cVar.q)
        } catch (e: Exception) {
            Log.e(
                "Camera2Manager",
                "Error during focus unlocking"
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(list: List<*>?) {
        // Kind 27 handles cell scan results, and any other kind handles Wi-Fi results. An empty
        // list only logs.
        if (this.kind == 27) {
            val bVar = this.target as Z2.a_2
            if (list != null && list.isNotEmpty()) {
                N2.b_2.f("OnlyCell", "cell scan success, result size is " + list.size)
                val cache = X2.a_2.c()
                cache.d(bVar.b(list))
                bVar.f = false
                bVar.a.a()
                return
            }
            N2.b_2.c("OnlyCell", "scan cell success, cellInfoList is empty")
            return
        }
        if (list!!.isEmpty()) {
            N2.b_2.c("OnlyWifi", "scan wifi success, scanResultList is empty")
            return
        }
        val bVar2 = this.target as Z2.a_2
        val pair: Pair<*, *> = Y2.c.e(list)
        val filtered = pair.second as List<*>
        if (filtered.size < 1) {
            N2.b_2.c("OnlyWifi", "handlerWifiScanFail, filterResult is empty")
        } else if (Y2.c.i(filtered, X2.a_2.c().d)) {
            N2.b_2.c("OnlyWifi", "The Wi-Fi scanning result is the same as that in the cache.")
        } else {
            val cache = X2.a_2.c()
            // The cache timestamp e and list d are replaced together, then f is cleared and the
            // listener is notified.
            cache.e = pair.first as Long?
            cache.d = pair.second as List<Any?>?
            bVar2.f = false
            bVar2.a.a()
        }
    }

    override fun selectSingleValue(
        tag: String, s: String
    ) {
        // The kind decides which dialog type target is cast to. Any unlisted kind expects a
        // ChipsLayoutCallback.
        when (this.kind) {
            3 -> {
                val cityFilterDialog = this.target as CityFilterDialog

                cityFilterDialog.onValueSelected(tag, s)

            }

            5 -> {
                val chooserDialog = this.target as BiddingChooserDialog
                chooserDialog.onValueSelected(tag, s)
            }

            4 -> {
                val chooserDialog = this.target as FilterChooser
                chooserDialog.onValueSelected(tag, s)
            }

            2 -> {
                val chooserDialog = this.target as FilterDialog
                chooserDialog.onValueSelected(tag, s)
            }

            else -> {
                val chooserDialog = this.target as ChipsLayoutCallback
                chooserDialog.onValueSelected(
                    tag, s
                )
            }
        }
    }

    /**
     * Select-all is set only when the selected count equals the adapter's item count. A null
     * adapter counts as 0 items, so an empty selection then counts as all selected.
     */
    override fun multiSelectValues(values: ArrayList<String>) {
        when (this.kind) {
            2 -> {
                val dialog = this.target as FilterDialog
                val adapter = dialog.adapter
                dialog.updateSelectAll(values.size == (if (adapter != null) adapter.items.size else 0))
            }

            3 -> {
                val dialog = this.target as CityFilterDialog
                val adapter = dialog.adapter
                dialog.updateSelectAll(values.size == (if (adapter != null) adapter.items.size else 0))
            }

            4 -> {
                val dialog = this.target as FilterChooser
                val adapter = dialog.adapter
                dialog.updateSelectAll(values.size == (if (adapter != null) adapter.items.size else 0))
            }

            5 -> {
                val dialog = this.target as BiddingChooserDialog
                val adapter = dialog.adapter
                dialog.updateSelectAll(values.size == (if (adapter != null) adapter.items.size else 0))
            }

            else -> {
                val dialog = this.target as ChipsLayoutCallback
                val size = values.size
                val adapter = dialog.adapter
                Log.d("checkForAllValues", size.toString() + " " + (if (adapter != null) adapter.items.size else 0))
                val currentAdapter = dialog.adapter
                dialog.updateSelectAll(values.size == (if (currentAdapter != null) currentAdapter.items.size else 0))
            }
        }
    }

    /**
     * Counts of zero or less are ignored. The compare-and-set loop retries when another thread
     * changed j in between. i() runs once, after the add succeeds.
     */
    override fun c(countToAdd: Long) {
        val imageRequestCounter = target as A8.d
        if (countToAdd > 0L) {
            var compareAndSet: Boolean
            // Adds to the requested count, capping it at Long.MAX_VALUE on overflow.
            do {
                val currentCount = imageRequestCounter.j.get()
                // For example, Long.MAX_VALUE - 5 + 10 wraps to a negative value, and
                // Long.MAX_VALUE is stored instead.
                val newCount = currentCount + countToAdd
                val computedCount =
                    if (newCount < 0L) Long.MAX_VALUE else newCount
                compareAndSet = imageRequestCounter.j.compareAndSet(
                    currentCount,
                    computedCount
                )
            } while (!compareAndSet)
            imageRequestCounter.i()
        }
    }

    fun onPacket(packet: P6.b_2): Boolean {
        val socket = target as O6.f

        // "open" only advances state 1 to state 2. In any other state it is passed on as an
        // ordinary packet.
        if (socket.l == 1 && "open" == packet.a) {
            socket.l = 2
            socket.c = true
            socket.g("open")
        }

        if ("close" == packet.a) {
            socket.l = 3
            socket.g("close")
            // Returning false after "close" sets state 3 and tells the caller to stop handling
            // packets.
            return false
        } else {
            socket.g("packet", packet)
            return true
        }
    }

    fun onReconnectResult(countException: SocketIOException?) {
        val callback = (target as B6.q).b as L5.a_2

        // On error, e is cleared and z() runs before "reconnect_error" is emitted.
        if (countException != null) {
            L6.j.s.fine("reconnect attempt error")
            val manager = callback.b as L6.j
            manager.e = false
            manager.z()
            (callback.b as L6.j).g("reconnect_error", countException)
        } else {
            L6.j.s.fine("reconnect success")
            val manager = callback.b as L6.j
            // The attempt count is reported with the "reconnect" event before it is reset to 0.
            val backoff = manager.h
            val attempts = backoff.d
            manager.e = false
            backoff.d = 0
            manager.g("reconnect", attempts)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadProviders() {
        val holder = this.target as m5.e
        val linkedHashMap = holder.d as LinkedHashMap<Int, List<String>>

        // The map is filled only once. Scanning stops at the first field that is not an Int or has
        // no annotation paths, so later fields are never read.
        if (linkedHashMap.isEmpty()) {
            val fields = ProductId::class.java.declaredFields

            try {
                for (field in fields) {
                    val annotation = field.getAnnotation(P2.c::class.java)
                    val name = field.name

                    // For a static field, Field.get ignores its argument.
                    if (field.get(name) !is Int || annotation == null) {
                        break
                    }
                    val types = annotation.paths
                    if (types == null || types.isEmpty()) {
                        break
                    }
                    if (field.get(name) is Int) {
                        linkedHashMap[field.get(name) as Int] = Arrays.asList(*types)
                    }
                }
            } catch (e: IllegalAccessException) {
                N2.b_2.c("PluginServiceLoader", "parserProductId")
            }
        }
        val arrayList = ArrayList<Any?>()
        // Only product id 102 is loaded. Each class name is looked up in c_2 first, and the
        // result, possibly null, is stored back.
        val list = linkedHashMap[102]
        if (list != null && list.isNotEmpty()) {
            for (key in list) {
                val cls = holder.b as Class<*>
                val linkedHashMap2 = holder.c_2 as LinkedHashMap<String, Any?>
                var obj: Any? = linkedHashMap2[key]
                if (obj == null) {
                    obj = null
                    val cls2 = try {
                        Class.forName(key)
                    } catch (e: ClassNotFoundException) {
                        N2.b_2.c("PluginServiceLoader", "Provider $key not found")
                        null
                    }
                    if (cls2 != null && !cls.isAssignableFrom(cls2)) {
                        N2.b_2.c("PluginServiceLoader", "Provider $key not a subtype")
                    }
                    if (cls2 != null) {
                        try {
                            obj = cls.cast(cls2.newInstance())
                        } catch (e: IllegalAccessException) {
                            N2.b_2.c(
                                "PluginServiceLoader", "Provider" + key + " IllegalAccessException "
                            )
                        } catch (e: InstantiationException) {
                            N2.b_2.c(
                                "PluginServiceLoader", "Provider" + key + " InstantiationException "
                            )
                        }
                    }
                    linkedHashMap2[key] = obj
                }
                arrayList.add(obj)
            }
        }
        if (arrayList.isNotEmpty()) {
            val iterator = arrayList.iterator()
            // A loaded provider cannot be used as the expected service type.
            if (iterator.hasNext()) {
                iterator.next()!!
                throw ClassCastException()
            }
        }
    }

    fun requestNativeLocation(n: t2.a_2) {
        if (n.a == null) {
            N2.b_2.f("NLPProvider", "locationRequest is invalid")
            return
        }
        N2.b_2.f(
            "NLPProvider", "requestLocation, LocationRequest is " + n.a.getLocationRequest()
                .toString()
        )
        val locationProvider = this.target as v5.l_2
        val remoteRequest: RequestLocationUpdatesRequest? = n.a
        val locationTask = n.b
        synchronized(locationProvider) {
            var str = ""
            if (remoteRequest != null && locationTask != null) {
                val locationRequest: LocationRequest? = remoteRequest.getLocationRequest()
                if (locationRequest == null) {
                    N2.b_2.c("NativeNetworkProvider", "requestLocationFromNative, illegal argument")
                    return
                }
                // These priorities map to the "network" provider. Any other priority returns
                // without a request.
                when (locationRequest.getPriority()) {
                    100, 102, 104, 300, 400 -> str = "network"
                }
                if (TextUtils.isEmpty(str)) {
                    return
                }
                val min = Math.min(locationRequest.interval, Long.MAX_VALUE)
                val min2 = Math.min(locationRequest.getSmallestDisplacement(), Float.MAX_VALUE)
                var fallbackMessage = "requestLocationByNative ClassNotFoundException"
                var errorMessage = "requestLocationByNative SecurityException"
                // Reflection failures fall back to a() below. SecurityException and any other
                // exception only log and return without a fallback.
                try {
                    locationProvider.b(locationTask, locationRequest, str, min, min2)
                    // A ClassNotFoundException keeps the default fallbackMessage.
                    return
                } catch (e: ClassNotFoundException) {
                } catch (e: IllegalAccessException) {
                    fallbackMessage = "requestLocationByNative IllegalAccessException"
                } catch (e: InstantiationException) {
                    fallbackMessage = "requestLocationByNative InstantiationException"
                } catch (e: NoSuchMethodException) {
                    fallbackMessage = "requestLocationByNative NoSuchMethodException"
                } catch (e: InvocationTargetException) {
                    fallbackMessage = "requestLocationByNative InvocationTargetException"
                } catch (e: SecurityException) {
                    N2.b_2.c("NativeNetworkProvider", errorMessage)
                    return
                } catch (e: Exception) {
                    errorMessage = "requestLocationByNative other exception"
                    N2.b_2.c("NativeNetworkProvider", errorMessage)
                    return
                }
                // Falls back to the platform location manager when the native call is unavailable.
                N2.b_2.c("NativeNetworkProvider", fallbackMessage)
                locationProvider.a(str, min, min2, locationTask)
            } else {
                N2.b_2.c("NativeNetworkProvider", "requestLocationFromNative, illegal argument")
                return
            }
        }
    }

    fun removeLocationUpdates(n: t2.a_2) {
        val locationTask = n.b
        // A failed removeUpdates is only logged. n.a is still passed to V2.a_2.e().g below,
        // whether or not that succeeded.
        if (locationTask != null) {
            val locationProvider = target as v5.l_2
            synchronized(locationProvider) {
                var str = "removeUpdates, IllegalArgumentException"
                try {
                    (locationProvider.b as LocationManager).removeUpdates(locationTask)
                    return@synchronized
                } catch (e: IllegalArgumentException) {
                } catch (e: SecurityException) {
                    str = "removeUpdates, SecurityException"
                } catch (e: Exception) {
                    str = "removeUpdates, other exception"
                }
                N2.b_2.c("NativeNetworkProvider", str)
            }
        }
        if (n.a != null) {
            V2.a_2.e().g(n.a)
        }
    }

    override fun e(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>,
    ) {
        val weakCache = target as A8.e
        // The size passed to d is computed from the bitmap being stored.
        val size = b4.a_2.a(bitmap)
        weakCache.d(key, bitmap, extras, size)
    }

    /**
     * This lookup always misses.
     */
    override fun j(key: MemoryCache.Key): H.b_2? {
        return null
    }

    // Serializers

    override fun <Base : Any, Sub : Base> f(
        baseClass: KClass<Base>,
        actualClass: KClass<Sub>,
        actualSerializer: D7.b_2<Sub>,
    ) {
        val registrar = target as K7.g
        registrar.d(baseClass, actualClass, actualSerializer, true)
    }

    override fun <Base : Any> g(
        baseClass: KClass<Base>, function: (Base) -> Any?,
    ) {
        val registrar = target as K7.g
        registrar.b(baseClass, function, true)
    }

    override fun <Base : Any> h(
        baseClass: KClass<Base>,
        function: (String?) -> Any?,
    ) {
        val registrar = this.target as K7.g
        registrar.c(baseClass, function, true)
    }

    override fun <T : Any> i(
        baseClass: KClass<T>,
        serializer: D7.b_2<T>,
    ) {
        val registrar = target as K7.g
        registrar.e(
            baseClass,
            K7.a_2(serializer),
            true
        )
    }

    override fun <T : Any> k(
        kClass: KClass<T>,
        function: (List<D7.b_2<*>>) -> D7.b_2<*>,
    ) {
        val registrar = target as K7.g
        val contextualWrapper = K7.b_2(function)
        registrar.e(kClass, contextualWrapper, true)
    }

    override fun a() {
        when (this.kind) {
            // Kind 23 starts a request only when the cache is not available. Other kinds just log
            // the Wi-Fi failure.
            23 -> {
                val scanner = this.target as V2.a_2
                if (!scanner.j) {
                    N2.b_2.f("NLPClient", "isCacheAvailable is false, do request")
                    R2.d.a.b(
                        filters.m(this, 5)
                    )
                }
            }

            else -> {
                N2.b_2.f("OnlyWifi", "wifi scan fail, code is 10000")
            }
        }
    }

    fun takeNextItem(): B.i? {
        val editor = target as B.b_2
        val cache = editor.d as B.g
        // b(true) and the read of the entry happen under the same lock, so no other holder of
        // cache can act between them.
        val snapshot = synchronized(cache) {
            editor.b(true)
            cache.e((editor.b as B.c).a)
        }
        if (snapshot != null) {
            return B.i(snapshot)
        }
        return null
    }

    override fun getRoot(): View {
        return this.target as CoordinatorLayout
    }

    companion object {
        @JvmStatic
        fun createSuccessResult(
            chain: E.l_2?,
            request: J.k,
            key: MemoryCache.Key,
            value: H.b_2,
        ): J.r {
            val bitmap = value.a
            val resources: Resources = request.a.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val dataSource = A.i.MEMORY_CACHE
            val extras = value.b
            // Missing extras default to no disk cache key and not sampled.
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = extras["coil#is_sampled"] as? Boolean ?: false
            val configs = O.k.a
            // The placeholder flag is false when there is no chain.
            val isPlaceholderCached = chain != null && chain.g
            return J.r(drawable, request, dataSource, key, diskCacheKey, isSampled, isPlaceholderCached)
        }

        @JvmStatic
        fun readScanModel(): Int {
            val s = E2.b_2.a.c("geo_position_type")
            N2.b_2.f("ScanTask", "getConfig, model is " + s)
            val model: Int
            // An empty or non-numeric config value yields model 0.
            if (!TextUtils.isEmpty(s)) {
                model = try {
                    Integer.parseInt(s)
                } catch (e: NumberFormatException) {
                    N2.b_2.c("ScanTask", "scan model parse fail, NumberFormatException")
                    0
                }
            } else {
                model = 0
            }
            N2.b_2.f("ScanTask", "final model is " + model)
            return model
        }
    }
}
