/*
 * Shows the products of one category advertise type inside a ProductListTabActivity tab, as a
 * grid, image or list view in one RecyclerView or as a company list in another. Both views share
 * one products list. When the tab becomes visible, the fragment logs an analytics event, fetches
 * the first page if needed, and shows the recycler that matches layoutViewType. fetchProducts
 * builds a JSON request from the activity's filters, search and sort state and posts it. The
 * response goes to productsCallback, and the pagination scroll listeners call loadMoreIfNeeded to
 * move to later pages. Paging state is kept in fields that resetPaging returns to page 1.
 */
package com.dravemex.dravemex.fragments

import app.adapters.ProductAdapter
import app.adapters.ProductListAdapter
import app.adapters.ProductListConfig
import app.analytics2.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.Product
import com.dravemex.models.ProductsLayoutViewType
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.squareup.picasso.Picasso
import app.media.AppConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.text.StringUtils
import java.util.ArrayList

class CategoryProductsFragment : VisibleHintFragment(), View.OnTouchListener {

    /**
     * Each value is copied into the analytics bundle only when it is non-empty, so absent keys
     * mean missing data rather than blank strings.
     */
    override fun onBecameVisible() {
        val categoryId = StringUtils.appendToString(StringBuilder(), (hostActivity as ProductListTabActivity).categoryId, "")
        val subCategoryId = (hostActivity as ProductListTabActivity).subCategoryId
        val categoryName = (hostActivity as ProductListTabActivity).getCategoryName()
        val subCategoryName = (hostActivity as ProductListTabActivity).subCategoryName
        val searchKeyword = (hostActivity as ProductListTabActivity).searchText
        // categoryAdvertiseType comes from the "object" argument; if that argument was missing,
        // the !! throws here.
        val advertiseTypeId = categoryAdvertiseType!!.categoryAdvertiseTypeId
        val advertiseTypeName = categoryAdvertiseType!!.categoryAdvertiseTypeName

        val analyticsParams = Bundle()
        if (!TextUtils.isEmpty(categoryId)) {
            analyticsParams.putString("mzad_category_id", categoryId)
        }
        if (!TextUtils.isEmpty(subCategoryId)) {
            analyticsParams.putString("mzad_subcategory_id", subCategoryId)
        }
        if (!TextUtils.isEmpty(categoryName)) {
            analyticsParams.putString("mzad_category_name", categoryName)
        }
        if (!TextUtils.isEmpty(subCategoryName)) {
            analyticsParams.putString("mzad_subcategory_name", subCategoryName)
        }
        if (!TextUtils.isEmpty(searchKeyword)) {
            analyticsParams.putString("mzad_search_keyword", searchKeyword)
        }
        if (!TextUtils.isEmpty(advertiseTypeId)) {
            analyticsParams.putString("mzad_ad_type_id", advertiseTypeId)
        }
        if (!TextUtils.isEmpty(advertiseTypeName)) {
            analyticsParams.putString("mzad_ad_type", advertiseTypeName)
        }
        AnalyticsLogger.logEvent(hostActivity, analyticsParams, 22)

        // needsRefresh starts true and resetPaging clears it, so the first time the tab is shown
        // it always fetches page 1. Later visits refetch only if something sets needsRefresh
        // again.
        if (!hasFetched || needsRefresh) {
            hasFetched = true
            resetPaging()
            fetchProducts()
        }
        val localTypes = layoutViewType
        (hostActivity as ProductListTabActivity).updateViewTypeLabel(localTypes)
        // Clearing useDefaultLayout stops a later onCreateView from overwriting the view type
        // chosen here with the category's default.
        useDefaultLayout = false
        gridRecyclerView.visibility = View.GONE
        companyRecyclerView.visibility = View.GONE
        // COMPANY shows only the company recycler. Every other type reuses the grid recycler and
        // changes its span count and item type through applyLayoutType.
        if (layoutViewType === ProductsLayoutViewType.COMPANY) {
            companyRecyclerView.visibility = View.VISIBLE
        } else {
            if (layoutViewType === ProductsLayoutViewType.GRID) {
                applyLayoutType(1)
            } else if (layoutViewType === ProductsLayoutViewType.IMAGE) {
                applyLayoutType(2)
            } else if (layoutViewType === ProductsLayoutViewType.LIST) {
                applyLayoutType(0)
            }
            gridRecyclerView.visibility = View.VISIBLE
        }
        if (hostActivity != null && isAdded) {
            (hostActivity as ProductListTabActivity).updateViewTypeLabel(layoutViewType)
            // The activity's view-type switcher is disabled while owner actions are shown.
            val clickable = !showOwnerActions
            val message = "IS_CLICKABLE -->$clickable"
            if (!AppConfig.loggingDisabled) {
                Log.d("", message)
            }
            (hostActivity as ProductListTabActivity).viewTypeContainer.isClickable = clickable
        }
    }

