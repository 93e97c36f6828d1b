package app.dispatch

import H7.M_2
import H7.W_2
import H7.d0_2
import H7.e0_2
import H7.r0_2
import K0.m
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState
import com.bumptech.glide.load.data.c
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.huawei.riemann.common.api.location.CityTileCallback
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.Notification
import com.dravemex.models.Product
import com.dravemex.models.SearchObject
import com.dravemex.models.ServerResultNotification
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.activities.AutoRenewAdListingActivity
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.SearchAllDataActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.squareup.picasso.Callback
import g0.v_2
import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass
import kotlin.reflect.KType
import org.json.JSONException
import org.json.JSONObject
import p0.h_2
import p0.k
import r0.C_2
import r0.G_2
import scene.render.l_2

/**
 * One object stands in for many unrelated roles; each method assumes primary and secondary hold
 * the types its role needs, and calling a method meant for another role fails with
 * ClassCastException.
 */
class MultiDispatcher(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : v8.a_2<Any?>,
    r0_2,
    e0_2,
    ViewBinding,
    CityTileCallback,
    F4.a_2,
    DataLoadFromPrefAPI,
    Callback,
    b6.f<Any?>,
    h8.a_2,
    i6.d,
    p8.g<Any?, Any?>,
    c<Any?>,
    s5.a_2<Any?>,
    k<Any?>

{
    constructor(primary: ConstraintLayout, layout: LinearLayout, webView: WebView) : this(
        7,
        primary,
        webView,
    )

    constructor(callback: b6.c<*>) : this(17, callback, null)

    // Same as the primary constructor, but takes the two values in reverse order.
    constructor(kind: Int, secondary: Any?, marker: Boolean, primary: Any?) : this(
        kind,
        primary,
        secondary,
    )

    constructor(kind: Int, marker: Boolean) : this(kind, null, null)

    constructor(serializerFactory: (KClass<*>) -> D7.b_2<*>?) : this(5, serializerFactory, H7.r())
    constructor(serializerFactory: (KClass<*>, ArrayList<*>) -> D7.b_2<*>?) : this(6, serializerFactory, ConcurrentHashMap<Any, Any>())

    constructor(layoutManager: ChipsLayoutManager) : this(11, null, layoutManager)

    companion object {
        @JvmField
        var sharedInstance: MultiDispatcher? = null

        @JvmStatic
        fun getInstance(mContext: Activity): MultiDispatcher {
            // Lazy and unsynchronized; the Activity given on the first call is kept, and later
            // calls ignore their argument.
            if (sharedInstance == null) {
                sharedInstance = MultiDispatcher(10, false).also { it.secondary = mContext }
            }
            return sharedInstance!!
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedImage(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: h_2,
        ): A0.a_2 {
            val drawable: Drawable =
                ImageDecoder.decodeDrawable(source, x0.b_2(width, height, options))

            // Only animated drawables are accepted; static images fail with IOException.
            return if (drawable is AnimatedImageDrawable) {
                A0.a_2(drawable, 0)
            } else {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
        }
    }


    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            18 -> {
                val producerNode = AtomicReference<o6.a_2<Any?>>()
                primary = producerNode
                val consumerNode = AtomicReference<o6.a_2<Any?>>()
                secondary = consumerNode
                // Both ends start at one shared sentinel node, so isEmpty is true until the first
                // offer.
                val node = o6.a_2<Any?>()
                consumerNode.lazySet(node)
                producerNode.getAndSet(node)
            }
            else -> {
                primary = AtomicReference<Any>()
                secondary = ArrayMap<Any, Any>()
            }
        }
    }

    override fun call(value: Any?) {
        val subscriber = value as v8.d
        val worker = (primary as X3.c).c()
        // Action and worker are both registered with the subscriber so unsubscribing cancels both
        // before the action is scheduled.
        val action = A8.g(subscriber, worker, secondary as l_2)
        subscriber.a.c(action)
        subscriber.a.c(worker)
        worker.c(action)
    }

    override fun a(value: Any?) {
        (primary as b6.c<Any?>).a(value)
    }

    override fun adapt(call: p8.e<Any?>): Any? {
        // With no callback executor the call is returned unchanged.
        val callbackExecutor = secondary as Executor? ?: return call
        return p8.p(callbackExecutor, call)
    }

    override fun c(): Int {
        return 2
    }

    override fun cancel() {
        (secondary as d6.b_2).dispose()
    }

    override fun clear() {
        // Stops as soon as a poll returns null or the queue reads empty after a poll.
        while (poll() != null && !isEmpty()) {
        }
    }

    override fun d(data: Any?) {
        val loader = secondary as G_2
        val loadData = primary as v0.p
        val currentLoadData = loader.f
        // Ignore callbacks for load data the loader has already replaced.
        if (currentLoadData != null && currentLoadData === loadData) {
            val diskCacheStrategy = loader.a.p
            // Data the disk cache strategy accepts is parked on the loader and handed on through
            // o(2) instead of being delivered here.
            if (data != null && diskCacheStrategy.a(loadData.c.getDataSource())) {
                loader.e = data
                loader.b.o(2)
                return
            }
            loader.b.b(
                loadData.a,
                data,
                loadData.c,
                loadData.c.getDataSource(),
                loader.g
            )
        }
    }

    override fun e(bitmap: Bitmap): Boolean {
        return true
    }

    override fun f(e: Exception) {
        val loader = secondary as G_2
        val loadData = primary as v0.p
        val currentLoadData = loader.f
        // Same staleness check as d: failures from a replaced load are dropped.
        if (currentLoadData != null && currentLoadData === loadData) {
            loader.b.d(
                loader.g,
                e,
                loadData.c,
                loadData.c.getDataSource()
            )
        }
    }

    override fun g(): View? = null

    override fun get(tileId: Long): ByteArray {
        // With a handler the tile is requested by a message posted ahead of everything queued, and
        // this call returns an empty array; only the direct callback returns real bytes.
        if ((secondary as Handler?) != null) {
            Log.d("SdmLocationManager", "through hd")
            val bundle = Bundle()
            bundle.putLong("tileId", tileId)
            val message = Message.obtain()
            message.what = 18
            message.data = bundle
            (secondary as Handler).sendMessageAtFrontOfQueue(message)
        } else if ((primary as CityTileCallback?) != null) {
            Log.d("SdmLocationManager", "direct")
            return (primary as CityTileCallback).get(tileId)
        } else {
            Log.e("SdmLocationManager", "hd and remote cb null")
        }
        return ByteArray(0)
    }

    override fun getHeight(): Int {
        return (primary as I5.b_2).c
    }

    override fun getId(): Int {
        // Empty or null key falls back to this object's identity hash.
        return if (TextUtils.isEmpty(secondary as String?)) {
            this.hashCode()
        } else {
            (secondary as String).hashCode()
        }
    }

    override fun getRoot(): View {
        return (primary as ConstraintLayout)
    }

    // Kind 7 (the lot video screen) keeps its WebView in secondary.
    val webView: Any?
        get() = secondary

    override fun getWidth(): Int {
        return (primary as I5.b_2).b
    }

    override fun h(
        kClass: KClass<*>,
        typeArguments: ArrayList<*>,
    ): Result<D7.b_2<*>?> {
        // Two cache levels: per Java class, then per list of type arguments; putIfAbsent makes
        // racing callers share whichever entry was stored first.
        val cache = secondary as ConcurrentHashMap<Class<*>, d0_2>
        val javaClass = kClass.java
        var classCache = cache[javaClass]
        if (classCache == null) {
            val created = d0_2()
            classCache = cache.putIfAbsent(javaClass, created) ?: created
        }
        // Lists compare element by element, so equal type-argument lists hit the same entry.
        val keys = ArrayList<M_2>(typeArguments.size)
        for (type in typeArguments) {
            keys.add(M_2(type as KType))
        }
        val results = classCache.a as ConcurrentHashMap<Any, Any>
        var cached = results[keys]
        if (cached == null) {
            val result: Result<D7.b_2<*>?> = try {
                Result.success(
                    (primary as (KClass<*>, ArrayList<*>) -> D7.b_2<*>?).invoke(
                        kClass,
                        typeArguments
                    )
                )
            } catch (e: Throwable) {
                // Failures are cached too, so a throwing factory runs once per key and later calls
                // get the same failure.
                Result.failure(e)
            }
            cached = results.putIfAbsent(keys, result) ?: result
        }
        return cached as Result<D7.b_2<*>?>
    }

    /**
     * Double-checked locking on the holder; the SoftReference lets the collector drop the entry,
     * after which it is rebuilt on the next call.
     */
    override fun i(kClass: KClass<*>): D7.b_2<*>? {
        val holder = (secondary as H7.r).get(kClass.java) as W_2
        var cached: Any? = holder.a.get()
        if (cached == null) {
            synchronized(holder) {
                cached = holder.a.get()
                if (cached == null) {
                    // Wrapped so a null result still counts as cached; only a missing wrapper
                    // triggers a rebuild.
                    cached = H7.k((primary as (KClass<*>) -> D7.b_2<*>?).invoke(kClass))
                    holder.a = SoftReference(cached)
                }
            }
        }
        return (cached as H7.k).a
    }

    override fun isEmpty(): Boolean {
        // Empty exactly when the consumer has caught up to the last node the producer swapped in.
        return (secondary as AtomicReference<o6.a_2<Any?>>).get() == (primary as AtomicReference<o6.a_2<Any?>>).get()
    }

    override fun j(d: Drawable?): Boolean {
        return true
    }

    override fun k(): Boolean {
        return false
    }

    override fun n(data: Any?, file: File, options: h_2): Boolean {
        return (secondary as y0.b_2).n(
            y0.c(((data as C_2<*>).get() as BitmapDrawable).bitmap, primary as s0.a_2),
            file,
            options
        )
    }

    override fun o(options: h_2): Int {
        return 2
    }

    override fun offer(e: Any?): Boolean {
        if (e == null) throw NullPointerException("Null is not a valid element")
        val newNode = o6.a_2<Any?>()
        newNode.a = e
        (primary as AtomicReference<o6.a_2<Any?>>).getAndSet(newNode).lazySet(newNode)
        return true
    }

    override fun onComplete() {
        (primary as b6.c<Any?>).onComplete()
    }

    override fun onError(t: Throwable?) {
        (primary as b6.c<Any?>).onError(t)
    }

    override fun onPrefFetchFailed() {

    }

    override fun onPrefFetchSuccess(jsonObject: JSONObject) {

        val activity = secondary as SearchAllDataActivity
        val mainCategoryName = activity.mainCategoryName

        val mSearchObject = primary as SearchObject

        val allCategories: java.util.ArrayList<Category>? = try {
            ResponseParser.parseCategories(JSONObject(jsonObject.toString()))
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        // A type id of "-1" means the search carries no category, so the activity's current
        // selection is used.
        if (mSearchObject.type_id.equals("-1", ignoreCase = true)) {
            mSearchObject.category_id = activity.categoryId
            if (!TextUtils.isEmpty(mainCategoryName)) {
                mSearchObject.category_name = mainCategoryName
            }
            mSearchObject.sub_category_name = activity.subCategoryName
            mSearchObject.type_id = activity.typeId
            mSearchObject.sub_category_id = activity.subCategoryId

        }

        val intent = Intent(activity, ProductListTabActivity::class.java)
        intent.putExtra("FROM", "1")

        // Category and sub-category ids are strings here; toInt throws NumberFormatException if
        // they are not numeric.
        intent.putExtra("category_id", mSearchObject.category_id.toInt())

        val findIndexByCategoryId =
            activity.findIndexByCategoryId(
                mSearchObject.category_id.toInt(),
                allCategories
            )
        val getCategoryAdvertiseTypes = allCategories!![findIndexByCategoryId].categoryAdvertiseTypes
        intent.putParcelableArrayListExtra(
            "category_type",
            java.util.ArrayList(getCategoryAdvertiseTypes)
        )

        // Stays 0 if the stored categories are missing, fail to parse, or lack this id.
        var productFilterType = 0

        try {
            val sharedHelper = SharedPreferencesHelper.getInstance()
            val `object` = JSONObject(
                sharedHelper.getString("Categories", null)
            )
            val storedCategories: java.util.ArrayList<Category> =
                ResponseParser.parseStoredCategories(`object`)
            val categoryId = mSearchObject.category_id.toInt()
            val category: Category? = storedCategories.firstOrNull {
                it.catId == categoryId
            }
            productFilterType = category?.productFilterType ?: 0
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        intent.putExtra(
            "product_filter_type",

            productFilterType

        )
        intent.putExtra("searchStr", "" + mSearchObject.title)
        intent.putExtra(
            "sub_category_id",
            mSearchObject.sub_category_id.toInt()
        )
        intent.putExtra("sub_category_name", mSearchObject.sub_category_name)

        // Index of the selected advertise type tab within the matching category.
        var selectedTypeIndex = -1
        val typeId = mSearchObject.type_id
        val category_id = mSearchObject.category_id.toInt()
        // Index counts up from -1 until the matching type. Types [A, B, C] with id B give 1; no
        // match gives the last index, 2; no matching category leaves -1.
        for (category in allCategories) {
            if (category.catId == category_id) {
                val list: List<CategoryAdvertiseType> = category.categoryAdvertiseTypes
                // Reversal mutates the category's own list; the extra at 400 was copied earlier
                // and keeps the original order.
                if (l1.h_2.v("ar")) {
                    Collections.reverse(list)
                }
                for (i in list.indices) {
                    selectedTypeIndex += 1
                    if (list[i].categoryAdvertiseTypeId.equals(
                            typeId,
                            ignoreCase = true
                        )
                    ) {
                        break
                    }
                }
                break
            }
        }
        intent.putExtra("sub_category_tab_id", selectedTypeIndex)

        intent.putExtra("isFromSearchScreen", true)
        activity.startActivity(intent)
    }

    /**
     * Stored before forwarding, because cancel disposes whatever is in secondary.
     */
    override fun onSubscribe(d: d6.b_2) {
        secondary = d
        (primary as b6.c<Any?>).b(this)
    }

    override fun onSuccess() {
        if ((primary as ShimmerFrameLayout?) != null) {
            (primary as ShimmerFrameLayout).setVisibility(View.GONE)
        }
        if ((secondary as ProgressBar?) != null) {
            (secondary as ProgressBar).setVisibility(View.GONE)
        }
    }

    /**
     * Consumer side of a linked queue: the node in secondary is a spent sentinel whose value is
     * already null, so the next item lives in the node it links to.
     */
    override fun poll(): Any? {
        val consumerNode = secondary as AtomicReference<o6.a_2<Any?>>
        val current = consumerNode.get()
        val first = current.get()
        // Take the value, clear it so the node holds no reference, then make that node the new
        // sentinel.
        if (first != null) {
            val result = first.a
            first.a = null
            consumerNode.lazySet(first)
            return result
        }
        // Consumer and producer nodes differ, so the queue is not empty even though the link reads
        // null.
        if (current != (primary as AtomicReference<o6.a_2<Any?>>).get()) {
            // The producer has swapped in a new node but not linked it yet; wait for the link.
            var next: o6.a_2<Any?>?
            do {
                next = current.get()
            } while (next == null)
            val result = next.a
            next.a = null
            consumerNode.lazySet(next)
            return result
        }
        // Null here means empty, which is why offer rejects null elements.
        return null
    }

    fun handleNewNotifications(mContext: Activity?, notificationNewResult: ServerResultNotification) {

        val notifications = notificationNewResult.notifications
        val lastNotificationList = java.util.ArrayList<Notification>()
        val lastTime = SharedPreferencesHelper.getInstance()
            .getLong("notification_last_time", 0)
        notifications?.let {
            // Stops at the first notification not newer than the stored time, so only a leading
            // run of newer items is collected.
            for (i in notifications.indices) {
                if (notifications[i].notificationTimeMillisecond > lastTime) {
                    lastNotificationList.add(notifications[i])
                } else {
                    break
                }
            }
        }

        if (lastNotificationList.size != 0) {

            // Saves the first collected time. With stored time 100 and times [300, 200, 100, 50],
            // items 300 and 200 are collected and 300 is saved.
            SharedPreferencesHelper.getInstance().setLong(
                "notification_last_time",
                lastNotificationList[0].notificationTimeMillisecond
            )

            val notification = lastNotificationList[0]
            // Only the first new notification is shown, and only when it has a product id and a
            // context.
            if (notification.productId == null || notification.productId
                    .isEmpty() || mContext == null
            ) {
                return
            }
            mContext.runOnUiThread(A7.a_2(8, this, notification))
        }
    }

    override fun r(url: String?) {
        Y3.b_2.c(
            null,
            url,
            (primary) as Product?,
            (secondary) as AutoRenewAdListingActivity?,
            false,
            null
        )
    }

    override fun request() {

    }

    override fun responseType(): Type {
        return primary as Type
    }

    fun putResourceClasses(modelClass: Class<*>, resourceClass: Class<*>, transcodeClass: Class<*>, resourceClasses: List<*>) {
        // Guarded because ArrayMap is not thread-safe.
        synchronized(secondary as ArrayMap<m, List<*>>) {
            (secondary as ArrayMap<m, List<*>>)[m(modelClass, resourceClass, transcodeClass)] = resourceClasses
        }
    }

    fun fetchNotifications(pageNumber: Int, perPageNumber: Int, topic: String?) {
        val mContext = secondary as Activity

        val userLanguage = UserHelper.getStoredUser().userLanguage
        val callBack = I4.k(1, this, topic)
        val data = JSONObject()
        val jsonParam = l1.h_2.l("", "value", data)
        if (!V3.a_2.b) {
            Log.d("noty1data", jsonParam)
        }


        // Any exception from building the body is swallowed and the request is still sent.
        try {
            data.put("numberPerPage", perPageNumber)
            data.put("page", pageNumber)
            data.put(
                "userDeviceLanguage",
                userLanguage
            )
            data.put(
                "userDeviceModel",
                "iPad Simulator"
            )
            data.put(
                "userDeviceType",
                "ANDROID"
            )
            data.put("userIpAddress", "")
        } catch (e: java.lang.Exception) {
        }

        ApiClient.sendRequest(
            mContext,
            "/get-user-notifications", data,
            callBack
        )
    }

    fun setMaxViewsInRow(maxViewsInRow: Int) {
        // Rows must allow at least one view.
        if (maxViewsInRow < 1) {
            throw IllegalArgumentException(B1.a_2.l(maxViewsInRow, "maxViewsInRow should be positive, but is = "))
        }
        (secondary as ChipsLayoutManager).g = maxViewsInRow
    }

    override fun onError(e: Exception?) {
        if ((primary as ShimmerFrameLayout?) != null) {
            (primary as ShimmerFrameLayout).setVisibility(View.GONE)
        }
        if ((secondary as ProgressBar?) != null) {
            (secondary as ProgressBar).setVisibility(View.GONE)
        }
        AppUtility.printLog("Picasso", "Could not fetch image")
    }

    fun build(): ChipsLayoutManager {
        // Keeps a gravity resolver already set; otherwise builds one from primary when present, or
        // uses a default.
        if ((secondary as ChipsLayoutManager).e == null) {
            (secondary as ChipsLayoutManager).e = if ((primary as Int?) != null) {
                val gravityResolver = Y.l_2()
                gravityResolver.a = primary as Int
                gravityResolver
            } else {
                R3.a_2(21)
            }
        }
        (secondary as ChipsLayoutManager).s =
            if ((secondary as ChipsLayoutManager).i == 1) {
                val strategy = v_2()
                strategy.a = secondary as ChipsLayoutManager
                strategy
            } else {
                val strategy = g0.d()
                strategy.a = secondary as ChipsLayoutManager
                strategy.b = q8.c(22)
                strategy
            }

        (secondary as ChipsLayoutManager).a = (secondary as ChipsLayoutManager).s.g()
        (secondary as ChipsLayoutManager).u = (secondary as ChipsLayoutManager).s.j()
        (secondary as ChipsLayoutManager).v = (secondary as ChipsLayoutManager).s.e()
        (secondary as ChipsLayoutManager).r = AnchorViewState.a()
        // Must run after s, a and c are set, since the layouter is built from them.
        val rowStrategy = (secondary as ChipsLayoutManager).a
        val anchorFactory = (secondary as ChipsLayoutManager).c
        val viewMover = (secondary as ChipsLayoutManager).s
        val layouter = com.beloo.widget.chipslayoutmanager.c()
        layouter.a = rowStrategy
        layouter.b = anchorFactory
        layouter.c = viewMover
        (secondary as ChipsLayoutManager).b = layouter
        return (secondary as ChipsLayoutManager)
    }
}
