/*
 * Shows a screen of filter rows for one category, keeps the user's choices and records which
 * required filters are still empty. The filter definitions come from one of three places: a Gson
 * list stored in SharedPreferences, a Room cache row, or a server request. buildFilterViews turns
 * each SortByFilterItem into a row based on its filterType and fills the row from propertyList.
 * Each choice is written twice: as a Property in propertyList, where the lookups find it, and as
 * an entry in filterJson, the outgoing selection map. Choices from the dialogs come back through
 * the on*Result methods and use the same add/remove helpers. When fromBidding is set, entries are
 * keyed by the numeric id instead of the string filterId.
 */
package com.dravemex.filters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.FilterRowBinding
import app.clicks.ItemClickHandler
import app.jalrinia.TextFormatter
import app.database.MzadDao
import app.database.MzadDatabaseProvider
import app.database.entity.FilterCacheEntity
import app.filter.FunctionDispatcher
import app.filter.FurnishedChooserFragment
import app.filter.JsonResponseHandler
import app.layouts.RangeFilterBinding
import app.media.AppConfig
import app.widgets.TextFilterBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.custom.CustomButton
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomCardIconifiedTextView
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Property
import com.dravemex.models.CategorySortByFilter
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.database.MzadRoomDatabase
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity whose state is mutable fields shared by the view builder, the dialog launchers, the
 * result handlers and the static helpers in the companion; the helpers take the activity as the
 * fcn argument.
 */
class FilterChooserNew : BaseActivity() {

    // Filter widgets
    var iconTextView: CustomCardIconifiedTextView? = null
    /**
     * Button that onFurnishedResult, onSubcategoryResult and onRegionResult relabel with the
     * returned choice; those handlers check it for null before use.
     */
    var filterButton: CustomButton? = null
    var secondFilterButton: CustomButton? = null
    var thirdFilterButton: CustomButton? = null

    /**
     * Set by selectFilterItem whenever a non-empty value is shown, so after a build it points at
     * the last row that had a value; the result handlers store the returned name on it and format
     * the button text from it.
     */
    var currentFilterItem: SortByFilterItem? = null

    /**
     * Copied from AppUtility.isNightMode in onCreate; picks the bordered background for location
     * rows.
     */
    var darkMode: Boolean = false
    /**
     * Read from the isAddAdvertise extra and passed to every dialog fragment in its arguments
     * bundle.
     */
    var addAdvertise: Boolean = false
    /**
     * Switches every lookup and write from the string filterId to the numeric id field of
     * SortByFilterItem and Property.
     */
    var fromBidding: Boolean = false

    /**
     * Parent of all generated filter rows; resetViews empties it before a rebuild.
     */
    var containerLayout: LinearLayout? = null
    var titleView: CustomTextView? = null
    var submitButton: CustomCardButton? = null
    var placeholderImage: ImageView? = null
    var progressBar: ProgressBar? = null
    /**
     * Copy of the list last passed to buildFilterViews; row click listeners and the dialog methods
     * index into it by position, so it must stay in the order the rows were added.
     */
    var filterItems: ArrayList<SortByFilterItem>? = null

    val subcategoriesKey: String = "Subcategories"
    val subSubCategoriesKey: String = "subsubCategories"
    val categoriesKey: String = "Categories"
    val subSubSubCategoriesKey: String = "subsubsubCategories"
    val citiesKey: String = "Cities"
    val regionsKey: String = "Regions"
    val motorListKey: String = "motorList"
    val modelListKey: String = "modelList"
    val subModelListKey: String = "subModelList"
    val customKey: String = "Custom"
    val adTypeKey: String = "adType"

    /**
     * Category whose filters are loaded; it is replaced by the category_id extra and by the chosen
     * subcategory id, and it is the key for the Room cache lookup.
     */
    var categoryId: Int = 1

    /**
     * Selection map sent onward: keys are filterIds, or numeric ids as strings when fromBidding is
     * set; values are raw strings, JSONArrays of ids, or JSONArrays of range bounds, depending on
     * which add method wrote them.
     */
    var filterJson: JSONObject = JSONObject()
    /**
     * Read only for keys of the form thirdLevelId + "_hide", which hide a third-level row;
     * buildFilterViews rebuilds it from the surviving properties when the product item is in play.
     */
    var checkHasFilterJson: JSONObject = JSONObject()

    /**
     * Current values, one Property per chosen filter, holding the id or filterId, the selected id
     * string, the display value and optional coordinates and error; every get*By* lookup returns
     * the first match in this list.
     */
    var propertyList: ArrayList<Property> = ArrayList<Property>()

    /**
     * Error text for each required filter that has no value; buildFilterViews adds to it and the
     * result handlers remove entries by equal text. A non-empty list therefore means some rows are
     * still unfilled.
     */
    val errorMessages: ArrayList<String?> = ArrayList<String?>()
    /**
     * Scratch value reused by each filterType branch; it is reset to "" at the start of every loop
     * pass, so a location row with no matching property counts as missing.
     */
    var currentValue: String = ""
    /**
     * Collects the multiline text fields built for filterType "4".
     */
    val customEditTexts: ArrayList<CustomCardEditText> = ArrayList<CustomCardEditText>()

    val priceKey: String = "price"