    lateinit var hostActivity: Activity
    var listScrollListener: ProductPaginationListener? = null
    var gridScrollListener: ProductPaginationListener? = null
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var listLayoutManager: LinearLayoutManager
    lateinit var productsAdapter: ProductListAdapter
    lateinit var companyAdapter: ProductAdapter
    lateinit var gridRecyclerView: RecyclerView
    lateinit var companyRecyclerView: RecyclerView
    lateinit var products: ArrayList<Product>
    lateinit var emptyStateLayout: FrameLayout
    lateinit var progressBar: ProgressBar
    lateinit var shimmerContainer: LinearLayout

    var categoryAdvertiseType: CategoryAdvertiseType? = null
    var priceWithCommaMode: Int = 0
    var showOwnerActions = false
    /**
     * The "FROM" argument; a value of "1" turns showAds off in onCreate.
     */
    @JvmField var fromSource = "0"
    var showAds = true

    /**
     * The page number sent as "page"; it is advanced only by loadMoreIfNeeded and set back to 1 by
     * resetPaging.
     */
    @JvmField var currentPage = 1
    @JvmField var pageOffset = 0
    /**
     * The largest responseSize seen so far; a page advance needs a strictly larger value.
     */
    var lastLoadedPageSize = 0
    /**
     * While true, loadMoreIfNeeded starts no new request; it is set true just before each
     * load-more fetch.
     */
    @JvmField var hasMorePages = true
    var isPageLoading = false
    /**
     * When true, loadMoreIfNeeded returns at once and does no paging.
     */
    @JvmField var isLoadingBlocked = false
    @JvmField val isNewUpdate = 1

    val productsCallback = ProductListResponseHandler(this, 0)
    @JvmField val companyCallback = ProductListResponseHandler(this, 1)

    var hasFetched = false
    var needsRefresh = true

    @JvmField var layoutViewType: ProductsLayoutViewType = ProductsLayoutViewType.GRID
    var useDefaultLayout = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required: a missing bundle or a missing "FROM" string throws through the
        // !!.
        val args = arguments!!
        categoryAdvertiseType = args.getParcelable("object")
        priceWithCommaMode = args.getInt("BOOL_PRICE_WITH_COMMA", 0)
        // The boolean stored under "position" switches the fragment into owner mode. That mode
        // changes the empty-state texts and disables the view-type switcher.
        showOwnerActions = args.getBoolean("position")
        fromSource = args.getString("FROM")!!
        if (fromSource.equals("1", ignoreCase = true)) {
            showAds = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_all_products, container, false)
        gridRecyclerView = rootView.findViewById(R.id.products_grid_recyclerView)
        companyRecyclerView = rootView.findViewById(R.id.products_list_recyclerView)
        emptyStateLayout = rootView.findViewById(R.id.empty_hint_container)
        emptyStateLayout.visibility = View.GONE
        products = ArrayList()

        val hintTextView = rootView.findViewById<Button>(R.id.emptyHint)
        hintTextView.setOnClickListener(ProductListClickListener(this, 0))
        shimmerContainer = rootView.findViewById(R.id.shimmer_container_grid) as LinearLayout
        val emptyText = rootView.findViewById<TextView>(R.id.empty_title)
        val emptyHintImageView = rootView.findViewById<ImageView>(R.id.empty_hint_image)
        val noResultTextView = rootView.findViewById<CustomTextView>(R.id.text_no_results)
        if (AppUtility.isNightMode(requireActivity())) {
            emptyHintImageView.setImageResource(R.drawable.ic_metadata_dark_core_library)
        } else {
            emptyHintImageView.setImageResource(R.drawable.ic_metadata_light_core_library)
        }
        // In owner mode the empty state shows the hint button and the no-activities text.
        // Otherwise it shows the no-results view and the no-items text.
        if (showOwnerActions) {
            hintTextView.visibility = View.VISIBLE
            noResultTextView.visibility = View.GONE
            emptyText.text = AppUtility.translate(emptyText.context, emptyText.context.getString(R.string.no_activities))
        } else {
            emptyText.text = AppUtility.translate(emptyText.context, emptyText.context.getString(R.string.no_items))
            hintTextView.visibility = View.GONE
            noResultTextView.visibility = View.VISIBLE
        }
        progressBar = rootView.findViewById(R.id.progress)

