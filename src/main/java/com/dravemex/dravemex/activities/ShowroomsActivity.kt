/*
 * Shows a paged, searchable list of showrooms for one category. onCreate binds the layout by hand
 * and reads the category from the intent. It takes advertise types from the intent or the cached
 * categories, picks a localized title, wires the adapter and listeners, then requests the first
 * page. fetchShowrooms builds each request from pageNumber, pageSize and the search field's
 * current text, so those must be set before it is called. updateSearchIndicators switches the
 * search bar between its clear button and its progress bar.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.CompaniesAdapter
import app.binding.ToolbarBinding
import app.callbacks3.CallbackDispatcher
import app.jalrinia.TextFormatter
import app.filter.SwitchingTextWatcher
import app.layouts.ActivityShowroomsBinding
import app.callbacks.LoadMoreListener
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.MzadSubCatPageTextModel
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.models.Category
import com.dravemex.models.Companies
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

class ShowroomsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other member reads it, so nothing may touch it earlier.
     */
    lateinit var binding: ActivityShowroomsBinding
    // The response handler reads the binding by this name
    val viewBinding get() = binding
    var showroomAdapter: CompaniesAdapter? = null
    var showAllShowrooms = false
    lateinit var endlessRecyclerViewScrollListener: LoadMoreListener
    var isLoading = false
    var advertiseTypes: List<Parcelable>? = ArrayList<Parcelable>()
    var productFilterType = -1
    var categoryName = ""
    var showroomCategoryId = ""
    /**
     * One-based page sent as "page"; fetchShowrooms reads it at each call.
     */
    var pageNumber = 1
    val pageSize = 20
    /**
     * Sent unchanged as "lastUpdateTime" in every request.
     */
    val lastUpdateTime = "0"
    var showrooms = ArrayList<Companies>()
    var showroomTitle = ""
    companion object {
        const val DEFAULT_FILTER = 0
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val refreshTask = RunnableDispatcher(this, 12)
    /**
     * Wraps the base context with LocaleHelper, so resources this activity loads come from the
     * context it returns.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)

        // Binds the layout's views, failing when a required one is missing
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Inflated with no parent because the root becomes the content view below.
        val rootView = layoutInflater.inflate(2131624047, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(rootView, 2131427913)
            ?: throw missingView(rootView, 2131427913)
        // The root must be a ConstraintLayout or this cast throws.
        val layout = rootView as ConstraintLayout
        val textView = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429053)
            ?: throw missingView(rootView, 2131429053)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, 2131429311)
            ?: throw missingView(rootView, 2131429311)
        val searchView = ViewBindings.findChildViewById<View>(rootView, 2131429599)
            ?: throw missingView(rootView, 2131429599)
        val searchText = ViewBindings.findChildViewById<ShopCustomAutoCompleteTextView>(searchView, 2131427575)
            ?: throw missingView(searchView, 2131427575)
        // Only checked for presence; the view is not kept.
        ViewBindings.findChildViewById<ImageView>(searchView, 2131428593)
            ?: throw missingView(searchView, 2131428593)
        val searchProgress = ViewBindings.findChildViewById<ProgressBar>(searchView, 2131429173)
            ?: throw missingView(searchView, 2131429173)
        val clearButton = ViewBindings.findChildViewById<ImageView>(searchView, 2131429586)
            ?: throw missingView(searchView, 2131429586)
        ViewBindings.findChildViewById<CardView>(searchView, 2131429594)
            ?: throw missingView(searchView, 2131429594)
        ViewBindings.findChildViewById<CustomTextView>(searchView, 2131429853)
            ?: throw missingView(searchView, 2131429853)
        // Groups the search field, its progress bar and its clear button.
        val searchBinding = ToolbarBinding(searchView as LinearLayout, searchText, searchProgress, clearButton, 10)
        val toolbarView = ViewBindings.findChildViewById<View>(rootView, 2131429880)
            ?: throw missingView(rootView, 2131429880)
        // From here binding.imageView holds the RecyclerView, footerView the toolbar binding and
        // actionView the search binding, as the casts below rely on.
        binding = ActivityShowroomsBinding(layout, recyclerView, textView, progressBar, searchBinding, ToolbarBinding.bind(toolbarView), 2)
        setContentView(layout)
        // The top inset colour is black in night mode and white otherwise.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.black else R.color.colorWhite)

        // Both extras are required; a missing one throws at the !! operator.
        showroomCategoryId = intent.getStringExtra("showroomCatId")!!
        categoryName = intent.getStringExtra("category_name")!!
        val categoryId = if (intent.hasExtra("category_id")) intent.getIntExtra("category_id", 0).toString() else ""
        productFilterType = intent.getIntExtra("product_filter_type", -1)

            // Without the "category_type" extra, the cached "Categories" JSON must hold this
            // category, since showroomCategoryId is parsed as an int and the returned index is
            // used directly.
            advertiseTypes = if (intent.hasExtra("category_type")) {
                intent.getParcelableArrayListExtra<Parcelable>("category_type")
            } else {
                val str = SharedPreferencesHelper.getInstance().getString("Categories", null)
                val categories = ResponseParser.parseGroupProducts(JSONObject(str))
                val cat = categories[findIndexByCategoryId(Integer.parseInt(showroomCategoryId), ArrayList(categories))] as Category
                cat.categoryAdvertiseTypes
            }

        // Only a setting value of exactly 1 turns this on.
        showAllShowrooms = SharedPreferencesHelper.getInstance().parseAppSettingModel().show_all_showroom_option == 1

        // Takes the title of this category, falling back to the one set for all categories (-1)
        val showroomSettings = SharedPreferencesHelper.getInstance().getStringFromMzadTextSettings()
        for (s in showroomSettings) {
            val categorySetting = s as MzadSubCatPageTextModel.MzadSubcategoryPageText
            // Arabic uses showroomAr; any other language uses showroomEn.
            val showRoomTitle = if (TextFormatter.isLanguage("ar")) categorySetting.showroomAr else categorySetting.showroomEn
            // With settings for -1 then 5 and showroomCategoryId "5", the -1 title is set first
            // and then replaced by the title for 5 before the loop stops. If 5 comes first, the
            // break ends the loop before -1 is reached.
            if (showroomCategoryId == categorySetting.categoryId.toString()) {
                showroomTitle = showRoomTitle.toString()
                break
            } else if (categorySetting.categoryId == -1) {
                showroomTitle = showRoomTitle.toString()
            }
        }

        val linearLayoutManager = LinearLayoutManager(this)
        (binding.imageView as RecyclerView).layoutManager = linearLayoutManager
        endlessRecyclerViewScrollListener = LoadMoreListener(linearLayoutManager, this, 7)

        ((binding.footerView as ToolbarBinding).endView as CustomTextView).text = categoryName
        ((binding.footerView as ToolbarBinding).endView as CustomTextView).visibility = View.VISIBLE
        // Kept so onResume can show the stored notification count.
        notificationCountText = findViewById<TextView>(R.id.textViewCount)
        showrooms = ArrayList()
        // The list is created fresh here, before the adapter receives it together with the chosen
        // title.
        showroomAdapter = CompaniesAdapter(this, showrooms, showroomTitle, CallbackDispatcher(this, 24))
        (binding.imageView as RecyclerView).addOnScrollListener(endlessRecyclerViewScrollListener)
        (binding.imageView as RecyclerView).adapter = showroomAdapter
        ((binding.footerView as ToolbarBinding).startView as ImageView).setOnClickListener(ShowroomClickDispatcher(this, 0))
        ((binding.actionView as ToolbarBinding).endView as ImageView).setOnClickListener(ShowroomClickDispatcher(this, 1))
        ((binding.actionView as ToolbarBinding).startView as ShopCustomAutoCompleteTextView)
            .addTextChangedListener(SwitchingTextWatcher(this, 28))
        // Requests page 1 with an empty search string.
        fetchShowrooms()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume and falls back to "0" when no count is stored.
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"))
    }

    /**
     * Posts the current page, page size, category id and search text to the companies search
     * endpoint, and the reply goes to the ResponseHandler. It changes no field, so paging or a new
     * search means setting pageNumber or the text before calling it.
     */
    fun fetchShowrooms() {
        val pageStr = TextFormatter.formatNumber(pageNumber)
        val sizeStr = TextFormatter.formatNumber(pageSize)
        val catId = showroomCategoryId + ""
        val searchStr = ((binding.actionView as ToolbarBinding).startView as ShopCustomAutoCompleteTextView).text.toString()
        val callback = ResponseHandler(this, 2)
        val body = JSONObject().apply {
            // Any exception from put is ignored and the body is sent as built so far.
            try {
                put("lastUpdateTime", lastUpdateTime)
                put("page", pageStr)
                put("numberPerPage", sizeStr)
                put("categoryId", catId)
                put("searchStr", searchStr)
            } catch (e: Exception) {}
        }
        ApiClient.postWithTokenRefresh(this, "/get-companies-users-search", body, callback)
    }

    /**
     * When the field is empty both indicators hide, whatever the argument. Otherwise true shows
     * the progress bar and hides the clear button, and false does the reverse. Typed "a" with true
     * shows only the progress bar.
     */
    fun updateSearchIndicators(hasText: Boolean) {
        val searchBinding = binding.actionView as ToolbarBinding
        if ((searchBinding.startView as ShopCustomAutoCompleteTextView).text.toString().length == 0) {
            (searchBinding.endView as ImageView).visibility = View.GONE
            (searchBinding.middleView as ProgressBar).visibility = View.GONE
        } else {
            (searchBinding.endView as ImageView).visibility = if (hasText) View.GONE else View.VISIBLE
            (searchBinding.middleView as ProgressBar).visibility = if (hasText) View.VISIBLE else View.GONE
        }
    }
}
