package app.callbacks3

import B4.BackgroundTask
import B4.DialogHelper
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.MzadSubCatPageTextModel
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.gson.Gson
import com.huawei.hms.support.api.entity.location.updates.RequestLocationUpdatesResponse
import com.huawei.location.RequestLocationUpdatesTaskCall
import com.huawei.location.RequestUpdatesExTaskCall
import com.huawei.location.router.RouterResponse
import com.huawei.location.router.entity.StatusInfo
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.filters.CityChooserNew
import com.dravemex.filters.PropertySubCategoriesChooser
import com.dravemex.filters.RegionChooserNew
import com.dravemex.models.Banners
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CategoryGroup
import com.dravemex.models.CityInterfaceNew
import com.dravemex.models.Product
import com.dravemex.models.SearchObject
import com.dravemex.models.SharedData
import com.dravemex.models.SubCategory
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.dravemex.activities.AddEditAdvertiseSuccessActivity
import com.dravemex.dravemex.activities.CategorySearchWatcher
import com.dravemex.dravemex.activities.CategorySelectHandler
import com.dravemex.dravemex.activities.ChooseSubCategoryNew
import com.dravemex.dravemex.activities.ClearSearchClick
import com.dravemex.dravemex.activities.EditProfileActivity
import com.dravemex.dravemex.activities.ImagePanaromaActivity
import com.dravemex.dravemex.activities.ListUpdateTask
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.ProjectAdsActivity
import com.dravemex.dravemex.activities.PromotedAdsCategoryListActivity
import com.dravemex.dravemex.activities.PromotedPackageSelectActivity
import com.dravemex.dravemex.activities.RemoveSearchTask
import com.dravemex.dravemex.activities.SearchAllDataActivity
import com.dravemex.dravemex.activities.TextJoin
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.dravemex.fragments.DynamicAdsStore
import com.dravemex.dravemex.fragments.HomeFragment
import com.dravemex.dravemex.fragments.ProfileFragment
import com.dravemex.dravemex.fragments.ProfileImageFragment
import com.dravemex.utils.ApiResponseListener
import com.dravemex.utils.AppUtils
import com.dravemex.utils.BannerTracker
import com.dravemex.utils.JsonParser
import com.squareup.picasso.Callback
import app.chat.UploadTask
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.json.JSONException
import org.json.JSONObject
import app.adapters.ProjectAdClickListener
import app.adapters.PromotedCategoryAdapter
import app.adapters.SearchHistoryListener
import app.adapters.SubCategoryAdapter
import s7.CoroutineBuilders
import profile.ProfileDataListener

