/*
 * A single class that implements many listener, callback, converter and encoder interfaces, with
 * each instance playing one role chosen by mode and acting on the object stored in holder. Callers
 * build an instance around a fragment, activity, latch, cache, observer, GRS client or IV bytes
 * and register it wherever one of the interfaces is expected. Each callback casts holder to the
 * type its role needs, so a holder of the wrong type fails with a ClassCastException only when
 * that callback runs. Some methods switch on mode to pick between roles that share an interface;
 * the others rely only on holder. The companion's keyStore and LOCK are shared by every instance:
 * keyStore must be assigned before ensureRootKey, encrypt or decrypt run, and LOCK serializes the
 * two cipher calls.
 */
package com.dravemex.dravemex.fragments

import adapters.ProductActionListener
import adapters.ProductClickListener
import app.analytics2.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.media.AppConfig
import app.media.createMediaFile
import atprovider.AtProvider
import bridge.DialogBridge
import bridge.ShareListener
import chips.OnChipSelectionChanged
import chipstate.ChipGroupState
import cipher.CipherAlg
import cipher.CipherOperation
import cipherspec.CipherSpec
import com.beldetro.pro.uikit.ActionSheetDialog
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.huawei.hms.framework.network.grs.GrsClient
import com.huawei.hms.location.entity.activity.ActivityRecognitionResult
import com.huawei.location.activity.RiemannSoftArService
import com.huawei.location.base.activity.callback.ARCallback
import com.huawei.wisesecurity.kfs.exception.CryptoException
import com.huawei.wisesecurity.kfs.exception.KfsException
import com.huawei.wisesecurity.ucs.common.exception.UcsException
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.model.payment.CardModel
import com.dravemex.binding.model.payment.SavedCardItemClickCallBack
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CategoryGroup
import com.dravemex.models.Product
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.MultiModeResponseHandler
import com.dravemex.utils.AppUtility
import com.dravemex.utils.BannerTracker
import com.dravemex.utils.ResponseListener
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.VideoCopyTask
import com.panoramagl.PLActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import credential.CredentialUrlProvider
import io.reactivex.disposables.Disposable
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import hmslog.HmsLog
import http.RequestArgs
import cz.msebera.android.httpclient.Header
import io.reactivex.exceptions.CompositeException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.MalformedURLException
import java.nio.charset.StandardCharsets
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.spec.AlgorithmParameterSpec
import java.util.LinkedList
import java.util.Optional
import java.util.concurrent.CountDownLatch
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.microedition.khronos.opengles.GL10
import keystore.KeyGenSpec
import keystore.KeyStoreHandle
import logtext.LogBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import monitor.ContextMonitor
import okhttp3.ResponseBody
import options.OptionsListener
import app.adapters.ProductListListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import panorama.GlListener
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import io.reactivex.Observer
import retrofit2.Converter
import rest.RestResponse
import restresult.CallResult
import sdmsupport.SupportManager
import app.share.SocialShareHelper
import profile.ProfileDataListener
import strings.Builders
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Task
import taskimpl.TaskState
import ucslog.UcsLog
import ucsutil.SafeBase64
import ucsutil.Strings
import compressor.ProgressCallback

/**
 * Shared callback implementation: [mode] selects the role an instance plays and
 * [holder] is the object that role acts on.
 */
