/*
 * Runs a search screen. onCreate inflates the layout, looks up each child view (a missing required
 * view throws a NullPointerException naming its resource), and wraps them in a SearchBinding. It
 * then reads the category and query extras from the launching intent and wires the adapters, click
 * handlers, editor action and DAO. All taps go through the one onClick, which either toggles the
 * recent list in place or starts ProductListTabActivity or SearchAllDataActivity with extras built
 * from the category fields. Choosing a result goes through handleSearchObject, which opens the
 * product list and, for a typed result, stores it in a lifecycle-bound coroutine. Fields such as
 * categoryId and advertiseTypeId hold numbers as text and are turned into Ints with toInt when
 * extras are built, so they must stay numeric.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.Product
import com.dravemex.models.SearchObject
import com.dravemex.models.SearchSetting
import com.dravemex.models.SharedData
import com.dravemex.dravemex.database.MzadRoomDatabase
import com.dravemex.dravemex.dialogs.ConfirmationDialogDeleteRecentSearch
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ItemMatcher
import com.dravemex.utils.ResponseParser

import app.adapters.ProductListAdapter
import app.adapters.ProductListConfig
import app.adapters.RecentSearchAdapter
import app.backpress.BackPressHandler
import app.binding.SearchBinding
import app.clicks.SearchGroupsAdapter
import app.clicks.SearchResultsAdapter
import app.database.MzadDao
import app.filter.SubCategoryLoader
import app.jalrinia.TextFormatter
import app.media.AppConfig

import java.util.Collections

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

class SearchNewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in onCreate from the application context's language, and used only to pick the recent
     * arrow's sideways rotation (90 instead of 270). openSearchResult checks the language through
     * TextFormatter instead.
     */
    var isArabic = false
    /**
     * Cancelled in onDestroy, if set, so its coroutine does not run past the activity's lifetime.
     */
    var searchJob: Job? = null
    /**
     * Stays null when the database lookup in onCreate gives null, and handleSearchObject's safe
     * call then skips the insert.
     */
    var mzadDao: MzadDao? = null
    lateinit var binding: SearchBinding
    /**
     * Caps the recent rows while isRecentExpanded is true, and decides whether the see-all link
     * shows. recentCount caps the rows in the other state and gates opening SearchAllDataActivity.
     * Both start at 0.
     */
    var recentLimit = 0
    var recentCount = 0
    /**
     * The recent section is visible only when this is true and recentSearches is non-empty.
     */
    var showRecent = false
    var hasPendingLoad = false
    var selectionIndex = 0
    var hasInitialized = false

    var groupsAdapter: SearchGroupsAdapter? = null
    var productListAdapter: ProductListAdapter? = null
    var recentAdapter: RecentSearchAdapter? = null
    var searchResultsAdapter: SearchResultsAdapter? = null

    val searchGroups = ArrayList<SearchSetting.Data.Groups>()
    val searchResults = ArrayList<SearchObject>()
    val popularSearches = ArrayList<SearchObject>()
    val recentSearches = ArrayList<SearchObject>()
    val products = ArrayList<Product>()
    val categories = ArrayList<Category>()

    val itemMatcher = ItemMatcher()

    var searchQuery = ""
    var categoryId = ""
    var defaultCategoryId = ""
    var subCategoryName = ""
    var categoryName = ""
    var subCategoryId = ""
    /**
     * Sent as product_filter_type through toInt, so it must stay numeric. A result whose type_id
     * is "-1" takes this value in openSearchResult.
     */
    var advertiseTypeId = "-1"
    /**
     * Filled in onCreate with categoryName, or a translated fallback string when the name is
     * empty. When non-empty, it overwrites a "-1" result's category_name.
     */
    var searchTitle = ""
    /**
     * Starts true, and is flipped by the see-all tap when the recent list is too short to open
     * SearchAllDataActivity.
     */
    var isRecentExpanded = true

    val itemClickListener = SearchItemClickListener(this)
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Registering in onClick would throw. It is launched with
     * the delete-recent confirmation dialog.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultCallbackDispatcher(this, 18)
    )

    /**
     * Example: 7 recent entries with recentLimit 5 shows the section and the see-all link. With 5
     * entries the link is hidden. With an empty list, or showRecent false, the whole section is
     * gone.
     */
    fun updateRecentVisibility() {
        if (recentSearches.isNotEmpty() && showRecent) {
            binding.recentLayout.visibility = View.VISIBLE
            binding.recentSeeAllLayout.visibility =
                if (recentSearches.size > recentLimit) View.VISIBLE else View.GONE
        } else {
            binding.recentLayout.visibility = View.GONE
        }
    }

    fun updateRecentSearches() {
        var count = recentSearches.size
        // The adapter receives the same list instance, not a copy, so later changes to
        // recentSearches reach it on the next notifyDataSetChanged.
        recentAdapter?.recentSearchList = recentSearches

        // Example: with 14 entries and recentLimit 5, this branch shows 5 rows. In the other
        // branch, recentCount 14 shows 10 rows. That branch takes its count from recentCount
        // alone, not from the list size.
        if (isRecentExpanded) {
            if (count > recentLimit) {
                count = recentLimit
            }
            recentAdapter?.let {
                it.visibleCount = count
                it.notifyDataSetChanged()
            }
            // The label comes from a string resource and is drawn underlined on the see-all text.
            val all = getString(2132085035)
            AppUtility.setUnderlinedText(this, all, binding.recentSeeAllText)

            // The arrow stays unrotated unless both recentCount and the list size exceed 10, the
            // same condition onClick uses to open the full list instead of toggling.
            if (recentCount <= 10 || recentSearches.size <= 10) {
                binding.recentArrow.rotation = 0f
            } else {
                binding.recentArrow.rotation = if (isArabic) 90f else 270f
            }
        } else {
            // At most 10 entries are shown in the collapsed list
            count = if (recentCount <= 10) recentCount else 10
            recentAdapter?.let {
                it.visibleCount = count
                it.notifyDataSetChanged()
            }
            val less = getString(2132085033)
            AppUtility.setUnderlinedText(this, less, binding.recentSeeAllText)
            binding.recentArrow.rotation = 180f
        }
    }

    /**
     * Handles results whose type_id is "-1". It searches the screen's current category with a
     * single synthetic advertise type, and sub_category_tab_id 0 selects that only tab.
     */
    fun openProductList() {
        // Read once and reused for both log calls below.
        val loggingDisabled = AppConfig.loggingDisabled
        if (!loggingDisabled) {
            Log.d("", "CATY_ID -->$categoryId")
        }
        // An empty categoryId falls back to the launch category, because toInt on "" would throw
        // NumberFormatException.
        if (categoryId.isEmpty()) {
            categoryId = defaultCategoryId
        }

        val productListIntent = Intent(this, ProductListTabActivity::class.java)
        if (!loggingDisabled) {
            Log.d("", "POPULAR_SEARCH4")
        }
        productListIntent.putExtra("FROM", "1")
        productListIntent.putExtra("searchStr", "$searchQuery")
        productListIntent.putExtra("category_id", categoryId.toInt())
        productListIntent.putExtra("product_filter_type", advertiseTypeId.toInt())
        productListIntent.putExtra(
            "sub_category_name",
            AppUtility.translate(this, getString(2132083378))
        )
        productListIntent.putExtra("isFromSearchScreen", true)

        // The one-entry list has id "0", a translated name, a zero price flag and the grid view,
        // so the product list opens with a single all-types tab.
        val typeList = ArrayList<CategoryAdvertiseType>()
        val advertiseType = CategoryAdvertiseType()
        advertiseType.categoryAdvertiseTypeId = "0"
        advertiseType.categoryAdvertiseTypeName =
            AppUtility.translate(this, getString(2132082847))
        advertiseType.categoryAdvertiseTypePriceWithComma = 0
        advertiseType.categoryAdvertiseTypeDefaultView = "grid"
        typeList.add(advertiseType)

        productListIntent.putExtra("sub_category_tab_id", 0)
        productListIntent.putParcelableArrayListExtra("category_type", typeList)
        startActivity(productListIntent)
    }

    /**
     * Mutates the passed result: a "-1" result gets the screen's category, sub category and type
     * before any extras are read from it. The category's advertise types are passed as a new
     * ArrayList, or as an empty list when the category has none.
     */
    fun openSearchResult(result: SearchObject) {
        if (result.type_id.equals("-1", ignoreCase = true)) {
            result.category_id = categoryId
            if (!TextUtils.isEmpty(searchTitle)) result.category_name = searchTitle
            result.sub_category_name = subCategoryName
            result.type_id = advertiseTypeId
            result.sub_category_id = subCategoryId
        }

        val intent = Intent(this, ProductListTabActivity::class.java)
        if (!AppConfig.loggingDisabled) {
            Log.d("", "POPULAR_SEARCH5")
        }
        intent.putExtra("FROM", "1")
        intent.putExtra("category_id", result.category_id.toInt())

        val category = categories[findIndexByCategoryId(result.category_id.toInt(), categories)]
        val typeList = category.categoryAdvertiseTypes ?: ArrayList<CategoryAdvertiseType>()
        intent.putParcelableArrayListExtra("category_type", ArrayList(typeList))

        var filterType = 0
        // The filter type comes from the "Categories" JSON cached in shared preferences. Any
        // exception while reading or parsing it is caught and leaves filterType at 0. Only the
        // first group whose catId matches is used.
        try {
            val categoriesJson = SharedPreferencesHelper.getInstance().getString("Categories", null)
            val parsed = ResponseParser.parseGroupProducts(JSONObject(categoriesJson))
            for (item in parsed) {
                if (item.catId == result.category_id.toInt()) {
                    filterType = item.productFilterType
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        intent.putExtra("product_filter_type", filterType)
        intent.putExtra("searchStr", "${result.title}")
        intent.putExtra("sub_category_id", result.sub_category_id.toInt())
        intent.putExtra("sub_category_name", result.sub_category_name)

        // Example: with types [A, B, C] and type_id "B", targetIndex ends at 1 (1 as well in
        // reversed Arabic order). If no type matches, the loop runs out and leaves the last index,
        // 2. If no category has the id, it stays -1. Matching ignores case.
        var targetIndex = -1
        val categoryList = categories

        for (cat in categoryList) {
            if (cat.catId == result.category_id.toInt()) {
                val advertiseTypes = ArrayList(cat.categoryAdvertiseTypes)
                // In Arabic a copy of the category's advertise type list is reversed before
                // counting, so the index is taken in reversed order. The stored list is not
                // modified.
                if (TextFormatter.isLanguage("ar")) {
                    Collections.reverse(advertiseTypes)
                }

                for (type in advertiseTypes) {
                    targetIndex++
                    if (type.categoryAdvertiseTypeId.equals(
                            result.type_id,
                            ignoreCase = true
                        )
                    ) {
                        break
                    }
                }
                // Stops at the first category with a matching id, so later duplicates are never
                // examined.
                break
            }
        }

        intent.putExtra("sub_category_tab_id", targetIndex)
        intent.putExtra("isFromSearchScreen", true)
        startActivity(intent)
    }

    /**
     * A "-1" result opens the category list and is not stored. Any other result first starts the
     * product list, then is inserted through the DAO asynchronously. The coroutine belongs to
     * lifecycleScope, so it is cancelled if the activity is destroyed first.
     */
    fun handleSearchObject(searchObj: SearchObject) {
        if (searchObj.type_id.equals("-1", ignoreCase = true)) {
            openProductList()
        } else {
            openSearchResult(searchObj)
            lifecycleScope.launch {
                mzadDao?.insert(searchObj)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        // The context passed up is the one LocaleHelper.onAttach returns, so getString and
        // resources in this activity resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against binding fields. A view not listed here does
        // nothing, even if it is registered with this listener.
        when (v) {
            binding.deleteRecentButton -> {
                // The confirmation dialog opens only with a network connection. Its result returns
                // through the callback registered with resultLauncher.
                if (AppUtility.isNetworkAvailable()) {
                    val confirmIntent = Intent(this, ConfirmationDialogDeleteRecentSearch::class.java)
                    resultLauncher.launch(confirmIntent)
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
            binding.clearSearchButton -> {
                binding.searchEditText.setText("")
            }
            binding.recentSeeAllLayout -> {
                // Example: recentCount 15 with 12 entries opens SearchAllDataActivity with the
                // first 12. If either value is 10 or less, the tap toggles the inline list
                // instead.
                if (recentCount > 10 && recentSearches.size > 10) {
                    val allIntent = Intent(this, SearchAllDataActivity::class.java)
                    allIntent.putExtra("category_id", categoryId.toInt())
                    allIntent.putExtra("product_filter_type", advertiseTypeId.toInt())
                    allIntent.putExtra("sub_category_name", subCategoryName)
                    allIntent.putExtra("sub_category_id", subCategoryId)

                    // endIndex is the smaller of the list size and recentCount, so subList stays
                    // within bounds.
                    var endIndex = recentSearches.size
                    if (endIndex > recentCount) endIndex = recentCount

                    val subList = recentSearches.subList(0, endIndex)
                    // Copied into a new ArrayList because subList returns a view backed by
                    // recentSearches.
                    allIntent.putExtra("search_list", ArrayList(subList))
                    allIntent.putExtra("search_type", "recent")
                    allIntent.putExtra("search_titel", binding.recentSearchTitle.text.toString())
                    startActivity(allIntent)
                } else {
                    isRecentExpanded = !isRecentExpanded
                    updateRecentSearches()
                }
            }
            binding.popularSearchSeeAll -> {
                val allIntent = Intent(this, SearchAllDataActivity::class.java)
                allIntent.putExtra("category_id", categoryId.toInt())
                allIntent.putExtra("product_filter_type", advertiseTypeId.toInt())
                allIntent.putExtra("sub_category_name", subCategoryName)
                allIntent.putExtra("sub_category_id", subCategoryId)
                // Unlike the recent list, the whole popular list is sent uncut.
                allIntent.putExtra("popular_search_list", popularSearches)
                allIntent.putExtra("search_type", "popularsearch")
                allIntent.putExtra("search_titel", binding.popularSearchTitle.text.toString())
                startActivity(allIntent)
            }
            binding.popularProductsSeeAll -> {
                val listIntent = Intent(this, ProductListTabActivity::class.java)
                // An empty default becomes "0" so toInt succeeds. Only a non-zero id triggers the
                // category lookup that adds category_name and product_filter_type.
                if (TextUtils.isEmpty(defaultCategoryId)) defaultCategoryId = "0"

                listIntent.putExtra("category_id", defaultCategoryId.toInt())

                if (defaultCategoryId != "0") {
                    val categoriesList = categories
                    val category = categoriesList[findIndexByCategoryId(defaultCategoryId.toInt(), categoriesList)]
                    listIntent.putExtra("category_name", category.catName)
                    listIntent.putExtra("product_filter_type", category.productFilterType)
                }

                listIntent.putExtra("is_from_popular", true)
                listIntent.putExtra("searchStr", "")

                if (!TextUtils.isEmpty(subCategoryName)) {
                    listIntent.putExtra("sub_category_name", subCategoryName)
                }

                if (!TextUtils.isEmpty(subCategoryId)) {
                    // Sent as an Int here, while the SearchAllDataActivity intents above carry the
                    // raw string.
                    listIntent.putExtra("sub_category_id", subCategoryId.toInt())
                }
                startActivity(listIntent)
            }
            binding.backButton -> {
                finish()
            }
            binding.searchButton -> {
                // Pressing search acts only when there is at least one result, and it always uses
                // the first one.
                if (searchResults.isNotEmpty()) {
                    handleSearchObject(searchResults[0])
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge and the theme are set before the layout is inflated, because inflation
        // reads theme attributes as they stand at that moment.
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)

        val view = layoutInflater.inflate(2131624042, null, false)

        // Builds the same kind of message generated view bindings use, naming the resource entry
        // of the missing id.
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val categoryGroupContainer = ViewBindings.findChildViewById<LinearLayout>(view, 2131427487)
            ?: throw missingView(2131427487)
        val categoryGroupRecycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131427824)
            ?: throw missingView(2131427824)
        val clearSearchButton = ViewBindings.findChildViewById<ImageView>(view, 2131427877)
            ?: throw missingView(2131427877)
        val headerLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428088)
            ?: throw missingView(2131428088)
        val groupsLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131428332)
            ?: throw missingView(2131428332)
        val groupsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131428333)
            ?: throw missingView(2131428333)
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131428578)
            ?: throw missingView(2131428578)
        ViewBindings.findChildViewById<ImageView>(view, 2131428590)
        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        val rootConstraint = view as ConstraintLayout
        // The only lookup passed to the binding without a throw, so extraLayout may be null.
        val extraLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429043)
        val popularLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429264)
            ?: throw missingView(2131429264)
        val popularProductsSeeAll = ViewBindings.findChildViewById<CustomTextView>(view, 2131429265)
            ?: throw missingView(2131429265)
        val productsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131429266)
            ?: throw missingView(2131429266)
        val popularSearchLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429267)
            ?: throw missingView(2131429267)
        val popularSearchSeeAll = ViewBindings.findChildViewById<CustomTextView>(view, 2131429268)
            ?: throw missingView(2131429268)
        ViewBindings.findChildViewById<RecyclerView>(view, 2131429269)
            ?: throw missingView(2131429269)
        val recentRecycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131429381)
            ?: throw missingView(2131429381)
        val recentLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429382)
            ?: throw missingView(2131429382)
        val deleteRecentButton = ViewBindings.findChildViewById<ImageView>(view, 2131429383)
            ?: throw missingView(2131429383)
        val recentSeeAllLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131429384)
            ?: throw missingView(2131429384)
        val searchButton = ViewBindings.findChildViewById<CardView>(view, 2131429577)
            ?: throw missingView(2131429577)
        val searchEditText = ViewBindings.findChildViewById<CustomEditText>(view, 2131429578)
            ?: throw missingView(2131429578)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131429580)
            ?: throw missingView(2131429580)
        ViewBindings.findChildViewById<ImageView>(view, 2131429595)
            ?: throw missingView(2131429595)
        val searchProgressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429596)
            ?: throw missingView(2131429596)
        val recentArrow = ViewBindings.findChildViewById<ImageView>(view, 2131429605)
            ?: throw missingView(2131429605)
        val recentSeeAllText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429606)
            ?: throw missingView(2131429606)
        val recentSearchTitle = ViewBindings.findChildViewById<CustomTextView>(view, 2131430178)
            ?: throw missingView(2131430178)
        val productsTitle = ViewBindings.findChildViewById<CustomTextView>(view, 2131430182)
            ?: throw missingView(2131430182)
        val searchesTitle = ViewBindings.findChildViewById<CustomTextView>(view, 2131430186)
            ?: throw missingView(2131430186)
        val popularSearchTitle = ViewBindings.findChildViewById<CustomTextView>(view, 2131430190)
            ?: throw missingView(2131430190)

        // Arguments are positional and must follow SearchBinding's constructor order. Swapping two
        // views of the same type, such as two LinearLayouts, still compiles but binds the wrong
        // views.
        binding = SearchBinding(
            rootConstraint, categoryGroupContainer, categoryGroupRecycler, clearSearchButton,
            headerLayout, groupsLayout, groupsRecycler, backButton, extraLayout,
            popularLayout, popularProductsSeeAll, productsRecycler, popularSearchLayout, popularSearchSeeAll,
            recentRecycler, recentLayout, deleteRecentButton, recentSeeAllLayout, searchButton,
            searchEditText, searchProgressBar, recentArrow, recentSeeAllText, recentSearchTitle,
            productsTitle, searchesTitle, popularSearchTitle
        )

        setContentView(rootConstraint)

        // Posted on the edit text's queue, so it runs 200 ms later, once the view is attached.
        binding.searchEditText.postDelayed(RunnableDispatcher(this, 11), 200L)

        // The resource passed for the top inset depends on whether night mode is on.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100032 else 2131100585)

        // Extras are read with getStringExtra, so callers must send them as Strings. A null value
        // renders as "null" in the template, and toInt would later reject it.
        categoryId = if (intent.hasExtra("category_id")) {
            "${intent.getStringExtra("category_id")}"
        } else {
            "0"
        }

        // Keeps the launch category: openProductList falls back to it, and the popular-products
        // link uses it.
        defaultCategoryId = categoryId

        if (intent.hasExtra("searchStr")) {
            searchQuery = "${intent.getStringExtra("searchStr")}"
            binding.searchEditText.setText(searchQuery)
        }

        if (intent.hasExtra("sub_category_name")) {
            subCategoryName = "${intent.getStringExtra("sub_category_name")}"
        }

        if (intent.hasExtra("category_name")) {
            categoryName = "${intent.getStringExtra("category_name")}"
        }

        if (intent.hasExtra("sub_category_id")) {
            subCategoryId = "${intent.getStringExtra("sub_category_id")}"
        }

        if (intent.hasExtra("choosed_category_advertise_type_id")) {
            advertiseTypeId = "${intent.getStringExtra("choosed_category_advertise_type_id")}"
        }

        // Inside run, this is categoryName, and an empty name falls back to a translated string
        // resource.
        searchTitle = categoryName.run {
            if (length == 0) AppUtility.translate(this@SearchNewActivity, getString(2132082845)) else this
        }

        isArabic = LocaleHelper.getLanguage(this.applicationContext) == "ar"

        groupsAdapter = SearchGroupsAdapter(this, searchGroups)
        binding.groupsRecycler.adapter = groupsAdapter

        // The column count comes from SharedData, and SearchSpanSizeLookup, set below, decides
        // each position's span.
        val columnCount = SharedData.getCategoryGridColumnCount(this)
        val layoutManager = GridLayoutManager(this, columnCount)

        val productList = products
            ?: throw IllegalStateException("Products list is required")
        val clickListener = itemClickListener
            ?: throw IllegalStateException("ItemClickListener is required")
        productListAdapter = ProductListAdapter(
            ProductListConfig(this, productList, 2, clickListener, false, false)
        )

        // Removing the item animator turns off change animations when the product list is
        // refreshed.
        binding.productsRecycler.itemAnimator = null
        binding.productsRecycler.layoutManager = layoutManager
        binding.productsRecycler.adapter = productListAdapter

        val spanLookup = SearchSpanSizeLookup(this, layoutManager)
        layoutManager.spanSizeLookup = spanLookup

        // All seven views share this activity's onClick. A new button needs both a registration
        // here and a branch there.
        binding.backButton.setOnClickListener(this)
        binding.deleteRecentButton.setOnClickListener(this)
        binding.clearSearchButton.setOnClickListener(this)
        binding.recentSeeAllLayout.setOnClickListener(this)
        binding.popularProductsSeeAll.setOnClickListener(this)
        binding.popularSearchSeeAll.setOnClickListener(this)
        binding.searchButton.setOnClickListener(this)

        val db = MzadRoomDatabase.getDatabase(this)
        // getDatabase may give null, and the safe call then leaves mzadDao null.
        mzadDao = db?.dao()

        // The keyboard shows a search action, and EditorActionDispatcher handles it.
        binding.searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.searchEditText.inputType = InputType.TYPE_CLASS_TEXT
        binding.searchEditText.setOnEditorActionListener(EditorActionDispatcher(this, 3))

        // Passes a fresh SearchItemClickListener rather than the itemClickListener field.
        SubCategoryLoader.loadSubCategories(this, "", SearchItemClickListener(this))

        // Registering with this activity as lifecycle owner makes the callback active only while
        // it is started, and it is removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this, BackPressHandler(this, 24)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null cause cancels the job with the default CancellationException. The safe call skips
        // this when no job was set.
        searchJob?.cancel(null)
    }
}
