/*
 * Shows the bidding lots of one category in a paged grid, beside a sidebar of filters. onCreate
 * binds the views by hand and reads the category from a deep-link URI or from intent extras. It
 * then loads filter definitions from the local database or the server and requests the first page.
 * Filter state lives in three fields kept in step: filterJson (property id to selected ids),
 * selectedProperties (the same selections with labels) and filterItems (sidebar rows). Chooser
 * results pass through storeFilterSelection and applyFilterSelection into refreshData, which
 * resets paging and requests page one again.
 */
package com.dravemex.binding.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.binding.model.BidDetail
import com.dravemex.binding.model.BiddingCategories
import com.dravemex.binding.network.ResponseParser as BidResponseParser
import com.dravemex.custom.CustomTextView
import com.dravemex.filters.FilterChooserNew
import com.dravemex.models.Property
import com.dravemex.models.SharedData
import com.dravemex.models.CategorySortByFilter
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.IntentExtras
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.FullBannerLauncher
import com.dravemex.utils.ServerRequests
import app.analytics2.AnalyticsLogger
import app.adapter.BidTab
import app.adapter.BidsAdapter
import app.adapters.SortByFilterAdapter
import app.bid.BackPressHandler
import app.bid.BidCategoriesClickListener
import app.bid.BidCategoriesResultCallback
import app.bid.BidsListHandler
import app.bid.CategorySpanSizeLookup
import app.bid.FilterSelectionHandler
import app.bid.FilterResponseHandler
import app.binding.MainScreenBinding
import app.callbacks.LoadMoreListener
import app.media.AppConfig
import app.database.MzadDao
import app.database.MzadDatabaseProvider
import app.filter.AdvertiseTypeChooserDialog
import app.filter.MotorChooserDialog
import app.filter.CityChooserDialog
import app.filter.FilterBottomSheet
import app.filter.FurnishedChooserFragment
import app.filter.ModelChooserSheet
import app.filter.PropertySubCategoriesSheet
import app.filter.RegionChooserDialog
import app.filter.SubSubSubCategoriesSheet
import app.jalrinia.TextFormatter
import app.coroutines.ToolbarBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BidCategoriesListActivity : BaseActivity() {

    /**
     * Backing list for lotAdapter, which receives this same instance in onCreate. Elements are
     * typed Any, so onActivityResult checks for BidDetail before casting. loadMore does nothing
     * while the list is empty.
     */
    val lotList: ArrayList<Any> = ArrayList()
    var loadingAdapter: RegionChooserDialog? = null
    var tabAdapter: RegionChooserDialog? = null
    var bannerAdapter: ModelChooserSheet? = null
    var scrollListener: LoadMoreListener? = null
    var dialogHelper: SubSubSubCategoriesSheet? = null
    var refreshHelper: FurnishedChooserFragment? = null
    var filterBottomSheet: FilterBottomSheet? = null
    /**
     * Paging flags read by loadMore. While isLoading is false, more live pages are fetched until
     * isFirstPageLoaded is set; while it is true, pages of the other statuses are fetched until
     * isSecondPageLoaded is set. isRequesting blocks overlapping requests, and refreshData clears
     * all four flags.
     */
    var isFirstPageLoaded = false
    var isSecondPageLoaded = false
    var isLoading = false
    var isRequesting = false
    /**
     * Kept as a string, and every numeric use goes through toIntOrNull with 0 as the fallback.
     * onCreate turns null or empty into "0", which equals DEFAULT_INDEX and marks the root
     * category.
     */
    @JvmField
    var categoryId: String? = ""
    @JvmField
    var categoryName: String? = ""
    var isFromPush: Boolean = false

    /**
     * Page number sent with the live-lots request (isLiveLots true); nextPage is sent with the
     * request for the other statuses. refreshData sets both back to 1.
     */
    @JvmField
    var currentPage = 1
    @JvmField
    var nextPage = 1
    /**
     * Sent as numberperpage in every lot request.
     */
    @JvmField
    val pageSize = 20
    /**
     * Created in onCreate before the first fetchLots, so fetchLots and onDestroy use it without a
     * check.
     */
    lateinit var lotAdapter: BidsAdapter
    lateinit var viewBinding: MainScreenBinding

    var filterAdapter: SortByFilterAdapter? = null
    /**
     * Sub-category selection copied from selectedProperties. It is "0" when none is found, and
     * "-1" makes syncSelectedCategory show the translated "all" label.
     */
    var subCategoryId = "0"
    var subCategoryName: String? = ""
    /**
     * JSON object text whose keys are property ids and whose values are arrays built by
     * parseJsonArray, for example {"12":[3,5]}. Key "0" holds the search text, which
     * loadSearchFilter reads and fetchLots strips before sending.
     */
    var filterJson = "{}"
    /**
     * Each Property keeps id, filterId, selectedIdValue (raw ids) and value (label). The list is
     * set to null in onDestroy, so readers fall back to empty results.
     */
    var selectedProperties: ArrayList<Property>? = ArrayList()
    /**
     * Passed to the filter chooser as checkHasFilter. applySavedSelection hides a third-level row
     * when this JSON contains the key "<filterThirdId>_hide".
     */
    var checkHasFilterJson = "{}"
    var searchString = ""
    /**
     * Sidebar rows built by buildFilterList. A product placeholder with filterId "-1" comes first,
     * then the filter rows, then a second placeholder unless the category is the root one, then a
     * footer with filterId "-2".
     */
    var filterItems: ArrayList<SortByFilterItem>? = null
    /**
     * Each item field below is paired with a request code. The result handlers pass that code as
     * the row position to applyFilterSelection and filterAdapter.updateItem, and use it as the
     * base index for the level rows beneath it.
     */
    var subCategoryItem: SortByFilterItem? = null
    var furnishedItem: SortByFilterItem? = null
    var typeItem: SortByFilterItem? = null
    var rangeItem: SortByFilterItem? = null
    var subCategoryRequestCode = 0
    var furnishedRequestCode = 0
    var typeRequestCode = 0
    var rangeRequestCode = 0
    var productItem: SortByFilterItem? = null
    var sortFilter: CityChooserDialog? = null
    var statusFilter: MotorChooserDialog? = null
    var sortAdapter: FurnishedChooserFragment? = null
    var priceAdapter: FurnishedChooserFragment? = null
    var areaAdapter: FurnishedChooserFragment? = null
    var filterSheet: CityChooserDialog? = null
    var bidFilter: FurnishedChooserFragment? = null
    var filterDialog: AdvertiseTypeChooserDialog? = null
    var searchHelper: PropertySubCategoriesSheet? = null
    /**
     * Registered in a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. openFilterChooser launches it, and
     * BidCategoriesResultCallback receives the outcome.
     */
    val filterLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BidCategoriesResultCallback(this, 0))
    /**
     * Obtained in loadFilterFromDatabase and dropped in onDestroy.
     */
    var localFilterDao: MzadDao? = null

    /**
     * Builds the screen, resolves the category, then loads filters and the first page. The order
     * matters because fetchLots and the filter loaders read categoryId, lotAdapter and
     * viewBinding, which are set earlier in this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The theme is applied before inflation so that the inflated layout picks it up.
        AppUtility.setActivityTheme(this)
        val rootView = layoutInflater.inflate(2131624089, null, false)
        // Holds the id currently being checked, so the exception below names the first missing
        // view. Each nested check advances it before its lookup.
        var missingViewId = 2131427945
        var screenBinding: MainScreenBinding? = null
        // Some of these views are only checked for presence and are not handed to
        // MainScreenBinding.
        if (ViewBindings.findChildViewById<LinearLayout>(rootView, 2131427945) != null) {
            missingViewId = 2131428590
            if (ViewBindings.findChildViewById<ImageView>(rootView, 2131428590) != null) {
                missingViewId = 2131428634
                val headerLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131428634)
                if (headerLayout != null) {
                    missingViewId = 2131428753
                    if (ViewBindings.findChildViewById<LinearLayout>(rootView, 2131428753) != null) {
                        missingViewId = 2131428819
                        val pagerFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, 2131428819)
                        if (pagerFrame != null) {
                            // The root cast is unconditional; a layout whose root is not a
                            // ConstraintLayout throws ClassCastException here.
                            val mainLayout = rootView as ConstraintLayout
                            missingViewId = 2131428991
                            if (ViewBindings.findChildViewById<AppBarLayout>(rootView, 2131428991) != null) {
                                missingViewId = 2131429050
                                val contentLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, 2131429050)
                                if (contentLayout != null) {
                                    missingViewId = 2131429314
                                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, 2131429314)
                                    if (progressBar != null) {
                                        missingViewId = 2131429398
                                        val listRecycler = ViewBindings.findChildViewById<RecyclerView>(rootView, 2131429398)
                                        if (listRecycler != null) {
                                            missingViewId = 2131429404
                                            val sidebarRecycler = ViewBindings.findChildViewById<RecyclerView>(rootView, 2131429404)
                                            if (sidebarRecycler != null) {
                                                missingViewId = 2131429809
                                                val labelView = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429809)
                                                if (labelView != null) {
                                                    missingViewId = 2131429880
                                                    val toolbarView = ViewBindings.findChildViewById<View>(rootView, 2131429880)
                                                    if (toolbarView != null) {
                                                        // The included toolbar is bound with its own binding
                                                        // class and nested inside MainScreenBinding.
                                                        val toolbarBinding = ToolbarBinding.bind(toolbarView)
                                                        missingViewId = 2131430073
                                                        val actionView = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131430073)
                                                        if (actionView != null) {
                                                            missingViewId = 2131429992
                                                            val captionView = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429992)
                                                            if (captionView != null) {
                                                                screenBinding = MainScreenBinding(
                                                                    mainLayout, headerLayout, pagerFrame, contentLayout, progressBar,
                                                                    listRecycler, sidebarRecycler, labelView, toolbarBinding, actionView, captionView
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fails fast with the resource name of the missing view, in the package:type/entry form
        // returned by getResourceName.
        if (screenBinding == null) {
            val resourceName = rootView.resources.getResourceName(missingViewId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        this.viewBinding = screenBinding
        setContentView(rootView)
        // The top bar colour follows night mode and is applied with the top inset after
        // setContentView.
        val topBarColor = if (AppUtility.isNightMode(this)) {
            R.color.categories_top_bar_night
        } else {
            R.color.topbar_backgroundday
        }
        AppUtility.applyTopInset(this, topBarColor)
        if (getIntent() != null) {
            // Deep links carry the category in query parameters and always count as coming from a
            // push. A missing parameter gives null, which the check below turns into "0".
            if (getIntent().getData() != null) {
                try {
                    this.categoryId = getIntent().getData()!!.getQueryParameter("categoryId")
                    this.categoryName = getIntent().getData()!!.getQueryParameter("categoryName")
                    this.isFromPush = true
                } catch (e: NumberFormatException) {
                    if (!AppConfig.loggingDisabled) {
                        Log.d(
                            "BidCategoriesListActivity",
                            "Error parsing URI: " + e.message
                        )
                    }
                }
            } else {
                // On the extras path, isFromPush changes only when IS_FROM_PUSH is present;
                // otherwise it stays false.
                this.categoryId =
                    getIntent().getStringExtra("category_id")
                this.categoryName =
                    getIntent().getStringExtra("category_name")
                if (getIntent().hasExtra("IS_FROM_PUSH")) {
                    this.isFromPush =
                        getIntent().getBooleanExtra("IS_FROM_PUSH", false)
                }
            }
        }
        // Normalises null or "" to "0", so the request body and every toIntOrNull call see the
        // root category.
        if (this.categoryId == null || categoryId!!.isEmpty()) {
            categoryId = "0"
        }
        // Analytics are wrapped so that any failure is only logged and setup continues. Only
        // non-empty user name, category name and id are put in the bundle.
        try {
            val currentUser = UserHelper.getStoredUser()
            val userName = currentUser?.getUserName()
            val categoryName = this.categoryName
            val categoryId = this.categoryId
            val eventParams = Bundle()
            if (!TextUtils.isEmpty(userName)) {
                eventParams.putString("bid_user_name", userName)
            }
            if (!TextUtils.isEmpty(categoryName)) {
                eventParams.putString("bid_category_name", categoryName)
            }
            if (!TextUtils.isEmpty(categoryId)) {
                eventParams.putString("bid_category_id", categoryId)
            }
            AnalyticsLogger.logEvent(
                this,
                eventParams,
                39
            )
        } catch (e: Exception) {
            if (!AppConfig.loggingDisabled) {
                Log.d(
                    "BidCategoriesListActivity",
                    "Error in analytics: " + e.message
                )
            }
        }

        this.viewBinding.stateView.backButton.setOnClickListener(BidCategoriesClickListener(this, 0))
        // The column count comes from SharedData, and CategorySpanSizeLookup receives the activity
        // to size individual rows.
        val gridLayoutManager = GridLayoutManager(this, SharedData.getCategoryGridColumnCount(this))
        gridLayoutManager.spanSizeLookup = CategorySpanSizeLookup(this)
        this.viewBinding.listView.layoutManager = gridLayoutManager
        this.viewBinding.listView.isNestedScrollingEnabled = false
        this.viewBinding.stateView.titleView.text =
            this.categoryName
        // The progress bar shows and the list is hidden until data arrives.
        this.viewBinding.progressBar.visibility = View.VISIBLE
        this.viewBinding.listView.visibility = View.GONE
        this.scrollListener = LoadMoreListener(gridLayoutManager, this as Any, 15)
        this.viewBinding.listView.addOnScrollListener(
            scrollListener!!
        )
        // The adapter shares lotList, so edits to the list must be followed by adapter
        // notifications, as onActivityResult does.
        this.lotAdapter = BidsAdapter(this, lotList, BidTab.TAB_CATEGORIES_BIDS)
        this.viewBinding.listView.setAdapter(this.lotAdapter)
        // Filters load with isFirstLoad true, which lets applyFilterResponse record the current
        // category as the selected product.
        loadFilterFromDatabase(true)
        this.viewBinding.gridView.setOnClickListener(BidCategoriesClickListener(this, 1))
        initNotificationData()
        // The callback is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        this.onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 0))

        // First request: the first page of live lots, appended to the still empty list.
        this.fetchLots(true, true, false)
        FullBannerLauncher.openFullScreenBanner(
            this,
            null,
            "4",
            categoryId ?: ""
        )
    }

    /**
     * Clears the adapter and drops filter state and the DAO. Afterwards, methods that guard on
     * selectedProperties return empty or null results.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.lotAdapter.clear()
        this.scrollListener = null
        this.filterAdapter = null
        this.filterItems = null
        this.selectedProperties = null
        this.localFilterDao = null
    }

    /**
     * Fetches only when no request is in flight and at least one lot is shown. Live lots are
     * appended first (isLoading false) until isFirstPageLoaded is set. Once isLoading is true,
     * pages of the other statuses follow until isSecondPageLoaded is set. Neither call clears the
     * list.
     */
    fun loadMore(page: Int) {
        if (!isRequesting && lotList.isNotEmpty()) {
            if (isLoading) {
                if (!isSecondPageLoaded) {
                    fetchLots(false, false, false)
                }
            } else if (!isFirstPageLoaded) {
                fetchLots(false, true, false)
            }
        }
    }

    /**
     * Builds the lot request and posts it to /bidding/get-lots, with a BidsListHandler made from
     * the same flags. Example body:
     * {"lotStatus":[2],"categoryId":"5","filters":{"12":[3]},"page":1,"numberperpage":20}.
     */
    fun fetchLots(isFirstPage: Boolean, isLiveLots: Boolean, clearList: Boolean) {
        // Set before any other work so loadMore will not start a second request. In this method it
        // is cleared only on the offline path.
        this.isRequesting = true

        val lotStatuses = JSONArray()
        // The live request sends status 2; the other request sends 3, 4 and 6.
        if (isLiveLots) {
            lotStatuses.put(2)
        } else {
            lotStatuses.put(3)
            lotStatuses.put(4)
            lotStatuses.put(6)
        }
        if (clearList) {
            // With clearList the old lots are removed before the request is sent, which
            // refreshData relies on.
            this.lotAdapter.clear()
        }
        // The product selection is dropped from the filters. applyFilterResponse stores it with
        // the category id, which is sent separately as categoryId.
        val productProperty = getProductProperty()
        val currentFilters = JSONObject(filterJson)
        if (productProperty != null) {
            currentFilters.remove("${productProperty.id}")
        }
        // Live and non-live lists page independently, each with its own counter.
        val page = if (isLiveLots) this.currentPage else this.nextPage
        val lotCategoryId = categoryId ?: "0"
        val filtersText = currentFilters.toString()
        val handler = BidsListHandler(this, isLiveLots, isFirstPage, clearList)
        if (AppUtility.isNetworkAvailable()) {
            val requestParams = JSONObject()
            // Fields are put inside the try; a JSONException keeps the fields already added, and
            // the request is still posted.
            try {
                requestParams.put("lotStatus", lotStatuses)
                requestParams.put("categoryId", lotCategoryId)
                if (filtersText.isNotEmpty()) {
                    val wrapper = JSONObject(filtersText)
                    // Key "0" is the search text, which is sent as searchStr instead.
                    if (wrapper.has("0")) {
                        wrapper.remove("0")
                    }
                    requestParams.put("filters", wrapper)
                }
                if (searchString.isNotEmpty()) {
                    requestParams.put("searchStr", searchString)
                }
                requestParams.put("page", page)
                requestParams.put("numberperpage", pageSize)
            } catch (ignored: JSONException) {
            }

            if (!AppConfig.loggingDisabled) {
                Log.d("", "JSON_DATA --> $requestParams")
            }

            ApiClient.postWithTokenRefresh(
                this,
                "/bidding/get-lots",
                requestParams,
                handler
            )
        } else {
            // Offline: the in-flight flag is cleared so a later scroll can retry, and a toast is
            // shown.
            this.isRequesting = false
            AppUtility.showNoInternetToast()
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen view is logged on every resume, not only on creation.
        AnalyticsLogger.logScreenView(this, "BiddingCategoryLotsPage")
    }

    override fun attachBaseContext(newBase: Context?) {
        // The base context passes through LocaleHelper.onAttach before the activity uses it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Derives the title and sub-category fields from selectedProperties. With a product selection,
     * its selectedIdValue becomes categoryId if it is a whole number ("12" gives "12", "3,4" gives
     * "0"), and its value becomes the title. Otherwise, sub-category id and name are taken from
     * the subCategoryId property.
     */
    fun syncSelectedCategory() {
        if (selectedProperties == null) {
            selectedProperties = ArrayList()
        }
        AppUtility.translate(this, getString(R.string.all))
        val productProperty = getProductProperty()
        if (productProperty != null) {
            selectedProperties?.firstOrNull { item: Property ->
                item.filterId.equals("productId", ignoreCase = true)
            }?.let { item: Property ->
                categoryId = item.selectedIdValue.toIntOrNull()?.toString() ?: "0"
                categoryName = item.value
            }
            this.viewBinding.stateView.titleView.text =
                categoryName
        } else {
            // Reset first, so a removed sub-category selection falls back to "0".
            subCategoryId = "0"
            val subcategory = selectedProperties?.firstOrNull { item: Property ->
                item.filterId.equals("subCategoryId", ignoreCase = true)
            }
            if (subcategory != null && TextUtils.isEmpty(
                    subcategory.selectedIdValue
                ).not()
            ) {
                subCategoryId = subcategory.selectedIdValue
                subCategoryName = subcategory.value
            }
            if (subCategoryId == "-1") {
                subCategoryName = AppUtility.translate(this, getString(R.string.all))
            }
            // A comma-separated label, as from a multi-selection, is shortened with
            // AppUtility.getFirstItemSummary.
            subCategoryName?.let { value ->
                if (value.contains(",")) {
                    subCategoryName = AppUtility.getFirstItemSummary(value)
                }
            }
        }
    }

    /**
     * Matches on the Id field, not id, and returns the raw selectedIdValue. It returns "" when
     * there is no match or the list is null after onDestroy.
     */
    fun getPropertyValueById(id: Int): String {
        val list = selectedProperties ?: return ""
        return list.firstOrNull { item: Property -> item.Id == id }?.selectedIdValue ?: ""
    }

    /**
     * Uses the cached filter response only when exactly one row exists for the category. Zero or
     * several rows, a missing database or unreadable JSON all fall back to the server. A
     * non-numeric categoryId is looked up as 0.
     */
    fun loadFilterFromDatabase(isFirstLoad: Boolean) {
        localFilterDao = MzadDatabaseProvider.getDatabase(this)?.dao()
        val savedFilter = localFilterDao?.takeIf {
            it.countCategoryFilters(categoryId?.toIntOrNull() ?: 0) == 1
        }?.findCategoryFilter(categoryId?.toIntOrNull() ?: 0)
        if (savedFilter != null) {
            try {
                applyFilterResponse(JSONObject(savedFilter.filterResponse), isFirstLoad)
            } catch (e: JSONException) {
                fetchCategoryFromServer(isFirstLoad)
            }
        } else {
            fetchCategoryFromServer(isFirstLoad)
        }
    }

    /**
     * The category id is captured at request time and handed to FilterResponseHandler, so the
     * handler has the id the request was made for even if categoryId changes before the reply.
     */
    fun fetchCategoryFromServer(isFirstLoad: Boolean) {
        val requestCategoryId = categoryId ?: "0"
        ServerRequests.getAdvancedFilters(
            this, requestCategoryId,
            "view",
            FilterResponseHandler(this, isFirstLoad, requestCategoryId)
        )
    }

    /**
     * Rebuilds filterItems and a new adapter from the parsed filters. Type "0" filters expand into
     * level rows 1 and 2, plus row 3 when hasThirdLevel is true. Example: [S, A (type 0, no third
     * level), B] with categoryId "5" gives [P, S, A1, A2, B, P, footer]. P is the one
     * productFilter instance added twice, and refreshData relies on this shape.
     */
    fun buildFilterList(sortByList: List<SortByFilterItem>) {
        filterItems = ArrayList()
        val productFilter = SortByFilterItem()
        // The count is 1 when a product selection exists.
        productFilter.filterCount = if (getProductProperty() != null) 1 else 0
        productFilter.filterId = "-1"
        filterItems?.add(productFilter)
        for (item in sortByList) {
            if ("0" == item.filterType) {
                val items = filterItems
                if (items != null) {
                    val firstLevel = SortByFilterItem(item)
                    val secondLevel = SortByFilterItem(item)
                    // Each level row is a copy of the same filter. The level number decides which
                    // id refreshFilterState and applySavedSelection read for it.
                    firstLevel.type0LevelNumber = 1
                    firstLevel.filterTitleEnglish = item.filterTitleEnglish
                    refreshFilterState(firstLevel)
                    items.add(firstLevel)
                    secondLevel.type0LevelNumber = 2
                    // A level-2 row points at the filter itself; a level-3 row points at the
                    // second-level filter id.
                    secondLevel.parentFilterId = item.filterId
                    secondLevel.filterTitleEnglish = item.filterSecondLevelTitleEnglish
                    refreshFilterState(secondLevel)
                    items.add(secondLevel)
                    if (hasThirdLevel(item)) {
                        val thirdLevel = SortByFilterItem(item)
                        thirdLevel.type0LevelNumber = 3
                        thirdLevel.parentFilterId = item.filterSecondLevelId
                        thirdLevel.filterTitleEnglish = item.filterThirdLevelTitleEnglish
                        refreshFilterState(thirdLevel)
                        items.add(thirdLevel)
                    }
                }
                continue
            }
            val items2 = filterItems
            if (items2 != null) {
                refreshFilterState(item)
                items2.add(item)
            }
        }

        if (!AppConfig.loggingDisabled) {
            Log.d("", "CATEGORY_ID -->$categoryId")
        }
        // The trailing product row is left out for the root category, which is why refreshData's
        // limit differs by one.
        if (categoryId?.toIntOrNull() != DEFAULT_INDEX) {
            filterItems?.add(productFilter)
        }
        val footer = SortByFilterItem()
        footer.filterId = "-2"
        footer.filterCount = 0
        filterItems?.add(footer)

        val adapter = SortByFilterAdapter(
            this, filterItems, FilterSelectionHandler(
                this, 14
            )
        )
        this.filterAdapter = adapter
        // A null item animator makes rows change without RecyclerView's change animations during
        // the frequent updateItem and notifyDataSetChanged calls.
        viewBinding.sidebarView.itemAnimator = null
        viewBinding.sidebarView.adapter = adapter
    }

    /**
     * Restores one row from selectedProperties. The key is the id that matches the row's level:
     * id, filterSecondId or filterThirdId for type "0", and id otherwise. A matching property is
     * written back through storeFilterSelection, so filterJson holds its ids.
     */
    fun refreshFilterState(item: SortByFilterItem) {
        val propertyKey =
            if (item.filterType == "0") {
                if (item.filterType == "0" && item.type0LevelNumber == 1) {
                    "${item.id}"
                } else if (item.filterType == "0" && item.type0LevelNumber == 2) {
                    "${item.filterSecondId}"
                } else if (item.filterType == "0" && item.type0LevelNumber == 3) {
                    "${item.filterThirdId}"
                } else ""
            } else "${item.id}"

        val saved = selectedProperties?.firstOrNull { keyEntity: Property ->
            propertyKey.equals("${keyEntity.id}", ignoreCase = true)
        }
        if (saved != null) {
            // Trace: if filterJson already has the key, storeFilterSelection removes the key and
            // the property, then re-adds a fresh Property. If the key is missing, the property
            // stays (containsPropertyId is true) and only the JSON key is added.
            val child = SortByFilterItem()
            child.filterId = saved.filterId
            storeFilterSelection(
                child,
                propertyKey,
                saved.selectedIdValue,
                saved.value
            )
        }
        // The row is active when the saved label is non-empty, and that label becomes the row's
        // selection text.
        val selectedValue = saved?.value ?: ""
        item.filterActive = selectedValue.length > 0
        item.selectedFilterItems = selectedValue
    }

    /**
     * Reads the search text from key "0". If filterJson is unreadable, searchString keeps its
     * previous value.
     */
    fun loadSearchFilter() {
        try {
            val filters = JSONObject(filterJson)
            val searchQuery = filters.optString("0", "")
            searchString = searchQuery.ifEmpty { "" }
        } catch (e: JSONException) {
            if (!AppConfig.loggingDisabled) {
                Log.d("BidCategoriesListActivity", "Error checking search filter: " + e.message)
            }
        }
    }

    /**
     * Counts selections with a non-empty label and pushes the count to the adapter; for example,
     * three properties with one empty value give 2.
     */
    fun updateFilterCount() {
        val properties = selectedProperties
        var count = 0
        if (!properties.isNullOrEmpty()) {
            for (property in properties) {
                if (property.value.isNotEmpty()) count++
            }
        }
        this.filterAdapter?.updateFilterCount(count)
    }

    /**
     * Central reset after a selection changes. It syncs the category and search, refreshes row
     * states and resets paging, then optionally fetches page one with clearList so the old lots
     * go.
     */
    fun refreshData(shouldFetchFirstPage: Boolean) {
        // The scroll listener is reset together with the page counters below.
        this.scrollListener?.reset()
        syncSelectedCategory()
        loadSearchFilter()
        updateFilterCount()
        val items = filterAdapter?.items
        if (items != null) {
            val categoryInt = categoryId?.toIntOrNull() ?: 0
            // Skips row 0 and the trailing rows: only the footer for the root category, and the
            // product placeholder plus footer otherwise. With 7 rows and categoryId "5", limit is
            // 5 and rows 1 to 4 are refreshed.
            val limit = if (categoryInt == DEFAULT_INDEX) items.size - 1 else items.size - 2
            var i = 1
            while (i < limit) {
                try {
                    // filterJson is parsed for each row, so a parse error is logged once per row
                    // and the loop goes on.
                    val filters = JSONObject(filterJson)
                    val item = items[i] as SortByFilterItem?
                    if (item != null) {
                        applySavedSelection(filters, item)
                    }
                } catch (e: JSONException) {
                    if (!AppConfig.loggingDisabled) {
                        Log.d(
                            "BidCategoriesListActivity",
                            "Error refreshing filter selection: " + e.message
                        )
                    }
                }
                i++
            }
            val adapter = filterAdapter
            if (adapter != null) {
                val currentItems = adapter.items
                for (index in currentItems.indices) {
                    currentItems[index] = items[index]
                }
                // All rows are redrawn once, after the loop.
                adapter.notifyDataSetChanged()
            }
        }
        this.isLoading = false
        this.isFirstPageLoaded = false
        this.isSecondPageLoaded = false
        this.isRequesting = false
        this.currentPage = 1
        this.nextPage = 1
        // The progress bar shows and pagerFrame is hidden while the new list loads.
        this.viewBinding.progressBar.visibility = View.VISIBLE
        this.viewBinding.pagerFrame.visibility = View.GONE
        // False skips the request. applyFilterSelection passes false for the product row, and
        // onSubcategoryResult then reloads the filter definitions for that case.
        if (shouldFetchFirstPage) {
            fetchLots(true, true, true)
        }
    }

    /**
     * Sets a row's active flag and label from the saved filters, by filter type. Labels come from
     * getPropertyValue for types "0", "1", "3" and "4", and from the stored values themselves for
     * type "2".
     */
    fun applySavedSelection(savedFilters: JSONObject, item: SortByFilterItem) {
        try {
            val selectedNames: MutableList<String?> = ArrayList()
            if (!AppConfig.loggingDisabled) {
                Log.d("", "Model.filter_type --> " + item.filterType)
            }
            when (item.filterType) {
                "0" -> {
                    // A type "0" row checks only the key of its own level, so a selection on level
                    // 1 does not mark level 2 active.
                    item.filterActive = false
                    if (savedFilters.has("${item.id}") && savedFilters.getString("${item.id}").length != 0 && item.type0LevelNumber == 1) {
                        item.filterActive = true
                        selectedNames.add(getPropertyValue("${item.id}"))
                    }
                    if (savedFilters.has("${item.filterSecondId}") && savedFilters.getString("${item.filterSecondId}").length != 0 && item.type0LevelNumber == 2) {
                        item.filterActive = true
                        selectedNames.add(getPropertyValue("${item.filterSecondId}"))
                    }
                    if (hasThirdLevel(item)) {
                        if (savedFilters.has("${item.filterThirdId}") && savedFilters.getString("${item.filterThirdId}").length != 0 && item.type0LevelNumber == 3) {
                            item.filterActive = true
                            selectedNames.add(getPropertyValue("${item.filterThirdId}"))
                        } else if (item.type0LevelNumber == 3) {
                            try {
                                item.isThirdLevelVisibility =
                                    !JSONObject(checkHasFilterJson).has("${item.filterThirdId}_hide")
                            } catch (ignored: java.lang.Exception) {
                            }
                        }
                    }
                }

                "2" -> if (item.filterAge == "new") {
                    // The stored value is read back as a JSON array of up to two entries. Each
                    // non-empty entry is added to the label and sets filterActive to whether it
                    // differs from "0", so the second entry decides. Example: "[100,0]" gives the
                    // label "100,0" and an inactive row.
                    if (savedFilters.has("${item.id}") && savedFilters.getString("${item.id}").length != 0) {
                        val ageValues = JSONArray(savedFilters.getString("${item.id}"))
                        if (ageValues.length() > 0) {
                            item.filterActive = false
                            if (ageValues.getString(0).length != 0) {
                                selectedNames.add(ageValues.getString(0))
                                item.filterActive = ageValues.getString(0) != "0"
                            }
                            if (ageValues.length() == 2 && ageValues.getString(1).length != 0) {
                                selectedNames.add(ageValues.getString(1))
                                item.filterActive = ageValues.getString(1) != "0"
                            }
                        } else {
                            item.filterActive = false
                        }
                    } else {
                        item.filterActive = false
                    }
                } else {
                    item.filterActive = false
                    // Other type "2" rows are active when either their id key or their
                    // filterSecondId key has a value. The raw stored text, such as "[3]", is added
                    // as the label.
                    if (savedFilters.has("${item.id}") && savedFilters.getString("${item.id}").length != 0) {
                        item.filterActive = true
                        selectedNames.add(savedFilters.optString("${item.id}"))
                    }
                    if (savedFilters.has("${item.filterSecondId}") && savedFilters.getString("${item.filterSecondId}").length != 0) {
                        item.filterActive = true
                        selectedNames.add(savedFilters.optString("${item.filterSecondId}"))
                    }
                }

                "1", "3", "4" -> if (savedFilters.has("${item.id}") && savedFilters.getString(
                        "${item.id}"
                    ).length != 0
                ) {
                    item.filterActive = true
                    selectedNames.add(getPropertyValue("${item.id}"))
                } else {
                    item.filterActive = false
                }
            }
            // With no names collected, selectedFilterItems keeps its earlier label.
            if (!selectedNames.isEmpty()) {
                item.selectedFilterItems = TextUtils.join(",", selectedNames)
            }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Case-insensitive match of the given id against each property id. Null, an empty list or a
     * null list gives false.
     */
    fun containsPropertyId(propertyId: String?): Boolean {
        val properties = selectedProperties ?: return false
        return properties.isNotEmpty() && properties.any {
            propertyId != null && propertyId.equals("${it.id}", ignoreCase = true)
        }
    }

    /**
     * Returns the label (value) of the property with that id, or "" for null, no match, or after
     * onDestroy.
     */
    fun getPropertyValue(selectedPropertyId: String?): String {
        val properties = selectedProperties ?: return ""
        return properties.firstOrNull { item: Property ->
            selectedPropertyId != null && selectedPropertyId.equals("${item.id}", ignoreCase = true)
        }?.value ?: ""
    }

    /**
     * Matches any filterId containing "productId", case-sensitive. Other lookups in this class use
     * exact or case-insensitive equality instead.
     */
    fun getProductProperty(): Property? {
        val properties = selectedProperties ?: return null
        for (property in properties) {
            if (property.filterId.contains("productId")) {
                return property
            }
        }
        return null
    }

    /**
     * Opens the full filter screen with the current category as an Int and both JSON states. The
     * result arrives through filterLauncher.
     */
    fun openFilterChooser() {
        val intent = Intent(this, FilterChooserNew::class.java)
        intent.putExtra("isAddAdvertise", false)
        intent.putExtra("is_from_bidding", true)
        intent.putExtra("isFromTab", true)
        intent.putExtra("category_id", categoryId?.toIntOrNull() ?: 0)
        intent.putExtra("checkHasFilter", checkHasFilterJson)
        intent.putExtra("filte_json", filterJson)
        intent.putParcelableArrayListExtra("propertyList", selectedProperties)
        filterLauncher.launch(intent)
    }

    /**
     * Turns a filter response into sidebar rows. Responses for a category other than the current
     * one are ignored, which discards replies to earlier requests. When a product row already
     * exists in the sidebar, the selections are pruned to filters the new category still has, and
     * the lot list reloads.
     */
    fun applyFilterResponse(response: JSONObject, isFilterContext: Boolean) {
        // Only the first parsed entry is used, so the parser result must not be empty.
        val parsedFilter = ResponseParser.parseSortByFilters(response, isEnglishLocale())[0] as CategorySortByFilter
        if (parsedFilter.categoryId != ("" + categoryId)) {
            return
        }
        val sortByList: MutableList<SortByFilterItem> = parsedFilter.getSortByFilterItems()!!
        val productTemplate = sortByList.firstOrNull { item: SortByFilterItem ->
            item.filterId == "productId"
        }

        // On first load the current category is stored as the product selection, with categoryId
        // as the ids and categoryName as the label.
        if (isFilterContext && productTemplate != null) {
            val productItem = SortByFilterItem()
            productItem.id = productTemplate.id
            productItem.filterId = "productId"
            storeFilterSelection(productItem, "${productItem.id}", categoryId, categoryName)
        }

        // The search filter goes first; DEFAULT_INDEX is used here as a list index.
        sortByList.add(DEFAULT_INDEX, addSearchFilter())
        // Looks in the previous sidebar rows, so on first load (filterItems is null) nothing is
        // pruned.
        val selectedProductFilter = findProductFilter()
        if (selectedProductFilter != null) {
            if (productTemplate != null) {
                sortByList.removeAll { item: SortByFilterItem ->
                    item.filterId == "productId"
                }
            }
            // The existing product row replaces the one from the response at index 1.
            sortByList.add(1, selectedProductFilter)

            // Keep only the selections that still match a filter of this category
            val preservedProperties = ArrayList<Property>()
            val preservedFilterMap = JSONObject()
            val childIds = listOf(
                "subCategoryId",
                "subsubCategoryId",
                "subsubsubCategoryId"
            )
            try {
                // Example: selections for product id 3, filter id 12 and a sub-category id 8. If
                // the new list has filters 3 and 12, filterJson keeps only keys "3" and "12". The
                // sub-category is dropped because rows with sub-category filter ids keep no
                // property.
                selectedProperties?.let { selected ->
                    for (item in sortByList) {
                        val property = if (childIds.contains(item.filterId)) {
                            null
                        } else {
                            selected.firstOrNull { candidate ->
                                candidate.filterId == item.filterId
                            }
                        }
                        // A property is kept only when its filterId matches the row and some
                        // property carries the row's id.
                        if (property != null && containsPropertyId("${item.id}")) {
                            preservedProperties.add(property)
                            val key = "${property.id}"
                            val selectedIds = property.selectedIdValue
                            preservedFilterMap.put(key, parseJsonArray(selectedIds))
                        }
                    }
                    selected.clear()
                    selected.addAll(preservedProperties)
                }
                filterJson = preservedFilterMap.toString()
            } catch (e: Exception) {
                if (!AppConfig.loggingDisabled) {
                    Log.d("BidCategoriesListActivity", "Error resetting local filters: " + e.message)
                }
            }
            refreshData(true)
        }
        buildFilterList(sortByList)
        // The final row list is cached as Gson JSON under "localFiltersData".
        val filterDataJson: String? = Gson().toJson(sortByList)
        SharedPreferencesHelper.getInstance().setString("localFiltersData", filterDataJson)
    }

    /**
     * Resets to the root category. It clears the search and all selections; then, if the sidebar
     * has a product row, it takes the root entry from the cached categories and reloads the
     * filters.
     */
    fun loadCategoryFromPrefs() {
        this.searchString = ""
        this.checkHasFilterJson = "{}"
        this.filterJson = "{}"
        selectedProperties?.clear()
        // Returns after clearing when there is no product row, leaving the category and title
        // unchanged.
        if (findProductFilter() == null) {
            return
        }
        val cachedCategories = SharedPreferencesHelper.getInstance()
            .getString("BiddinCategoryData", "")!!
        val rootCategory: BiddingCategories.BiddingCategory? = if (cachedCategories.isNotEmpty()) {
            BidResponseParser.parseBiddingCategories(cachedCategories).data?.firstOrNull { item ->
                item.lotCategoryId == DEFAULT_INDEX
            }
        } else {
            null
        }
        // Either branch yields "0", since the only accepted entry has lotCategoryId equal to
        // DEFAULT_INDEX. The cached entry matters only for the name.
        val lotCategoryId = rootCategory?.lotCategoryId
        categoryId = if (rootCategory != null && lotCategoryId != null) {
            lotCategoryId.toString()
        } else {
            "0"
        }
        categoryName = rootCategory?.lotCategoryName ?: AppUtility.translate(this, getString(R.string.all))
        loadFilterFromDatabase(true)
    }

    /**
     * Exact match on "productId"; the placeholders use "-1" and do not match.
     */
    fun findProductFilter(): SortByFilterItem? {
        val items = filterItems
        if (items != null && items.isNotEmpty()) {
            for (item in items) {
                if (item.filterId == "productId") {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Replaces the selection under key in both filterJson and selectedProperties. The third
     * parameter holds the selected ids, stored as selectedIdValue and converted by parseJsonArray;
     * the fourth holds the label, stored as value. Empty ids only remove. Example: {"12":[3]} with
     * key "12", ids "4,5" and label "A, B" becomes {"12":[4,5]}, with one Property of id 12.
     */
    fun storeFilterSelection(
        selectedFilter: SortByFilterItem?,
        key: String?,
        displayValue: String?,
        selectionOrItemId: String?
    ) {
        var savedFilters: JSONObject
        // Unreadable filterJson is replaced by an empty object, which drops the earlier JSON
        // selections.
        try {
            savedFilters = JSONObject(this.filterJson)
        } catch (e: JSONException) {
            if (!AppConfig.loggingDisabled) {
                Log.d("BidCategoriesListActivity", "Error parsing filter JSON: " + e.message)
            }
            savedFilters = JSONObject()
        }
        if (savedFilters.has(key)) {
            savedFilters.remove(key)
            val properties = this.selectedProperties
            if (properties != null) {
                properties.removeAll { property: Property -> "${property.id}" == key }
            }
        }
        if (TextUtils.isEmpty(displayValue).not()) {
            val selectedProperty: Property = Property()
            // A non-numeric key gives property id 0.
            selectedProperty.setId(key?.toIntOrNull() ?: 0)
            if (selectedFilter != null) {
                selectedProperty.filterId = selectedFilter.filterId
            }
            selectedProperty.setSelectedIdValue(displayValue)
            selectedProperty.setValue(selectionOrItemId)
            // Skipped when a property with that id remains. That happens when the key was missing
            // from filterJson but present in the list.
            if (!containsPropertyId(key)) {
                this.selectedProperties?.add(selectedProperty)
            }
            try {
                savedFilters.put(key, parseJsonArray(displayValue ?: ""))
            } catch (e: JSONException) {
                if (!AppConfig.loggingDisabled) {
                    Log.d("BidCategoriesListActivity", "Error updating filter JSON: " + e.message)
                }
            }
        }
        this.filterJson = savedFilters.toString()
        if (!AppConfig.loggingDisabled) {
            Log.d("finalData2", this.filterJson)
        }
    }

    /**
     * Stores the chosen sub-category or product and updates its row. For a product, it then
     * reloads the filter definitions with the categoryId that refreshData has just synced.
     */
    fun onSubcategoryResult(intent: Intent) {
        val selectedIds = intent.getStringExtra("choosed_property_subcategory_id")
        val selectedName = intent.getStringExtra("choosed_property_subcategory_name")
        // The property id arrives as the Int extra "Id", with 0 as the default.
        val itemId = intent.getIntExtra("Id", 0).toString()
        storeFilterSelection(this.subCategoryItem, itemId, selectedIds, selectedName)
        if (selectedIds != null) {
            this.subCategoryItem?.let {
                applyFilterSelection(
                    it,
                    this.subCategoryRequestCode,
                    selectedIds,
                    selectedName
                )
            }
        }
        if (this.subCategoryItem?.filterId == "productId") {
            loadFilterFromDatabase(false)
        }
    }

    /**
     * Acts only when a name is returned. Missing ids are stored as "", so the old selection is
     * just removed. The level rows below furnishedRequestCode are then rebuilt from furnishedItem.
     */
    fun onFurnishedResult(intent: Intent) {
        val selectedIds = intent.getStringExtra("choosed_furnished_id")
        val selectedName = intent.getStringExtra("choosed_furnished_name")
        if (selectedName != null && intent.getStringExtra("choosed_furnished_name") != null) {
            storeFilterSelection(
                furnishedItem,
                intent.getIntExtra(
                    "Id",
                    DEFAULT_INDEX
                ).toString(),
                selectedIds ?: "",
                selectedName
            )
            if (selectedIds != null) {
                furnishedItem?.let { applyFilterSelection(it, furnishedRequestCode, selectedIds, selectedName) }
            }
            furnishedItem?.let { addSecondAndThirdLevels(it, furnishedRequestCode) }
        }
    }

    /**
     * Requires the name extra, since a missing one throws. It then stores the selection and hides
     * the third-level row under the type row.
     */
    fun onTypeResult(intent: Intent) {
        val selectedIds = intent.getStringExtra("choosed_furnished_id")
        val selectedName = intent.getStringExtra("choosed_furnished_name")!!
        intent.getStringExtra("choosed_furnished_name")!!
        storeFilterSelection(
            typeItem, intent.getIntExtra("Id", 0)
                .toString(), selectedIds, selectedName
        )
        if (selectedIds != null) {
            typeItem?.let {
                applyFilterSelection(
                    it,
                    typeRequestCode,
                    selectedIds,
                    selectedName
                )
            }
        }
        typeItem?.let { setThirdLevelVisibility(it, false) }
    }

    /**
     * Same flow as onSubcategoryResult, without the product reload; missing ids clear the
     * selection.
     */
    fun onRangeResult(intent: Intent) {
        val selectedIds = intent.getStringExtra("choosed_furnished_id")
        val selectedName = intent.getStringExtra("choosed_furnished_name")
        intent.getStringExtra("choosed_furnished_name")
        storeFilterSelection(
            rangeItem, intent.getIntExtra("Id", 0)
                .toString(), selectedIds ?: "", selectedName
        )
        if (selectedIds != null) {
            rangeItem?.let {
                applyFilterSelection(
                    it,
                    rangeRequestCode,
                    selectedIds,
                    selectedName
                )
            }
        }
    }

    /**
     * Updates one row after a chooser result. Sub-category fields are re-read first, and
     * refreshData then reloads lots unless the row is the product filter. The chosen label is set
     * after refreshData, so it overrides what applySavedSelection wrote.
     */
    fun applyFilterSelection(
        selectedModel: SortByFilterItem,
        position: Int,
        selectedIds: String?,
        selectedLabel: String?
    ) {
        selectedProperties?.let { properties ->
            properties.firstOrNull { property ->
                property.filterId.equals("subCategoryId", ignoreCase = true)
            }?.let { property ->
                subCategoryId = property.selectedIdValue
                subCategoryName = property.value
            }
        }
        selectedModel.filterActive = selectedIds != null && selectedIds.length > 0
        refreshData(selectedModel.filterId != "productId")
        selectedModel.selectedFilterItems = selectedLabel
        this.filterAdapter?.updateItem(selectedModel, position)
        updateFilterCount()
    }

    /**
     * Replaces the rows at index+1 and index+2 with fresh level-2 and level-3 copies of baseItem,
     * each only if it falls inside the list. For example, index 3 updates rows 4 and 5.
     */
    fun addSecondAndThirdLevels(baseItem: SortByFilterItem, index: Int) {
        val secondLevelItem = SortByFilterItem(baseItem)
        secondLevelItem.type0LevelNumber = 2
        secondLevelItem.parentFilterId = baseItem.filterId
        secondLevelItem.filterTitleEnglish = baseItem.filterSecondLevelTitleEnglish
        val secondIndex = index + 1
        val items = filterItems
        if (items != null && secondIndex < items.size) {
            items[secondIndex] = secondLevelItem
            filterAdapter?.updateItem(secondLevelItem, secondIndex)
        }
        if (hasThirdLevel(baseItem)) {
            val thirdLevelItem = SortByFilterItem(baseItem)
            thirdLevelItem.type0LevelNumber = 3
            thirdLevelItem.parentFilterId = baseItem.filterSecondLevelId
            thirdLevelItem.filterTitleEnglish = baseItem.filterThirdLevelTitleEnglish
            val thirdIndex = index + 2
            val items2 = filterItems
            if (items2 != null && thirdIndex < items2.size) {
                items2[thirdIndex] = thirdLevelItem
                filterAdapter?.updateItem(thirdLevelItem, thirdIndex)
            }
        }
        updateFilterCount()
    }

    /**
     * Looks at the row after typeRequestCode, not at the given item's position. It changes that
     * row only when it is a level-3 row with a third level whose filterId equals the given level-2
     * item's parentFilterId.
     */
    fun setThirdLevelVisibility(modelType02: SortByFilterItem, visible: Boolean) {
        val parentIndex = this.typeRequestCode + 1
        val items = filterItems
        if (items != null && parentIndex < items.size) {
            val modelType1 = items[parentIndex]
            if (modelType02.parentFilterId == modelType1.filterId && modelType02.type0LevelNumber == 2 && modelType1.type0LevelNumber == 3 && hasThirdLevel(
                    modelType1
                )
            ) {
                modelType1.isThirdLevelVisibility = visible
                filterAdapter?.updateItem(modelType1, parentIndex)
            }
        }
    }

    /**
     * Merges a lot returned from another screen under request code 787. autoBid, bidsCount,
     * lotHighestBid and lotStatus are copied onto the existing BidDetail at lotPosition, and only
     * that row is redrawn. Missing data, position -1, an out-of-range position or a non-BidDetail
     * row is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 787) {
            var updatedDetails: BidDetail? = null
            if (data != null) {
                // API 33 and later read the extra through IntentExtras; older versions use the
                // deprecated getSerializableExtra.
                updatedDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    IntentExtras.getLotDetailsExtra(data) as BidDetail?
                } else {
                    data.getSerializableExtra("lot_details") as? BidDetail
                }
            }
            val lotPosition = data?.getIntExtra("lotPosition", -1) ?: -1
            if (updatedDetails != null && lotPosition != -1 && lotList.size > lotPosition && lotList[lotPosition] is BidDetail) {
                val existingLot: BidDetail = lotList[lotPosition] as BidDetail
                existingLot.autoBid = updatedDetails.autoBid
                existingLot.bidsCount = updatedDetails.bidsCount
                existingLot.lotHighestBid = updatedDetails.lotHighestBid
                existingLot.lotStatus = updatedDetails.lotStatus
                lotList[lotPosition] = existingLot
                lotAdapter.notifyItemChanged(lotPosition)
            }
        }
    }

    /**
     * The TypeToken subclass keeps the generic type ArrayList<SortByFilterItem> available at
     * runtime for Gson deserialisation.
     */
    class SortByFilterItemListType : TypeToken<ArrayList<SortByFilterItem>>()

    companion object {
        /** Extra keys of the category id and name this screen reads in onCreate. */
        val CATEGORY_ID = "category_id"
        val CATEGORY_NAME = "category_name"

        /**
         * Root category id 0; it is also used as a list index and as a default Int extra.
         */
        const val DEFAULT_INDEX: Int = 0

        /**
         * Accepts JSON array text or a comma list. "[1,2]" stays [1,2]. "4, x,-1" gives [4,"x"],
         * since "-1" is dropped and non-numbers stay strings. "5" and "" fall back to [5] and [].
         */
        @JvmStatic
        fun parseJsonArray(rawIds: String): JSONArray {
            try {
                return JSONArray(rawIds)
            } catch (e: Exception) {
                // Fall back to a comma separated list of ids
                val fallbackArray = JSONArray()
                if (rawIds.isNotEmpty()) {
                    val tokens = rawIds.split(",")
                    for (token in tokens) {
                        val id = token.trim()
                        if (id == "-1") {
                            continue
                        }
                        try {
                            fallbackArray.put(id.toInt())
                        } catch (ignored: NumberFormatException) {
                            fallbackArray.put(id)
                        }
                    }
                }
                return fallbackArray
            }
        }

        /**
         * A null dialog counts as not showing.
         */
        @JvmStatic
        fun isDialogShowing(dialog: android.app.Dialog?): Boolean {
            return dialog != null && dialog.isShowing
        }

        @JvmStatic
        fun isEnglishLocale(): Boolean {
            return TextFormatter.isLanguage("en")
        }

        /**
         * True for a non-null, non-empty filterThirdLevelId.
         */
        @JvmStatic
        fun hasThirdLevel(item: SortByFilterItem): Boolean {
            return item.filterThirdLevelId.isNullOrEmpty().not()
        }
    }
}