class MultiRoleHandler : ProductActionListener, ProductClickListener, ResponseListener, OnChipSelectionChanged,
    ARCallback, ShareListener, CredentialUrlProvider, OnCompleteListener<Any?>, OnSuccessListener<Any?>, OnFailureListener,
    Converter<ResponseBody, Any?>, Observer<Any?>, ModelLoaderFactory<GlideUrl, java.io.InputStream>, Encoder<Any>, GlListener, SavedCardItemClickCallBack,
    OptionsListener, ProfileDataListener, ProductListListener {

    /**
     * Fixed at construction. onBannerClick, onProductClick, onOptionsClick, onActivityRecognition,
     * getGrsUrl and toString branch on it; the other callbacks ignore it and depend only on the
     * type of holder.
     */
    @JvmField
    val mode: Int

    /**
     * Mutable, and typed Any? because every role stores something different in it. encrypt and
     * decrypt read it as the IV byte array, so it must hold non-empty bytes before either is
     * called.
     */
    @JvmField
    var holder: Any? = null

    /**
     * The flag is ignored and holder stays null, so any method that casts holder to a non-null
     * type throws when called on such an instance, as on DEFAULT_INSTANCE.
     */
    constructor(mode: Int, flag: Boolean) {
        this.mode = mode
    }

    /**
     * The general form: the caller supplies the object the role acts on, such as a fragment for
     * modes 0, 1, 2 and 4 or a GrsCapability for mode 9.
     */
    constructor(holder: Any?, mode: Int) {
        this.mode = mode
        this.holder = holder
    }

    /**
     * Modes 18, 24 and 25 create their own holder. Every other mode holds a main-dispatcher scope,
     * which copyVideoToStorage launches on.
     */
    constructor(mode: Int) {
        this.mode = mode
        // Each branch returns right after setting holder, so the else branch also covers modes
        // that later expect a different holder type unless the caller overwrites holder.
        when (mode) {
            18 -> {
                // A count of one means the first onSuccess or onFailure releases any thread
                // waiting on the latch; later calls have no further effect.
                holder = CountDownLatch(1)
                return
            }
            24 -> {
                // Modes 24 and 25 differ only in the size passed to the ModelCache that build
                // hands to every HttpGlideUrlLoader it creates.
                holder = ModelCache<GlideUrl, GlideUrl>(7)
                return
            }
            25 -> {
                holder = ModelCache<GlideUrl, GlideUrl>(500L)
                return
            }
            else -> {
                // copyVideoToStorage launches on this scope, so VideoCopyTask.run executes on the
                // main dispatcher.
                holder = CoroutineScope(Dispatchers.Main)
                CoroutineScope(Dispatchers.IO)
                return
            }
        }
    }

    constructor(context: Context) {
        // Mode 22 is set directly here, and the ContextMonitor built around the context becomes
        // holder.
        mode = 22
        val monitor = ContextMonitor(context, 1)
        holder = monitor
    }

    private fun skipPosition(position: Int) {}

    private fun skipIndex(position: Int) {}

    fun copyVideoToStorage(videoPath: String, context: FragmentActivity, callback: ProgressCallback?) {
        // The name comes from the current time in milliseconds, giving "VID_<millis>.mp4"; two
        // calls in the same millisecond would produce the same name.
        val fileName = "VID_" + System.currentTimeMillis() + ".mp4"
        // The media file is created on the calling thread before the coroutine starts, so
        // VideoCopyTask receives a path that already exists. holder must be the CoroutineScope
        // built by the mode constructor.
        val absolutePath = createMediaFile(context, fileName, "video/mp4").absolutePath
        (holder as CoroutineScope).launch {
            VideoCopyTask(context, videoPath, absolutePath, fileName, callback).run()
        }
    }

    override fun getComponentUrl(): String {
        // Both branches build the same value: the URL that getGrsUrl returns for "CDN", with the
        // component path appended directly. A null from getGrsUrl becomes the text "null" in front
        // of the path through Kotlin's nullable string plus.
        when (mode) {
            9 -> return getGrsUrl("CDN") + "tsms/ucscomponent/ucscomponent.jws"
            else -> return getGrsUrl("CDN") + "tsms/ucscomponent/ucscomponent.jws"
        }
    }

    override fun getCredentialUrl(): String {
        // The "ROOT" URL has a path starting with a slash appended, so the GRS value is expected
        // without a trailing slash; null again turns into the text "null".
        when (mode) {
            9 -> return getGrsUrl("ROOT") + "/tsms/v2/credentials"
            else -> return getGrsUrl("ROOT") + "/tsms/v2/credentials"
        }
    }

    override fun onProductSelected(position: Int, product: Product?) {}

    /** ProductListAdapter's roles (ProductListConfig.listener): the card's options badge, a tap on its photos, a banner. */
    override fun onItemSelected(position: Int) = onOptionsClick(position)

    /**
     * The product passed in is forwarded unchanged, so in the non-1 branch of onProductClick it
     * must not be null.
     */
    override fun onProductUpdated(position: Int, product: Product) = onProductClick(position, product)

    override fun onItemDeleted(position: Int) = onBannerClick(position)

    override fun clickPosition(cardModel: CardModel, position: Int) {
        // holder must be the PaymentActivity whose card list this listener was given to.
        val activity = holder as PaymentActivity
        // The card_number text picks the card type. "1", "3", "4", "5" and "6" map to the same
        // number; anything else, "2" included, maps to 2. For example, "7" gives 2 and "5" gives
        // 5.
        val cardType = when (cardModel.card_number) {
            "1" -> 1
            "3" -> 3
            "4" -> 4
            "5" -> 5
            "6" -> 6
            else -> 2
        }
        // The type is stored before the label changes, and only type 5 switches the payment-method
        // label to a different string resource.
        activity.cardType = cardType
        (activity.binding.paymentMethodText as CustomTextView).setText(
            AppUtility.localize(activity, activity.getString(if (cardType == 5) 2132085032 else 2132084952))
        )
        // The selected card is recorded last, after the type and the label already reflect it.
        activity.selectedCard = cardModel
    }

    override fun clickPositionRemove(model: CardModel, position: Int) {}

    override fun convert(value: ResponseBody): Any? {
        val body = value
        // Delegates to the converter held in holder and wraps its result, so a null body result
        // reaches the caller as Optional.empty() rather than null.
        return Optional.ofNullable((holder as Converter<ResponseBody, *>).convert(body))
    }

    override fun onGlCreated(gl: GL10?) {
        val activity = holder as PLActivity
        // The GL instance goes to the activity before the UiTask runs. runOnUiThread posts UiTask
        // with code 28 when this is called from a non-UI thread, such as a GL thread.
        activity.D = gl
        activity.runOnUiThread(UiTask(activity, 28))
    }

    override fun onSurfaceReady() {
        val activity = holder as PLActivity
        // The check-and-set makes the following call run at most once for as long as the flag
        // stays set, even if the surface becomes ready again.
        if (!activity.c) {
            activity.c = true
            activity.O()
        }
    }

    override fun onProductActionSelected(position: Int, action: Int) {
        // The product is read before the action is checked, so a position outside fragment.ads
        // throws IndexOutOfBoundsException even for an action that is otherwise ignored.
        val fragment = holder as MyAdsFragment
        val product = fragment.ads[position]
        // Action 0 updates the ad state, 1 edits, 2 deletes, 3 shares, and any other value returns
        // without effect.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        // Sharing needs a network (AppUtility.isLoggedIn is the online check); a
                        // malformed URL is only printed.
                        if (!AppUtility.isLoggedIn()) {
                            AppUtility.showLoginRequired()
                            return
                        }
                        // Offline, control falls through to the return below with no message
                        // shown.
                        if (AppUtility.isNetworkAvailable(fragment.mActivity)) {
                            try {
                                fragment.shareProduct(product, fragment.mActivity)
                                return
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                                return
                            }
                        }
                    }
                    return
                }
                val productName = product.productName
                // The product's name is passed alongside the product, so the delete handler gets
                // it without reading the product again.
                fragment.onDeleteAdvPressed(position, product, productName)
                return
            }
            // The edit call receives the product's language parameter and ad flag taken from the
            // same list entry.
            fragment.editAdvertise(product, product.productLanguageParam, product.isAd)
            return
        }
        // The product is stored on the fragment before updateAdState is called with the expiry
        // that AppUtility.parseExpiry derives from expiredAt.
        fragment.pendingProduct = product
        product.productLanguageParam
        val expiredAt = product.expiredAt
        fragment.updateAdState(position, product, AppUtility.parseExpiry(expiredAt))
    }

    override fun onBannerClick(position: Int) {
        // Only mode 1 acts; any other mode ignores banner clicks.
        when (mode) {
            1 -> {
                val fragment = holder as CategoryProductsFragment
                // The bounds check accepts 0 through size - 1; a banner tapped at a position no
                // longer in the list is skipped without tracking.
                if (position >= 0 && fragment.products.size > position) {
                    val product = fragment.products[position]
                    // The click is tracked before clickType is checked, so banners without a click
                    // type are still counted.
                    BannerTracker.trackClick(fragment.activity, product.bannerId, RequestArgs())
                    if (!TextUtils.isEmpty(product.clickType)) {
                        val activity = fragment.activity
                        val productId = "" + product.id
                        // parseInt throws NumberFormatException on non-numeric text, and nothing
                        // here catches it. For example, "3" gives 3, while "x" aborts the click
                        // after tracking.
                        val clickType = Integer.parseInt(product.clickType)
                        val userId = product.userId
                        // productId and targetId are both the product id as text.
                        val targetId = "" + product.id
                        val categoryIdText = "" + product.categoryId
                        val categoryName = product.categoryName
                        val productWebsiteUrl = product.productWebsiteUrl
                        val isSimpleView = product.isSimpleView
                        val isAd = product.isAd
                        // Click type "3" needs the advertise types of the product's category from the cached list
                        val categoryAdvertiseTypes: List<CategoryAdvertiseType> = if (product.clickType == "3") {
                            val categoryId = product.categoryId
                            // The categories are read from the cached JSON saved under
                            // "Categories". When nothing is cached, the default "" makes
                            // JSONObject throw JSONException, which is caught below and leads to
                            // an empty list.
                            val string = SharedPreferencesHelper.getInstance().getString("Categories", "")
                            val categoryGroups: ArrayList<*>? = try {
                                ResponseParser.parseCategoriesObject(JSONObject(string)).categoryGroups
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                null
                            }
                            val list = ArrayList<CategoryAdvertiseType>()
                            // The labeled run returns the advertise types of the first category,
                            // across all groups, whose catId equals the product's categoryId.
                            // Without a match or without parsed groups it yields the empty list.
                            run search@{
                                if (categoryGroups != null) {
                                    for (i in 0 until categoryGroups.size) {
                                        val categories = (categoryGroups[i] as CategoryGroup).categories
                                        for (j in 0 until categories.size) {
                                            val category = categories[j]
                                            if (categoryId == category.catId) {
                                                return@search category.categoryAdvertiseTypes
                                            }
                                        }
                                    }
                                }
                                list
                            }
                        } else {
                            ArrayList()
                        }
                        // All values are read from the same product. categoryAdvertiseTypes is
                        // non-empty only for click type "3" with a cached, matching category.
                        AppUtility.handleBannerClick(
                            activity, productId, clickType, userId, targetId, categoryIdText, categoryName,
                            productWebsiteUrl, isSimpleView, isAd, categoryAdvertiseTypes, product.bannerVideo
                        )
                    }
                }
                return
            }
            else -> return
        }
    }

    override fun onProductClick(position: Int, product: Product?) {
        // Mode 1 uses the category fragment's product list; every other mode opens the product it
        // was given from a BaseFragment.
        when (mode) {
            1 -> {
                val fragment = holder as CategoryProductsFragment
                // Only the lower bound is checked, so a position at or beyond products.size throws
                // IndexOutOfBoundsException.
                if (position >= 0) {
                    // A non-empty advertise URL opens in the browser before the online check
                    // (AppUtility.isLoggedIn); offline, an ad shows the no-internet message.
                    if (!fragment.products[position].productAdvertiseUrl.isEmpty()) {
                        fragment.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(fragment.products[position].productAdvertiseUrl)
                            )
                        )
                    } else if (AppUtility.isLoggedIn()) {
                        try {
                            // Click type "0" opens the details with the final flag true, "2" with
                            // it false, and "1" opens a web page; other values do nothing.
                            when (fragment.products[position].clickType) {
                                "0" -> AppUtility.openProductDetails(
                                    fragment.hostActivity.applicationContext, fragment.hostActivity,
                                    fragment.products[position], fragment.products[position].id,
                                    position, 1000, true
                                )
                                "1" -> {
                                    // This branch is reached only when productAdvertiseUrl is
                                    // empty, so the comparison below always selects this site URL.
                                    val intent = Intent("android.intent.action.VIEW", Uri.parse(AppConstants.our_website_url))
                                    fragment.startActivity(
                                        if (!fragment.products[position].productAdvertiseUrl
                                                .equals("", ignoreCase = true)
                                        ) Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse(fragment.products[position].productAdvertiseUrl)
                                        ) else intent
                                    )
                                }
                                "2" -> AppUtility.openProductDetails(
                                    fragment.hostActivity.applicationContext, fragment.hostActivity,
                                    fragment.products[position], fragment.products[position].id,
                                    position, 1000, false
                                )
                                else -> {}
                            }
                        } catch (e: NullPointerException) {
                            // A NullPointerException raised while reading the product or host
                            // activity is printed and the click is dropped.
                            e.printStackTrace()
                        }
                    } else {
                        AppUtility.showLoginRequired()
                    }
                }
                return
            }
            else -> {
                // holder is cast before the login check, so a wrong holder type fails even when
                // the user is offline.
                val fragment = holder as BaseFragment
                if (AppUtility.isLoggedIn()) {
                    // product!! throws NullPointerException when a null product reaches this
                    // branch. Request code 111 here differs from the 1000 used in mode 1.
                    AppUtility.openProductDetails(
                        fragment.mActivity.applicationContext, fragment.mActivity, product!!, product.id,
                        position, 111, false
                    )
                } else {
                    AppUtility.showLoginRequired()
                }
                return
            }
        }
    }

    override fun onRequestFailed(message: String) {
        (holder as MultiModeResponseHandler).onFailure(0, arrayOf<Header>(), message, Throwable(message))
    }

    override fun onChipSelectionChanged(source: ChipGroupState, selectedItems: LinkedList<*>) {
        // While the source has notification switched off, selection changes are dropped here
        // instead of being forwarded to the holder listener.
        if (!source.notifyEnabled) {
            return
        }
        (holder as OnChipSelectionChanged).onChipSelectionChanged(source, selectedItems)
    }

    override fun build(factory: MultiModelLoaderFactory): ModelLoader<GlideUrl, java.io.InputStream> {
        // Each call returns a new loader, but all loaders built by one instance share the cache
        // held in holder, so the cache outlives them.
        return HttpGlideUrlLoader(holder as ModelCache<GlideUrl, GlideUrl>)
    }

    override fun teardown() {}

    override fun onRequestSuccess(json: JSONObject) {
        (holder as MultiModeResponseHandler).onSuccess(1, arrayOf<Header>(), json)
    }

    // Copies the stream into the file through a pooled buffer.
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val stream = data as InputStream
        val pool = holder as ArrayPool
        // A 65536-byte array is requested from the pool; each read fills at most the array's
        // length, so a larger stream is copied in several chunks until read returns -1.
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var result = false
        var output: OutputStream? = null
        try {
            // The file is opened, or truncated, only after the pool buffer has been obtained.
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // The stream is closed inside the try, so a failure while flushing on close is caught
            // and makes the result false.
            output.close()
            result = true
        } catch (e: IOException) {
            // The failure is logged only when the "StreamEncoder" tag is loggable at level 3,
            // which is Log.DEBUG.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    // On success this repeats the close done above; FileOutputStream ignores a
                    // second close, and errors here are discarded.
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, success or IOException. The input
            // stream is left open for its owner.
            pool.put(buffer)
        }
        return result
    }

    override fun onActivityRecognition(result: ActivityRecognitionResult?) {
        // Mode 8 updates a SupportManager; every other mode drives the AtProvider state machine.
        when (mode) {
            8 -> {
                val manager = holder as SupportManager
                HmsLog.i("SDMSupportManager", "onActivityRecognition")
                // A null result, a null list or an empty list leaves activityType unchanged.
                if (result != null && result.probableActivities != null && result.probableActivities.size > 0) {
                    val activity = result.probableActivities[0]
                    if (activity != null) {
                        manager.activityType = activity.type
                    }
                    // When the top activity has type 2, the second entry is used if present. For
                    // example, types [2, 7] give 7, while [2] keeps 2.
                    if (manager.activityType == 2 && result.probableActivities.size > 1) {
                        val secondActivity = result.probableActivities[1]
                        if (activity != null) {
                            manager.activityType = secondActivity.type
                        }
                    }
                }
                return
            }
            else -> {
                val provider = holder as AtProvider
                // result!! throws NullPointerException for a null result. The raw list is stored
                // on the provider before the null check, so a null list is stored as well.
                val probableActivities = result!!.probableActivities
                provider.detectedActivities = probableActivities
                if (probableActivities == null) {
                    HmsLog.e("ATProvider", "detectedActivities is null.")
                } else {
                    // Most confident activity, ignoring type 2
                    var type = -1
                    // Example: (type 2, 90), (4, 60), (7, 30) gives type 4, since type 2 is
                    // skipped even though its confidence is highest. An empty list, or one holding
                    // only type 2, leaves type at -1.
                    var confidence = -1
                    for (i in probableActivities.indices) {
                        if (probableActivities[i].type != 2 && probableActivities[i].confidence > confidence) {
                            type = probableActivities[i].type
                            confidence = probableActivities[i].confidence
                        }
                    }
                    LogBuilder.appendAndLog(
                        Builders.of(type, " GET NEW RESULT : ", " currentStatus is : "),
                        provider.reportedStatus, "ATProvider"
                    )
                    provider.currentStatus = type
                    val reported = provider.reportedStatus
                    // A new type is reported as entered (1) after ten consistent results; the old one as left (2)
                    if (reported == -2) {
                        provider.reportedStatus = type
                        HmsLog.i("ATProvider", "report \uff01  statu is : " + provider.reportedStatus + " inOrOut is : 1")
                        RiemannSoftArService.getInstance().onStatusChanged(type, 1)
                    } else if (type == reported) {
                        // A result that matches the reported type counts toward stability only
                        // while a change is in progress; after ten such results all counters reset
                        // and the change is abandoned.
                        if (provider.changing != 0 && ++provider.stableCount >= 10) {
                            provider.changing = 0
                            provider.changeCount = 0
                            provider.pendingCount = 0
                            provider.stableCount = 0
                        }
                    } else {
                        // Any result that differs from the reported type increments changeCount
                        // and marks a change in progress.
                        val changeCount = ++provider.changeCount
                        provider.changing = 1
                        val pending = provider.pendingStatus
                        // A pending status of -2 or -1 means no candidate yet, so this result
                        // becomes the candidate in the else branch below without touching
                        // pendingCount.
                        if (pending != -2 && pending != -1) {
                            // The old type is reported as left exactly once, on the tenth
                            // differing result, and reportedStatus then becomes -1.
                            if (changeCount == 10 && reported != -1) {
                                HmsLog.i("ATProvider", "report \uff01  statu is : " + provider.reportedStatus + " inOrOut is : 2")
                                RiemannSoftArService.getInstance().onStatusChanged(reported, 2)
                                provider.reportedStatus = -1
                            }
                            val current = provider.currentStatus
                            // Consecutive results equal to the candidate add one; a different
                            // result restarts the count at 1 with the new candidate.
                            if (current == provider.pendingStatus) {
                                provider.pendingCount++
                            } else {
                                provider.pendingStatus = current
                                provider.pendingCount = 1
                            }
                            // When the candidate reaches ten, all counters reset, the candidate is
                            // reported as entered and becomes reportedStatus, and the pending slot
                            // is cleared to -1.
                            if (provider.pendingCount >= 10) {
                                provider.changing = 0
                                provider.changeCount = 0
                                provider.pendingCount = 0
                                provider.stableCount = 0
                                val newStatus = provider.pendingStatus
                                provider.reportedStatus = newStatus
                                provider.pendingStatus = -1
                                HmsLog.i("ATProvider", "report \uff01  statu is : " + provider.reportedStatus + " inOrOut is : 1")
                                RiemannSoftArService.getInstance().onStatusChanged(newStatus, 1)
                            }
                        } else {
                            provider.pendingStatus = type
                        }
                    }
                }
                return
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // The outcome is mirrored onto the DialogBridge's pending task. Success is checked first,
        // then cancellation, and anything else is passed on as the exception.
        if (task.isSuccessful()) {
            ((holder as DialogBridge).pendingTask as TaskState).setResult(task.getResult())
            return
        }
        // The cast requires the completed task to be a TaskState; any other Task implementation
        // throws ClassCastException here.
        if ((task as TaskState).canceled) {
            ((holder as DialogBridge).pendingTask as TaskState).setCanceled()
            return
        }
        ((holder as DialogBridge).pendingTask as TaskState).setException(task.getException())
    }

    override fun onError(error: Throwable) {
        // Errors are turned into values: the downstream observer receives CallResult(0) followed
        // by onComplete instead of the error.
        val observer = holder as Observer<Any?>
        try {
            if (error == null) {
                throw NullPointerException("error == null")
            }
            observer.onNext(CallResult(0))
        } catch (e2: Throwable) {
            try {
                // If forwarding the value throws, that exception is passed to the downstream
                // observer's onError.
                observer.onError(e2)
            } catch (e3: Throwable) {
                // Fatal errors are rethrown; otherwise both failures are combined and sent to
                // RxJavaPlugins.onError, since the observer can no longer take them.
                Exceptions.throwIfFatal(e3)
                RxJavaPlugins.onError(CompositeException(e2, e3))
            }
            return
        }
        observer.onComplete()
    }

    override fun onFailure(e: Exception?) {
        (holder as CountDownLatch).countDown()
    }

    override fun onSubscribe(handle: Disposable) {
        (holder as Observer<Any?>).onSubscribe(handle)
    }

    override fun onSuccess(result: Any?) {
        (holder as CountDownLatch).countDown()
    }

    override fun getHaUrl(): String? {
        // Both branches ask getGrsUrl for the "HA" key, so the result may be null when no URL is
        // available.
        when (mode) {
            9 -> return getGrsUrl("HA")
            else -> return getGrsUrl("HA")
        }
    }

    override fun onProductOpen(position: Int) {
        val fragment = holder as MyAdsFragment
        val message = ActivityUtils.appendInt(position, ">", "value")
        // The position line is logged under "log_item" only while AppConfig.loggingDisabled is
        // false.
        if (!AppConfig.loggingDisabled) {
            Log.d("log_item", message)
        }
        val applicationContext = fragment.mActivity.applicationContext
        val activity = fragment.mActivity
        // Position indexes fragment.ads directly, so it must be within range. The final flag true
        // matches the mode 1 "0" click type.
        AppUtility.openProductDetails(
            applicationContext, activity, fragment.ads[position],
            fragment.ads[position].id, position, 1000, true
        )
    }

    /**
     * Mode 27: the lot's share image is saved; the progress dialog goes and the lot is shared.
     */
    override fun onPathsReady(filesPaths: String?) {
        val activity = holder as BidDetailsActivity
        // The loading dialog is dismissed before sharing; the safe call skips this when no dialog
        // was created.
        activity.progressDialog?.dismissLoadingDialog()
        onShareTargetSelected(null)
    }

    override fun onShareTargetSelected(target: String?) {
        val activity = holder as BidDetailsActivity
        // bidDetail!! throws NullPointerException when the details were never loaded.
        val detail = activity.bidDetail!!
        val productUrl = detail.productUrl
        // Without a product URL nothing is logged or shared, the button flag is not reset, and the
        // share dialog stays open.
        if (productUrl != null) {
            val lotId = detail.lotId
            val lotName = detail.lotName
            val bundle = Bundle()
            // Only non-empty lot id and title are added, so the event bundle may be empty; event
            // code 49 is sent in any case.
            if (!TextUtils.isEmpty(lotId)) {
                bundle.putString("bid_lot_id", lotId)
            }
            if (!TextUtils.isEmpty(lotName)) {
                bundle.putString("bid_lot_title", lotName)
            }
            AnalyticsLogger.logEvent(activity, bundle, 49)
            SocialShareHelper.shareToPlatform(
                activity, target, null,
                if (activity.bidDetail != null)
                    detail.lotName + "\n" + AppUtility.localize(activity, activity.getString(2132083300)) + "\n" + productUrl
                else productUrl
            )
            // Re-enabling the button flag after the share call allows the next share tap.
            activity.isBtnClickedEnable = true
            // The dialog is dismissed only while the activity is not finishing, which avoids
            // dismissing a dialog whose window is being torn down.
            if (activity.shareDialog != null && !activity.isFinishing) {
                val dialog = activity.shareDialog
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
    }

    fun getGrsUrl(key: String): String? {
        // Mode 9 queries a GrsCapability holder and every other mode a GrsClient, both under the
        // same service name; the result, possibly null, is logged and returned unchanged.
        when (mode) {
            9 -> {
                val url = (holder as GrsCapability).synGetGrsUrl("com.huawei.tsms", key)
                UcsLog.i("OuterGrsUrlImpl", "synGetGrsUrl : {0}", url)
                return url
            }
            else -> {
                val url = (holder as GrsClient).synGetGrsUrl("com.huawei.tsms", key)
                UcsLog.i("InnerGrsUrlImpl", "synGetGrsUrl : {0}", url)
                return url
            }
        }
    }

    @Throws(UcsKeyStoreException::class)
    fun ensureRootKey() {
        // Idempotent: the root key is generated only when its alias is missing. keyStore must be
        // assigned first, or !! throws NullPointerException.
        val exists = try {
            keyStore!!.containsAlias("ucs_aes_alias_rootKey")
        } catch (e: KfsException) {
            UcsLog.e("KeyStoreManager", Strings.builder("containsAlias failed, ").append(e.message).toString())
            // KfsException is rethrown as UcsKeyStoreException carrying the original message, so
            // callers catch only the declared type.
            throw UcsKeyStoreException(
                Strings.builder("containsAlias failed , exception ").append(e.message).toString()
            )
        }
        if (exists) {
            UcsLog.i("KeyStoreManager", "the alias exists")
            return
        }
        try {
            // The key is created under the same alias that is checked above, with a size argument
            // of 256; a generation failure is wrapped in the same way.
            keyStore!!.generateKey(KeyGenSpec("ucs_aes_alias_rootKey", 256, 1))
            return
        } catch (e: KfsException) {
            UcsLog.e("KeyStoreManager", Strings.builder("generateKeyPair failed, ").append(e.message).toString())
            throw UcsKeyStoreException(
                Strings.builder("generateKeyPair failed , exception ").append(e.message).toString()
            )
        }
    }

    override fun toString(): String {
        when (mode) {
            // Mode 10 encodes a header from the certificate chain in holder; every other mode uses
            // the default Object.toString.
            10 -> {
                val certificates = holder as Array<Certificate>
                val error: Exception = try {
                    val header = JSONObject()
                    val chain = JSONArray()
                    header.put("alg", "PS256")
                    header.put("cty", "AndroidKS")
                    val length = certificates.size
                    var count = 3
                    // At most three certificates go into "x5c": five certificates give the first
                    // three, two give both.
                    if (length <= 3) {
                        count = certificates.size
                    }
                    for (i in 0 until count) {
                        chain.put(SafeBase64.encode(certificates[i].encoded, 2))
                    }
                    header.put("x5c", chain)
                    val keyInfo = JSONObject()
                    // The "kid" value is the encoded JSON text {"len":32} rather than an
                    // identifier looked up anywhere.
                    keyInfo.put("len", 32)
                    val text = keyInfo.toString()
                    val charset = StandardCharsets.UTF_8
                    header.put("kid", SafeBase64.encode(text.toByteArray(charset), 10))
                    // The whole header object is serialized to UTF-8 and encoded with the same
                    // flag as "kid".
                    return SafeBase64.encode(header.toString().toByteArray(charset), 10)
                } catch (e: JSONException) {
                    e
                } catch (e: UcsException) {
                    e
                } catch (e: CertificateEncodingException) {
                    e
                }
                // On a JSON, Ucs or certificate-encoding failure the error is logged and an empty
                // string is returned instead of throwing.
                UcsLog.e("CredentialJws", "generate TAHeader exception: {0}", error.message)
                return ""
            }
            else -> return super.toString()
        }
    }

    @Throws(UcsKeyStoreException::class)
    fun decrypt(data: ByteArray): ByteArray {
        // LOCK is shared with encrypt across all instances, so only one cipher operation runs at a
        // time.
        return synchronized(LOCK) {
            val iv = holder as ByteArray?
            if (iv == null || iv.size <= 0) {
                throw UcsKeyStoreException("iv must be set before AES decrypt")
            }
            try {
                val providerType = keyStore!!.providerType
                CipherAlg.fromName("AES")
                // The algorithm is fixed to AES_GCM, so the spec is always a GCMParameterSpec with
                // a 128-bit tag built from the IV.
                val algorithm = CipherAlg.AES_GCM
                val key = keyStore!!.loadKey()
                val ivBytes = holder as ByteArray
                val spec: AlgorithmParameterSpec = when (algorithm) {
                    CipherAlg.AES_GCM -> GCMParameterSpec(128, com.facebook.appevents.h_2.a(ivBytes))
                    else -> IvParameterSpec(com.facebook.appevents.h_2.a(ivBytes))
                }
                if (key == null) {
                    // A missing key is reported as CryptoException before any cipher state is
                    // created.
                    throw CryptoException("key | parameterSpec cannot be null")
                }
                val config = CipherSpec(3, 0.toByte())
                config.algorithm = algorithm
                // The final argument 0 here, against 1 in encrypt, is the only difference in how
                // the two operations are built.
                val operation = CipherOperation(providerType, key, config, spec, 0)
                operation.input.bytes = com.facebook.appevents.h_2.a(data)
                operation.to()
            } catch (e: KfsException) {
                UcsLog.e("KeyStoreManager", "AES doDecrypt failed, " + e.message)
                // Key-store failures reach the caller only as UcsKeyStoreException with the
                // original message appended.
                throw UcsKeyStoreException("AES doDecrypt failed , exception " + e.message)
            }
        }
    }

    @Throws(UcsKeyStoreException::class)
    fun encrypt(data: ByteArray): ByteArray {
        return synchronized(LOCK) {
            val iv = holder as ByteArray?
            if (iv == null || iv.size <= 0) {
                // encrypt has the same precondition as decrypt: holder must hold a non-empty IV.
                throw UcsKeyStoreException("iv must be set before AES encrypt")
            }
            try {
                val providerType = keyStore!!.providerType
                CipherAlg.fromName("AES")
                val algorithm = CipherAlg.AES_GCM
                val key = keyStore!!.loadKey()
                val ivBytes = holder as ByteArray
                val spec: AlgorithmParameterSpec = when (algorithm) {
                    CipherAlg.AES_GCM -> GCMParameterSpec(128, com.facebook.appevents.h_2.a(ivBytes))
                    else -> IvParameterSpec(com.facebook.appevents.h_2.a(ivBytes))
                }
                if (key == null) {
                    throw CryptoException("key | parameterSpec cannot be null")
                }
                val config = CipherSpec(3, 0.toByte())
                config.algorithm = algorithm
                val operation = CipherOperation(providerType, key, config, spec, 1)
                // Unlike decrypt, the plaintext is handed over through from(data) without first
                // being passed through the helper applied to the IV.
                operation.from(data)
                operation.to()
            } catch (e: KfsException) {
                UcsLog.e("KeyStoreManager", "AES doEncrypt failed, " + e.message)
                throw UcsKeyStoreException("AES doEncrypt failed , exception " + e.message)
            }
        }
    }

    override fun onNext(value: Any) {
        val response = value as RestResponse?
        val observer = holder as Observer<Any?>
        if (response == null) {
            // A null response throws instead of being forwarded. A non-null one is reduced to
            // CallResult(0), so its content does not reach the downstream observer.
            throw NullPointerException("response == null")
        }
        observer.onNext(CallResult(0))
    }

    override fun onOptionsClick(position: Int) {
        // Each mode shows its own sheet. Every item listener receives the tapped position and its
        // item index, and mode 3 falls into the favorites branch.
        when (mode) {
            0 -> {
                val fragment = holder as MyAdsFragment
                // Only positions still inside fragment.ads open a sheet; mode 0 offers five items
                // with indexes 0 to 4.
                if (fragment.ads.size > position) {
                    ActionSheetDialog(fragment.mActivity).setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(
                            AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132085077)),
                            MyAdsSheetClickListener(fragment, position, 0)
                        )
                        .addSheetItem(
                            AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132085015)),
                            MyAdsSheetClickListener(fragment, position, 1)
                        )
                        .addSheetItem(
                            AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132084860)),
                            MyAdsSheetClickListener(fragment, position, 2)
                        )
                        .addSheetItem(
                            AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132083094)),
                            MyAdsSheetClickListener(fragment, position, 3)
                        )
                        .addSheetItem(
                            AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132084607)),
                            MyAdsSheetClickListener(fragment, position, 4)
                        )
                        .updateCancelButton(
                            AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132084705))
                        ).show()
                }
                return
            }
            // Mode 1 shows no sheet.
            1 -> {}
            2 -> {
                val fragment = holder as CommentListFragment
                // No bounds check is made here, so the comment listener must itself handle a stale
                // position.
                ActionSheetDialog(fragment.mActivity).setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132085077)),
                        CommentActionListener(fragment, position, 0)
                    )
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132084415)),
                        CommentActionListener(fragment, position, 1)
                    )
                    .updateCancelButton(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132082984))
                    ).show()
            }
            4 -> {
                val fragment = holder as LikedProductsFragment
                // Liked products get three items with indexes 0 to 2.
                ActionSheetDialog(fragment.mActivity).setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132085077)),
                        ProductCommentClickListener(fragment, position, 0)
                    )
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132085133)),
                        ProductCommentClickListener(fragment, position, 1)
                    )
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132084415)),
                        ProductCommentClickListener(fragment, position, 2)
                    )
                    .updateCancelButton(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132082984))
                    ).show()
                return
            }
            else -> {
                // Favorites get two items; the second label uses a named string resource, unlike
                // the others.
                val fragment = holder as FavoritesFragment
                ActionSheetDialog(fragment.mActivity).setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132085077)),
                        ProductSheetClickListener(fragment, position, 0)
                    )
                    .addSheetItem(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(com.dravemex.dravemex.R.string.remove_favorites)),
                        ProductSheetClickListener(fragment, position, 1)
                    )
                    .updateCancelButton(
                        AppUtility.localize(fragment.mActivity, fragment.mActivity.getString(2132082984))
                    ).show()
                return
            }
        }
    }

    override fun onComplete() {
        (holder as Observer<Any?>).onComplete()
    }

    companion object {
        /**
         * Shared by every instance and null until assigned; ensureRootKey, encrypt and decrypt all
         * dereference it with !!.
         */
        @JvmField
        var keyStore: KeyStoreHandle? = null

        /**
         * Mode 11 with a null holder: it can serve only callbacks that never read holder, such as
         * the empty ones.
         */
        @JvmField
        val DEFAULT_INSTANCE = MultiRoleHandler(11, false)

        /**
         * A single process-wide monitor, so encrypt and decrypt calls from different instances
         * never overlap.
         */
        @JvmField
        val LOCK = Any()

        @JvmStatic
        @Throws(JSONException::class)
        fun categoryTypesToJson(handler: MultiRoleHandler, list: ArrayList<*>): JSONObject {
            // An empty list gives {"category":[]}; an element that is not a CategoryAdvertiseType
            // throws ClassCastException.
            val array = JSONArray()
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val type = iterator.next() as CategoryAdvertiseType
                val item = JSONObject()
                item.put("categoryAdvertiseTypeId", type.categoryAdvertiseTypeId)
                item.put("categoryAdvertiseTypeName", type.categoryAdvertiseTypeName)
                item.put("categoryAdvertiseTypeDefaultView", type.categoryAdvertiseTypeDefaultView)
                item.put("categoryAdvertiseTypePriceWithComma", type.categoryAdvertiseTypePriceWithComma)
                array.put(item)
            }
            val result = JSONObject()
            // The array is wrapped under "category", whereas parseCategoryTypes takes the bare
            // array.
            result.put("category", array)
            return result
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseCategoryTypes(jsonArray: JSONArray): ArrayList<CategoryAdvertiseType> {
            val list = ArrayList<CategoryAdvertiseType>()
            val length = jsonArray.length()
            // Any missing key, or a price that getInt cannot read as a number, throws
            // JSONException and aborts the whole list. A numeric string such as "12" is accepted
            // as 12.
            for (i in 0 until length) {
                val jsonObject = jsonArray.getJSONObject(i)
                val id = jsonObject.getString("categoryAdvertiseTypeId")
                val name = jsonObject.getString("categoryAdvertiseTypeName")
                val defaultView = jsonObject.getString("categoryAdvertiseTypeDefaultView")
                val priceWithComma = jsonObject.getInt("categoryAdvertiseTypePriceWithComma")
                val type = CategoryAdvertiseType()
                type.setCategoryAdvertiseTypeId(id)
                type.setCategoryAdvertiseTypeName(name)
                type.setCategoryAdvertiseTypeDefaultView(defaultView)
                type.setCategoryAdvertiseTypePriceWithComma(priceWithComma)
                list.add(type)
            }
            return list
        }
    }
}
