/*
 * Runs a product search screen. onCreate binds the views, reads the starting query, category,
 * sub-category and advertise type from the launching intent, and fills the category list from the
 * cached "Categories" preference or else from CategoryLoader. Text typed in the search field is
 * debounced before it reaches SearchResultCallback. onItemSelected and the category picker change
 * the filter fields, and fetchSearchResults sends the query with the current categoryId.
 * searchClicked either opens ProductListTabActivity with those fields or shows a dialog.
 */
package com.dravemex.dravemex.activities

import adapters.SearchResultsAdapter
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.beldetro.pro.uikit.ui_resources.constants.UIKitConstants
import com.jakewharton.rxbinding4.widget.textChanges
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.SearchInterface
import com.dravemex.models.SearchObject
import com.dravemex.dravemex.R
import com.dravemex.utils.ActivityUtils
import com.dravemex.utils.ApiClient
import com.dravemex.utils.CategoryLoader
import com.dravemex.utils.CategoryParser
import dialogs.DialogHelper
import handlers.CrashHandler
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import listeners.DialogClickListener
import org.json.JSONException
import org.json.JSONObject

class SearchActivity : BaseActivity(), View.OnClickListener, SearchInterface,
    AdapterView.OnItemSelectedListener {
    var searchText: String? = ""
    var searchContainer: LinearLayout? = null
    var backButton: ImageView? = null
    var textSearchLayout: RelativeLayout? = null
    var searchInput: EditText? = null
    var progressBar: ProgressBar? = null
    var loadingLayout: RelativeLayout? = null
    var resultsRecycler: RecyclerView? = null
    var emptyStateText: TextView? = null
    var categoryView: CustomTextView? = null
    lateinit var searchObject: SearchObject
    var searchResults: ArrayList<Any>? = null
    var resultsAdapter: SearchResultsAdapter? = null
    /**
     * Blank means no category was passed in; searchClicked turns it into "0" before parsing it as
     * an Int.
     */
    var categoryId: String? = ""
    var categoryType: String? = ""
    var subCategoryName: String? = ""
    var subCategoryId: String? = "0"
    /**
     * The default "-1" is the value searchClicked needs before it will open the product list; an
     * intent extra can replace it.
     */
    var advertiseTypeId: String? = "-1"
    var categoryName: String? = ""
    var subCategoryText: TextView? = null
    /**
     * Replaced wholesale by populateCategories, which always puts a default "all categories" entry
     * at index 0, so spinner positions in onItemSelected match this list's order.
     */
    var categories: ArrayList<Category> = ArrayList()
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * Sets RESULT_CANCELED before finishing; the back icon in onClick finishes without setting a
     * result.
     */
    override fun onBackPressed() {
        hideKeyboard()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Dereferences searchInput with !!, so it must not run before onCreate has bound that field.
     */
    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchInput!!.windowToken, 0)
    }

    override fun onClick(view: View) {
        when {
            view === backButton -> {
                hideKeyboard()
                finish()
            }
            view === textSearchLayout -> {
                // A fresh SearchObject with type_id "-1" meets the first condition in
                // searchClicked, so this opens the product list when advertiseTypeId is still "-1"
                // and shows the dialog otherwise.
                val searchObject = SearchObject()
                searchObject.type_id = "-1"
                searchClicked(searchObject, 0, "text")
            }
            view === categoryView -> {
                val intent = Intent(this, SearchCategoryActivity::class.java)
                intent.putParcelableArrayListExtra("propertyList", categories)
                categoryLauncher.launch(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The theme is applied before setContentView so the inflated layout uses it.
        ActivityUtils.applyTheme(this)
        setContentView(R.layout.activity_search)
        // The status bar gets the dark shade in night theme and the primary colour otherwise.
        ActivityUtils.setStatusBarColor(this, if (UIKitConstants.isNightTheme(this)) R.color.beldetro_black_shade_6_dark else R.color.beldetro_primary)
        searchObject = SearchObject()
        val categoryTitle = findViewById<TextView>(R.id.category_title)
        categoryTitle.visibility = View.VISIBLE
        categoryTitle.setText(R.string.category)
        categoryView = findViewById(R.id.category_name_text)
        categoryView?.setOnClickListener(this)
        textSearchLayout = findViewById(R.id.pop_up_text_search_txt)
        subCategoryText = findViewById(R.id.sub_cat_name_text)
        searchResults = ArrayList()
        emptyStateText = findViewById(R.id.empty_state_text)
        textSearchLayout!!.setOnClickListener(this)
        resultsRecycler = findViewById(R.id.products_list)
        resultsRecycler!!.setOnTouchListener(HideKeyboardTouchListener(
            this@SearchActivity, 1))
        val layoutManager = LinearLayoutManager(this)
        resultsRecycler!!.setLayoutManager(layoutManager)
        findViewById<View>(R.id.pop_up_close_but).visibility = View.GONE
        backButton = findViewById(R.id.back_icon)
        backButton!!.setOnClickListener(this)
        progressBar = findViewById(R.id.loading_progress)
        loadingLayout = findViewById(R.id.overlayLayout)
        searchContainer = findViewById(R.id.search_content)
        searchInput = findViewById(R.id.pop_up_text_search)
        searchInput!!.isFocusable = true
        searchInput!!.requestFocus()
        searchInput!!.setOnEditorActionListener(SearchEditorActionListener(this, EditorInfo.IME_ACTION_SEARCH))
        // Observe text changes, debounced
        searchInput!!.textChanges()
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribe(SearchResultCallback(this))
        if (intent.hasExtra("category_id")) {
            categoryId = intent.getStringExtra("category_id")
        }
        if (intent.hasExtra("searchStr")) {
            searchText = intent.getStringExtra("searchStr")
            searchInput!!.setText("" + searchText)
        }
        if (intent.hasExtra("sub_category_name")) {
            subCategoryName = intent.getStringExtra("sub_category_name")
        }
        if (intent.hasExtra("category_type")) {
            categoryType = intent.getStringExtra("category_type")
            // The category label shows the raw category_type extra; with no extra it keeps its
            // layout text.
            categoryView!!.text = categoryType
        }
        if (intent.hasExtra("sub_category_id")) {
            subCategoryId = intent.getStringExtra("sub_category_id")
        }
        if (intent.hasExtra("choosed_category_advertise_type_id")) {
            advertiseTypeId = intent.getStringExtra("choosed_category_advertise_type_id")
        }
        // An empty category_type means no specific category, so analytics and the search request
        // receive the localized "all categories" name instead.
        categoryName = if (categoryType!!.isEmpty()) {
            getString(R.string.all_categories)
        } else {
            categoryType
        }
        // The cached category JSON is used when present. Loading through CategoryLoader happens
        // when the key is absent or when the cached text fails to parse.
        val response = SharedPreferencesHelper.getInstance()
            .getString("Categories", null)
        if (response == null) {
            CategoryLoader.loadCategories(this, ResponseCallback(this, 0))
        } else {
            try {
                val categoryObject = JSONObject(response)
                populateCategories(categoryObject)
            } catch (e: JSONException) {
                e.printStackTrace()
                CategoryLoader.loadCategories(this, ResponseCallback(this, 0))
            }
        }
        // This replaces the process-wide default handler on every onCreate, not just for this
        // screen, until onDestroy puts the previous one back.
        installExceptionHandler(CrashHandler(this@SearchActivity, 1))
    }

    /**
     * The parameter shadows the field, so the parsed list stays local while this.categories is
     * rebuilt.
     */
    fun populateCategories(response: JSONObject?) {
        val categories = CategoryParser.parseCategories(response)
        this.categories = ArrayList()
        val defaultCategory = Category(getString(R.string.all_categories))
        this.categories.add(defaultCategory)
        for (i in categories.indices) {
            val category: Category = categories[i] as Category
            // Entries whose isAd flag is "0", compared without case, are left out of the picker
            // list.
            if (category.getIsAd().equals("0", ignoreCase = true)) {
                continue
            }
            this.categories.add(category)
            ("" + category.getCatId()).equals(categoryId, ignoreCase = true)
        }
    }

    override fun searchClicked(searchObject: SearchObject, position: Int, searchType: String) {
        // Both conditions must hold. For example, with type_id "-1" and advertiseTypeId "-1" the
        // product list opens; with advertiseTypeId "3" the dialog is shown instead.
        if (searchObject.getType_id().equals("-1", ignoreCase = true) &&
            advertiseTypeId!!.equals("-1", ignoreCase = true)) {
            // An empty id would make toInt throw below, so it becomes "0" first.
            if (categoryId!!.isEmpty()) categoryId = "0"
            val loCategoryId = categoryId
            val loCategoryName = categoryName

            val loSubCategoryId = subCategoryId
            val loSubCategoryName = subCategoryName
            // Analytics records the search only when there is query text.
            if(!searchText!!.isEmpty())
                AnalyticsTracker.trackSearch(this, searchText, loCategoryId, loCategoryName, loSubCategoryId, loSubCategoryName, 8)
            val intent = Intent(this@SearchActivity, ProductListTabActivity::class.java)
            intent.putExtra("FROM", "1")
            intent.putExtra("searchStr", "" + searchText)
            intent.putExtra("category_id", categoryId!!.toInt())
            // Inside this branch advertiseTypeId equals "-1", so this extra is always -1.
            intent.putExtra("product_filter_type", advertiseTypeId!!.toInt())
            intent.putExtra("sub_category_name", subCategoryName)
            intent.putExtra("isFromSearchScreen", true)

            // The product list receives exactly one tab, "All" with id "0" and grid view, and
            // sub_category_tab_id 0 selects it.
            val list = arrayListOf<CategoryAdvertiseType>()
            val allTab = CategoryAdvertiseType()
            allTab.categoryAdvertiseTypeId = "0" ;
            allTab.categoryAdvertiseTypeName = getString(R.string.all)
            allTab.categoryAdvertiseTypePriceWithComma  = 0
            allTab.categoryAdvertiseTypeDefaultView  =  "grid"
            list.add(allTab)
            intent.putExtra("sub_category_tab_id", 0)
            intent.putParcelableArrayListExtra("category_type", list)

            startActivity(intent)
        } else DialogHelper.show(
            this, "",
            DialogClickListener(9, this, false, searchObject)
        )
    }

    /**
     * Registered in a property initializer, so the launcher exists at construction time. The
     * Activity Result API requires registration before the activity is started, and this is what
     * onClick uses to open SearchCategoryActivity.
     */
    val categoryLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SearchResultCallback(this))

    fun fetchSearchResults() {
        // Analytics records only queries longer than two characters.
        if (!searchText!!.isEmpty() && searchText!!.length > 2)
            AnalyticsTracker.trackSearch(this, searchText, categoryId, categoryName, "", "", 7)
        val params = JSONObject()
        // Any failure while building params, including a null stored user, lands in the empty
        // catch. The request is then sent with whichever keys were added before the failure.
        try {
            params.put("key", searchText)
            params.put("id", categoryId)
            params.put("language", UserHelper.getStoredUser()!!.userProductsLanguage)
        } catch (e: Exception) {
        }
        // This callback is built with 1, while the category loads in onCreate use 0.
        val callback = ResponseCallback(this, 1)
        ApiClient.get(this, "/get-search-results", params, callback)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackScreen(this, "AdvertiseSearchPage")
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Indexes categories directly, so position must be within that list; a null category id
        // becomes the text "null".
        categoryId = "" + categories[position].getCatId()
        categoryName = categories[position].getCatName()


        // Category "0" gets the sub-category title and every other id gets the type title; the
        // same text goes to the label, the field and searchObject.
        val sub_title: String =  if(categoryId.equals("0")) getString(R.string.sub_category_title)   else getString(R.string.type_title)
        subCategoryName  = sub_title

        subCategoryText!!.setText(sub_title)
        searchObject.sub_category_name  = sub_title

        // Checks the field's current text but fetchSearchResults sends searchText, which is a
        // separate field.
        if (!searchInput!!.text.toString().isEmpty()) {
            fetchSearchResults()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    companion object {
        const val NO_CATEGORY = 0
    }
}