        // The default view name is matched case-insensitively against each type's name. Anything
        // that matches none of them, such as an unknown name, falls back to LIST.
        if (useDefaultLayout) {
            if (categoryAdvertiseType!!.categoryAdvertiseTypeDefaultView.equals(ProductsLayoutViewType.COMPANY.getName(), ignoreCase = true)) {
                layoutViewType = ProductsLayoutViewType.COMPANY
            } else if (categoryAdvertiseType!!.categoryAdvertiseTypeDefaultView.equals(ProductsLayoutViewType.GRID.getName(), ignoreCase = true)) {
                layoutViewType = ProductsLayoutViewType.GRID
            } else if (categoryAdvertiseType!!.categoryAdvertiseTypeDefaultView.equals(ProductsLayoutViewType.IMAGE.getName(), ignoreCase = true)) {
                layoutViewType = ProductsLayoutViewType.IMAGE
            } else {
                layoutViewType = ProductsLayoutViewType.LIST
            }
        }
        // The grid starts with the shared column count; applyLayoutType later changes spanCount on
        // this same manager.
        gridLayoutManager = GridLayoutManager(hostActivity, SharedData.getCategoryGridColumnCount(hostActivity))
        listLayoutManager = LinearLayoutManager(hostActivity)

        val viewType = if (layoutViewType === ProductsLayoutViewType.GRID) {
            2
        } else {
            1
        }

        // Both adapters are built on the same products list, so adding items to products feeds
        // whichever recycler is visible.
        val config = ProductListConfig(checkNotNull(hostActivity) { "Activity is required" }, checkNotNull(products) { "Products list is required" }, viewType, checkNotNull(itemClickListener) { "ItemClickListener is required" }, showAds, priceWithCommaMode == 1)
        productsAdapter = ProductListAdapter(config)
        companyAdapter = ProductAdapter(hostActivity, products)

        // Item animators are turned off on both recyclers, so notifyItemChanged and full rebinds
        // redraw rows without change animations.
        gridRecyclerView.setItemAnimator(null)
        gridRecyclerView.setLayoutManager(gridLayoutManager)
        gridRecyclerView.setAdapter(productsAdapter)
        companyRecyclerView.setItemAnimator(null)
        companyRecyclerView.setLayoutManager(listLayoutManager)
        companyRecyclerView.setAdapter(companyAdapter)
        gridRecyclerView.setOnTouchListener(this)
        companyRecyclerView.setOnTouchListener(this)

        // Each recycler gets its own ProductPaginationListener tied to its layout manager;
        // resetPaging resets both.
        gridLayoutManager.spanSizeLookup = ProductSpanSizeLookup(this)
        gridScrollListener = ProductPaginationListener(this, gridLayoutManager)
        gridRecyclerView.addOnScrollListener(gridScrollListener!!)
        listScrollListener = ProductPaginationListener(this, listLayoutManager)
        listScrollListener?.let { companyRecyclerView.addOnScrollListener(it) }