    /**
     * Registered in a field initializer because the Activity Result API needs registration before
     * the activity reaches STARTED; results are handled by FilterChooserCallback built with code
     * 12.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FilterChooserCallback(this, 12)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Theme is applied before setContentView so the inflated layout picks it up.
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_filter_chooser)
        // Night mode uses the navigation bar color for the bottom inset; day mode uses the window
        // background color.
        val navColorRes = if (AppUtility.isNightMode(this)) R.color.color_navigation_bar else R.color.color_window_background
        AppUtility.applyBottomInset(this, navColorRes)
        darkMode = AppUtility.isNightMode(this)

        addAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false)

        // hasExtra guards keep the field defaults (false, category 1) when the launching Intent
        // omits these keys.
        if (getIntent().hasExtra("is_from_bidding")) {
            fromBidding = getIntent().getBooleanExtra("is_from_bidding", false)
        }

        if (getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getIntExtra("category_id", categoryId)
        }

        // Both JSON extras share one try, so a malformed checkHasFilter string skips the
        // filte_json parse as well; on error each object keeps its empty default.
        try {
            if (getIntent().hasExtra("checkHasFilter")) {
                val checkHasFilterString = getIntent().getStringExtra("checkHasFilter")
                checkHasFilterString?.let { checkHasFilterJson = JSONObject(it) }
            }

            if (getIntent().hasExtra("filte_json")) {
                filterJson = JSONObject(getIntent().getStringExtra("filte_json"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Restores choices made earlier. The branch on TIRAMISU picks the read path by API level,
        // and a null result becomes an empty list, so later loops can always iterate propertyList.
        if (getIntent().hasExtra("propertyList")) {
            val intent = getIntent()
            val list: ArrayList<Property>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("UNCHECKED_CAST")
                androidx.core.text.util.b_2.q(intent) as ArrayList<Property>?
            } else {
                intent.getParcelableArrayListExtra("propertyList")
            }
            propertyList = list ?: ArrayList<Property>()
        }

        // Debug output is suppressed while this flag is set
        if (!AppConfig.loggingDisabled) {
            Log.d(
                "JSONABJECT_LIST",
                "" + propertyList
            )
        }

        // The back button wrapper is hidden, and the toolbar title shows the translated reset_all
        // string.
        findViewById<FrameLayout>(R.id.back_button_wrapper)
            .setVisibility(View.GONE)
        (findViewById<View>(R.id.toolbar_title) as CustomTextView)
            .setText(AppUtility.translate(this, getString(R.string.reset_all)))

        containerLayout = findViewById<View>(
            R.id.dynamic_filters_wrapper
        ) as LinearLayout

        titleView = findViewById<CustomTextView?>(R.id.title_view)

        submitButton = findViewById<View>(
            R.id.submit_button
        ) as CustomCardButton

        placeholderImage = findViewById<ImageView>(R.id.placeholder_image)

        // Submit stays hidden until a filter list is built; resetViews makes it visible again.
        submitButton?.setVisibility(View.GONE)
        titleView?.setVisibility(View.VISIBLE)

        // Initialize progress bar
        progressBar = findViewById<View>(R.id.progressbar) as ProgressBar

        // Only a launch carrying isFromTab may reuse the filter list stored under
        // localFiltersData. An empty stored string goes to the server, and a JSONException during
        // parsing falls back to the Room cache. Any other launch always asks the server.
        if (getIntent().hasExtra("isFromTab")) {
            val filterDataJson = SharedPreferencesHelper.getInstance()
                .getString("localFiltersData", "")

            if (filterDataJson!!.length > 0) {
                try {
                    // An anonymous TypeToken subclass keeps the generic list type at runtime so
                    // Gson can build SortByFilterItem elements.
                    val listType = object : TypeToken<ArrayList<SortByFilterItem>?>() {
                    }.getType()
                    val response =
                        ArrayList<SortByFilterItem>()
                    response.addAll(
                        Gson().fromJson<List<SortByFilterItem>?>(
                            filterDataJson,
                            listType
                        )!!
                    )
                    // resetViews must run before buildFilterViews, because building only appends
                    // rows and error messages.
                    resetViews()
                    buildFilterViews(response)
                } catch (e: JSONException) {
                    loadFiltersFromDatabase()
                }
            } else {
                loadFiltersFromServer()
            }
        } else {
            loadFiltersFromServer()
        }

        // One listener class serves all three views, told apart by codes 0, 1 and 2. The lines use
        // !! because the views were bound above.
        submitButton!!.setOnClickListener(FilterButtonClickListener(this, 0))
        titleView!!.setOnClickListener(FilterButtonClickListener(this, 1))
        placeholderImage!!.setOnClickListener(FilterButtonClickListener(this, 2))
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Clears the previous build: hides the progress bar, shows submit, empties errorMessages and
     * removes every row, so a rebuild after a subcategory change starts from nothing.
     */
    fun resetViews() {
        progressBar!!.setVisibility(View.GONE)
        submitButton!!.setVisibility(View.VISIBLE)
        errorMessages.clear()
        if (containerLayout != null) {
            (containerLayout as ViewGroup).removeAllViews()
        }
    }

    /**
     * Opens the option dialog for the second level of the dropdown row at position. The parsed
     * options go to SharedPreferences under custom_values, and the filter identity and current
     * selection go in the arguments bundle. The result comes back through FilterChooserCallback
     * code 11.
     */
    fun showSecondLevelDialog(position: Int) {
        val customItems = ResponseParser.parseFilterItems(
            filterItems!![position].filterSecondLevelListValue, isEnglish()
        )

        // All three dialog methods write the same custom_values key, so only the options of the
        // most recently opened dialog are kept there.
        val gson = Gson()
        val json = gson.toJson(customItems)
        val sharedPrefsHelper = SharedPreferencesHelper.getInstance()
        sharedPrefsHelper.setString("custom_values", json)

        val sortFragment: FurnishedChooserFragment = FurnishedChooserFragment()
        val bundle = Bundle()
        bundle.putBoolean("isAddAdvertise", addAdvertise)
        bundle.putString(
            "filter_error",
            filterItems!![position].filterSecondLevelErrorMsg
        )
        bundle.putString(
            "filter_id",
            filterItems!![position].filterSecondLevelId
        )
        bundle.putString(
            "filter_name",
            filterItems!![position].filterSecondLevelTitleEnglish
        )

        // In bidding mode the current selection is found by the numeric filterSecondId and that id
        // travels in the bundle as "Id"; otherwise the string filterSecondLevelId is used.
        if (fromBidding) {
            bundle.putInt("Id", filterItems!![position].filterSecondId)
            bundle.putString(
                "filter_id_value",
                getSelectedIdValueById(filterItems!![position].filterSecondId)
            )
        } else {
            bundle.putString(
                "filter_id_value",
                getSelectedIdValueByFilterId(filterItems!![position].filterSecondLevelId)
            )
        }

        sortFragment.setArguments(bundle)
        sortFragment.listener = FilterChooserCallback(this, 11)
        sortFragment.show(supportFragmentManager, sortFragment.getTag())
    }

    /**
     * Same flow as showSecondLevelDialog but for the row's main options, keyed by filterId or id,
     * with callback code 10.
     */
    fun showFirstLevelDialog(position: Int) {
        val customItems = ResponseParser.parseFilterItems(
            filterItems!![position].filterListValues,
            isEnglish()
        )

        val gson = Gson()
        val json = gson.toJson(customItems)
        val sharedPrefsHelper = SharedPreferencesHelper.getInstance()
        sharedPrefsHelper.setString("custom_values", json)

        val sortFragment: FurnishedChooserFragment = FurnishedChooserFragment()
        val bundle = Bundle()
        bundle.putBoolean("isAddAdvertise", addAdvertise)
        bundle.putString("filter_error", filterItems!![position].filterErrorMsg)

        if (fromBidding) {
            bundle.putInt("Id", filterItems!![position].id)
            bundle.putString("filter_id_value", getSelectedIdValueById(filterItems!![position].id))
        } else {
            bundle.putString(
                "filter_id_value",
                getSelectedIdValueByFilterId(filterItems!![position].filterId)
            )
        }
        // filter_id and filter_name are put after the selection lookup, but the bundle order does
        // not matter; the dialog sees them together when it is shown.
        bundle.putString("filter_id", filterItems!![position].filterId)
        bundle.putString("filter_name", filterItems!![position].filterTitleEnglish)

        sortFragment.setArguments(bundle)
        sortFragment.listener = FilterChooserCallback(this, 10)
        sortFragment.show(supportFragmentManager, sortFragment.getTag())
    }

    /**
     * Third-level variant. The dialog title is taken from the button's hint instead of a title
     * field, rounded corners are turned off, and the result arrives through callback code 1.
     */
    fun showThirdLevelDialog(position: Int, thirdFilterButton: CustomButton) {
        val customItems = ResponseParser.parseFilterItems(
            filterItems!![position].filterThirdLevelListValues, isEnglish()
        )

        val gson = Gson()
        val json = gson.toJson(customItems)
        val sharedPrefsHelper = SharedPreferencesHelper.getInstance()
        sharedPrefsHelper.setString("custom_values", json)

        val sortFragment: FurnishedChooserFragment = FurnishedChooserFragment()
        val bundle = Bundle()
        bundle.putBoolean("isAddAdvertise", addAdvertise)
        bundle.putString(
            "filter_error",
            filterItems!![position].filterThirdLevelErrorMsg
        )
        bundle.putString(
            "filter_id",
            filterItems!![position].filterThirdLevelId
        )
        bundle.putString("filter_name", thirdFilterButton.getHintText())

        if (fromBidding) {
            bundle.putInt("Id", filterItems!![position].filterThirdId)
            bundle.putString(
                "filter_id_value",
                getSelectedIdValueById(filterItems!![position].filterThirdId)
            )
        } else {
            bundle.putString(
                "filter_id_value",
                getSelectedIdValueByFilterId(filterItems!![position].filterThirdLevelId)
            )
        }

        bundle.putBoolean("applyCornerRadius", false)

        sortFragment.setArguments(bundle)
        sortFragment.listener = FilterChooserCallback(this, 1)
        sortFragment.show(supportFragmentManager, sortFragment.getTag())
    }

