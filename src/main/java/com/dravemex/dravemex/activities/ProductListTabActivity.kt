/*
 * Shows a category's listings as pager tabs, one per advertise type, under a toolbar, a horizontal
 * row of filter chips, a sort button, a view-type switch and a map button. The chosen filters live
 * in two stores that must stay in step: filterJsonData, a JSON object from filter key to selected
 * id, and selectedProperties, a list of key, id and display text. onCreate reads either intent
 * extras or a deep-link URI into these fields, then setupContent builds the tabs and
 * loadCachedFilters builds the chip row from a database cache or from the server. Results from
 * chooser screens and sheets come back through saveFilterValue, applyFilter and onFiltersChanged;
 * these rewrite both stores, retitle the header, recount the chips and reload the pager fragments
 * through refreshCurrentFragment. Sort options come from stored preferences or a server call and
 * open in a two-column picker whose positions persist between openings.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.a_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.custom.CustomTextView
import com.dravemex.filters.FilterChooserNew
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.ProductsLayoutViewType
import com.dravemex.models.Property
import com.dravemex.models.ServerResultNotification
import com.dravemex.models.SharedData
import com.dravemex.models.CategorySortByFilter
import com.dravemex.models.SortByFilterItem
import com.dravemex.models.SortByNew
import com.dravemex.models.SortByNew.SortData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.CategoryProductsFragment
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.dravemex.hms.HMSMapViewActivity
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.AppUtility.getFirstItemSummary
import com.dravemex.utils.AppUtility.translate
import com.dravemex.utils.FullBannerLauncher
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import com.dravemex.widgets.SlidingTabLayout
import com.zennovio.CharacterPickerWindow
import com.zennovio.OptionsWindowHelper
import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import app.callback.ResponseCallback
import app.callbacks.ServerResultCallback
import app.callbacks2.MultiCallback
import app.database.MzadDao
import app.database.MzadDatabaseProvider
import app.dispatch.MultiDispatcher
import app.filter.FilterCallback
import app.filter.SubCategoryLoader
import app.media.AppConfig
import app.monitor.EventReceiver
import app.adapters.SortByFilterAdapter
import app.filter.CityChooserDialog
import app.filter.FilterBottomSheet
import app.filter.FurnishedChooserFragment
import app.filter.MotorChooserDialog
import app.filter.ModelChooserSheet
import app.filter.AdvertiseTypeChooserDialog
import app.filter.PropertySubCategoriesSheet
import app.filter.RegionChooserDialog
import app.filter.SubSubSubCategoriesSheet
import app.database.entity.FilterCacheEntity
import cz.msebera.android.httpclient.message.BasicNameValuePair
import app.network.DataLoadFromPrefAPI
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Objects

/**
 * Also serves as the click listener for the toolbar and bottom controls, as the
 * ServerResultCallback that receives notification counts, and as the FilterCallback that filter
 * sheets report their selections to.
 */