        noResultTextView.setOnClickListener(ProductListClickListener(this,1))
        return rootView
    }

    override fun onDestroy() {
        // Pending cancellable requests are dropped when the fragment is destroyed, so no late
        // response reaches it.
        ApiClient.cancelCancellableCalls()
        super.onDestroy()
    }

    /**
     * Example: starting at page 1 with lastLoadedPageSize 0, a call with 50 sets
     * lastLoadedPageSize to 50 and moves to page 2. If no load is running and products is
     * non-empty, it sets hasMorePages back to true and fetches page 2. A second call with 50 is
     * not larger than 50, so hasMorePages stays true and nothing is fetched; a call with 100 would
     * move to page 3.
     */
    fun loadMoreIfNeeded(responseSize: Int) {
        if (isLoadingBlocked) {
            return
        }
        if (hasMorePages && responseSize > lastLoadedPageSize) {
            hasMorePages = false
            lastLoadedPageSize = responseSize
            currentPage++
        }
        if (isPageLoading || hasMorePages || products.size == 0) {
            return
        }
        hasMorePages = true
        fetchProducts()
    }

    /**
     * The activity's filter JSON is copied and default entries are removed. Example:
     * {"price":["",""],"color":"-1","brand":"5"} becomes {"brand":"5"}.
     */
    fun buildFilterJson(): JSONObject? {
        var newFilterJson: JSONObject? = null
        val filterJsonData: String? = (hostActivity as ProductListTabActivity).filterJsonData
        val defaultValues = ArrayList(listOf("", "-1"))
        try {
            // A null or empty filter string gives an empty object, not null.
            newFilterJson = if (TextUtils.isEmpty(filterJsonData)) JSONObject() else JSONObject(filterJsonData.orEmpty())
            val keysToRemove = ArrayList<String?>()
            val iterator = newFilterJson.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = newFilterJson.get(key)
                if (value is JSONArray) {
                    val array = newFilterJson.getJSONArray(key)
                    // An array is removed only when it has at least two items and both of the
                    // first two are empty; one-item arrays are kept.
                    if (array.length() > 1 && TextUtils.isEmpty(array.getString(0)) && TextUtils.isEmpty(array.getString(1))) {
                        keysToRemove.add(key)
                    }
                } else if (defaultValues.contains(newFilterJson.getString(key))) {
                    keysToRemove.add(key)
                }
            }
            // Removal waits until the key loop ends, so the keys are not changed while their
            // iterator is still in use.
            for (key in keysToRemove) {
                newFilterJson.remove(key)
            }
        } catch (e: JSONException) {
            // malformed filter data: return whatever was parsed so far
        }
        // If the string cannot be parsed at all, this returns null. A failure later in the loop
        // returns the object with the keys it removed so far.
        return newFilterJson
    }

    fun fetchProducts() {
        // The progress bar is shown only when the list is empty, so load-more requests do not
        // cover items already shown.
        if (products.isEmpty()) {
            progressBar.visibility =View.VISIBLE
        }

        if (!AppUtility.isNetworkAvailable()) {
            AppUtility.showNoInternetToast()
            progressBar.visibility = View.GONE
            return
        }

        // Without changed filters, the request starts from an empty object and carries only the
        // paging, layout, search and sort fields added below.
        var jsonFilters: JSONObject? = JSONObject()
        try {
            if ((hostActivity as ProductListTabActivity).filtersChanged) {
                jsonFilters = buildFilterJson()
            }

            val screenLayout = getResources().getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            // Screen size values LARGE and 4 request "large" resolution; all other sizes request
            // "medium".
            if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE || screenLayout == 0x00000004) {
                jsonFilters!!.put("advertiseResolution", "large")
            } else {
                jsonFilters!!.put("advertiseResolution", "medium")
            }

            jsonFilters.put("countOfRow", SharedData.number_columns)
            jsonFilters.put("isAdsSupported", !(hostActivity as ProductListTabActivity).getIntent().hasExtra("is_from_popular"))
            jsonFilters.put("numberperpage", 50)
            jsonFilters.put("lastupdatetime", 0L)
            jsonFilters.put("page", currentPage)
            jsonFilters.put("productId", (hostActivity as ProductListTabActivity).categoryId)
            jsonFilters.put("isNewUpdate", isNewUpdate)
            // A search string already in the filter JSON takes precedence over the activity's
            // searchText.
            if (!jsonFilters.has("searchStr")) {
                jsonFilters.put("searchStr", (hostActivity as ProductListTabActivity).searchText)
            }

            jsonFilters.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage())
            // A sort id of "0" leaves sortBy out of the request.
            if ((hostActivity as ProductListTabActivity).getSelectedTypeFilterId() != "0") {
                jsonFilters.put("sortBy", (hostActivity as ProductListTabActivity).getSelectedTypeFilterId())
            }
            if ((hostActivity as ProductListTabActivity).categoryTypesJson != null) {
                jsonFilters.put("orderBy", (hostActivity as ProductListTabActivity).categoryTypesJson)
            }

            jsonFilters.put("categoryAdvertiseTypeId", (hostActivity as ProductListTabActivity).currentCategoryTypeId)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        val callback = productsCallback
        // The showroom endpoint is used only when isFromShowroom is true; the !! throws if that
        // flag is null.
        val endPoint = if ((hostActivity is ProductListTabActivity) && (hostActivity as ProductListTabActivity).isFromShowroom!!) {
            "/get-showroom-data"
        } else {
            "/get-category-data"
        }
        if (!AppUtility.isNetworkAvailable()) {
            AppUtility.showNoInternetToast()
        } else {
            ApiClient.postWithTokenRefresh(hostActivity, endPoint, jsonFilters, callback)
        }
    }

    val itemClickListener = MultiRoleHandler(this,1)

    /**
     * Both scroll listeners are reset and paging goes back to page 1 with hasMorePages true, so
     * the next fetchProducts asks for the first page again.
     */
    fun resetPaging() {
        if (gridScrollListener != null) {
            gridScrollListener!!.reset()
        }
        if (listScrollListener != null) {
            listScrollListener!!.reset()
        }
        needsRefresh = false
        currentPage = 1
        lastLoadedPageSize = 0
        hasMorePages = true
        isPageLoading = false
    }

    /**
     * Index 1 uses the shared column count as the span count; indexes 0 and 2 use a single span.
     */
    fun applyLayoutType(viewType: Int) {
        val type: Int
        if (viewType == 1) {
            type = SharedData.getCategoryGridColumnCount(hostActivity)
        } else {
            type = 1
        }
        gridLayoutManager.spanCount = type
        // layout index: 0 = list, 1 = grid, 2 = image
        productsAdapter.config.viewType = com.airbnb.lottie.x_2.b(5)[viewType]
        // The whole adapter is rebound so every visible holder picks up the new viewType at once.
        productsAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request code 1000 that come back OK with data update a row. Indexes
        // outside the current list are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            val likeCount = data.getExtras()!!.getInt("like_count", -1)
            val commentCount = data.getExtras()!!.getInt("comment_count", -1)
            // The isFollow extra is required (!! below), and the stored flag is flipped: "0"
            // becomes "1", and any other value becomes "0".
            val followCount = data.getExtras()!!.getString("isFollow")
            val viewCount = data.getExtras()!!.getInt("view_count", -1)
            val favourite = data.getExtras()!!.getInt("isFavourite", 0)
            val liked = data.getExtras()!!.getInt("isLiked", 0)
            val index = data.getExtras()!!.getInt("index_position", 0)
            if (products.size > index) {
                val product = products[index]
                product.setIsFavorite(favourite)
                product.setIsLiked(liked)
                product.setIsFollowed(if (followCount!!.equals("0", ignoreCase = true)) "1" else "0")
                if (data.hasExtra("FollowCount")) {
                    product.setFollowers(data.getExtras()!!.getString("FollowCount"))
                }
                // -1 is the default for a missing extra, so only counts that were actually
                // returned overwrite the product's values.
                if (likeCount != -1 || commentCount != -1) {
                    if (likeCount != -1) {
                        product.setLikeCount("" + likeCount)
                    }
                    if (commentCount != -1) {
                        product.setCommentCount("" + commentCount)
                    }
                }
                if (viewCount != -1) {
                    product.setnumberOfViews("" + viewCount)
                }
                products[index] = product
                // The adapter position is the list index plus one. The adapter notified is the one
                // backing the recycler for the current layout type.
                if (layoutViewType === ProductsLayoutViewType.COMPANY) {
                    companyAdapter.notifyItemChanged(index + 1)
                } else {
                    productsAdapter.notifyItemChanged(index + 1)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun preloadImages(fragment: CategoryProductsFragment, products: MutableList<Product?>) {
            for (product in products) {
                if (!product!!.getProductAttachments().isEmpty()) {
                    val firstAttachment = product.getProductAttachments()[0]
                    Picasso.get().load(firstAttachment!!.getAttachmentUrl()).fetch()
                }
                Picasso.get().load(product.getImgUrl()).fetch()
            }
        }
    }

    /**
     * A touch on either recycler hides the soft keyboard while an input is accepting text. It
     * always returns false, so the recycler still receives the touch for scrolling and clicks.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view !== gridRecyclerView && view !== companyRecyclerView) {
            return false
        }

        if ((hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isAcceptingText()) {
            val currentFocus = hostActivity.getCurrentFocus()
            if (currentFocus == null) {
                return false
            }
            (hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus.getWindowToken(), 0
            )
            return false
        }

        return false
    }
}