    /**
     * Handles a choice from the option dialog: it drops that filter's pending error and records
     * the choice under the returned filter_id. In bidding mode it also uses the returned numeric
     * Id. Then it updates the button label. A missing data Intent or a missing name fails the !!
     * checks.
     */
    fun onFurnishedResult(data: Intent?) {
        val furnishedId = data!!.getStringExtra("choosed_furnished_id")
        val furnishedName = data.getStringExtra("choosed_furnished_name")!!
        val filterError = data.getStringExtra("filter_error")
        // List.remove drops only the first equal string, so each returned result clears one
        // pending error with that text.
        errorMessages.remove(filterError)
        // The chosen id becomes "" + furnishedId, so a null id is stored as the text "null".
        if (fromBidding) {
            addMultiValueFilter(
                data.getStringExtra("filter_id")!!,
                data.getIntExtra("Id", 0).toString(),
                "" + furnishedId,
                furnishedName
            )
        } else {
            addFilterByKey(
                data.getStringExtra("filter_id")!!,
                "" + furnishedId, furnishedName
            )
        }
        // With a current item and a non-empty name, the button shows the summary built by
        // AppUtility.getFilterSummary from the stored selection; otherwise it shows the raw name,
        // which may be empty.
        if (currentFilterItem != null && furnishedName.length > 0) {
            if (currentFilterItem != null) {
                currentFilterItem!!.selectedFilterItems = furnishedName
            }
            if (filterButton != null) {
                filterButton!!.setText(
                    AppUtility.getFilterSummary(
                        currentFilterItem!!,
                        this, false
                    )
                )
            }
        } else {
            if (filterButton != null) {
                filterButton!!.setText(furnishedName)
            }
        }
    }

    /**
     * Finds the item whose filterId is productId in filterItems. buildFilterViews calls this
     * before it replaces filterItems, so the search covers the list from the previous build, and
     * on the first build filterItems is null and the result is null.
     */
    fun findProductItem(): SortByFilterItem? {
        if (filterItems != null && !filterItems!!.isEmpty()) {
            for (filterItem in filterItems!!) {
                if (fromBidding) {
                    if (filterItem.filterId == "productId") {
                        return filterItem
                    }
                } else {
                    if (filterItem.filterId == "productId") {
                        return filterItem
                    }
                }
            }
        }
        return null
    }