class ProductListTabActivity : BaseActivity(), View.OnClickListener,  ServerResultCallback,
    FilterCallback {
    /**
     * Reassigned on every loadCachedFilters call from the database provider; the queries run on
     * the calling thread.
     */
    lateinit var cacheDao: MzadDao
    lateinit var notificationContainer: FrameLayout
    lateinit var notificationBadge: TextView
    lateinit var headerTitle: TextView
    lateinit var slidingTabLayout: SlidingTabLayout
    lateinit var sortLayout: LinearLayout
    lateinit var filterRecycler: RecyclerView
    lateinit var backButton: ImageView
    lateinit var searchIcon: ImageView
    lateinit var viewTypeLabel: CustomTextView
    lateinit var viewTypeIcon: ImageView
    lateinit var viewTypeContainer: LinearLayout
    var listItems: ArrayList<Category> = ArrayList()
    lateinit var progressBar: ProgressBar
    /**
     * Taken from MultiDispatcher.getInstance in onCreate; this activity is set as its primary in
     * onCreate and again in every onResume, and onResult then receives the notification counts.
     */
    var notificationManager: MultiDispatcher? = null
    var progressBar2: ProgressBar? = null
    lateinit var viewPager: ViewPager
    lateinit var mapButton: LinearLayout
    lateinit var contentLayout: RelativeLayout

    /**
     * Created only in setupFilterAdapter, so applyFilter, updateFilterCount, refreshFilterStates
     * and onFiltersChanged all need that to have run first; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterAdapter: SortByFilterAdapter
    /**
     * Chip and adapter position that handleSubCategoryResult passes to applyFilter.
     */
    lateinit var productFilterItem: SortByFilterItem
    lateinit var categoryFilterItem: SortByFilterItem
    lateinit var sortFilterItem: SortByFilterItem
    /**
     * Flattened chip list that setupFilterAdapter builds: a leading item with id "-1", the filters
     * (type "0" expanded into level copies), a trailing "-1" item when categoryId is not 0, and an
     * item with id "-2" last.
     */
    lateinit var filterItems: ArrayList<SortByFilterItem>
    /**
     * Chip and adapter position that handleFurnishedResult passes to applyFilter.
     */
    lateinit var furnishedFilterItem: SortByFilterItem
    @JvmField var productFilterIndex = 0
    var pageIndex = 0
    /**
     * updateThirdLevelVisibility treats the item right after this index as the possible
     * third-level chip.
     */
    var currentFilterIndex = 0
    var furnishedFilterIndex = 0
    /**
     * Chip that onFiltersChanged recomputes and redraws at selectedFilterIndex; onFilterSelected
     * also reads its filterId.
     */
    lateinit var selectedFilterItem: SortByFilterItem
    var selectedFilterIndex = 0

    /**
     * Handed to DataLoadFromPrefAPI when setupContent loads subcategories for a real category.
     */
    val callbackHolder = MultiRoleHandler(6)
    /**
     * 0 stands for no category: setupContent then builds a single "all categories" tab,
     * setupFilterAdapter leaves out the trailing "-1" item and applySortFilters keeps no earlier
     * selections. A missing intent extra also gives 0.
     */
    @JvmField var categoryId = 0
    /**
     * One entry per pager page, in page order; setupViewPager may reverse it in place before
     * handing it to the adapter.
     */
    var categoryTypes: ArrayList<CategoryAdvertiseType> = ArrayList()
    /**
     * JSON text; updateFilterState looks in it for a key "<thirdLevelId>_hide" to hide a
     * third-level chip, and the filter chooser and map screens receive it unchanged.
     */
    @JvmField var checkHasFilter: String = "{}"
    /**
     * Only ever set to true, in setupViewPager; while it is true, currentCategoryTypeId returns an
     * empty string.
     */
    var tabsReady: Boolean = false
    /**
     * Value of the "FROM" extra, passed to the pager adapter as its source.
     */
    var fromSource: String? = "0"

    var categoryLoader: PropertySubCategoriesSheet? = null
    var subCategoryLoader: AdvertiseTypeChooserDialog? = null
    var yearLoader: MotorChooserDialog? = null
    var modelLoader: RegionChooserDialog? = null
    var cityLoader: FurnishedChooserFragment? = null
    var priceLoader: CityChooserDialog? = null
    var areaLoader: CityChooserDialog? = null
    var colorLoader: FurnishedChooserFragment? = null
    var sizeLoader: ModelChooserSheet? = null
    var conditionLoader: FurnishedChooserFragment? = null
    var sellerLoader: SubSubSubCategoriesSheet? = null
    var ratingLoader: FurnishedChooserFragment? = null
    var typeLoader: RegionChooserDialog? = null
    var brandLoader: RegionChooserDialog? = null
    /**
     * onFilterSelected reads the new filter JSON from this sheet; when the sheet is null the JSON
     * is null and onFiltersChanged falls back to "{}".
     */
    var locationLoader: FilterBottomSheet? = null

    /**
     * Registered for the "notifications" local broadcast in setupContent and unregistered in
     * onDestroy.
     */
    val notificationReceiver = EventReceiver(this, 4)
    /**
     * Comes from the "searchStr" extra or from the searchStr key of the filter JSON in
     * onFiltersChanged; setupViewPager's tabsReady rule checks whether it is empty.
     */
    @JvmField var searchText = ""
    /**
     * "-1" means no type filter; "2,1" is preset when the screen opens with "is_from_popular".
     * getSelectedTypeFilterId reports "-1" as "0".
     */
    @JvmField var typeFilterId = "-1"
    /**
     * -1 unless the "product_filter_type" extra or the deep link's type_id query supplies a
     * number.
     */
    var productFilterType = -1
    /**
     * Set to true by every filter change in this class and never cleared here.
     */
    @JvmField var filtersChanged: Boolean = false
    /**
     * String form of the subcategory id; "-1" means all subcategories. updateFilterTitle,
     * applyFilter and onFiltersChanged rewrite it from the "subCategoryId" property.
     */
    @JvmField var subCategoryId: String = "-1"
    var isInApp: String? = "0"
    @JvmField var subCategoryName = ""
    @JvmField var subCategoryTabId: Int = 0
    var subSubCategoryId: String? = ""
    /**
     * Always kept parseable: saveFilterValue and the other readers rethrow a parse failure as a
     * RuntimeException. After saveFilterValue("subCategoryId", "12", "Name") on "{}" it holds
     * {"subCategoryId":"12"}.
     */
    @JvmField var filterJsonData: String = "{}"
    /**
     * Runs parallel to filterJsonData and carries the display text; updateFilterCount counts only
     * the entries whose value is not empty.
     */
    @JvmField var selectedProperties: ArrayList<Property> = ArrayList()
    /**
     * True when the deep-link path has no "$"; the back button then opens the home screen before
     * finishing.
     */
    var isFromExternalLink: Boolean = false
    var isFromPush: Boolean = false
    /**
     * Positions the sort picker reopens at; the "is_from_popular" preset writes them once.
     */
    @JvmField var sortGroupPosition: Int = 0
    @JvmField var sortItemPosition: Int = 0
    /**
     * Rebuilt from scratch on each showSortOptions call.
     */
    var sortByData: SortByNew = SortByNew()
    /**
     * elapsedRealtime of the last click that got through the two-second debounce in onClick.
     */
    var lastClickTime: Long = 0
    var isFromShowroom: Boolean = false
    @JvmField var categoryTypesJson: JSONArray? = null
    /**
     * Makes the "is_from_popular" sort preselection apply only the first time the sort picker
     * opens.
     */
    var isFirstPopularOpen: Boolean = true

    /**
     * Handles results from both the filter chooser and the map screen. It is registered in a field
     * initializer because registerForActivityResult must be called before the activity reaches
     * STARTED.
     */
    val filterChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ProductListResultHandler(this, 0)
        )
    val secondResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ProductListResultHandler(this, 2)
        )

    companion object {
        const val DEFAULT_VALUE: Int = 0

        // Compares the default locale's language code with "en"; applySortFilters passes the
        // result to the response parser.
        @JvmStatic
        fun isEnglishLocale(): Boolean {
            return Locale.getDefault().language.equals("en")
        }

        @JvmStatic
        fun hasThirdLevel(filter: SortByFilterItem): Boolean {
            return !TextUtils.isEmpty(filter.filterThirdLevelId)
        }
    }

    /**
     * Wraps the base context through LocaleHelper before super, so the resources and strings of
     * this activity come from the returned context.
     */
    override fun attachBaseContext(newBase: Context) {
        var newBase = newBase
        newBase = LocaleHelper.onAttach(newBase)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // All views are bound below before any extras are read, because selectSubCategory and
        // updateFilterTitle already write to headerTitle.
        setContentView(R.layout.fragment_all_products)

        // Night mode picks the alpha variant of the status-bar colour.
        val statusBarColor = if ((AppUtility.isNightMode(this))) R.color.color_end_alpha else R.color.color_end
        AppUtility.applyTopInset(this, statusBarColor)

        categoryTypes.clear()
        filterRecycler = findViewById(R.id.recycler_view_filter)
        sortLayout = findViewById(R.id.l_layout)
        sortLayout.setOnClickListener(this)
        viewTypeLabel = findViewById(R.id.tv_view_type_label)
        viewTypeIcon = findViewById(R.id.im_view_type)
        viewTypeContainer = findViewById(R.id.l_view_type)
        viewTypeContainer.setOnClickListener(this)
        progressBar = findViewById(R.id.progress_bar)
        progressBar2 = findViewById(R.id.progress_bar2)
        contentLayout = findViewById(R.id.content_layout)
        mapButton = findViewById(R.id.map_button)
        mapButton.setOnClickListener(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        backButton = toolbar.findViewById(R.id.btn_back)
        backButton.setOnClickListener(this)

        notificationBadge = toolbar.findViewById(R.id.tv_notification_badge)
        notificationContainer = toolbar.findViewById(R.id.fl_notification_container)
        headerTitle = toolbar.findViewById(R.id.title_tv)
        searchIcon = toolbar.findViewById(R.id.btn_search)
        notificationContainer.setOnClickListener(this)
        val loadingBar = findViewById<ProgressBar>(R.id.progress_loading)
        findViewById<RelativeLayout>(R.id.main_header_lyt1).setVisibility(View.GONE)
        notificationManager = MultiDispatcher.getInstance(this)
        // Makes this activity the target that onResult-style count updates reach.
        notificationManager!!.primary = this
        val preferencHelper = SharedPreferencesHelper.getInstance()
        // Shows the stored count right away, before any server result arrives.
        updateNotificationCount(
            preferencHelper.getString("PREFERENCE_NOTIFCATION_COUNT", "0")
        )
        // Everything up to loadCachedFilters runs only when the intent has extras, and that
        // includes the deep-link branch; with no extras at all, neither content nor filters are
        // set up here.
        if (intent.getExtras() != null) {
            val appLinkData = intent.data
            if (!AppConfig.loggingDisabled) Log.d("URL", "" + appLinkData)
            if (appLinkData == null) {
                // The popular entry presets the type filter here and the sort preselection in
                // showSortOptions.
                if (intent.hasExtra("is_from_popular")) {
                    typeFilterId = "2,1"
                }
                // A missing extra gives DEFAULT_VALUE 0, which is the all-categories mode.
                categoryId = intent.getIntExtra("category_id", DEFAULT_VALUE)
                productFilterType = intent.getIntExtra("product_filter_type", -1)
                val extras = getIntent().getExtras()!!
                extras.getString("VIEW_TYPE", "Grid")
                AppUtility.setCrashlyticsKey("categoryId", categoryId.toString() + "")
                if (intent.hasExtra("searchStr")) {
                    searchText = intent.getStringExtra("searchStr") ?: ""
                    // Only a non-empty search is stored, under the key "searchStr", with the text
                    // used both as id and as display value.
                    if (!TextUtils.isEmpty(searchText)) saveFilterValue(
                        "searchStr",
                        searchText,
                        searchText
                    )
                }

                if (intent.hasExtra("sub_category_id")) {
                    // Read as an Int and turned into a String; when the extra holds no Int the
                    // default -1 becomes "-1".
                    subCategoryId =
                        (intent.getIntExtra("sub_category_id", -1).toString() + "")
                    // "-1" is shown as all categories. Any other id needs "sub_category_name" to
                    // be present, because !! throws on null.
                    if (subCategoryId == "-1") {
                        subCategoryName = translate(
                            this, getString(
                                R.string.lbl_all_categories
                            )
                        )
                    } else subCategoryName = intent.getStringExtra("sub_category_name")!!
                    AppUtility.setCrashlyticsKey("subCategoryId", subCategoryId + "")
                    // A real id goes through selectSubCategory into both filter stores; "-1" only
                    // retitles the header.
                    if (!Objects.equals(subCategoryId, "-1")) {
                        selectSubCategory(subCategoryId, subCategoryName)
                    } else updateFilterTitle()
                }
                if (intent.hasExtra("sub_sub_category_id")) {
                    val subSubCategoryId = intent.getStringExtra("sub_sub_category_id")
                    val subSubCategoryName = intent.getStringExtra("sub_sub_category_name")
                    // The level is saved only when a non-empty name comes with it; the id alone is
                    // ignored.
                    if ((subSubCategoryName != null) && !subSubCategoryName.isEmpty()) saveFilterValue(
                        "subsubCategoryId",
                        subSubCategoryId,
                        subSubCategoryName
                    )
                }
                if (intent.hasExtra("sub_sub_sub_category_id")) {
                    val subSubSubCategoryId = intent.getStringExtra("sub_sub_sub_category_id")
                    val subSubSubCategoryName = intent.getStringExtra("sub_sub_sub_category_name")
                    if ((subSubSubCategoryName != null) && !subSubSubCategoryName.isEmpty()) saveFilterValue(
                        "subsubsubCategoryId",
                        subSubSubCategoryId,
                        subSubSubCategoryName
                    )
                }

                if (intent.hasExtra("sub_category_tab_id")) {
                    subCategoryTabId = intent.getIntExtra("sub_category_tab_id", 0)
                    AppUtility.setCrashlyticsKey("tabId", subCategoryTabId.toString() + "")
                }

                if (intent.hasExtra("choosed_sub_sub_category_id")) {
                    subSubCategoryId = intent.getStringExtra("choosed_sub_sub_category_id")
                    AppUtility.setCrashlyticsKey(
                        "subSubCategoryId",
                        subSubCategoryId + ""
                    )
                }
                if (intent.hasExtra("FROM")) fromSource = intent.getStringExtra("FROM")
                // is_map "1" opens the map screen at once, before setupContent builds the tabs.
                if (intent.hasExtra("is_map") && Objects.equals(
                        intent.getStringExtra("is_map"),
                        "1"
                    )
                ) {
                    openMap()
                }
                if (intent.hasExtra("IS_FROM_PUSH")) isFromPush =
                    intent.getBooleanExtra("IS_FROM_PUSH", false)
                if (intent.hasExtra("FROM_SHOWROOM")) isFromShowroom =
                    intent.getBooleanExtra("FROM_SHOWROOM", false)
                // Builds tabs; loadCachedFilters below then builds the chip row.
                setupContent()
            } else {
                // A "$" in the path marks an in-app link; it is stripped, and such links do not
                // count as external for the back button.
                var path = appLinkData.path
                if (path!!.contains("$")) {
                    isFromExternalLink = false
                    path = path.replace("$", "")
                } else {
                    isFromExternalLink = true
                }
                val props =
                    path.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                run {
                    // A non-numeric category_id or type_id throws NumberFormatException and is
                    // caught; fields assigned before the failing parse keep their new values and
                    // the ones after it keep their old values.
                    try {
                        productFilterType = -1

                        val categoryIdStr = appLinkData.getQueryParameter("category_id")
                        isInApp = appLinkData.getQueryParameter("isInApp")
                        if (!TextUtils.isEmpty(categoryIdStr)) categoryId =
                            categoryIdStr!!.toInt()
                        // A missing subcategory_id becomes "" and then "-1".
                        subCategoryId = appLinkData.getQueryParameter("subcategory_id") ?: ""
                        if (TextUtils.isEmpty(subCategoryId)) subCategoryId = "-1"
                        if (!Objects.equals(subCategoryId, "-1")) {
                            // subCategoryName is still "" here, so for an id such as "12"
                            // selectSubCategory loads the subcategory list instead of saving the
                            // filter directly.
                            selectSubCategory(subCategoryId, subCategoryName)
                        } else updateFilterTitle()
                        val typeIdStr = appLinkData.getQueryParameter("type_id")
                        if (!TextUtils.isEmpty(typeIdStr)) productFilterType =
                            typeIdStr!!.toInt()
                        AppUtility.setCrashlyticsKey(
                            "categoryId",
                            categoryId.toString() + ""
                        )
                        AppUtility.setCrashlyticsKey(
                            "productFilterType",
                            productFilterType.toString() + ""
                        )
                        AppUtility.setCrashlyticsKey(
                            "subCategoryId",
                            subCategoryId + ""
                        )
                    } catch (ex: NumberFormatException) {
                        ex.printStackTrace()
                    }
                }
                runOnUiThread(TooltipRunnable(this, 0))
                // In this branch the subcategories load through FilterSelectionListener and
                // setupContent is not called.
                SubCategoryLoader.loadSubCategories(
                    this,
                    categoryId.toString(),
                    (FilterSelectionListener(this, 8))
                )
            }
            // Runs for both the extras branch and the deep-link branch, using whatever categoryId
            // they produced.
            loadCachedFilters(false)
        }
        // The first attempt is keyed by subcategory; the category-keyed call runs only when the
        // first one returns false.
        if (!FullBannerLauncher.openFullScreenBanner(
                this,
                null,
                "3",
                subCategoryId
            )
        ) FullBannerLauncher.openFullScreenBanner(
            this,
            null,
            "2",
            categoryId.toString() + ""
        )

        onBackPressedDispatcher.addCallback(BackPressHandler(this, 18))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_product_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Linear scan for the first property whose filterId matches the key, ignoring case; gives its
     * display value, or "" when no property matches.
     */
    fun getPropertyValue(key: String?): String {
        for (i in selectedProperties.indices) if (selectedProperties[i].filterId.equals(
                key,
                ignoreCase = true
            )
        ) return selectedProperties[i].value
        return ""
    }

    /**
     * Same case-insensitive scan as getPropertyValue, but gives the selected id instead of the
     * display text.
     */
    fun getSelectedFilterId(key: String): String {
        var property = Property()
        for (i in selectedProperties.indices) if (key.equals(
                selectedProperties[i].filterId,
                ignoreCase = true
            )
        ) {
            property = selectedProperties[i]
            return property.selectedIdValue
        }
        return ""
    }

    fun getSelectedTypeFilterId(): String {
        if (typeFilterId == "-1") {
            return "0"
        }

        return typeFilterId
    }

    /**
     * Recomputes a chip's active flag and its comma-joined display text from the filter JSON. Type
     * "0" chips check only the key of their own level (type0LevelNumber 1, 2 or 3). Type "2" with
     * filterAge "new" reads a range stored as a JSON array string under mainFilter; other type "2"
     * chips read filterId and the second-level id directly. Types "1", "3" and "4" read filterId
     * and take the text from selectedProperties. Any other type is left as it is.
     */
    fun updateFilterState(data: JSONObject, filter: SortByFilterItem) {
        val titles = ArrayList<String>()
        var showHideTable = false

        try {
            when (filter.filterType) {
                "0" -> {
                    filter.filterActive = false

                    if (data.has(filter.filterId) && !data.getString(filter.filterId)
                            .isEmpty() && filter.type0LevelNumber == 1
                    ) {
                        filter.filterActive = true
                        titles.add(getPropertyValue(filter.filterId))
                    }
                    if (data.has(filter.filterSecondLevelId) && !data.getString(filter.filterSecondLevelId)
                            .isEmpty() && filter.type0LevelNumber == 2
                    ) {
                        filter.filterActive = true
                        titles.add(getPropertyValue(filter.filterSecondLevelId))
                    }
                    // An empty third level on a level-3 chip only marks the chip for the hide
                    // check below; it does not change the active flag.
                    if (hasThirdLevel(filter)) {
                        if (data.has(filter.filterThirdLevelId) && !data.getString(filter.filterThirdLevelId)
                                .isEmpty() && filter.type0LevelNumber == 3
                        ) {
                            filter.filterActive = true
                            titles.add(getPropertyValue(filter.filterThirdLevelId))
                        } else if (filter.type0LevelNumber == 3) {
                            showHideTable = true
                        }
                    }
                }

                "2" -> {
                    if (filter.filterAge == "new") {
                        if (data.has(filter.mainFilter) && !data.getString(filter.mainFilter)
                                .isEmpty()
                        ) {
                            // The stored value is itself JSON array text, e.g.
                            // "[\"100\",\"500\"]", which gives the titles ["100","500"] and an
                            // active chip.
                            val array = JSONArray(data.getString(filter.mainFilter))

                            if (array.length() > 0) {
                                filter.filterActive = false

                                if (!array.getString(0).isEmpty()) {
                                    titles.add(array.getString(0))
                                    // The active flag ends up set by the last non-empty element
                                    // checked, and it counts as active only when that element is
                                    // not "0".
                                    filter.filterActive = !Objects.equals(array.getString(0), "0")
                                }
                                if (array.length() == 2 && !array.getString(1).isEmpty()) {
                                    titles.add(array.getString(1))
                                    filter.filterActive = !Objects.equals(array.getString(1), "0")
                                }
                                // The range path returns here, so the hide check below never runs
                                // for these chips.
                                return finishFilterState(titles, showHideTable, filter)
                            } else {
                                filter.filterActive = false
                                return finishFilterState(titles, showHideTable, filter)
                            }
                        } else {
                            filter.filterActive = false
                            return finishFilterState(titles, showHideTable, filter)
                        }
                    }

                    filter.filterActive = false

                    if (data.has(filter.filterId) && !data.getString(filter.filterId).isEmpty()) {
                        filter.filterActive = true
                        titles.add(data.optString(filter.filterId))
                    }
                    if (data.has(filter.filterSecondLevelId) && !data.getString(filter.filterSecondLevelId)
                            .isEmpty()
                    ) {
                        filter.filterActive = true
                        titles.add(data.optString(filter.filterSecondLevelId))
                    }
                }

                "1", "3", "4" -> {
                    if (data.has(filter.filterId) && !data.getString(filter.filterId).isEmpty()) {
                        filter.filterActive = true
                        titles.add(getPropertyValue(filter.filterId))
                    } else {
                        filter.filterActive = false
                    }
                }
            }

            // Reached only for a level-3 chip with an empty third-level value; a key
            // "<thirdLevelId>_hide" in checkHasFilter hides the chip, otherwise it is shown.
            // Unparsable checkHasFilter leaves the visibility unchanged.
            if (showHideTable) {
                try {
                    val filter0Level3 = JSONObject(checkHasFilter)
                    val key = filter.filterThirdLevelId + "_hide"
                    if (filter0Level3.has(key)) {
                        filter.isThirdLevelVisibility = false
                    } else {
                        filter.isThirdLevelVisibility = true
                    }
                } catch (e: Exception) {
                }
            }

            // With no titles, the chip's earlier selectedFilterItems text is left in place while
            // the active flag may already be false.
            finishFilterState(titles, false, filter)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Joins the titles with commas, e.g. ["100","500"] becomes "100,500"; an empty list leaves the
     * old text untouched.
     */
    private fun finishFilterState(
        titles: ArrayList<String>,
        hideThirdLevel: Boolean,
        filter: SortByFilterItem
    ) {
        if (titles.size > 0) {
            filter.selectedFilterItems = TextUtils.join(",", titles)
        }
    }

    // Marks the filter item active with the value already chosen for its key, if any
    fun updateFilterSelection(filter: SortByFilterItem) {
        val isTypeZero = filter.filterType == "0"
        var selectedValue = ""
        // Level 2 and level 3 copies of a type "0" filter look up their own level's id; level 1
        // and every other type use filterId.
        val filterKey: String?
        if (isTypeZero && filter.type0LevelNumber != 1) {
            if (filter.filterType == "0" && filter.type0LevelNumber == 2) {
                filterKey = filter.filterSecondLevelId
            } else if (filter.filterType == "0" && filter.type0LevelNumber == 3) {
                filterKey = filter.filterThirdLevelId
            } else {
                filterKey = ""
            }
        } else {
            filterKey = filter.filterId
        }
        var property = Property()
        for (i in selectedProperties.indices) {
            if (filterKey.equals(selectedProperties[i].filterId, ignoreCase = true)) {
                property = selectedProperties[i]
                // Saving the match again rewrites it into both stores; saveFilterValue also calls
                // updateFilterTitle, so building the chip row can change the header and
                // subCategoryId.
                saveFilterValue(filterKey, property.selectedIdValue, property.value)
                selectedValue = property.value
                break
            }
        }
        // Without a matching property the chip ends up inactive with empty text, whatever it held
        // before.
        filter.filterActive = !selectedValue.isEmpty()
        filter.selectedFilterItems = selectedValue
    }

    /**
     * Sets the header from the filter stores and may change categoryId and subCategoryId. If the
     * raw JSON text contains "productId" anywhere (a substring test), the matching property's
     * value becomes the title and its id becomes categoryId. Otherwise subCategoryId resets to
     * "-1" and is taken again from the first "subCategoryId" property with a non-empty id; the
     * title is that property's name, or the translated "all".
     */
    fun updateFilterTitle() {
        if (selectedProperties == null) selectedProperties = ArrayList()

        var title = translate(this, getString(R.string.all))
        var i: Int
        if (filterJsonData.contains("productId")) {
            i = 0
            while (i < selectedProperties.size) {
                if (selectedProperties[i].filterId.equals("productId", ignoreCase = true)) {
                    // parseInt throws NumberFormatException when the stored productId is not
                    // numeric.
                    categoryId =
                        Integer.parseInt(selectedProperties[i].selectedIdValue)
                    title = selectedProperties[i].value
                    break
                }
                i++
            }
        } else {
            subCategoryId = "-1"
            i = 0
            if (selectedProperties.isNotEmpty()) {
                while (i < selectedProperties.size) {
                    if (selectedProperties[i].filterId.equals("subCategoryId", ignoreCase = true)) {
                        if (!TextUtils.isEmpty(selectedProperties[i].selectedIdValue)) {
                            subCategoryId = selectedProperties[i].selectedIdValue
                            subCategoryName = selectedProperties[i].value
                        }
                        break
                    }
                    i++
                }
            }
            if (subCategoryId == "-1") subCategoryName =
                translate(
                    this, getString(
                        R.string.all
                    )
                )
            title = subCategoryName
            // A comma-separated name list from a multi-select is shortened through
            // getFirstItemSummary.
            if (title.contains(",")) title = getFirstItemSummary(subCategoryName)
        }
        headerTitle.setText(title)
    }

    /**
     * Sets the label text and icon for the layout; COMPANY changes only the label and leaves the
     * previous icon.
     */
    fun updateViewTypeLabel(layoutViewType: ProductsLayoutViewType) {
        if (!AppConfig.loggingDisabled) Log.d("", "CHANGE_VIEW_TYPE -->$layoutViewType")
        when (layoutViewType) {
            ProductsLayoutViewType.GRID -> {
                viewTypeLabel.setText(
                    translate(
                        this, getString(R.string.productVTypeLabelGrid)
                    )
                )
                viewTypeIcon.setImageResource(R.drawable.ic_view_icon_grid_new)
            }

            ProductsLayoutViewType.COMPANY -> {
                viewTypeLabel.setText(
                    translate(
                        this, getString(R.string.productVTypeLabelComp)
                    )
                )
            }

            ProductsLayoutViewType.LIST -> {
                viewTypeLabel.setText(
                    translate(
                        this,
                        getString(R.string.productVTypeLabelList)
                    )
                )
                viewTypeIcon.setImageResource(R.drawable.ic_view_icon_list_new)
            }

            ProductsLayoutViewType.IMAGE -> {
                viewTypeLabel.setText(
                    translate(
                        this,
                        getString(R.string.productVTypeLabelImage)
                    )
                )
                viewTypeIcon.setImageResource(R.drawable.ic_view_icon_image_new)
            }

            else -> {
            }
        }
    }

    /**
     * Gives the chooser both filter stores plus checkHasFilter; the result comes back through
     * filterChooserLauncher.
     */
    fun openFilterChooser() {
        val filterIntent = Intent(application, FilterChooserNew::class.java)
        filterIntent.putExtra("isAddAdvertise", false)
        filterIntent.putExtra("isFromTab", true)
        filterIntent.putExtra("category_id", categoryId)
        filterIntent.putExtra("checkHasFilter", checkHasFilter)
        filterIntent.putExtra("filte_json", filterJsonData)
        filterIntent.putParcelableArrayListExtra("propertyList", selectedProperties)
        filterChooserLauncher.launch(filterIntent)
    }

    /**
     * Opens the Google map screen when isGMSAvailable returns true and the HMS one otherwise. Here
     * category_id is sent as a String, whereas openFilterChooser sends it as an Int.
     */
    fun openMap() {
        var mapIntent: Intent
        mapIntent = if (isGMSAvailable()) {
            Intent(this, MapViewActivity::class.java)
        } else {
            Intent(this, HMSMapViewActivity::class.java)
        }
        mapIntent.putExtra("category_id", "" + categoryId)
        mapIntent.putExtra("filte_json", filterJsonData)
        mapIntent.putExtra("propertyList", selectedProperties)
        mapIntent.putExtra("checkHasFilter", checkHasFilter)
        mapIntent.putExtra("sub_category_id", subCategoryId)
        // Empty unless the pager exists, has types and tabsReady is still false.
        mapIntent.putExtra("category_type_id", currentCategoryTypeId)
        mapIntent.putParcelableArrayListExtra("category_type", categoryTypes)

        filterChooserLauncher.launch(mapIntent)
    }

    /**
     * Retitles the header, reloads the fragments, recounts the chips and then recomputes every
     * chip's state against the current JSON. The loop covers indices 1 to size-3. With categoryId
     * not 0 that is exactly the filters between the leading "-1" item and the trailing "-1" and
     * "-2" items; for example, 8 items give indices 1 to 5.
     */
    fun refreshFilterStates() {
        updateFilterTitle()
        var i = 1
        filtersChanged = true
        refreshCurrentFragment()
        updateFilterCount()

        val items = filterAdapter.items
        while (i < items.size - 2) {
            try {
                updateFilterState(JSONObject(filterJsonData), items[i] as SortByFilterItem)
                i++
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }
        val adapterItems = filterAdapter.items
        for (j in adapterItems.indices) {
            adapterItems[j] = items[j]
        }
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * Case-insensitive test on the filterId of each selected property.
     */
    fun containsFilterId(filterId: String?): Boolean {
        for (i in selectedProperties.indices) if (selectedProperties[i].filterId.equals(
                filterId,
                ignoreCase = true
            )
        ) return true
        return false
    }

    /**
     * The advertise-type id of the visible page, or "" when tabsReady is true, the pager is not
     * built yet or there are no types.
     */
    val currentCategoryTypeId: String
        get() = if (!tabsReady && ::viewPager.isInitialized && !categoryTypes.isEmpty()) categoryTypes[viewPager.currentItem].categoryAdvertiseTypeId else ""


    /**
     * Picking a main category (filter "productId") makes saveFilterValue → updateFilterTitle set
     * categoryId from the new id, so loadCachedFilters(true) then rebuilds the chip row for that
     * new category.
     */
    fun handleSubCategoryResult(data: Intent) {
        val subCatId = data.getStringExtra("choosed_property_subcategory_id")
        val subCatName = data.getStringExtra("choosed_property_subcategory_name")
        val filterId = data.getStringExtra("filter_id")
        saveFilterValue(filterId, subCatId, subCatName)
        applyFilter(productFilterItem, productFilterIndex, subCatId + "", subCatName)
        if (filterId == "productId") {
            loadCachedFilters(true)
        }
    }

    /**
     * Saves the choice and redraws the furnished chip; a null id becomes the text "null" in the
     * stores but "" for the chip's active test.
     */
    fun handleFurnishedResult(data: Intent) {
        val furnishedId = data.getStringExtra("choosed_furnished_id")
        val furnishedName = data.getStringExtra("choosed_furnished_name")
        val applicableFurnished = data.getStringExtra("choosed_furnished_name")
        val filterId = data.getStringExtra("filter_id")

        saveFilterValue(
            filterId,
            "" + furnishedId,
            furnishedName
        )
        applyFilter(furnishedFilterItem, furnishedFilterIndex, furnishedId ?: "", furnishedName)
    }

    /**
     * Syncs subCategoryId and subCategoryName from the last "subCategoryId" property, then redraws
     * one chip. The chip counts as active exactly when selectedItemsId is not empty.
     */
    fun applyFilter(
        filter: SortByFilterItem,
        index: Int,
        selectedItemsId: String,
        selectedItemsText: String?
    ) {
        for (j in selectedProperties.indices) {
            if (selectedProperties[j].filterId.equals("subCategoryId", ignoreCase = true)) {
                subCategoryId = selectedProperties[j].selectedIdValue
                subCategoryName = selectedProperties[j].value
            }
        }

        filtersChanged = true

        // A "productId" change skips the reload here because handleSubCategoryResult reloads the
        // filters for the new category.
        if (filter.filterId != "productId") {
            refreshCurrentFragment()
        }

        filter.filterActive = selectedItemsId.isEmpty().not()
        filter.selectedFilterItems = selectedItemsText
        filterAdapter.updateItem(filter, index)
        updateFilterCount()
    }


    /**
     * Fetches the sort options in the stored user's language; without a network connection it only
     * shows a toast and makes no request.
     */
    fun requestSortFilters(sortByLayout: View?) {
        val handler = ResponseCallback(
            9,
            this,
            sortByLayout
        )
        if (AppUtility.isNetworkAvailable()) {
            try {
                val values = ArrayList<BasicNameValuePair>()
                values.add(
                    BasicNameValuePair(
                        "language",
                        UserHelper.getStoredUser().getAppLanguge()
                    )
                )
                ApiClient.getWithTokenRefresh(this, "/get-sorting-filters-new-design", values, handler)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Writes one filter into both stores. If the JSON already has the key, that key and every
     * property with the same filterId (ignoring case) are removed first. A new property is added
     * only when none with that key remains, so a property whose key is missing from the JSON keeps
     * its old values. Saving ("a","2","Two") over {"a":"1"} yields {"a":"2"} and one property with
     * id "2" and text "Two". Finally the header is retitled.
     */
    fun saveFilterValue(filterKey: String?, filterId: String?, filterValue: String?) {
        var jsonObject: JSONObject
        try {
            jsonObject = JSONObject(filterJsonData)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }

        if (jsonObject.has(filterKey)) {
            jsonObject.remove(filterKey)
            var k = 0
            while (k < selectedProperties.size) {
                if (selectedProperties[k].filterId.equals(filterKey, ignoreCase = true)) {
                    selectedProperties.removeAt(k)
                    // Steps the index back so that the element shifted into the removed slot is
                    // checked too.
                    k--
                }
                k++
            }
        }

        val property = Property()
        property.filterId = filterKey
        property.selectedIdValue = filterId
        property.value = filterValue

        if (!containsFilterId(filterKey)) {
            selectedProperties.add(property)
        }


        try {
            jsonObject.put(filterKey, filterId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        filterJsonData = jsonObject.toString()
        updateFilterTitle()
        if (!AppConfig.loggingDisabled) Log.d("finalData", filterJsonData)
    }


    /**
     * The view-type switch is handled before the debounce, so it reacts to every tap. Fragments
     * are found by FragmentPagerAdapter's default tag "android:switcher:<pager id>:<position>".
     */
    override fun onClick(v: View?) {
        if (v === viewTypeContainer) {
            if (!AppConfig.loggingDisabled) Log.d("", "Change_click")
            val fragment =
                supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.currentItem)
            if (fragment != null && fragment.getView() != null) {
                val frg = fragment as CategoryProductsFragment
                // A company-layout page shows its company list and keeps that layout; it never
                // joins the cycle.
                if (frg.layoutViewType == ProductsLayoutViewType.COMPANY) {
                    frg.gridRecyclerView!!.visibility = View.GONE
                    frg.companyRecyclerView!!.visibility = View.VISIBLE
                    (frg.hostActivity as ProductListTabActivity).updateViewTypeLabel(frg.layoutViewType)
                    return
                }
                // Cycles GRID → LIST → IMAGE → GRID; applyLayoutType then gets 1 for GRID, 2 for
                // IMAGE and 0 for LIST.
                if (frg.layoutViewType == ProductsLayoutViewType.GRID) frg.layoutViewType =
                    ProductsLayoutViewType.LIST
                else if (frg.layoutViewType == ProductsLayoutViewType.LIST) frg.layoutViewType =
                    ProductsLayoutViewType.IMAGE
                else if (frg.layoutViewType == ProductsLayoutViewType.IMAGE) frg.layoutViewType =
                    ProductsLayoutViewType.GRID
                frg.gridRecyclerView!!.visibility = View.VISIBLE
                frg.companyRecyclerView!!.visibility = View.GONE
                if (frg.layoutViewType == ProductsLayoutViewType.GRID) frg.applyLayoutType(1) else if (frg.layoutViewType == ProductsLayoutViewType.IMAGE) frg.applyLayoutType(
                    2
                ) else if (frg.layoutViewType == ProductsLayoutViewType.LIST) frg.applyLayoutType(
                    0
                )
                (frg.hostActivity as ProductListTabActivity).updateViewTypeLabel(frg.layoutViewType)
            }
            return
        }

        // Ignore clicks that come within two seconds of the last accepted one
        val isDoubleClick: Boolean
        // Clicks at 10.0 s and 12.1 s are both accepted while one at 11.5 s is dropped; a dropped
        // click does not move lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            isDoubleClick = true
        } else {
            lastClickTime = SystemClock.elapsedRealtime()
            isDoubleClick = false
        }
        if (isDoubleClick) return
        if (v === sortLayout) {
            showSortCategoryDialog(v)
            return
        }
        if (v === mapButton) {
            openMap()
            return
        }

        if (v === backButton) {
            // isInApp "1" only closes the screen; otherwise an external link or a push first
            // starts the home activity.
            if (!TextUtils.isEmpty(isInApp) && isInApp.equals("1", ignoreCase = true)) {
                finish()
                return
            }
            if (isFromExternalLink || (isFromPush)) {
                val intent = Intent(this, QatarAuctionHomeTabActivityNew::class.java)
                startActivity(intent)
            }
            finish()
        } else if (v === notificationContainer) {
            startActivity(Intent(this, NotificationActivity::class.java))
        }
    }

    /**
     * Uses the search icon's window token when it has focus, otherwise the focused view; with
     * neither, nothing happens.
     */
    fun hideKeyboard() {
        val view: View? = if (searchIcon.hasFocus()) searchIcon else this.currentFocus
        if (view != null) {
            val inputManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        val context = App.context
    }

    /**
     * Unregisters the receiver that setupContent registered.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        super.onDestroy()
    }

    /**
     * Reads the stored count again and makes this activity the primary again each time it returns
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val context = App.context
        val prefHelper = SharedPreferencesHelper.getInstance()
        val NotifCount = prefHelper.getString("PREFERENCE_NOTIFCATION_COUNT", "0")!!
        if (notificationManager != null) notificationManager!!.primary = this
        updateNotificationCount(NotifCount)
        hideKeyboard()
        AnalyticsLogger.logScreenView(this, "AdvertiseListingPage")
    }

    /**
     * Only request code 1000 is passed on, and only to the page currently visible.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && ::viewPager.isInitialized) {
            val currentFragment = supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.currentItem)
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Hides the badge for "0" or the Arabic-Indic zero "٠". Numbers above 99 show as "99+", and
     * text that fails to parse is shown unchanged.
     */
    override fun updateNotificationCount(notificationCount: String?) {
        if (notificationCount == "0" || notificationCount == "٠") {
            notificationBadge.visibility = View.GONE
        } else {
            notificationBadge.visibility = View.VISIBLE
            var count = notificationCount
            try {
                val intCount = Integer.parseInt(notificationCount)
                count = if (intCount > 99) "99+" else "$notificationCount"
            } catch (e: Exception) {
            }
            notificationBadge.text = count
        }
    }

    /**
     * Uses the stored sort data only when the stored update time matches SharedData's current one,
     * the stored text is not "null" and its language matches the current locale. Otherwise it
     * records the new time and asks the server; stored text that cannot be parsed also leads to a
     * request.
     */
    fun showSortCategoryDialog(v: View?) {
        if ((UserHelper.getFilterSortByValue() == SharedData.currentUpdateTimeForSortBy) &&
            (SharedPreferencesHelper.getInstance().getString(
                "SortByFilterData",
                ""
            ) != "null") &&
            (Locale.getDefault().language == SharedPreferencesHelper.getInstance().getString(
                "SortByFilterLanguage",
                ""
            ))
        ) {
            try {
                showSortOptions(
                    v,
                    JSONObject(
                        SharedPreferencesHelper.getInstance().getString(
                            "SortByFilterData",
                            ""
                        )
                    )
                )
                return
            } catch (e: JSONException) {
                e.printStackTrace()
                requestSortFilters(v)
                return
            }
        }
        UserHelper.saveFilterSortByValue(SharedData.currentUpdateTimeForSortBy)
        requestSortFilters(v)
    }

    /**
     * A TypeToken subclass that keeps the generic type ArrayList<SortByFilterItem> for Gson
     * deserialization.
     */
    class SortByFilterItemListType : TypeToken<ArrayList<SortByFilterItem>>()

    /**
     * Replaces the chips right after parentFilter with new level 2 and level 3 copies; those slots
     * must already exist in filterItems, or the assignment throws IndexOutOfBoundsException.
     */
    fun addSecondAndThirdLevels(parentFilter: SortByFilterItem, position: Int) {
        val secondLevel = SortByFilterItem(parentFilter)
        secondLevel.setType0LevelNumber(2)
        secondLevel.setParentFilterId(parentFilter.filterId)
        secondLevel.setFilterTitleEnglish(parentFilter.filterSecondLevelTitleEnglish)
        filterItems[position + 1] = secondLevel
        filterAdapter.updateItem(secondLevel, position + 1)

        if (hasThirdLevel(parentFilter)) {
            val thirdLevel = SortByFilterItem(parentFilter)
            thirdLevel.setType0LevelNumber(3)
            thirdLevel.setParentFilterId(parentFilter.filterSecondLevelId)
            thirdLevel.setFilterTitleEnglish(parentFilter.filterThirdLevelTitleEnglish)
            filterItems[position + 2] = thirdLevel
            filterAdapter.updateItem(thirdLevel, position + 2)
        }

        updateFilterCount()
    }

    /**
     * Only the count part of the notification payload is used; a null payload is ignored.
     */
    override fun onResult(message: String?, notificationData: ServerResultNotification?) {
        if (notificationData != null) {
            updateNotificationCount(notificationData.notificationCount)
        }
    }

    /**
     * Replaces both filter stores wholesale with what a sheet returns, takes searchText from the
     * JSON's searchStr, then redraws only the selected chip. updateFilterTitle runs while
     * selectedProperties is empty, so without "productId" in the JSON it resets subCategoryId to
     * "-1"; the loop after addAll sets subCategoryId and subCategoryName again from the new list.
     */
    override fun onFiltersChanged(
        finalData: String?,
        selectedFiltersText: String?,
        propertyList: ArrayList<Property>?
    ) {
        // A null result becomes "{}", so the parses below always have an object to read.
        this.filterJsonData = finalData ?: "{}"

        try {
            val searchStr = JSONObject(filterJsonData).optString("searchStr", "")
            if (!TextUtils.isEmpty(searchStr)) {
                this.searchText = searchStr
            } else {
                this.searchText = ""
            }
        } catch (e: JSONException) {

        }

        selectedProperties.clear()
        updateFilterTitle()

        if (propertyList != null) {
            selectedProperties.addAll(propertyList)
        }

        val filter = selectedFilterItem
        val index = selectedFilterIndex

        for (j in selectedProperties.indices) {
            if (selectedProperties[j].filterId.equals("subCategoryId", ignoreCase = true)) {
                subCategoryId = selectedProperties[j].selectedIdValue
                subCategoryName = selectedProperties[j].value
            }
        }

        filtersChanged = true

        // Like applyFilter, a main-category chip does not reload the fragments here.
        if (filter.filterId != "productId") {
            refreshCurrentFragment()
        }
        try {
            val data = JSONObject(filterJsonData)
            if (!AppConfig.loggingDisabled) Log.d("finalData", filterJsonData)
            updateFilterState(data, filter)
            filterAdapter.updateItem(filter, index)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        updateFilterCount()
    }

    /** The range sheet's Apply: the sheet's filters (the list's, with the range) become the list's. */
    override fun onFilterSelected(filterPropertyList: ArrayList<Property>, minPriceReset: String, maxPriceReset: String) =
        onFiltersChanged(locationLoader?.filterJson?.toString(), selectedFilterItem.filterId, filterPropertyList)

    /**
     * With an id other than "0" and an empty name, the name is unknown, so the subcategory list is
     * loaded instead. Otherwise a non-empty name is kept and the pair is saved into both stores. A
     * null name falls into this second path and saves the current subCategoryName.
     */
    fun selectSubCategory(id: String, name: String?) {
        subCategoryId = id
        if (!id.equals("0", ignoreCase = true) && name != null && name == "") {
            SubCategoryLoader.loadSubCategories(
                this,
                categoryId.toString(),
                (FilterSelectionListener(this, 9))
            )
        } else {
            if (name != null && name != "") subCategoryName = name
            filtersChanged = true
            saveFilterValue("subCategoryId", subCategoryId, subCategoryName)
            updateFilterTitle()
        }
    }


    /**
     * Counts selected properties that have display text, e.g. one with "Red" and one with "" give
     * 1, and passes the number to the adapter.
     */
    fun updateFilterCount() {
        var count = 0
        for (i in selectedProperties.indices) if (selectedProperties[i].value.isNotEmpty()) count++
        filterAdapter.updateFilterCount(count)
    }

    /**
     * Acts only when the chip after currentFilterIndex is a level-3 chip with a third-level id,
     * the given chip is level 2, and the given chip's parentFilterId equals the next chip's
     * filterId.
     */
    fun updateThirdLevelVisibility(secondLevelFilter: SortByFilterItem, visible: Boolean) {
        val nextIndex = currentFilterIndex + 1
        if (nextIndex < filterItems.size) {
            val nextFilter = filterItems[nextIndex]
            if (secondLevelFilter.parentFilterId == nextFilter.filterId &&
                secondLevelFilter.getType0LevelNumber() == 2 &&
                nextFilter.getType0LevelNumber() == 3 &&
                hasThirdLevel(nextFilter)
            ) {
                nextFilter.isThirdLevelVisibility = visible
                filterAdapter.updateItem(nextFilter, nextIndex)
            }
        }
    }


    /**
     * Uses the cached server response only when exactly one row exists for categoryId and it
     * parses as JSON; a count of 0 or more than 1, a null row or bad JSON all lead to
     * fetchCategoryView.
     */
    fun loadCachedFilters(isRootCall: Boolean) {
        cacheDao = MzadDatabaseProvider.getDatabase(this@ProductListTabActivity).dao()
        if (cacheDao.countCategoryFilters(categoryId) == 1) {
            val cachedFilter: FilterCacheEntity? = cacheDao.findCategoryFilter(categoryId)
            if (cachedFilter != null) {
                try {
                    applySortFilters(JSONObject(cachedFilter.filterResponse))
                    return
                } catch (e: JSONException) {
                    fetchCategoryView(isRootCall)
                    return
                }
            } else {
                fetchCategoryView(isRootCall)
            }
        } else {
            fetchCategoryView(isRootCall)
        }
    }

    /**
     * Takes the first parsed category and ignores a response for any category other than the
     * current one. It puts a search chip first and, inside a category, keeps the existing
     * "productId" chip second. It then prunes the selections to filters in the new list: for
     * example, selections {subCategoryId, color, productId} with new filters [search, productId,
     * color] keep productId and color, and filterJsonData is rebuilt from them. Subcategory keys
     * are always dropped. The list is stored as Gson JSON before the chip row is built.
     */
    fun applySortFilters(response: JSONObject?) {
        val categorySortByFilter =
            ResponseParser.parseSortByFilters(response, isEnglishLocale())[0] as CategorySortByFilter
        if (categorySortByFilter.categoryId == "" + categoryId) {
            val sortByFilterItems = categorySortByFilter.sortByFilterItems
            sortByFilterItems.add(0, addSearchFilter())
            var mainCategoryFilter: SortByFilterItem? = null
            if (::filterItems.isInitialized && !filterItems.isEmpty()) {
                mainCategoryFilter = filterItems.find { it.filterId == "productId" }
            }

            if (categoryId != 0 && mainCategoryFilter != null) {
                sortByFilterItems.add(1, mainCategoryFilter)

                val tempList = ArrayList<Property>()
                val jsonData = JSONObject()
                val specialFilters =
                    listOf("subCategoryId", "subsubCategoryId", "subsubsubCategoryId")

                try {
                    for (filterItem in sortByFilterItems) {
                        for (existingProperty in selectedProperties) {
                            if (existingProperty.filterId == filterItem.filterId &&
                                !specialFilters.contains(filterItem.filterId)
                            ) {
                                if (containsFilterId(filterItem.filterId)) {
                                    tempList.add(existingProperty)
                                }
                                jsonData.put(existingProperty.filterId, existingProperty.selectedIdValue)
                                break
                            }
                        }
                    }
                    // Replaces the selections only if the loop finished; an exception leaves both
                    // stores as they were.
                    selectedProperties.clear()
                    selectedProperties.addAll(tempList)
                    filterJsonData = jsonData.toString()
                } catch (e: Exception) {
                }

                refreshCurrentFragment()
            }

            SharedPreferencesHelper.getInstance()
                .setString("localFiltersData", Gson().toJson(sortByFilterItems))
            setupFilterAdapter(sortByFilterItems)
        }
    }

    /**
     * Finds the category name in the stored "Categories" JSON; no match or any exception while
     * reading gives "".
     */
    fun getCategoryName(): String {
        try {
            val categories = ResponseParser.parseGroupProducts(
                JSONObject(
                    SharedPreferencesHelper.getInstance()
                        .getString("Categories", null)
                )
            )
            for (element in categories) {
                val category = element as Category
                if (category.catId == categoryId) {
                    return category.catName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The response goes to ProductListResponseHandler together with isRootResult.
     */
    fun fetchCategoryView(isRootResult: Boolean) {
        if (!AppConfig.loggingDisabled) Log.d("", "CATEGORY_ID --> $categoryId")
        ServerRequests.getAdvancedFilters(
            this,
            (categoryId.toString() + ""),
            "view",
            (ProductListResponseHandler(this, isRootResult))
        )
    }

    /**
     * Builds the chip list. A type "0" filter expands into a level-1 and a level-2 copy, plus a
     * level-3 copy when it has a third level; each copy's state comes from updateFilterSelection.
     * For example, [search, brand with three levels, price] with categoryId 5 becomes [-1, search,
     * brand L1, brand L2, brand L3, price, -1, -2], 8 items. The parameter shadows the field, and
     * this.filterItems is the one being rebuilt.
     */
    fun setupFilterAdapter(filterItems: List<SortByFilterItem?>?) {
        this.filterItems = ArrayList()
        val defaultTypeFilter = SortByFilterItem()
        defaultTypeFilter.filterCount = 0
        defaultTypeFilter.filterId = "-1"
        this.filterItems.add(defaultTypeFilter)

        for (i in filterItems!!.indices) {
            if (filterItems.get(i)!!.filterType == "0") {
                val list = this.filterItems
                val item = filterItems.get(i)!!
                val firstLevel = SortByFilterItem(item)
                val secondLevel = SortByFilterItem(item)
                firstLevel.setType0LevelNumber(1)
                firstLevel.setFilterTitleEnglish(item.filterTitleEnglish)
                updateFilterSelection(firstLevel)
                list.add(firstLevel)
                secondLevel.setType0LevelNumber(2)
                secondLevel.setParentFilterId(item.filterId)
                secondLevel.setFilterTitleEnglish(item.filterSecondLevelTitleEnglish)
                updateFilterSelection(secondLevel)
                list.add(secondLevel)

                if (hasThirdLevel(item)) {
                    val thirdLevel = SortByFilterItem(item)
                    thirdLevel.setType0LevelNumber(3)
                    thirdLevel.setParentFilterId(item.filterSecondLevelId)
                    thirdLevel.setFilterTitleEnglish(item.filterThirdLevelTitleEnglish)
                    updateFilterSelection(thirdLevel)
                    list.add(thirdLevel)
                }
            } else {
                updateFilterSelection(filterItems[i]!!)
                this.filterItems.add(filterItems[i]!!)
            }
        }

        if (categoryId != 0) {
            // The same defaultTypeFilter instance is added a second time as a trailing item.
            this.filterItems.add(defaultTypeFilter)
        }

        val emptyFilter = SortByFilterItem()
        emptyFilter.filterId = "-2"
        emptyFilter.filterCount = 0
        this.filterItems.add(emptyFilter)

        filterAdapter =
            SortByFilterAdapter(
                this,
                this.filterItems,
                (FilterSelectionListener(
                    this,
                    10
                ))
            )
        // With no item animator, updateItem redraws rows without RecyclerView's default change
        // animation.
        filterRecycler.itemAnimator = null
        filterRecycler.adapter = filterAdapter
        updateFilterCount()
    }

    /**
     * Shows the content and builds the pager over categoryTypes, keeping every page alive through
     * offscreenPageLimit. It then decides tabsReady, applies the requested tab and enables the map
     * button only for categories marked with haveLocation "1".
     */
    fun setupViewPager() {
        contentLayout.visibility = View.VISIBLE
        progressBar2!!.visibility = View.GONE
        viewPager = findViewById(R.id.view_pager)
        // When a_2.y("ar") returns true, the types are reversed in place, so later readers of
        // categoryTypes see the reversed order too.
        if (a_2.y("ar")) {
            Collections.reverse(categoryTypes)
        }
        val pagerAdapter =
            CategoryPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            )
        pagerAdapter.categories = categoryTypes
        pagerAdapter.source = fromSource
        viewPager.adapter = pagerAdapter
        viewPager.offscreenPageLimit = categoryTypes.size

        slidingTabLayout = findViewById(R.id.tabs)
        slidingTabLayout.setViewPager(viewPager)

        if (Locale.getDefault().language == "ar") {
            // ViewPager clamps an index past the end to the last page, so an Arabic locale opens
            // on the last tab.
            viewPager.currentItem = categoryTypes.size
        } else {
            viewPager.currentItem = 0
        }
        slidingTabLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR

        // Without a search, or inside a category, tabs are ready only for a category of type "2"
        val isTabsReady = if (TextUtils.isEmpty(searchText) || categoryId != 0) {
            val categoryId = categoryId
            try {
                // The stored category list is picked by locale; a missing or unparsable list ends
                // in the catch or gives no match, and then the result is false.
                val categoriesJson: String?
                if (Locale.getDefault().language == "ar") {
                    categoriesJson =
                        SharedPreferencesHelper.getInstance().getString("AllCategoriesArNew_21112025", "")
                } else {
                    categoriesJson =
                        SharedPreferencesHelper.getInstance().getString("AllCategoriesNew_21112025", "")
                }

                var found = false
                if (categoriesJson != null) {
                    val categoryList = ResponseParser.parseCategories(JSONObject(categoriesJson))
                    for (element in categoryList) {
                        val category = element as Category
                        if (category.catId == categoryId && category.categoryType == "2") {
                            found = true
                            break
                        }
                    }
                }
                found
            } catch (e: JSONException) {
                e.printStackTrace()
                false
            }
        } else {
            true
        }
        if (isTabsReady) {
            tabsReady = true
        }

        // An explicit tab from the intent overrides the locale-based start page.
        if (intent.hasExtra("sub_category_tab_id")) {
            viewPager.currentItem = subCategoryTabId
        }

        // A category marked with haveLocation "1" in the stored "Categories" list allows the map;
        // a missing category or any parse failure gives false.
        val hasCategoryMap = run {
            try {
                val categoriesJson = SharedPreferencesHelper.getInstance().getString("Categories", null)
                val categories = ResponseParser.parseGroupProducts(JSONObject(categoriesJson))
                var found = false
                for (element in categories) {
                    val category = element as Category
                    if (category.catId == categoryId) {
                        if (category.haveLocation == "1") {
                            found = true
                        }
                        break
                    }
                }
                found
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        if (hasCategoryMap) {
            // The tooltip runs one second later on a Handler for the current thread's looper.
            Handler().postDelayed(
                TooltipRunnable(this, 1),
                1000
            )
            mapButton.isEnabled = true
        } else {
            mapButton.isEnabled = false
            // A disabled map button is also dimmed to half opacity.
            mapButton.alpha = 0.5f
        }
    }

    /**
     * Without a category, a single synthetic "all categories" type is created and the pager is
     * built at once. Otherwise subCategoryLoader fills the types through DataLoadFromPrefAPI with
     * ProductListResponseHandler, started first with onStart. Both paths attach the search click
     * handler and register the notification receiver.
     */
    fun setupContent() {
        if (categoryId == 0) {
            val type = CategoryAdvertiseType()
            type.categoryAdvertiseTypeId = "0"
            type.categoryAdvertiseTypeName = translate(this, getString(R.string.all_categories))
            type.categoryAdvertiseTypePriceWithComma = 0
            type.categoryAdvertiseTypeDefaultView = "grid"
            categoryTypes.add(type)
            setupViewPager()
        } else {
            val handler = (ProductListResponseHandler(this))
            handler.onStart()
            val list = ArrayList<Any>()
            SubCategoryLoader.loadSubCategories(
                this,
                categoryId.toString(),
                (DataLoadFromPrefAPI(categoryId, list, handler, callbackHolder))
            )
        }
        searchIcon.setOnClickListener(ClickDispatcher(this, 15))
        val intentFilter = IntentFilter("notifications")
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, intentFilter)
    }

    /**
     * Marks every pager page as needing a refresh and reloads the visible one at once from its
     * first page by resetting paging and fetching. Without a network connection only the
     * no-internet toast is shown.
     */
    fun refreshCurrentFragment() {
        if (AppUtility.isNetworkAvailable()) {
            if (::viewPager.isInitialized) {
                val count = viewPager.adapter!!.count
                for (i in 0 until count) {
                    val pagerFragment = supportFragmentManager.findFragmentByTag(
                        "android:switcher:${R.id.view_pager}:$i"
                    )
                    if (pagerFragment != null) {
                        (pagerFragment as CategoryProductsFragment).needsRefresh = true
                    }
                }

                val fragment = supportFragmentManager.findFragmentByTag(
                    "android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem()
                )
                if (fragment != null && fragment.getView() != null) {
                    (fragment as CategoryProductsFragment).isLoadingBlocked = false
                    fragment.resetPaging()
                    fragment.fetchProducts()
                }
                return
            }
        }
        AppUtility.showNoInternetToast()
    }

    /**
     * Builds the sort picker. priceRange must hold a "sortByFilters" object whose "most" and
     * "time" arrays contain {id, name} items; each array is read on its own, so a failure in one
     * leaves the other. The groups are "recently added" (id -1) with a single newest-first item,
     * then one group per chip with isSort 1 sharing one ascending and descending list, then one
     * group per "most" entry paired with the whole time list. For example, 2 sortable chips and 3
     * "most" entries give 6 groups.
     */
    fun showSortOptions(view: View?, priceRange: JSONObject?) {
        sortByData = SortByNew()
        try {
            val sortFilters = priceRange!!.getJSONObject("sortByFilters")
            try {
                val mostRelevantList = ArrayList<SortData>()
                val array = sortFilters.getJSONArray("most")
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val mostSort = sortByData.sortDataInstance()
                    if (item.has("id")) {
                        mostSort.id = item.getInt("id")
                    }
                    if (item.has("name")) {
                        mostSort.name = item.getString("name")
                    }
                    mostRelevantList.add(mostSort)
                }
                sortByData.setMostArray(mostRelevantList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val timeList = ArrayList<SortData>()
                val array = sortFilters.getJSONArray("time")
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val timeSort = sortByData.sortDataInstance()
                    if (item.has("id")) {
                        timeSort.id = item.getInt("id")
                    }
                    if (item.has("name")) {
                        timeSort.name = item.getString("name")
                    }
                    timeList.add(timeSort)
                }
                sortByData.setTimeArray(timeList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val sortGroup: MutableList<SortData> = ArrayList()
        val sortItem: MutableList<Any> = ArrayList()

        // Filters marked as sortable
        val relevantFilters: MutableList<SortByFilterItem> = ArrayList()
        // The chip row may not exist yet, and then no filter-based sort groups are added.
        if (::filterItems.isInitialized) {
            for (i in filterItems.indices) {
                val filter = filterItems[i]
                if (filter.getIsSort() == 1) {
                    relevantFilters.add(filter)
                }
            }
        }

        // Default sort option (Recently Added)
        val defaultSort =
            SortData(-1, "recentlyAdded", translate(this, getString(R.string.recently_added)))
        // This group is always first, so position 0 selects it.
        sortGroup.add(defaultSort)
        val defaultItemList = ArrayList<SortData>()
        defaultItemList.add(SortData(0, "DESC", translate(this, getString(R.string.newest_first))))
        sortItem.add(defaultItemList)

        if (!relevantFilters.isEmpty()) {
            // One list instance is shared by every filter group, so changing it changes all of
            // them.
            val quantitySortItem = ArrayList<SortData>()
            quantitySortItem.add(SortData(0, "ACE", translate(this, getString(R.string.ascending))))
            quantitySortItem.add(
                SortData(1, "DESC", translate(this, getString(R.string.descending)))
            )
            for (i in relevantFilters.indices) {
                val filter = relevantFilters[i]
                val priceSort = SortData(0, filter.getMainFilter(), filter.getFilterTitleEnglish())
                sortGroup.add(priceSort)
                sortItem.add(quantitySortItem)
            }
        }

        for (i in 0 until sortByData.getMostArray().size) {
            sortGroup.add(sortByData.getMostArray().get(i))
            sortItem.add(sortByData.getTimeArray())
        }

        // On the first opening from "is_from_popular", preselects the first group with id 2 and in
        // it the last item with id 1; if neither is found, the saved positions stay as they were.
        if ((intent.hasExtra("is_from_popular")) && isFirstPopularOpen) {
            isFirstPopularOpen = false
            for (i in sortGroup.indices) {
                if (sortGroup.get(i).id == 2) {
                    sortGroupPosition = i

                    for (j in (sortItem.get(i) as List<SortData>).indices) {
                        if ((sortItem.get(i) as List<SortData>).get(j).id == 1) {
                            sortItemPosition = j
                        }
                    }
                    break
                }
            }
        }

        // The picker reports the chosen group and item through MultiCallback together with both
        // lists.
        val w: CharacterPickerWindow = OptionsWindowHelper.builder(
            sortGroup,
            sortItem,
            this,
            MultiCallback(this, 8, sortGroup, sortItem)
        )
        w.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        // Restores the positions after the window is shown, so reopening keeps the last choice.
        OptionsWindowHelper.setCurrentPositions(w, sortGroupPosition, sortItemPosition)

        AnalyticsLogger.logScreenView(this, "MzadAdsSortBySelectionPage")
    }
}