// One instance serves one of several callbacks; kind selects which one and target holds its owner.
class CallbackDispatcher(
    @JvmField var kind: Int,
) : a8.RouterCallback, InstallReferrerStateListener, ProfileDataListener, CityInterfaceNew, DataLoadFromPrefAPI,
    Callback, F4.ResultCallback, SearchHistoryListener, ProjectAdClickListener, ApiResponseListener {

    /**
     * Every callback casts target to the owner type its kind expects. Pairing a kind with the
     * wrong owner fails with ClassCastException on first use.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    // The context holder is touched before the default config is built.
    constructor() : this(run {
        U3.ContextHolder.getContext()
        // run returns the config, so this delegates to the config constructor and the instance
        // ends up with kind 9.
        H2.HttpClientConfig()
    })

    /**
     * Kind 9. target becomes the HTTP client wrapper that newHttpCall casts back. The config's
     * interceptor list is reused as is, so defaults are appended to the caller's own list.
     */
    constructor(config: H2.HttpClientConfig) : this(9) {
        val client = com.huawei.location.lite.common.http.a_2()
        val useDefaults = config.useDefaultInterceptors
        val addExtra = config.extraEnabled
        val addGzip = config.gzipEnabled
        client.a = config.interceptors
        if (client.a == null) {
            client.a = ArrayList(8)
        }
        this.target = client
        if (useDefaults) {
            val interceptors = client.a
            // With defaults on, the order is HttpInterceptor(2), then the optional gzip
            // interceptor, then the optional HttpInterceptor(0). The order in the list is the
            // order they are added.
            interceptors.add(J2.HttpInterceptor(2))
            if (addGzip) {
                val gzipInterceptor = J2.GzipInterceptor()
                gzipInterceptor.mode = 0
                interceptors.add(gzipInterceptor)
            }
            if (addExtra) {
                interceptors.add(J2.HttpInterceptor(0))
            }
        }
        N2.HttpLog.init()
        // retryOnConnectionFailure(false) keeps OkHttp from silently retrying a failed connection.
        // OkHttp requires HTTP_1_1 to stay in the protocol list alongside HTTP_2.
        val builder = OkHttpClient.Builder()
            .connectionPool(com.huawei.location.lite.common.http.a_2.d)
            .retryOnConnectionFailure(false)
            .protocols(
                Collections.unmodifiableList(
                    Arrays.asList(
                        *arrayOf(
                            Protocol.HTTP_2,
                            Protocol.HTTP_1_1
                        )
                    )
                )
            )
        // Read, write and connect each time out after 10000 ms, which is 10 s.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
        // If the custom SSL factory or trust manager cannot be built, the failure is only logged.
        // The builder keeps OkHttp's default TLS setup and the client is still built.
        try {
            builder.sslSocketFactory(
                C3.SslFactories.create(U3.ContextHolder.getContext(), SecureRandom()),
                C3.TrustManagers.create(U3.ContextHolder.getContext())
            )
        } catch (e: Exception) {
            N2.HttpLog.error("HttpClientReal", "init ssl socket factory failed")
        }
        client.c = builder.build()
    }

    /**
     * Kind 3. The headers are copied into a new HashMap and wrapped read-only, so later changes to
     * headers.values do not show through.
     */
    constructor(headers: K2.HeaderSet) : this(3) {
        this.target = Collections.unmodifiableMap(HashMap(headers.values))
    }

    /**
     * Kind 4. target holds the referrer client that onInstallReferrerSetupFinished casts back and
     * closes.
     */
    constructor(client: InstallReferrerClient, callback: R3.ReferrerCallback) : this(4) {
        target = client
    }

    private fun releaseResources() {}


    private fun resetResources() {}

    /**
     * Kind 7 completes a RequestLocationUpdatesTaskCall, and every other kind completes a
     * RequestUpdatesExTaskCall. Both get an empty response serialized to JSON with status 0,
     * "success".
     */
    override fun notifyComplete() {

        when (this.kind) {

            7 -> {
                (target as RequestLocationUpdatesTaskCall).onComplete(
                    RouterResponse(
                        Gson().toJson(RequestLocationUpdatesResponse()),
                        StatusInfo(0, 0, "success")
                    )
                )

            }

            else -> (target as RequestUpdatesExTaskCall).onComplete(
                RouterResponse(
                    Gson().toJson(RequestLocationUpdatesResponse()),
                    StatusInfo(0, 0, "success")
                )
            )
        }

    }

    override fun onItemSelected(position: Int) {

    }

    /**
     * Routed the same way as notifyComplete: kind 7 goes to one task type, anything else to the
     * other.
     */
    override fun dispatchResponse(response: RouterResponse) {

        when (this.kind) {
            7 -> (target as RequestLocationUpdatesTaskCall).doExecute(response)
            else -> (target as RequestUpdatesExTaskCall).doExecute(response)
        }

    }

    override fun onSearchSelected(obj: SearchObject) {

        val activity = target as SearchAllDataActivity
        // Only when both the search type and the filter type are exactly "-1" does this open the
        // product list directly. Any other search opens the dialog.
        if (obj.getType_id().equals("-1", ignoreCase = true) && activity.filterType.equals("-1", ignoreCase = true)) {
            val message = TextJoin.join("CATY_ID -->", activity.categoryId, "value")
            if (!V3.LogSettings.silent) {
                Log.d("", message)
            }
            // An empty or "null" category id becomes "0" so toInt() below cannot throw. filterType
            // is known to be "-1" here, so it is passed as -1.
            if (activity.categoryId.length == 0 || activity.categoryId == "null") activity.categoryId = "0"
            val intent = Intent(activity, ProductListTabActivity::class.java)
            intent.putExtra("FROM", "1")
            intent.putExtra("searchStr", "")
            intent.putExtra("category_id", activity.categoryId.toInt())
            intent.putExtra("product_filter_type", activity.filterType.toInt())
            intent.putExtra("sub_category_name", activity.subCategoryName)
            intent.putExtra("isFromSearchScreen", true)
            // A single synthetic "all" tab is built with id "0", price 0 and grid view.
            // sub_category_tab_id 0 selects it.
            val categoryAdvertiseTypeList = java.util.ArrayList<CategoryAdvertiseType>()
            val categoryAdvertiseType = CategoryAdvertiseType()
            categoryAdvertiseType.setCategoryAdvertiseTypeId("0")
            categoryAdvertiseType.setCategoryAdvertiseTypeName(
                AppUtils.localize(
                    activity,
                    activity.getString(2132082847)
                )
            )
            categoryAdvertiseType.setCategoryAdvertiseTypePriceWithComma(0)
            categoryAdvertiseType.setCategoryAdvertiseTypeDefaultView("grid")
            categoryAdvertiseTypeList.add(categoryAdvertiseType)
            intent.putExtra("sub_category_tab_id", 0)
            intent.putParcelableArrayListExtra("category_type", categoryAdvertiseTypeList)
            activity.startActivity(intent)
        } else {
            DialogHelper.show(activity, "", app.dispatch.ActionCallback(14, obj, activity))
        }

    }

    override fun onSearchAction(position: Int, obj: SearchObject) {

        val activity = target as SearchAllDataActivity
        CoroutineBuilders.launch(
            activity.lifecycleScope,
            z7.IoDispatcher.dispatcher,
            null,
            RemoveSearchTask(activity, obj, null),
            2
        )
        // The list entry is removed and the adapter notified right away, without waiting for the
        // background delete. Removing first keeps the adapter count in step with
        // notifyItemRemoved.
        activity.searchList.remove(obj)
        val searchAdapter = activity.adapter
        searchAdapter?.notifyItemRemoved(position)
    }

    //HomeFragment
    fun onBannerClicked(banners: Banners) {

        val fragment = target as HomeFragment
        BannerTracker.trackClick(fragment.getActivity(), banners.getId(), Q4.ResponseHandler(4))
        val bannerVideo: String? = banners.getBannerVideo()
        val clickType: Int = banners.getClickType()
        var categoryAdvertiseTypeList: List<CategoryAdvertiseType>? = ArrayList()
        // Advertise types are looked up only for click type 3; other types pass an empty list. Ids
        // are compared as strings, and the first matching category in any group wins.
        if (banners.getClickType() == 3) {
            val strCategoryId = banners.getCategoryId()
            groups@ for (catGroup in fragment.categoryGroups) {
                val categories = (catGroup as CategoryGroup).getCategories()
                for (category in categories) {
                    if (strCategoryId == ("" + category.getCatId())) {
                        categoryAdvertiseTypeList = category.getCategoryAdvertiseTypes()
                        break@groups
                    }
                }
            }
        }
        AppUtils.openBanner(
            fragment.requireActivity(),
            banners.getId(),
            clickType,
            banners.getUserId(),
            banners.getProductId(),
            banners.getCategoryId(),
            banners.getCategoryName(),
            banners.getProductWebsiteUrl(),
            banners.getIsSimpleView(),
            banners.getIsAd(),
            categoryAdvertiseTypeList,
            bannerVideo
        )

    }

    //ProjectAdsActivity
    override fun onItemDeleted(position: Int) {

        val activity: ProjectAdsActivity = target as ProjectAdsActivity
        val product: Product = activity.products.get(position) as Product
        // The click is tracked before any navigation. The target is then picked in this priority:
        // product id, category id, website URL, user number. The first one present is used and the
        // method returns.
        BannerTracker.trackClick(activity, product.getBannerId(), Q4.ResponseHandler(2))
        if (product.getId() != 0) {
            AppUtils.openProduct(
                activity.applicationContext,
                activity,
                product,
                product.getId(),
                -1,
                -1,
                false
            )
            return
        }
        if (product.getCategoryId() != 0) {
            val intent = Intent(activity, ProductListTabActivity::class.java)
            intent.putExtra("category_id", product.getCategoryId())
            val categoryId = product.getCategoryId()
            var categoryGroups: ArrayList<CategoryGroup>?
            var categoryAdvertiseTypeList: List<CategoryAdvertiseType> = ArrayList()
            // A missing "Categories" preference reads as "", which JSONObject rejects. That leaves
            // groups null and sends an empty advertise-type list.
            try {
                categoryGroups = JsonParser.parseCategoriesResponse(
                    JSONObject(
                        SharedPreferencesHelper.getInstance()
                            .getString("Categories", "")
                    )
                ).getCategoryGroups()
            } catch (e: JSONException) {
                e.printStackTrace()
                categoryGroups = null
            }
            if (categoryGroups != null) {
                var groupIndex = 0
                groups@ while (groupIndex < categoryGroups.size) {
                    val categories = categoryGroups[groupIndex].getCategories()
                    var index = 0
                    while (index < categories.size) {
                        if (categoryId == categories[index].getCatId()) {
                            categoryAdvertiseTypeList = categories[index].getCategoryAdvertiseTypes()
                            break@groups
                        }
                        index++
                    }
                    groupIndex++
                }
            }
            intent.putParcelableArrayListExtra(
                "category_type",
                ArrayList(categoryAdvertiseTypeList)
            )
            intent.putExtra("searchStr", "")
            activity.startActivity(intent)
            return
        }
        if (!product.getProductWebsiteUrl().isEmpty()) {
            try {
                activity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(product.getProductWebsiteUrl())
                    )
                )
                return
            } catch (e2: ActivityNotFoundException) {
                return
            }
        }
        if (!product.getUserNumber().isEmpty()) {
            val intent2 = Intent(activity, UserProductsActivity::class.java)
            intent2.putExtra("USER_ID", product.getUserId())
            activity.startActivity(intent2)
        }

    }

    override fun onProductUpdated(position: Int, product: Product) {

        val activity = target as ProjectAdsActivity
        // A negative position is ignored entirely.
        if (position >= 0) {
            // A non-empty advertise URL opens directly, before the online check and regardless of
            // click type.
            if ((activity.products.get(position) as Product).getProductAdvertiseUrl() != "") {
                activity.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                            (activity.products.get(position) as Product).getProductAdvertiseUrl()
                        )
                    )
                )
                return
            }
            if (AppUtils.isOnline()) {
                try {
                    // Click types "0" and "2" both open the product with request code 1000 and the
                    // position. They differ only in the final flag. Unknown types do nothing.
                    when ((activity.products.get(position) as Product).getClickType()) {
                        "0" -> {
                            AppUtils.openProduct(
                                activity.applicationContext,
                                activity,
                                activity.products.get(position) as Product,
                                (activity.products.get(position) as Product).getId(),
                                position,
                                1000,
                                true
                            )
                        }

                        "1" -> {
                            val intent: Intent = Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(AppConstants.our_website_url)
                            )
                            val i: Intent = if (!(activity.products.get(position) as Product).getProductAdvertiseUrl()
                                    .equals("", ignoreCase = true)
                            ) Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(
                                    (activity.products.get(position) as Product).getProductAdvertiseUrl()
                                )
                            ) else intent
                            activity.startActivity(i)
                            return
                        }

                        "2" -> {
                            AppUtils.openProduct(
                                activity.applicationContext,
                                activity,
                                activity.products.get(position) as Product,
                                (activity.products.get(position) as Product).getId(),
                                position,
                                1000,
                                false
                            )
                            return
                        }

                        else -> return
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return
                }
            } else {
                // When offline, only the offline notice is shown.
                AppUtils.showOffline()
            }
        }

    }

    override fun onError2(str: String) {}

    // Creates a call on the HTTP client held in target.
    fun newHttpCall(request: K2.HttpRequest): com.huawei.location.lite.common.http.e {

        // Valid only for kind 9, whose constructor stored the client wrapper in target.
        return com.huawei.location.lite.common.http.e(request, this.target as com.huawei.location.lite.common.http.a_2)

    }

    override fun onSuccess2(obj: JSONObject) {

        val fragment: ProfileFragment = target as ProfileFragment
        val dynamicAdsList = DynamicAdsStore.getAds("Profile")
        // With no "Profile" ads the banner list is hidden. Otherwise its height is set from
        // SharedData before the adapter is attached.
        if (dynamicAdsList.isNotEmpty()) {
            fragment.bannerPager.setVisibility(View.VISIBLE)
            val layoutParams =
                fragment.bannerPager.getLayoutParams() as LinearLayoutCompat.LayoutParams
            layoutParams.height =
                SharedData.getSupportBannerDynamicHeight(fragment.hostContext)
            fragment.bannerPager.setLayoutParams(layoutParams)
            val bannerAdapter = L5.BannerAdapter(
                fragment.hostContext,
                dynamicAdsList,
                com.dravemex.dravemex.fragments.BannerClickHandler(fragment, 4)
            )
            fragment.bannerPager.setAdapter(bannerAdapter)
            return
        }
        fragment.bannerPager.setVisibility(View.GONE)
    }

    override fun multiSelectValues(list: java.util.ArrayList<*>) {
    }

    /**
     * On upload failure, progress is hidden, the error is shown and the content is hidden.
     */
    override fun onError(e: Exception) {

        val uploadTask = target as UploadTask
        val progressView = (uploadTask.host as EditProfileActivity).progressView
        progressView?.visibility = View.GONE
        (uploadTask.host as EditProfileActivity).errorView.visibility = View.VISIBLE
        (uploadTask.host as EditProfileActivity).contentView.visibility = View.GONE

    }

    override fun onInstallReferrerServiceDisconnected() {}

    //InstallReferrerClient

    override fun onInstallReferrerSetupFinished(responseCode: Int) {

        val client = target as InstallReferrerClient
        // If CrashShield has flagged this object, nothing runs. Any Throwable below is handed to
        // CrashShield instead of propagating.
        if (H1.CrashShield.isObjectCrashing(this)) return
        try {
            // In the install-referrer API, 0 is OK and 2 is FEATURE_NOT_SUPPORTED. Both set
            // is_referrer_updated. Any other code leaves that flag unset.
            when (responseCode) {
                0 -> {
                    // On RemoteException the method returns before the flag is written and before
                    // endConnection runs.
                    val response: ReferrerDetails = try {
                        client.installReferrer
                    } catch (e: RemoteException) {
                        return
                    }

                    val referrerUrl = response.installReferrer
                    referrerUrl?.let { url ->
                        if (url.contains("fb") || url.contains("facebook")) {
                            com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences(
                                "com.facebook.sdk.appEventPreferences",
                                0
                            )
                                .edit()
                                .putString("install_referrer", url)
                                .apply()
                        }
                    }
                    com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        0
                    )
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }

                2 -> {
                    com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        0
                    )
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }
            }
            // Failures while closing the connection are ignored, so a completed setup is never
            // undone by the close.
            try {
                client.endConnection()
            } catch (e: Exception) {
            }
        } catch (th: Throwable) {
            H1.CrashShield.handleThrowable(th, this)
        }

    }

    override fun onPrefFetchFailed() {

        // Kind 11 and kind 15 react to a failed preference fetch, kind 14 ignores it, and other
        // kinds do nothing.
        when (this.kind) {

            11 -> {
                val chooser = this.target as PropertySubCategoriesChooser
                chooser.runOnUiThread(B8.UiRunnable(1))
            }

            14 -> {}

            15 -> {
                val activity = this.target as ChooseSubCategoryNew
                // The !! throws if the progress view has not been set.
                val progressView = activity.progressView!!
                progressView.visibility = View.GONE
                activity.runOnUiThread(BackgroundTask(20))
            }
        }

    }

    override fun onPrefFetchSuccess(obj: JSONObject) {

        when (this.kind) {
            14 -> {
                val activity = target as AddEditAdvertiseSuccessActivity
                val categoryList = JsonParser.parseCategories(obj)
                if (categoryList.isNotEmpty()) {
                    val str = activity.categoryId
                    // indexOf is bumped before each item is read, so null entries still count
                    // toward the position. If no id matches, the loop runs out with indexOf at
                    // size - 1 and the last category is used. For example, three categories and no
                    // match give indexOf 2. A non-numeric categoryId makes str.toInt() throw.
                    var indexOf = -1
                    val it = categoryList.iterator()

                    while (it.hasNext()) {
                        indexOf++
                        val category = it.next() as Category?
                        if (category != null) {
                            if (category.getCatId() == str.toInt()) {
                                break
                            }
                        }
                    }
                    // Plan categories (flag 1) go to package selection with the current extras
                    // copied over. requireNonNull throws if the activity has no extras.
                    val intent = if ((categoryList[indexOf] as Category).getIsPlanCategory() == 1) {
                        val intent2 = Intent(activity, PromotedPackageSelectActivity::class.java)
                        val extras = activity.intent.extras
                        Objects.requireNonNull(extras)
                        intent2.putExtras(extras!!)
                        intent2
                    } else {
                        Intent(activity, PromotedAdsCategoryListActivity::class.java)
                    }
                    activity.launcher.launch(intent)
                }

            }

            15 -> {
                val activity = target as ChooseSubCategoryNew
                val subCategories = activity.subCategories
                val categoryList = JsonParser.parseCategories(obj)
                activity.categories = categoryList
                // indexOf stays -1 when no category matches. In that case the advertise types and
                // subcategory list are left untouched.
                var position = 0
                var indexOf = -1
                val it = categoryList.iterator()

                while (it.hasNext()) {
                    val category = it.next() as Category
                    if (category.getCatId() == activity.categoryId) {
                        indexOf = position
                        break
                    }
                    position++
                }

                if (indexOf != -1) {
                    val advertiseTypes: java.util.ArrayList<CategoryAdvertiseType?> =
                        java.util.ArrayList()
                    try {
                        val list = activity.categories!!
                        advertiseTypes.addAll((list.get(indexOf) as Category).getSubCategoryAdvertiseTypes())
                    } catch (e: IndexOutOfBoundsException) {
                    }
                    val pageAdapter = activity.pageAdapter!!
                    pageAdapter.advertiseTypes = advertiseTypes
                    // Adapter item 1 shows the advertise types, and item 2 below shows the page
                    // text.
                    pageAdapter.notifyItemChanged(1)
                    try {
                        // A synthetic "all" subcategory with id -1 is added first, followed by the
                        // category's own subcategories.
                        val subCategoryAll: SubCategory = SubCategory()
                        subCategoryAll.setCatId(-1)
                        subCategoryAll.setCatName(AppUtils.localize(activity, activity.getString(2132082845)))
                        if (subCategories != null) {
                            subCategories.add(subCategoryAll)
                        }
                        if (subCategories != null) {
                            val list2 = activity.categories!!
                            subCategories.addAll((list2[indexOf] as Category).getSubCategoryList())
                        }
                        val recyclerView: RecyclerView? = activity.recyclerView
                        recyclerView?.post(ListUpdateTask(activity, 1))
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
                // An entry whose category id equals the selected one wins and ends the search. An
                // entry with id -1 is only a fallback, and a later -1 entry replaces an earlier
                // one. If nothing matches, pageText keeps whatever value it already had.
                val iterator = SharedPreferencesHelper.getInstance().getStringFromMzadTextSettings().iterator()
                while (iterator.hasNext()) {
                    val text: MzadSubCatPageTextModel.MzadSubcategoryPageText = iterator.next()
                    val selectedCategoryId: Int = activity.categoryId
                    val categoryId: Int? = text.getCategoryId()
                    if (categoryId != null && selectedCategoryId == categoryId) {
                        activity.pageText = text
                        break
                    }
                    val categoryId2: Int? = text.getCategoryId()
                    if (categoryId2 != null && categoryId2 == -1) {
                        activity.pageText = text
                    }
                }
                // Page text is always handed to the adapter, and isVisible() == 1 only decides
                // whether item 2 shows it.
                if (activity.pageText.isVisible() == 1) {
                    val pageAdapter2 = activity.pageAdapter!!
                    pageAdapter2.pageText = activity.pageText
                    pageAdapter2.showPageText = true
                    pageAdapter2.notifyItemChanged(2)
                } else {
                    val pageAdapter3 = activity.pageAdapter!!
                    pageAdapter3.pageText = activity.pageText
                    pageAdapter3.showPageText = false
                    pageAdapter3.notifyItemChanged(2)
                }
                val recyclerView2: RecyclerView = activity.recyclerView!!
                val layoutManager = activity.layoutManager
                recyclerView2.addOnScrollListener(U4.PagingScrollListener(activity, layoutManager, 2))
                val progressView: View = activity.progressView!!
                progressView.setVisibility(View.GONE)

            }

            11 -> {
                val chooser = target as PropertySubCategoriesChooser
                chooser.categories.clear()
                val categoryList = JsonParser.parseCategories(obj)
                chooser.categories = categoryList
                val adapter: SubCategoryAdapter = SubCategoryAdapter(
                    chooser as Activity,
                    (categoryList[chooser.indexOfCategory(chooser.categoryId)] as Category).getSubCategoryList() as ArrayList<SubCategory>,
                    chooser.itemListener
                )
                chooser.adapter = adapter
                chooser.recyclerView.setAdapter(adapter)
                val s = chooser.selectedIds
                // selectedIds is comma separated. Empty parts are skipped, so "4,,9" marks 4 and 9
                // and "" marks nothing. A non-numeric part throws.
                val asList: List<String> =
                    Arrays.asList(*(s.split(",").toTypedArray()))
                for (i in 0 until asList.size) {
                    if (!asList[i].isNullOrEmpty()) {
                        chooser.adapter.selectedItems.put(asList[i].toInt(), true)
                    }
                }
                chooser.adapter.notifyDataSetChanged()
                chooser.progressBar.setVisibility(View.GONE)
                chooser.doneButton.setVisibility(View.VISIBLE)
                chooser.recyclerView.setVisibility(View.VISIBLE)
            }

            else -> {
                // The parsed list is stored in the shared static field before the check. When it
                // is empty the views are not switched and the progress bar stays.
                PromotedAdsCategoryListActivity.categories = JsonParser.parseCategories(obj)
                if (PromotedAdsCategoryListActivity.categories.isNotEmpty()) {
                    val activity = target as PromotedAdsCategoryListActivity
                    (activity.binding.titleText as CustomTextView).setVisibility(View.VISIBLE)
                    (activity.binding.searchCard as CardView).visibility = View.VISIBLE
                    (activity.binding.recyclerView as RecyclerView).visibility = View.VISIBLE
                    (activity.binding.progressBar as ProgressBar).visibility = View.GONE
                    val categoryAdapter = PromotedCategoryAdapter(
                        PromotedAdsCategoryListActivity.categories,
                        CategorySelectHandler(activity, 0)
                    )
                    (activity.binding.recyclerView as RecyclerView).adapter = categoryAdapter
                    (activity.binding.searchInput as CustomEditText).addTextChangedListener(
                        CategorySearchWatcher(0, activity, categoryAdapter)
                    )
                    (activity.binding.clearButton as AppCompatImageView).setOnClickListener(
                        ClearSearchClick(
                            activity,
                            1
                        )
                    )
                }
            }
        }

    }

    override fun onSuccess() {

        // On success, progress and error are hidden. Content visibility is left as it was.
        val uploadTask = target as UploadTask
        val progressView = (uploadTask.host as EditProfileActivity).progressView
        progressView?.visibility = View.GONE
        (uploadTask.host as EditProfileActivity).errorView.visibility = View.GONE

    }

    override fun onPathsReady(s: String?) {
        when (this.kind) {
            18 -> {
                s?.let {
                    val bitmap: Bitmap = BitmapFactory.decodeFile(it)
                    (target as ImagePanaromaActivity).showBitmap(bitmap)
                }
            }

            19 -> {

                val activity = target as ProductDetailsActivity
                // Nothing happens unless the current activity is alive. The loader is dismissed
                // only while this activity is not finishing.
                if (AppUtils.isAlive(activity.currentActivity)) {
                    val current = activity.currentActivity
                    if (!activity.isFinishing) {
                        activity.loader.dismiss()
                    }
                    // shareTarget 3 shares the image, 2 sends it with no package, and anything
                    // else sends it to sharePackage. It is reset to 0 afterward.
                    if (activity.shareTarget == 3) {
                        Y3.ImageActions.shareImage(current, s)
                    } else if (activity.shareTarget == 2) {
                        Y3.ImageActions.sendImage(null, s, activity.shareText, current, false, null)
                    } else {
                        Y3.ImageActions.sendImage(activity.sharePackage, s, activity.shareText, current, false, null)
                    }
                    activity.shareTarget = 0
                }


            }

            else -> {
                val fragment = target as ProfileImageFragment
                Y3.ImageActions.uploadImage(
                    s, fragment.ctx, fragment.targetView, UserHelper.getStoredUser().getUserProfileUrl()
                )
                // Saving is re-enabled once the upload call has been made.
                fragment.saveButton.setEnabled(true)
            }
        }

    }

    override fun selectSingleValue(tag: String, s: String) {
        when (this.kind) {

            // Kind 10 applies the selection to the city chooser, and any other kind to the region
            // chooser.
            10 -> {
                val chooser = target as CityChooserNew
                chooser.applySelection(tag, s)
            }

            else -> {
                val chooser = target as RegionChooserNew
                chooser.applySelection(tag, s)
            }
        }


    }

    override fun toString(): String {
        return when (kind) {
            1 -> {
                // "method-execution".substring(7) drops the seven characters "method-", so kind 1
                // renders as "execution(" + describe() + ")". Every other kind falls back to the
                // default Object text.
                StringBuffer().append("method-execution".substring(7)).append("(")
                    .append((target as L7.SignatureHolder).describe()).append(")").toString()
            }

            else -> return super.toString()
        }
    }
}