    /**
     * True when any property matches filterId, compared case-insensitively: the numeric id
     * rendered as a string in bidding mode, the filterId otherwise.
     */
    fun containsFilterId(filterId: String?): Boolean {
        for (i in propertyList.indices) {
            if (fromBidding) {
                if (propertyList[i].id.toString().equals(filterId, ignoreCase = true)) {
                    return true
                }
            } else {
                if (propertyList[i].filterId
                        .equals(filterId, ignoreCase = true)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Handles a subcategory choice: it records the choice, makes the chosen id the new categoryId
     * and rebuilds the form for that category.
     */
    fun onSubcategoryResult(data: Intent?) {
        val subcategoryId = data!!.getStringExtra("choosed_property_subcategory_id")
        val subcategoryName = data.getStringExtra("choosed_property_subcategory_name")
        val filterId = data.getStringExtra("filter_id")
        val filterError = data.getStringExtra("filter_error")
        errorMessages.remove(filterError)
        if (fromBidding) {
            addMultiValueFilter(
                data.getStringExtra("filter_id")!!,
                data.getIntExtra("Id", 0).toString(),
                "" + subcategoryId,
                subcategoryName.toString()
            )
        } else {
            addFilterByKey(filterId!!, subcategoryId!!, subcategoryName!!)
        }

        // The subcategory id must parse as an Int; the new value selects the cache row and the
        // server request for the reload below.
        this.categoryId = subcategoryId!!.toInt()

        if (currentFilterItem != null && subcategoryName!!.length > 0) {
            if (currentFilterItem != null) {
                currentFilterItem!!.selectedFilterItems = subcategoryName
            }
            if (filterButton != null) {
                filterButton!!.setText(
                    AppUtility.getFilterSummary(
                        currentFilterItem!!,
                        this, false
                    )
                )
            }
        } else {
            if (filterButton != null) {
                filterButton!!.setText(subcategoryName)
            }
        }

        // Empties the selection map before the reload. The chosen subcategory stays in
        // propertyList, and the rebuild can write it back into filterJson through
        // getSelectedValueByFilterId when the new list contains that filter.
        filterJson = JSONObject("{}")
        loadFiltersFromDatabase()
    }

    /**
     * Asks the server for this category's filters in "view" mode; the response goes to
     * JsonResponseHandler code 6.
     */
    fun loadFiltersFromServer() {
        ServerRequests.getAdvancedFilters(
            this, TextFormatter.formatId(categoryId),
            "view", JsonResponseHandler(this, 6)
        )
    }

    /**
     * Uses the Room cache only when exactly one row exists for categoryId, and builds from the
     * sortByFilterItems of the first parsed parent filter. A missing database, a count other than
     * one, a missing row or a JSONException all fall through to loadFiltersFromServer.
     */
    fun loadFiltersFromDatabase() {
        val database: MzadRoomDatabase? = MzadDatabaseProvider.getDatabase(this)
        val dao: MzadDao? = database?.dao()

        if (dao != null && dao.countCategoryFilters(categoryId) == 1) {
            val filter: FilterCacheEntity? = dao.findCategoryFilter(categoryId)

            if (filter != null) {
                try {
                    val parentFilters = ResponseParser.parseSortByFilters(
                        JSONObject(filter.filterResponse), isEnglish()
                    )

                    val response: MutableList<SortByFilterItem> =
                        (parentFilters.get(0) as CategorySortByFilter).sortByFilterItems
                    resetViews()
                    buildFilterViews(response!!)

                    // Returning here stops the method once views are built from the cache, so the
                    // server is not asked as well.
                    return
                } catch (e: JSONException) {
                    loadFiltersFromServer()
                }
            } else {
                loadFiltersFromServer()
            }
        } else {
            loadFiltersFromServer()
        }
    }

    /**
     * Plain lookup of the display value for a numeric id, with no side effects; "" when absent.
     * Range rows read their stored JSON array through this.
     */
    fun getValueById(id: Int): String {
        val property2: Property? = Property()
        for (i in propertyList.indices) {
            if (id == propertyList.get(i).getId()) {
                return propertyList.get(i).getValue()
            }
        }

        return ""
    }

    /**
     * Unlike getValueById, this also writes the found property back through addMultiValueFilter,
     * so filterJson gets an entry for every prefilled row while views are built. It returns right
     * after the write, which keeps the index loop from running over a list it just changed.
     */
    fun getSelectedValueById(id: Int): String {
        Property()
        for (i in propertyList.indices) {
            if (id == propertyList.get(i).getId()) {
                val property: Property = propertyList.get(i)
                addMultiValueFilter(
                    property.filterId,
                    id.toString(),
                    property.getSelectedIdValue(),
                    property.getValue()
                )

                return property.getValue()
            }
        }

        return ""
    }

    /**
     * String-key counterpart of getSelectedValueById: it matches filterId case-insensitively,
     * writes the value back through addFilterByKey and returns the display value, or "" when none
     * matches.
     */
    fun getSelectedValueByFilterId(filterId: String): String {
        Property()
        for (i in propertyList.indices) {
            if (filterId.equals(propertyList.get(i).getFilterId(), true)) {
                val property: Property = propertyList.get(i)
                addFilterByKey(
                    filterId, property.getSelectedIdValue(),
                    property.getValue()
                )

                return property.getValue()
            }
        }

        return ""
    }

    /**
     * Plain case-insensitive lookup by filterId with no side effects; the range branch uses it
     * with mainFilter as the key.
     */
    fun getValueByFilterId(filterId: String): String {
        val property: Property = Property()
        for (i in propertyList.indices) {
            if (filterId.equals(propertyList.get(i).getFilterId(), true)) {
                return propertyList.get(i).getValue()
            }
        }

        return ""
    }

    /**
     * Same flow as onFurnishedResult for the region dialog, except the pending error is cleared
     * after the value is recorded; a missing region name or filter_id fails the !! checks.
     */
    fun onRegionResult(data: Intent?) {
        val regionId = data!!.getStringExtra("choosed_region_id")
        val regionName = data.getStringExtra("choosed_region_name")!!
        if (fromBidding) {
            addMultiValueFilter(
                data.getStringExtra("filter_id")!!,
                data.getIntExtra("Id", 0).toString(),
                "" + regionId,
                regionName
            )
        } else {
            addFilterByKey(
                data.getStringExtra("filter_id")!!, "" + regionId,
                regionName
            )
        }
        val filterError = data.getStringExtra("filter_error")
        errorMessages.remove(filterError)

        if (currentFilterItem != null && regionName.length > 0) {
            if (currentFilterItem != null) {
                currentFilterItem!!.selectedFilterItems = regionName
            }
            if (filterButton != null) {
                filterButton!!.setText(
                    AppUtility.getFilterSummary(
                        currentFilterItem!!,
                        this, false
                    )
                )
            }
        } else {
            if (filterButton != null) {
                filterButton!!.setText(regionName)
            }
        }
    }

    /**
     * Builds all rows for the given items. It first makes sure a searchStr item is at index 0 and,
     * when a product item is known, places it at index 1 and prunes propertyList. It then copies
     * the list into filterItems and adds one row per item by filterType ("0" to "5"), prefilling
     * each from propertyList and queuing error text for empty required values. Unknown types get
     * no row but keep their position, so click listener positions still match.
     */
    fun buildFilterViews(parentFiltersLevel1: MutableList<SortByFilterItem>) {
        var isSearchAdded: SortByFilterItem? = null
        for (filterItem in parentFiltersLevel1) {
            if (filterItem.filterId == "searchStr") {
                isSearchAdded = filterItem
                break
            }
        }

        // Adds the item returned by addSearchFilter at the top when the list has none; this
        // changes the caller's list.
        if (isSearchAdded == null) {
            val searchFilter = addSearchFilter()
            parentFiltersLevel1.add(0, searchFilter)
        }

        var productItemExists: SortByFilterItem? = null
        for (filterItem in parentFiltersLevel1) {
            if (filterItem.filterId == "productId") {
                productItemExists = filterItem
                break
            }
        }

        val productItem = findProductItem()

        // In bidding mode, or for any category other than 0, a product item from the previous
        // build replaces any productId item in the new list and goes to index 1. Because of the
        // searchStr step above, index 1 is always within bounds.
        if ((fromBidding) || categoryId != 0) {
            if (productItem != null) {
                if (productItemExists != null) {
                    parentFiltersLevel1.removeAll { item: SortByFilterItem ->
                        item.filterId == "productId"
                    }
                }
                parentFiltersLevel1.add(1, productItem)

                // Keeps only properties that match one of the items (by numeric id in bidding
                // mode) and are not sub-, subsub- or subsubsub-category filters.
                // checkHasFilterJson becomes filterId mapped to selectedIdValue for those. The
                // break takes only the first matching property per item.
                if (fromBidding) {
                    try {
                        val filteredPropertyList: ArrayList<Property> = ArrayList<Property>()
                        val newJsonFilters = JSONObject()
                        val idsToHide: List<String> =
                            listOf("subCategoryId", "subsubCategoryId", "subsubsubCategoryId")
                        for (sortItemFilter in parentFiltersLevel1) {
                            for (property in propertyList) {
                                if (property.getId() == sortItemFilter.id &&
                                    !idsToHide.contains(sortItemFilter.filterId)
                                ) {
                                    if (containsFilterId(sortItemFilter.id.toString())) {
                                        filteredPropertyList.add(property)
                                    }

                                    newJsonFilters
                                        .put(property.getFilterId(), property.selectedIdValue)

                                    break
                                }
                            }
                        }

                        // The list is cleared and refilled, not replaced, so code holding a
                        // reference to propertyList sees the pruned contents.
                        propertyList.clear()
                        propertyList.addAll(filteredPropertyList)

                        checkHasFilterJson = newJsonFilters
                    } catch (error: Exception) {
                    }
                } else {
                    try {
                        val filteredPropertyList: ArrayList<Property> = ArrayList<Property>()
                        val newJsonFilters = JSONObject()
                        val idsToHide: List<String> =
                            listOf("subCategoryId", "subsubCategoryId", "subsubsubCategoryId")

                        for (sortItemFilter in parentFiltersLevel1) {
                            for (property in propertyList) {
                                if (property.getFilterId() == sortItemFilter.filterId &&
                                    !idsToHide.contains(sortItemFilter.filterId)
                                ) {
                                    if (containsFilterId(sortItemFilter.filterId)) {
                                        filteredPropertyList.add(property)
                                    }

                                    newJsonFilters
                                        .put(property.getFilterId(), property.selectedIdValue)

                                    break
                                }
                            }
                        }

                        propertyList.clear()
                        propertyList.addAll(filteredPropertyList)

                        checkHasFilterJson = newJsonFilters
                    } catch (error: Exception) {
                    }
                }
            }
        }

        // filterItems is replaced only here, after the product logic above has read the old list.
        filterItems = ArrayList<SortByFilterItem>()
        filterItems!!.addAll(parentFiltersLevel1)

        for (i in 0..<filterItems!!.size) {
            currentValue = ""

            // Type "0" is a dropdown that can have a second row and a third row. The first
            // button's tag holds the second button, and the second button's tag holds the third,
            // so a click handler can reach the next level.
            when (filterItems!!.get(i).filterType) {
                "0" -> {
                    val dropdownBinding: FilterRowBinding =
                        FilterRowBinding.inflateDropdown(getLayoutInflater())
                    val dropdownChoice: CustomButton =
                        dropdownBinding.choiceView as CustomButton
                    val titleText: CustomTextView = dropdownBinding.titleView as CustomTextView
                    titleText.setText(filterItems!!.get(i).filterTitleEnglish)
                    dropdownChoice.setHintText(
                        filterItems!!.get(i).filterHintEnglish
                    )

                    // Each getSelected* call here writes the value back into filterJson and
                    // propertyList as a side effect, and the lookups below repeat that write; the
                    // value stays the same.
                    selectFilterItem(
                        filterItems!!.get(i),
                        if (fromBidding) getSelectedValueById(filterItems!!.get(i).id) else getSelectedValueByFilterId(
                            filterItems!!.get(i).filterId
                        ), dropdownChoice
                    )

                    // Click code 2 opens the first level; codes 3 and 0 below are used for the
                    // second and third levels.
                    dropdownChoice.setOnClickListener(FilterClickListener(this, i, 2))

                    if (containerLayout != null) {
                        containerLayout!!.addView(dropdownBinding.root as LinearLayout)
                    }

                    var distanceFilterBinding: FilterRowBinding? = null
                    // A second-level row is created only when filterSecondLevelId is non-empty.
                    // Without it distanceFilterBinding stays null, and the third-level button is
                    // not linked from a second button.
                    if (filterItems!!.get(i).filterSecondLevelId.length > 0) {
                        distanceFilterBinding =
                            FilterRowBinding.inflateDropdown(getLayoutInflater())
                        val distanceFilterButton: CustomButton =
                            distanceFilterBinding.choiceView as CustomButton
                        dropdownChoice.setTag(distanceFilterButton)
                        val titleTextView: CustomTextView =
                            distanceFilterBinding.titleView as CustomTextView
                        titleTextView.setText(filterItems!!.get(i).filterSecondLevelTitleEnglish)
                        distanceFilterButton.setHintText(
                            filterItems!!.get(i).filterSecondLevelHintEnglish
                        )

                        selectFilterItem(
                            filterItems!!.get(i),
                            if (fromBidding) getSelectedValueById(filterItems!!.get(i).filterSecondId) else getSelectedValueByFilterId(
                                filterItems!!.get(i).filterSecondLevelId
                            ), distanceFilterButton
                        )

                        distanceFilterButton.setOnClickListener(FilterClickListener(this, i, 3))

                        if (containerLayout != null) {
                            containerLayout!!.addView(distanceFilterBinding.root as LinearLayout)
                        }
                    }

                    if (fromBidding) {
                        currentValue = getSelectedValueById(filterItems!!.get(i).id)
                    } else {
                        currentValue =
                            getSelectedValueByFilterId(filterItems!!.get(i).filterId)
                    }

                    // A non-empty value is registered again under its id. An empty one queues
                    // filterErrorMsg, so every type "0" row counts as required.
                    if (currentValue.length > 0) {
                        if (fromBidding) {
                            addMultiValueFilter(
                                filterItems!!.get(i).filterId,
                                filterItems!!.get(i).id.toString(),
                                getSelectedIdValueById(filterItems!!.get(i).id), currentValue
                            )
                        } else {
                            addFilterByKey(
                                filterItems!!.get(i).filterId,
                                getSelectedIdValueByFilterId(filterItems!!.get(i).filterId),
                                currentValue
                            )
                        }
                    } else {
                        errorMessages.add(filterItems!!.get(i).filterErrorMsg)
                    }

                    if (fromBidding) {
                        currentValue = getSelectedValueById(filterItems!!.get(i).filterSecondId)
                    } else {
                        currentValue =
                            getSelectedValueByFilterId(filterItems!!.get(i).filterSecondLevelId)
                    }

                    // The second level is required only when it exists; this matches the condition
                    // used to create its row.
                    if (currentValue.length == 0 && filterItems!!.get(i).filterSecondLevelId.length > 0) {
                        errorMessages.add(filterItems!!.get(i).filterSecondLevelErrorMsg)
                    }

                    // hasThirdLevel needs a non-empty filterThirdLevelId. The third row is always
                    // added but hidden when checkHasFilterJson has the key thirdLevelId + "_hide",
                    // and its error is queued whether it is visible or not.
                    if (hasThirdLevel(filterItems!!.get(i))) {
                        if (fromBidding) {
                            currentValue = getSelectedValueById(filterItems!!.get(i).filterThirdId)
                        } else {
                            currentValue =
                                getSelectedValueByFilterId(filterItems!!.get(i).filterThirdLevelId)
                        }

                        if (currentValue.length == 0) {
                            errorMessages.add(filterItems!!.get(i).filterThirdLevelErrorMsg)
                        }

                        val showCardTitle: FilterRowBinding =
                            FilterRowBinding.inflateDropdown(getLayoutInflater())
                        val cardView: CustomTextView =
                            showCardTitle.titleView as CustomTextView
                        val cardButton: CustomButton =
                            showCardTitle.choiceView as CustomButton

                        if (distanceFilterBinding != null) {
                            (distanceFilterBinding.choiceView as CustomButton).setTag(cardButton)
                        }
                        try {
                            if (checkHasFilterJson.has(filterItems!!.get(i).filterThirdLevelId + "_hide")) {
                                cardView.setVisibility(View.GONE)
                                cardButton.setVisibility(View.GONE)
                            } else {
                                cardView.setVisibility(View.VISIBLE)
                                cardButton.setVisibility(View.VISIBLE)
                            }
                        } catch (ignored: Exception) {
                        }

                        cardView.setText(filterItems!!.get(i).filterThirdLevelTitleEnglish)
                        cardButton.setHintText(
                            filterItems!!.get(i).filterThirdLevelHintEnglish
                        )
                        // The third button's own tag is its filter id, not another button; this
                        // marks it as the last level in the chain.
                        cardButton.setTag(filterItems!!.get(i).filterThirdLevelId)

                        selectFilterItem(
                            filterItems!!.get(i),
                            if (fromBidding) getSelectedValueById(filterItems!!.get(i).filterThirdId) else getSelectedValueByFilterId(
                                filterItems!!.get(i).filterThirdLevelId
                            ), cardButton
                        )

                        cardButton.setOnClickListener(FilterClickListener(this, i, 0))

                        if (containerLayout != null) {
                            containerLayout!!.addView(showCardTitle.root as LinearLayout)
                        }
                    }
                }

                "1" -> {
                    val radioBinding: FilterRowBinding =
                        FilterRowBinding.inflateDropdown(getLayoutInflater())
                    val radioResult: CustomButton =
                        radioBinding.choiceView as CustomButton
                    val radioTitle: CustomTextView = radioBinding.titleView as CustomTextView
                    radioTitle.setText(filterItems!!.get(i).filterTitleEnglish)
                    radioResult.setHintText(
                        filterItems!!.get(i).filterHintEnglish
                    )

                    val loggingDisabled = AppConfig.loggingDisabled
                    if (!loggingDisabled) {
                        Log.d(
                            "",
                            "ID-->" + filterItems!!.get(i).id
                        )
                    }
                    if (!loggingDisabled) {
                        Log.d(
                            "",
                            "FILTER_ID --> " + filterItems!!.get(i).filterId
                        )
                    }

                    selectFilterItem(
                        filterItems!!.get(i),
                        if (fromBidding) getSelectedValueById(filterItems!!.get(i).id) else getSelectedValueByFilterId(
                            filterItems!!.get(i).filterId
                        ), radioResult
                    )

                    radioResult.setOnClickListener(FilterClickListener(this, i, 1))

                    if (containerLayout != null) {
                        containerLayout!!.addView(radioBinding.root as LinearLayout)
                    }

                    if (fromBidding) {
                        currentValue = getSelectedValueById(filterItems!!.get(i).id)

                        if (currentValue.length == 0) {
                            errorMessages.add(filterItems!!.get(i).filterErrorMsg)
                        }
                    } else {
                        currentValue =
                            getSelectedValueByFilterId(filterItems!!.get(i).filterId)

                        if (currentValue.length == 0) {
                            errorMessages.add(filterItems!!.get(i).filterErrorMsg)
                        }
                    }
                }

                "2" -> {
                    val distanceFilterBinding: RangeFilterBinding =
                        RangeFilterBinding.inflate(getLayoutInflater())
                    val descriptionTextView: CustomTextView =
                        distanceFilterBinding.subtitleView as CustomTextView
                    val editText: CustomCardEditText =
                        distanceFilterBinding.secondInput as CustomCardEditText
                    val firstEditText: CustomCardEditText =
                        distanceFilterBinding.firstInput as CustomCardEditText
                    val originalTextView: CustomTextView = distanceFilterBinding.titleView as CustomTextView

                    originalTextView.setText(filterItems!!.get(i).filterTitleEnglish)
                    val hint = filterItems!!.get(i).filterHintEnglish
                    firstEditText.hint = hint
                    val secondHint = filterItems!!.get(i).filterSecondLevelHintEnglish
                    editText.hint = secondHint

                    firstEditText.setFilterValue(filterItems!!.get(i).filterTextFieldType)
                    editText.setFilterValue(filterItems!!.get(i).filterTextFieldType)

                    val priceDescription = filterItems!!.get(i).filterSubtitle

                    if (priceDescription!!.length > 0) {
                        descriptionTextView.setVisibility(View.VISIBLE)
                        descriptionTextView.setText(priceDescription)
                    } else {
                        descriptionTextView.setVisibility(View.GONE)
                    }

                    if (filterItems!!.get(i).mainFilter
                            .equals(priceKey, ignoreCase = true)
                    ) {
                        firstEditText.showEndText()
                        editText.showEndText()
                    }

                    // Watcher index 0 is for the lower bound and 1 for the upper bound; these
                    // indexes match the targetIndex used by addPriceFilter and addFilterById.
                    firstEditText.addTextWatcher(PriceFormatTextWatcher(this, i, distanceFilterBinding, 0))
                    editText.addTextWatcher(PriceFormatTextWatcher(this, i, distanceFilterBinding, 1))

                    // For filterAge "new" both bounds come from one stored JSON array, for example
                    // "[\"100\",\"500\"]" fills 100 and 500. A missing or malformed array leaves
                    // both fields empty. Other rows read two separate entries.
                    if (filterItems!!.get(i).filterAge
                            .equals("new", ignoreCase = true)
                    ) {
                        if (fromBidding) {
                            currentValue = getValueById(filterItems!!.get(i).id)
                        } else {
                            currentValue = getValueByFilterId(filterItems!!.get(i).mainFilter)
                        }

                        try {
                            val ranges: JSONArray = JSONArray(currentValue)
                            firstEditText.setText(ranges.getString(0))
                            editText.setText(ranges.getString(1))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        if (fromBidding) {
                            firstEditText.setText(
                                getSelectedValueById(filterItems!!.get(i).id)
                            )

                            editText.setText(
                                getSelectedValueById(filterItems!!.get(i).filterSecondId)
                            )
                        } else {
                            firstEditText.setText(
                                getSelectedValueByFilterId(filterItems!!.get(i).filterId)
                            )
                            editText.setText(
                                getSelectedValueByFilterId(filterItems!!.get(i).filterSecondLevelId)
                            )
                        }
                    }

                    if (containerLayout != null) {
                        containerLayout!!.addView(distanceFilterBinding.root as LinearLayout)
                    }
                }

                "3" -> {
                    val textFieldBinding: TextFilterBinding =
                        TextFilterBinding.inflate(getLayoutInflater())
                    val caption: CustomTextView = textFieldBinding.titleView as CustomTextView
                    val textField: CustomCardEditText = textFieldBinding.inputField as CustomCardEditText

                    textField.setFilterValue(filterItems!!.get(i).filterTextFieldType)
                    caption.setText(filterItems!!.get(i).filterTitleEnglish)
                    textField.hint = filterItems!!.get(i).filterHintEnglish
                    caption.setTag(filterItems!!.get(i).filterErrorMsg)
                    textField.addTextWatcher(FilterValueTextWatcher(this, i, 0))

                    if (fromBidding) {
                        currentValue = getSelectedValueById(filterItems!!.get(i).id)
                    } else {
                        currentValue =
                            getSelectedValueByFilterId(filterItems!!.get(i).filterId)
                    }

                    if (currentValue != "") {
                        textField.setText(currentValue)
                    }

                    if (containerLayout != null) {
                        containerLayout!!.addView(textFieldBinding.root as LinearLayout)
                    }
                }

                "4" -> {
                    val multilineBinding: TextFilterBinding =
                        TextFilterBinding.inflate(getLayoutInflater())
                    val subtitle: CustomTextView = multilineBinding.subtitleView as CustomTextView
                    val textField: CustomCardEditText = multilineBinding.inputField as CustomCardEditText
                    val headline: TextView = multilineBinding.titleView as CustomTextView

                    headline.setText(filterItems!!.get(i).filterTitleEnglish)
                    textField.setTag(filterItems!!.get(i).filterErrorMsg)
                    textField.hint = filterItems!!.get(i).filterHintEnglish
                    textField.setFilterValue(filterItems!!.get(i).filterTextFieldType)
                    customEditTexts.add(textField)

                    textField.addTextWatcher(FilterValueTextWatcher(this, i, 1))

                    val description = filterItems!!.get(i).filterSubtitle
                    if (description!!.length > 0) {
                        subtitle.setText(description)
                        subtitle.setVisibility(View.VISIBLE)
                    } else {
                        subtitle.setVisibility(View.GONE)
                    }

                    if (fromBidding) {
                        currentValue = getSelectedValueById(filterItems!!.get(i).id)
                    } else {
                        currentValue =
                            getSelectedValueByFilterId(filterItems!!.get(i).filterId)
                    }

                    // The empty branch sets "" explicitly, so a reused field does not keep any
                    // earlier text.
                    if (!currentValue.equals("", ignoreCase = true)) {
                        textField.setText(currentValue)
                    } else {
                        textField.setText("")
                    }

                    if (containerLayout != null) {
                        containerLayout!!.addView(multilineBinding.root as LinearLayout)
                    }
                }

                "5" -> {
                    val locationBinding: FilterRowBinding =
                        FilterRowBinding.inflateLocation(getLayoutInflater())
                    val caption: CustomTextView = locationBinding.titleView as CustomTextView
                    val infoButton: CustomCardIconifiedTextView =
                        locationBinding.choiceView as CustomCardIconifiedTextView
                    // The caption's tag holds the picker view, so code that has the caption can
                    // reach the picker.
                    caption.setTag(infoButton)
                    if (darkMode) {
                        infoButton.setCustomBackground(R.drawable.button_background_with_border_dark)
                    } else {
                        infoButton.setCustomBackground(R.drawable.button_background_with_border)
                    }

                    caption.setText(filterItems!!.get(i).filterTitleEnglish)
                    infoButton.setOnClickListener(
                        ItemClickHandler(
                            this,
                            locationBinding,
                            i,
                            3
                        )
                    )

                    if (fromBidding) {
                        val messageId: String = filterItems!!.get(i).id.toString()
                        val latId = filterItems!!.get(i).filterLatitude
                        val lngId = filterItems!!.get(i).filterLongitude

                        Property()
                        for (property in propertyList) {
                            if (messageId.equals(property.id.toString(), ignoreCase = true)) {
                                addLocationFilterById(
                                    messageId, property.selectedIdValue,
                                    latId, property.latitude, lngId,
                                    property.longitude, property.value
                                )

                                currentValue = property.value

                                break
                            }
                        }
                    } else {
                        val messageId = filterItems!!.get(i).filterId
                        val latId = filterItems!!.get(i).filterLatitude
                        val lngId = filterItems!!.get(i).filterLongitude

                        Property()
                        for (property in propertyList) {
                            if (messageId.equals(property.filterId, ignoreCase = true)) {
                                addLocationFilter(
                                    messageId, property.selectedIdValue,
                                    latId, property.latitude, lngId,
                                    property.longitude, property.value
                                )

                                currentValue = property.value

                                break
                            }
                        }
                    }

                    if (currentValue.length == 0) {
                        errorMessages.add(filterItems!!.get(i).filterErrorMsg)
                    }

                    if (containerLayout != null) {
                        containerLayout!!.addView(locationBinding.root as LinearLayout)
                    }
                }
            }
        }
    }

    /**
     * Removes a key from filterJson and prunes propertyList with the predicate built by
     * FunctionDispatcher code 16 for that key. When filterJson lacks the key, nothing is removed
     * from either, so a later add appends another Property and lookups keep returning the first
     * match.
     */
    fun removeFilterKey(key: String) {
        if (filterJson.has(key)) {
            filterJson.remove(key)
            propertyList.removeAll {
                FunctionDispatcher(
                    16,
                    this,
                    key
                ).invoke(it) as Boolean
            }
        }
    }

    /**
     * Records a bidding-mode choice under the numeric id. value is a comma-separated id list
     * turned into a JSONArray, and "-1" items are skipped. Numeric items are stored as ints and
     * others as trimmed strings, so "3,5,-1,x" becomes [3,5,"x"]. For id "0" the raw value string
     * is stored instead of the array. id must parse as an Int for the Property.
     */
    fun addMultiValueFilter(
        filterId: String,
        id: String,
        value: String,
        valueName: String
    ) {
        removeFilterKey(id)

        val loggingDisabled = AppConfig.loggingDisabled
        if (!loggingDisabled) {
            Log.d("", "FILTER_ID -->$id")
        }

        val filterArray = JSONArray()

        if (value.length > 0 && id != "0") {
            // -1 means skip parameter
            val ids: List<String> = value.split(",")
            for (valueId in ids) {
                if (valueId != "-1") {
                    try {
                        // This toInt call is only a test: failure stores the string and continues,
                        // and success converts the same text again on the next line.
                        valueId.trim().toInt()
                    } catch (e: NumberFormatException) {
                        filterArray.put(valueId.trim())
                        continue
                    }
                    filterArray.put(valueId.trim().toInt())
                }
            }
        }

        val newFilter: Property = Property()
        newFilter.setId(id.toInt())
        newFilter.filterId = filterId
        newFilter.setSelectedIdValue(value)
        newFilter.setValue(valueName)
        propertyList.add(newFilter)

        try {
            if (id == "0") {
                filterJson.put(id, value)
            } else {
                filterJson.put(id, filterArray)
            }

            if (!loggingDisabled) {
                Log.d("", "JSONOBJ 10$filterJson")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows value on the button. A non-empty value also becomes the item's selectedFilterItems,
     * the item becomes currentFilterItem and the label is built from the summary. An empty value
     * just clears the label.
     */
    fun selectFilterItem(
        filter: SortByFilterItem,
        value: String,
        filterButton: CustomButton
    ) {
        if (value.length > 0) {
            currentFilterItem = filter
            filter.selectedFilterItems = value
            filterButton.setText(
                AppUtility.getFilterSummary(
                    currentFilterItem!!,
                    this, false
                )
            )
        } else {
            filterButton.setText(value)
        }
    }

    /**
     * String-key write: it replaces the filterId entry and stores value in filterJson unchanged,
     * with no splitting, unlike addMultiValueFilter.
     */
    fun addFilterByKey(
        filterId: String,
        value: String,
        valueName: String
    ) {
        removeFilterKey(filterId)
        val newFilter: Property = Property()
        newFilter.setFilterId(filterId)
        newFilter.setSelectedIdValue(value)
        newFilter.setValue(valueName)
        propertyList.add(newFilter)

        try {
            filterJson.put(filterId, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Bidding-mode location write. The id, latitude and longitude keys are cleared only when
     * filterJson already has id. The Property keeps the raw strings, while filterJson gets parsed
     * arrays: ids as Ints and coordinates as Doubles, split on commas. These conversions run
     * outside the try, so every non-empty part must be numeric.
     */
    fun addLocationFilterById(
        id: String, id_rent_values: String, latId: String,
        locationValues: String, lngId: String, longitudeValues: String,
        textValues: String
    ) {
        if (filterJson.has(id)) {
            removeFilterKey(id)
            removeFilterKey(latId)
            removeFilterKey(lngId)
        }

        val newFilter: Property = Property()
        newFilter.setId(id.toInt())
        newFilter.setSelectedIdValue(id_rent_values)
        newFilter.setValue(textValues)
        newFilter.setLatitude(locationValues)
        newFilter.setLongitude(longitudeValues)
        propertyList.add(newFilter)

        val filterArray = JSONArray()
        if (id_rent_values.length > 0) {
            val ids: List<String> = id_rent_values.split(",")
            for (valueId in ids) {
                filterArray.put(valueId.trim().toInt())
            }
        }

        val locationArray = JSONArray()
        if (locationValues.length > 0) {
            val ids: List<String> = locationValues.split(",")
            for (valueId in ids) {
                locationArray.put(valueId.trim().toDouble())
            }
        }

        val longitudeArray = JSONArray()
        if (longitudeValues.length > 0) {
            val ids: List<String> = longitudeValues.split(",")
            for (valueId in ids) {
                longitudeArray.put(valueId.trim().toDouble())
            }
        }

        try {
            filterJson.put(id, filterArray)
            filterJson.put(latId, locationArray)
            filterJson.put(lngId, longitudeArray)

            if (!AppConfig.loggingDisabled) {
                Log.d("", "JSONOBJ MAP $filterJson")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * String-key location write: same clearing rule as addLocationFilterById, but the three values
     * go into filterJson as raw strings without parsing.
     */
    fun addLocationFilter(
        id: String, id_rent_values: String, latId: String,
        locationValues: String, lngId: String, longitudeValues: String,
        textValues: String
    ) {
        if (filterJson.has(id)) {
            removeFilterKey(id)
            removeFilterKey(latId)
            removeFilterKey(lngId)
        }

        val newFilter: Property = Property()
        newFilter.setFilterId(id)
        newFilter.setSelectedIdValue(id_rent_values)
        newFilter.setValue(textValues)
        newFilter.setLatitude(locationValues)
        newFilter.setLongitude(longitudeValues)
        propertyList.add(newFilter)

        try {
            filterJson.put(id, id_rent_values)
            filterJson.put(latId, locationValues)
            filterJson.put(lngId, longitudeValues)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the selected id string, not the display value, for the first property with this
     * numeric id; "" when absent. The dialog launchers pass it as filter_id_value.
     */
    fun getSelectedIdValueById(id: Int): String {
        val property: Property = Property()
        for (i in propertyList.indices) {
            if (id == propertyList.get(i).getId()) {
                return propertyList.get(i).getSelectedIdValue()
            }
        }
        return ""
    }

    /**
     * Case-insensitive filterId form of getSelectedIdValueById, returning "" when no property
     * matches.
     */
    fun getSelectedIdValueByFilterId(filterId: String): String {
        val property: Property = Property()
        for (i in propertyList.indices) {
            if (filterId.equals(propertyList.get(i).getFilterId(), true)) {
                return propertyList.get(i).getSelectedIdValue()
            }
        }
        return ""
    }

    companion object {
        /**
         * Marks "no category"; buildFilterViews compares categoryId with the literal 0, which is
         * the same value.
         */
        const val NO_CATEGORY_ID: Int = 0

        /**
         * Checks the stored value of the first property with filterId against a rule value as
         * integers. formRule true sets an error when the input is below the rule, and false sets
         * one when it is above. For example input 10, rule 20 and formRule true gives an error. An
         * empty side clears the error, and a non-numeric side leaves the old error in place.
         */
        fun validateRangeFilter(
            fcn: FilterChooserNew, errorPrefixText: String?, filterId: String?,
            selectedOptionValue: String, formRule: Boolean
        ) {
            for (i in fcn.propertyList.indices) {
                val property: Property = fcn.propertyList.get(i)
                if (property.getFilterId() == filterId) {
                    val inputValue = property.getValue()
                    val ruleValue = selectedOptionValue

                    if (inputValue.length > 0 && ruleValue.length > 0) {
                        try {
                            if (formRule) {
                                property.setFilterError(if (inputValue.toInt() < ruleValue.toInt())
                                    errorPrefixText + " " + AppUtility.translate(
                                        fcn,
                                        fcn.getString(R.string.text_field_stricter_rule_error)
                                    )
                                else
                                    "")
                            } else {
                                property.setFilterError(
                                    if (inputValue.toInt() > ruleValue.toInt())
                                        errorPrefixText + " " + AppUtility.translate(
                                            fcn,
                                            fcn.getString(R.string.text_field_stricter_rule_error)
                                        )
                                    else
                                        ""
                                )
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    } else {
                        property.setFilterError("")
                    }

                    // set puts the same object back at index i; the changes were already made on
                    // the list's element.
                    fcn.propertyList.set(i, property)

                    break
                }
            }
        }

        /**
         * Bidding-mode range write for one bound. It reads the stored [min, max] array, replaces
         * the bound at targetIndex, and flags an error when min > max. For example stored
         * ["100",""], targetIndex 1 and value "50" give ["100","50"] and an error. The array's
         * text becomes both the selected id and the display value, and the JSONArray goes into
         * filterJson under the id.
         */
        fun addPriceFilter(
            fcn: FilterChooserNew, errorPrefixText: String?, filterId: Int,
            selectedOptionValue: String, targetIndex: Int
        ) {
            val existingAmountValueText = fcn.getValueById(filterId)

            val editTextValues = arrayOf<String>("", "")

            // A missing or malformed stored array leaves both bounds "", so the first edit starts
            // from an empty pair.
            if (existingAmountValueText.length > 0) {
                try {
                    val storedArray: JSONArray = JSONArray(existingAmountValueText)
                    editTextValues[0] = storedArray.getString(0)
                    editTextValues[1] = storedArray.getString(1)
                } catch (error: JSONException) {
                    error.printStackTrace()
                }
            }

            editTextValues[targetIndex] = selectedOptionValue
            var errorMessage: String = ""

            // The bounds are compared only when both are filled; a non-numeric bound skips the
            // check and leaves errorMessage empty.
            if (editTextValues[0].length > 0 && editTextValues[1].length > 0) {
                try {
                    if (editTextValues[0].toInt() > editTextValues[1].toInt()) {
                        errorMessage = errorPrefixText + " " + AppUtility.translate(
                            fcn,
                            fcn.getString(R.string.text_field_stricter_rule_error)
                        )
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            val filterJson =
                JSONArray(listOf(*editTextValues))

            // The old entry is removed before the new Property is added, so later lookups find the
            // updated pair, provided filterJson already had the key.
            fcn.removeFilterKey(filterId.toString())

            val newFilter: Property = Property()
            newFilter.setId(filterId)
            newFilter.setSelectedIdValue(filterJson.toString())
            newFilter.setValue(filterJson.toString())
            newFilter.setFilterError(errorMessage)
            fcn.propertyList.add(newFilter)

            try {
                val loggingDisabled = AppConfig.loggingDisabled
                if (!loggingDisabled) {
                    Log.d("jsonobj", "JSON 2 $filterJson")
                }
                fcn.filterJson.put(filterId.toString(), filterJson)
                if (!loggingDisabled) {
                    Log.d("jsonobj", "JSONOBJ Price " + fcn.filterJson)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * String-key counterpart of addPriceFilter, with the same read-modify-compare flow keyed
         * by filterId; the bounds go into filterJson under filterId.
         */
        fun addFilterById(
            fcn: FilterChooserNew, errorPrefixText: String?, filterId: String,
            selectedOptionValue: String, targetIndex: Int
        ) {
            val existingAmountValueText = fcn.getValueByFilterId(filterId)

            val editTextValues = arrayOf<String>("", "")

            if (existingAmountValueText.length > 0) {
                try {
                    val storedArray: JSONArray = JSONArray(existingAmountValueText)
                    editTextValues[0] = storedArray.getString(0)
                    editTextValues[1] = storedArray.getString(1)
                } catch (error: JSONException) {
                    error.printStackTrace()
                }
            }

            editTextValues[targetIndex] = selectedOptionValue
            var errorMessage: String = ""

            if (editTextValues[0].length > 0 && editTextValues[1].length > 0) {
                try {
                    if (editTextValues[0].toInt() > editTextValues[1].toInt()) {
                        errorMessage = errorPrefixText + " " + AppUtility.translate(
                            fcn,
                            fcn.getString(R.string.text_field_stricter_rule_error)
                        )
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            val jsonArray =
                JSONArray(listOf(*editTextValues))
            fcn.removeFilterKey(filterId)

            val newFilter: Property = Property()
            newFilter.setFilterId(filterId)
            newFilter.setSelectedIdValue(jsonArray.toString())
            newFilter.setValue(jsonArray.toString())
            newFilter.setFilterError(errorMessage)
            fcn.propertyList.add(newFilter)

            try {
                fcn.filterJson.put(filterId, jsonArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Reads the Intent stored in a bundle. The branch on TIRAMISU picks the read path by API
         * level, and older versions read the key_intent entry.
         */
        fun getParcelableCompat(bundle: Bundle): Intent? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return androidx.core.text.util.b_2.m(bundle) as Intent?
            } else {
                return bundle.getParcelable("key_intent")
            }
        }

        /**
         * Passed to ResponseParser so option lists and filters are parsed for the current
         * language.
         */
        fun isEnglish(): Boolean {
            return TextFormatter.isLanguage("en")
        }

        /**
         * A filter has a third level exactly when filterThirdLevelId is non-empty.
         */
        fun hasThirdLevel(filter: SortByFilterItem): Boolean {
            return filter.filterThirdLevelId.length > 0
        }
    }
}
