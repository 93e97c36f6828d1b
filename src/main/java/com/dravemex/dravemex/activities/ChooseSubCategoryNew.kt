/*
 * Shows the subcategories of one category in a grid with a banner slot and a toolbar notification
 * badge. onCreate reads the category id from a deep link and then from intent extras, builds the
 * grid over three placeholder rows, picks a banner source and starts the subcategory load.
 * drainPage hands out buffered items in batches of 30 and calls loadPage when the buffer runs low,
 * with isLoading holding back a second request. The badge follows saved preferences, server
 * results and local "notifications" broadcasts. selectType opens a company list or a tabbed
 * product list.
 */
package com.dravemex.dravemex.activities

import app.adapters.ChooseSubCategoryAdapter
import app.analytics2.AnalyticsLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ServerResultCallback
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.MzadSubCatPageTextModel
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Banners
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseTypeInterface
import com.dravemex.models.ServerResultNotification
import com.dravemex.models.SharedData
import com.dravemex.models.SubCategoryAdvertiseType
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import app.dispatch.MultiDispatcher
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import app.callbacks3.CallbackDispatcher
import app.filter.SubCategoryLoader
import app.jalrinia.TextFormatter
import app.media.AppConfig
import org.json.JSONObject

class ChooseSubCategoryNew
    : BaseActivity(), ServerResultCallback, CategoryAdvertiseTypeInterface {

    // Default category 1 is kept when neither a deep link nor the "category_id" extra supplies
    // one.
    var categoryId              = 1
    // Read from the "product_filter_type" extra and passed on unchanged to the product list in
    // selectType.
    var productFilterType       = 0
    var recyclerView            : RecyclerView?  = null
    var adapter                 : ChooseSubCategoryAdapter? = null
    var gridLayoutManager       : GridLayoutManager? = null

    // Set to true by loadPage; while it is true, drainPage sends no new request.
    var isLoading       = false
    var allLoaded       = false
    // Sent with each company request, formatted through TextFormatter.
    var page            = 1
    val pageSize        = 10
    val companyId       = "0"

    var categories: java.util.ArrayList<Category> = ArrayList()
    var progressBar          : ProgressBar?   = null
    var backButton           : ImageView?     = null
    var notificationContainer: FrameLayout?   = null
    var notificationManager  : MultiDispatcher?  = null

    var pageText = MzadSubCatPageTextModel.MzadSubcategoryPageText()

    // Buffer that drainPage takes items from, 30 at a time.
    val subCategoryList   = ArrayList<Any?>()
    // Filled with three nulls in onCreate and given to the adapter as its first items, so the grid
    // has rows before any data arrives.
    val placeholderItems  = ArrayList<Any?>()

    var categoryName: String? = ""
    var productCount  = "0"
    // A value of "1" makes onCreate fetch the banner from the server instead of reading one from
    // the intent.
    var bannerFix: String? = "0"
    var banner: Banners? = Banners()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_choose_subcategory_new)

        val statusBarColor = if (AppUtility.isNightMode(this)) R.color.colorPrimaryDark else R.color.white
        AppUtility.setStatusBarColor(this, statusBarColor)

        // Runs before the extras are read. getIntExtra uses the current categoryId as its default,
        // so a deep-link id survives unless a "category_id" extra overrides it.
        handleDeepLink(intent)

        categoryId        = intent.getIntExtra("category_id", categoryId)
        productFilterType = intent.getIntExtra("product_filter_type", 0)
        categoryName      = if (intent.hasExtra("category_name")) intent.getStringExtra("category_name") else categoryName

        AnalyticsLogger.logCategoryView(this, "$categoryId", "", "", "", "", "", 5)

        // A missing extra keeps the field default, so productCount and bannerFix both stay "0"; a
        // present but null count string also becomes "0".
        productCount = if (intent.hasExtra("countOfProducts")) intent.getStringExtra("countOfProducts") ?: "0" else productCount
        bannerFix    = if (intent.hasExtra("IS_BANNER_FIX")) intent.getStringExtra("IS_BANNER_FIX") else bannerFix

        recyclerView = findViewById(R.id.recyclerView)

        // The adapter receives this list of three null entries, not subCategoryList.
        placeholderItems.apply { add(null); add(null); add(null) }

        val gridCount      = SharedData.getSubCategoryGridCount(this)
        val isTablet       = SharedData.checkForTablet(this)
        gridLayoutManager  = GridLayoutManager(this, gridCount, RecyclerView.VERTICAL, false)
        adapter            = ChooseSubCategoryAdapter(this, placeholderItems, productCount, SubCategoryClickHandler(this))
        // Span sizes come from ChooseSubCategorySpanSizeLookup, which is given the tablet flag and
        // the same column count as the layout manager.
        gridLayoutManager!!.spanSizeLookup = ChooseSubCategorySpanSizeLookup(this, isTablet, gridCount)
        recyclerView!!.layoutManager = gridLayoutManager
        recyclerView!!.adapter       = adapter
        SharedData.getCategoryGridColumnCount1(this)
        findViewById<CustomTextView>(R.id.toolbar_title).text = categoryName

        categories = ArrayList()

        progressBar            = findViewById(R.id.progressBar)
        val myToolbar          = findViewById<Toolbar>(R.id.toolbar)
        backButton             = findViewById(R.id.back_button)
        val back               = findViewById<ImageView>(R.id.header_back_image)
        notificationCountText  = myToolbar.findViewById(R.id.text_notification_count)
        notificationContainer  = myToolbar.findViewById(R.id.notification_container)
        // Makes this activity the dispatcher's primary target; onResume sets it again, so the
        // activity becomes primary each time it returns to the foreground.
        notificationManager    = MultiDispatcher.getInstance(this).also { it.primary = this }

        // The badge starts from the count saved in preferences, default "0", before any server or
        // broadcast update arrives.
        val notificationCountRedis = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")
        updateNotificationCount(notificationCountRedis!!)

        notificationContainer!!.setOnClickListener(ProductActionHandler(this, 1))
        back.setOnClickListener(ProductActionHandler(this, 2))
        backButton!!.setOnClickListener(ProductActionHandler(this, 0))

        // Banner sources are tried in order. With bannerFix "1" the banner is fetched by category
        // id; otherwise a "banner" extra is used as given, and failing that the banner is cleared.
        // Both intent cases redraw adapter position 0 at once.
        if (bannerFix.equals("1", ignoreCase = true)) {
            loadFixedBanner(TextFormatter.formatNumber(categoryId))
        } else if (intent.hasExtra("banner")) {
            banner = intent.getSerializableExtra("banner") as Banners?
            adapter!!.banner = banner
            adapter!!.notifyItemChanged(0)
        } else {
            adapter!!.banner = null
            adapter!!.notifyItemChanged(0)
        }

        runOnUiThread(GalleryAdapter(this, 0))

        // Starts the subcategory request for the current category id as a string.
        SubCategoryLoader.loadSubCategories(this, "$categoryId", CallbackDispatcher(this, 15))

        // Paired with the unregister call in onDestroy, so the receiver does not stay registered
        // after the activity is destroyed.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(notificationReceiver, IntentFilter("notifications"))
    }

    // Only ACTION_VIEW intents that carry a data string are handled; any other intent leaves
    // categoryId untouched.
    private fun handleDeepLink(intent: Intent) {
        val action = intent.action
        val data   = intent.dataString
        if (Intent.ACTION_VIEW == action && data != null) {
            val message = "DeepLink:$data"
            if (!AppConfig.loggingDisabled) {
                Log.d("logdata", message)
            }
            // The category id is the path segment right after "Qatar/"
            val afterCountry = data.substring(data.indexOf("Qatar/") + "Qatar/".length, data.length)
            try {
                // For a remainder of "42/cars" this yields "42"; when no further slash follows,
                // the whole remainder is used.
                val extractedId = afterCountry.substringBefore("/")
                categoryId = extractedId.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    // Posts the category id to "/get-category-banner", and the reply goes to
    // ChooseSubCategoryResponseHandler with code 1; without a network only a toast is shown.
    private fun loadFixedBanner(categoryId: String) {
        val handler = ChooseSubCategoryResponseHandler(this, 1)
        if (AppUtility.isNetworkAvailable()) {
            val params = JSONObject()
            try { params.put("categoryId", categoryId) } catch (e: Exception) { e.printStackTrace() }
            ApiClient.postJson(this, "/get-category-banner", params, handler)
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    // Both "0" and the Arabic-Indic digit zero hide the badge. Any other value shows it, capped
    // for display: "150" becomes "99+", "7" stays "7", and text that does not parse as an integer
    // is shown as it is.
    override fun updateNotificationCount(count: String?) {
        if (count == "0" || count == "\u0660") {
            notificationCountText!!.visibility = View.GONE
        } else {
            notificationCountText!!.visibility = View.VISIBLE
            val displayCount = try {
                val n = count!!.toInt()
                if (n > 99) "99+" else count
            } catch (e: Exception) { count }
            notificationCountText!!.text = displayCount
        }
    }

    // Rereads the saved count on every resume, so a count stored while another screen was in front
    // appears here.
    override fun onResume() {
        super.onResume()
        val appContext = App.appContext
        val countRedis = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")
        notificationManager?.primary = this
        updateNotificationCount(countRedis!!)
        AnalyticsLogger.logScreenView(this, "SubCategoryPage")
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        super.onDestroy()
    }

    // A null model leaves the badge unchanged.
    override fun onResult(message: String, serverResultModel: ServerResultNotification?) {
        serverResultModel?.let { updateNotificationCount(it.getNotificationCount()) }
    }

    // Click type "1" opens the company list for the whole category. Any other type opens the
    // product list at the tab of the chosen advertise type.
    override fun selectType(categoryAdvertiseType: SubCategoryAdvertiseType) {
        if (categoryAdvertiseType.getClickType().equals("1", ignoreCase = true)) {
            val intent = Intent(this, CompanyListActivity::class.java)
            intent.putExtra("PRODUCT_ID", "$categoryId")
            intent.putExtra("SEARCH_STR", "")
            startActivity(intent)
        } else {
            // The index found here selects the category whose id and advertise types go into the
            // intent.
            val index = findIndexByCategoryId(categoryId, categories)
            startActivity(
                Intent(this, ProductListTabActivity::class.java).apply {
                    putExtra("category_id", this@ChooseSubCategoryNew.categories[index].getCatId())
                    putExtra("product_filter_type", productFilterType)
                    // The advertise types are passed in their stored order; only the local copy
                    // used for the tab index is reversed.
                    putParcelableArrayListExtra("category_type", ArrayList(this@ChooseSubCategoryNew.categories[index].getCategoryAdvertiseTypes()))
                    putExtra("searchStr", "")
                    val id    = categoryAdvertiseType.getCategoryAdvertiseTypeId()
                    val types = ArrayList(this@ChooseSubCategoryNew.categories[index].getCategoryAdvertiseTypes())
                    // For Arabic the tab order is mirrored, so the index is looked up in the
                    // reversed list. With types A, B, C and A chosen, the index is 0, or 2 when
                    // the language is Arabic.
                    if (TextFormatter.isLanguage("ar")) types.reverse()
                    // Stops on the matching tab; without a match it ends on the last one
                    var tabIndex = -1
                    for (i in 0 until types.size) {
                        tabIndex++
                        if (types[tabIndex]!!.getCategoryAdvertiseTypeId().equals(id, ignoreCase = true)) break
                    }
                    putExtra("sub_category_tab_id", tabIndex)
                }
            )
        }
    }

    // Hands out the next batch of at most 30 items; requests the next page once the buffer runs low
    fun drainPage(): ArrayList<Any?> {
        // A buffer of exactly 30 items takes the else branch. For example, 45 items give a batch
        // of 30 with 15 left, and the next call requests a page and returns those 15.
        if (subCategoryList.size > 30) {
            val batch = ArrayList<Any?>(); batch.addAll(subCategoryList.subList(0, 30))
            // Clearing the sublist view removes those 30 entries from the buffer itself.
            subCategoryList.subList(0, 30).clear()
            return batch
        } else {
            // A drain posted while the first page is still on its way asks for no second copy of it.
            if (!isLoading) loadPage()
            val batch = ArrayList<Any?>(); batch.addAll(subCategoryList)
            subCategoryList.clear(); allLoaded = true; return batch
        }
    }

    // Sets isLoading before sending, so a drain that arrives in the meantime does not request the
    // same page again; the reply goes to ChooseSubCategoryResponseHandler with code 0.
    fun loadPage() {
        isLoading = true
        val message = "loadDataCompany Request page: $page"
        if (!AppConfig.loggingDisabled) {
            Log.d("AAA", message)
        }
        // Numbers go through TextFormatter.formatNumber, and companyId is always "0".
        ServerRequests.getCompaniesUsers(
            this, companyId, TextFormatter.formatNumber(page), TextFormatter.formatNumber(pageSize),
            TextFormatter.formatNumber(categoryId), "",
            ChooseSubCategoryResponseHandler(this, 0)
        )
    }

    // Created together with the activity object, so it already exists when onCreate registers it.
    val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "noti_count" extra counts as 0 and hides the badge.
            val value = intent.getIntExtra("noti_count", 0)
            val message = "|$value"
            if (!AppConfig.loggingDisabled) {
                Log.d("NOti_countss", message)
            }
            // Null until onCreate finds the badge view, so a broadcast that arrives earlier
            // changes nothing.
            val countText = notificationCountText
            if (countText != null) {
                // Unlike updateNotificationCount, this takes an int and hides the badge for 0 or
                // any negative value; for example, 120 shows "99+".
                countText.text = if (value > 99) "99+" else TextFormatter.formatNumber(value)
                countText.visibility = if (value <= 0) View.GONE else View.VISIBLE
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
