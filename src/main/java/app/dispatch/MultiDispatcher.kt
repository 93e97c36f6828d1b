/*
 * Routes callbacks from several unrelated libraries and screens through one class that keeps two
 * untyped slots, primary and secondary, and casts them to whatever type each callback needs. It
 * acts as a view binding for a layout with a WebView, a size-only image loader target, a city tile
 * source, a Picasso load listener, a preference-load listener that opens the product list for a
 * search, a share-path listener, and a notification fetcher. Callers must fill the slots with the
 * right types before the matching callback runs; a mismatch throws ClassCastException. getInstance
 * keeps one shared instance whose secondary holds the latest Activity, which fetchNotifications
 * reads.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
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
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.assist.ViewScaleType
import com.nostra13.universalimageloader.core.imageaware.ImageAware
import app.callback.ResponseCallback
import app.coroutines.DispatchRunnable
import app.jalrinia.TextFormatter
import app.media.AppConfig
import app.share.SocialShareHelper
import profile.ProfileDataListener
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * Each constructor sets kind, and both slots stay mutable so a shared instance can be refilled
 * later.
 */
class MultiDispatcher(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : ViewBinding,
    CityTileCallback,
    DataLoadFromPrefAPI,
    Callback,
    ImageAware,
    ProfileDataListener

{
    // Builds a kind 7 binding with the root layout in primary and the WebView in secondary.
    constructor(primary: ConstraintLayout, layout: LinearLayout, webView: WebView) : this(
        7,
        primary,
        webView,
    )

    // Same as the primary constructor, but takes the two values in reverse order.
    constructor(kind: Int, secondary: Any?, marker: Boolean, primary: Any?) : this(
        kind,
        primary,
        secondary,
    )

    // Creates an instance of the given kind with both slots empty, ready to be filled by whoever
    // owns it.
    constructor(kind: Int, marker: Boolean) : this(kind, null, null)

    companion object {
        // Publicly writable; getInstance creates it on first use.
        @JvmField
        var sharedInstance: MultiDispatcher? = null

        @JvmStatic
        fun getInstance(mContext: Activity): MultiDispatcher {
            // Lazy and unsynchronized; each call replaces the kept Activity with the one it is
            // given.
            if (sharedInstance == null) {
                // Kind 10 starts with empty slots; the line below supplies the Activity.
                sharedInstance = MultiDispatcher(10, false)
            }
            sharedInstance!!.secondary = mContext
            return sharedInstance!!
        }

    }


    // Kind 21 is a view-less image target of the image loader: primary holds the target size and
    // secondary the image url.
    override fun getScaleType(): ViewScaleType {
        return ViewScaleType.CROP
    }

    // Reports the bitmap as set without storing it, because no view backs this target.
    override fun setImageBitmap(bitmap: Bitmap?): Boolean {
        return true
    }

    override fun getWrappedView(): View? = null

    // A Handler in secondary takes precedence: the tile id is sent in a bundle under "tileId" as
    // message 18 at the front of its queue. Only the direct path through a CityTileCallback in
    // primary returns real bytes. A non-null secondary of another type throws on the first cast.
    override fun get(tileId: Long): ByteArray {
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
        // The Handler path and the case with no target both return a zero-length array.
        return ByteArray(0)
    }

    override fun getHeight(): Int {
        return (primary as ImageSize).height
    }

    // A null or empty url falls back to this object's identity hash, so such targets never share
    // an id. A non-empty url uses the url's hash, so two targets with the same url get the same
    // id.
    override fun getId(): Int {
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
        return (primary as ImageSize).width
    }

    override fun setImageDrawable(d: Drawable?): Boolean {
        return true
    }

    // Always reports the target as live.
    override fun isCollected(): Boolean {
        return false
    }

    // A failed fetch does nothing, so no screen is opened.
    override fun onPrefFetchFailed() {

    }

    // Needs secondary to be a SearchAllDataActivity and primary a SearchObject. category_id and
    // sub_category_id must be numeric strings, or toInt throws. If parsing fails, allCategories is
    // null and the later non-null assertions throw.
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
        // A type_id of "-1", in any letter case, makes the search take its category, sub category
        // and type from the activity. The category name is copied only when the activity's name is
        // non-empty; otherwise the search keeps its own.
        if (mSearchObject.type_id.equals("-1", ignoreCase = true)) {
            mSearchObject.category_id = activity.categoryId
            if (!TextUtils.isEmpty(mainCategoryName)) {
                mSearchObject.category_name = mainCategoryName
            }
            mSearchObject.sub_category_name = activity.subCategoryName
            mSearchObject.type_id = activity.advertiseTypeId
            mSearchObject.sub_category_id = activity.subCategoryId

        }

        val intent = Intent(activity, ProductListTabActivity::class.java)
        intent.putExtra("FROM", "1")

        intent.putExtra("category_id", mSearchObject.category_id.toInt())

        val findIndexByCategoryId =
            activity.findIndexByCategoryId(
                mSearchObject.category_id.toInt(),
                allCategories!!
            )
        // The intent gets a copy of this list before any reordering happens below.
        val getCategoryAdvertiseTypes = allCategories!![findIndexByCategoryId].categoryAdvertiseTypes
        intent.putParcelableArrayListExtra(
            "category_type",
            java.util.ArrayList(getCategoryAdvertiseTypes)
        )

        // Stays 0 when the stored categories are missing or unparsable, or when no stored category
        // has this id, because any exception in the block is caught.
        var productFilterType = 0

        try {
            val sharedHelper = SharedPreferencesHelper.getInstance()
            val `object` = JSONObject(
                sharedHelper.getString("Categories", null)
            )
            val storedCategories: java.util.ArrayList<Category> =
                ResponseParser.parseGroupProducts(`object`)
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
        // Concatenation turns a null title into the text "null".
        intent.putExtra("searchStr", "" + mSearchObject.title)
        intent.putExtra(
            "sub_category_id",
            mSearchObject.sub_category_id.toInt()
        )
        intent.putExtra("sub_category_name", mSearchObject.sub_category_name)

        // Index of the selected advertise type tab within the matching category.
        var selectedTypeIndex = -1
        // The counter is raised before each comparison. With types [A, B, C] and typeId B it goes
        // 0, then 1, and stops at 1. With no match it ends at 2, the last index. It stays -1 if no
        // category has the id.
        val typeId = mSearchObject.type_id
        val category_id = mSearchObject.category_id.toInt()
        for (category in allCategories!!) {
            if (category.catId == category_id) {
                val list: List<CategoryAdvertiseType> = category.categoryAdvertiseTypes
                if (TextFormatter.isLanguage("ar")) {
                    // Reverses the parsed category's list in place for Arabic. The intent already
                    // holds an unreversed copy, so only the counted index changes.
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

    // Picasso loaded the image, so the placeholder shimmer and progress bar are hidden; either
    // slot may be null.
    override fun onSuccess() {
        if ((primary as ShimmerFrameLayout?) != null) {
            (primary as ShimmerFrameLayout).setVisibility(View.GONE)
        }
        if ((secondary as ProgressBar?) != null) {
            (secondary as ProgressBar).setVisibility(View.GONE)
        }
    }

    // Collects the leading notifications newer than the stored time and stops at the first one
    // that is not newer, which assumes newest-first order. Example: with lastTime 100 and times
    // [300, 200, 50, 400], it keeps [300, 200] and stores 300.
    fun handleNewNotifications(mContext: Activity?, notificationNewResult: ServerResultNotification) {

        val notifications = notificationNewResult.notifications
        val lastNotificationList = java.util.ArrayList<Notification>()
        val lastTime = SharedPreferencesHelper.getInstance()
            .getLong("notification_last_time", 0)
        notifications?.let {
            for (i in notifications.indices) {
                if (notifications[i].notificationTimeMillisecond > lastTime) {
                    lastNotificationList.add(notifications[i])
                } else {
                    break
                }
            }
        }

        if (lastNotificationList.size != 0) {

            // The time is saved before the checks below, so a notification without a product id is
            // still marked as seen.
            SharedPreferencesHelper.getInstance().setLong(
                "notification_last_time",
                lastNotificationList[0].notificationTimeMillisecond
            )

            val notification = lastNotificationList[0]
            if (notification.productId == null || notification.productId
                    .isEmpty() || mContext == null
            ) {
                return
            }
            // Only the newest notification is handed to the runnable, on the UI thread.
            mContext.runOnUiThread(DispatchRunnable(8, this, notification))
        }
    }

    // Kind 13: the share image of the auto-renew screen's ad has been downloaded to url.
    override fun onPathsReady(url: String?) {
        // Shares the primary Product from the auto-renew screen using the downloaded path.
        SocialShareHelper.shareProduct(
            null,
            url,
            (primary) as Product?,
            (secondary) as AutoRenewAdListingActivity,
            false,
            null
        )
    }

    // Needs secondary to be an Activity, as getInstance sets it. The response goes to a kind 1
    // ResponseCallback that is given this instance and the topic.
    fun fetchNotifications(pageNumber: Int, perPageNumber: Int, topic: String?) {
        val mContext = secondary as Activity

        val userLanguage = UserHelper.getStoredUser().userLanguage
        val callBack = ResponseCallback(1, this, topic)
        val data = JSONObject()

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
            // Any exception while filling the payload is swallowed, so the request is still sent
            // with whatever fields were set.
            data.put("userIpAddress", "")
        } catch (e: java.lang.Exception) {
        }
        // The prepared string is used only for the debug log; the request sends data itself.
        val jsonParam = TextFormatter.prepareJson("", "value", data)
        if (!AppConfig.loggingDisabled) {
            Log.d("noty1data", jsonParam)
        }

        ApiClient.sendRequest(
            mContext,
            "/get-user-notifications", data,
            callBack
        )
    }

    // Picasso failed to load the image; the placeholders are hidden just as on success, and the
    // failure is logged.
    override fun onError(e: Exception?) {
        if ((primary as ShimmerFrameLayout?) != null) {
            (primary as ShimmerFrameLayout).setVisibility(View.GONE)
        }
        if ((secondary as ProgressBar?) != null) {
            (secondary as ProgressBar).setVisibility(View.GONE)
        }
        AppUtility.printLog("Picasso", "Could not fetch image")
    }

}
