/*
 * Shows a grid of products for a catalog chosen from the launching intent or a deep link: one
 * category, a set of catalogs, or a vendor filter. A full-width header row at position 0 holds
 * subcategories. onCreate reads the intent, may request subcategories, wires the grid, search box,
 * share and filter controls, then fires the first product search. Each search response goes
 * through setFirstPageProductList, which resolves the response's included records into lookup maps
 * on each product and keeps the next-page endpoint. Scrolling then pulls later pages through
 * getNextPageProductList and appendNextProductData until that endpoint is empty. Typing starts a
 * new search after a two-second pause, and the filter screen returns attribute ids that restart
 * the search.
 */
package com.eltavik.ecomm.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlerex.utility.Constants
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.EndlessRecyclerViewScrollListener
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.AppCatalogDetailModel
import com.eltavik.ecomm.model.AppProductListModel
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.FullBannerUtils
import com.eltavik.ecomm.other.ShopCustomAutoCompleteTextView
import com.eltavik.ecomm.other.ShopCustomCardButton
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.SearchProductListAdapter
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Uses BaseActivity's click guard (setBtnClickedEnable / isBtnClickedEnable) and refreshCartCount;
 * all network callbacks below update the adapter and views directly.
 */
class ProductListWithSubcategories : BaseActivity() {
    /**
     * Offset sent with every search; nothing in this class changes it, so each search asks for the
     * first page and later pages come only through nextPageEndPoint.
     */
    private var startPageFrom = 0
    private var mPositionTxt: ShopCustomTextView? = null
    private var mSearchProgress: ProgressBar? = null
    /**
     * Asks for another page on scroll, but onLoadMore does nothing while nextPageEndPoint is
     * empty.
     */
    var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    private var mAdapter: SearchProductListAdapter? = null
    private var mAutocompleteView: ShopCustomAutoCompleteTextView? = null
    private var back: ImageView? = null
    /**
     * Index 0 holds a placeholder for the subcategory header and products follow it; the adapter
     * is built on this list, and item clicks read products back from it by adapter position.
     */
    private var productList: MutableList<Any> = ArrayList()
    /**
     * Child catalogs built by initCategoryData; null until the subcategory response arrives, which
     * is how setFirstPageProductList tells whether there is a header to restore.
     */
    private var rawCategory: MutableList<Included>? = null
    /**
     * Stays empty unless the intent or deep link supplies a category id.
     */
    private var catId = ""
    /**
     * Page size sent with each search request.
     */
    private val pageLimit = 20
    /**
     * Endpoint for the next page, taken from the last response's links.next; empty means no more
     * pages, which both stops onLoadMore and lets the related-items phase hand over to the catalog
     * search.
     */
    private var nextPageEndPoint = ""
    /**
     * True only for the single-category entries (deep link or catId extra); it decides whether
     * subcategories are fetched and is passed to the adapter.
     */
    private var catelogHasChildren = false
    private var categoryName: String? = ""
    /**
     * When true, initCategoryData may replace the title with the category name from the server;
     * onCreate also forces it true when no title came with the intent.
     */
    private var isFromLink = false
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Column count of the grid; the header row spans all of them.
     */
    private var itemsPerRow = 0
    lateinit var progressDialog: ProgressDialog
    private var tvGoToShop: ShopCustomCardButton? = null
    private var search_clear_icon: ImageView? = null

    /**
     * Catalog ids sent with each search; when empty the filter control is hidden and openFilters
     * does nothing.
     */
    private lateinit var catalogs: Array<String>
    /**
     * Selected filter attribute ids sent with each search and handed to the filter screen;
     * replaced by the filter screen's result.
     */
    private lateinit var attrId: Array<String>

    private var recycleviewProduct: RecyclerView? = null

    /**
     * Set from the IS_FROM_PUSH extra and read by onBackPressed.
     */
    private var fromPush = false

    /**
     * Main-looper handler used only to delay the search after typing.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    // For VendorName filter
    private var isVendorNameFilter = false
    /**
     * Used as the title in the vendor-filter entry; falls back to the similar-items string when no
     * vendorName extra is given.
     */
    private var vendorName = ""

    /**
     * Runs on every return to the screen: re-enables the click guard that the share button turns
     * off, re-enables adapter clicks, refreshes the cart badge and logs a screen view.
     */
    override fun onResume() {
        super.onResume()
        setBtnClickedEnable(true)
        mAdapter?.onClickEnable = true
        refreshCartCount()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommCategoryProductPage")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for request code 1004 shows a toast and opens
        // OrderProcessedSuccessActivity; filter results arrive through productFiltersLauncher
        // instead.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.txt_order_process_successfully, Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, OrderProcessedSuccessActivity::class.java))
        }
    }

    /**
     * Order matters here: intent fields are read before getSubCategoryList and the first search,
     * and the adapter is only assigned after getSubCategoryList starts, so its asynchronous
     * response must arrive after onCreate has set mAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_search_product)
        // Defaults so both lateinit arrays are set even when no intent branch matches.
        catalogs = arrayOf()
        attrId = arrayOf()
        if (intent.hasExtra("IS_FROM_PUSH")) {
            fromPush = intent.getBooleanExtra(
                "IS_FROM_PUSH",
                false
            )
        }
        val appLinkData = intent.data
        val appLinkAction = intent.action
        isFromLink = intent.getBooleanExtra("isFromLink", false)
        // A deep link prefers bid_category_id; if only categoryName is present, catId stays empty
        // and catalogs becomes a one-element array holding that empty id.
        if (Intent.ACTION_VIEW == appLinkAction && appLinkData != null) {
            isFromLink = true
            if (appLinkData.toString().contains("bid_category_id")) {
                catId = appLinkData.getQueryParameter("bid_category_id") ?: ""
            } else if (appLinkData.toString().contains("categoryName")) {
                categoryName = appLinkData.getQueryParameter("categoryName")
            }
            catelogHasChildren = true
            catalogs = arrayOf(catId)

        } else if (intent != null && intent.hasExtra("catId")) {
            // Single-category entry; the !! throws if the catId extra is present but not a string.
            catelogHasChildren = true
            catId = intent.getStringExtra("catId")!!
            if (intent.hasExtra("attrIds")) {
                attrId = intent.getStringArrayExtra("attrIds") ?: arrayOf()
            }
            catalogs = arrayOf(catId)
            categoryName = if (intent.hasExtra("categoryName")) intent.getStringExtra("categoryName") else ""
            // Analytics is wrapped so any failure in it is only printed and does not stop the
            // screen from being built.
            try {
                AnalyticsDataHandle.logEventForGeneralEvents(
                    this@ProductListWithSubcategories,
                    ECommSharedPreferencesHelper.getInstance(this@ProductListWithSubcategories).getString("userId", ""),
                    if (categoryName.isNullOrBlank()) "No title" else categoryName,
                    catId,
                    AnalyticsDataHandle.AnalyticsDataEcomm.SHOP_CATEGORY_CLICKED
                )
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (intent != null && intent.hasExtra("catIds")) {
            // Several catalogs at once: no subcategory header, a fixed similar-items title, and an
            // optional "data" extra that becomes the first search text; while that text is set,
            // searches go out without catalog ids.
            catalogs = intent.getStringArrayExtra("catIds") ?: arrayOf()
            catelogHasChildren = false
            categoryName = getString(R.string.txt_similar_items)
            if (intent.hasExtra("attrIds")) {
                attrId = intent.getStringArrayExtra("attrIds") ?: arrayOf()
            }
            if (intent.hasExtra("data")) {
                isFromRelate = intent.getStringExtra("data")!!
                isFromRelateBoolean = true
            }
        }else if(intent != null && intent.hasExtra("vendorNameFilter")){
            // Vendor-filter entry: catalogs stays empty, so searches carry no catalog ids and the
            // filter control is hidden.
            attrId = intent.getStringArrayExtra("attrIds") ?: arrayOf()
            // For vendorName
            isVendorNameFilter = false
            vendorName = if (intent.hasExtra("vendorName")) {
                 intent.getStringExtra("vendorName")!!
            } else {
                getString(R.string.txt_similar_items)
            }
            categoryName = vendorName
        }

        productList = ArrayList()
        // This empty data is for adding Category in 0'th index of productList
        productList.add(ArrayList<Any>())

        // The request starts before the adapter exists; initCategoryData uses mAdapter with !!
        // when the response comes back.
        if (catelogHasChildren) getSubCategoryList()

        mAutocompleteView = findViewById(R.id.autocomplete_places)
        mSearchProgress = findViewById(R.id.pg_search)
        tvGoToShop = findViewById(R.id.tvGoToShop)
        recycleviewProduct = findViewById(R.id.recyclerViewProductList)
        recycleviewProduct?.setHasFixedSize(true)
        itemsPerRow = EcomUtility.getShopProductGridColumnCount(this)
        layoutManager = GridLayoutManager(this, itemsPerRow, GridLayoutManager.VERTICAL, false)
        // Makes the header full width: with 2 columns, position 0 gets span 2 and every product
        // gets span 1, giving two products per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) itemsPerRow else 1
            }
        }
        recycleviewProduct?.layoutManager = layoutManager
        endlessRecyclerViewScrollListener =
            object : EndlessRecyclerViewScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (!TextUtils.isEmpty(nextPageEndPoint)) getNextPageProductList()
                }
            }

        mAdapter = SearchProductListAdapter(
            this,
            productList,
            catelogHasChildren,
            object : RVClickListener {
                override fun onItemClick(paramInt: Int) {
                    val intent = Intent(this@ProductListWithSubcategories, ProductDetailsActivity::class.java)
                    // The cast assumes the clicked position holds a Data product, never the header
                    // at index 0.
                    intent.putExtra("id", (productList[paramInt] as Data).id)
                    intent.putExtra("categoryId", "")
                    startActivity(intent)
                }

                override fun onNotifyAdapter() {}
            }
        )
        recycleviewProduct?.addOnScrollListener(endlessRecyclerViewScrollListener!!)
        recycleviewProduct?.adapter = mAdapter
        search_clear_icon = findViewById(R.id.search_clear_icon)
        if (search_clear_icon != null) {
            // Setting the text to empty fires onTextChanged, so two seconds later an empty search
            // runs and the unfiltered list comes back.
            search_clear_icon!!.setOnClickListener {
                mAutocompleteView?.setText("")
            }
        }

        if (mAutocompleteView != null) {
            mAutocompleteView!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Ignore
                }

                // Each change cancels the pending search and schedules a new one 2000 ms later, so
                // typing a word quickly sends a single search about two seconds after the last
                // key. Non-empty text shows the spinner, which also hides the clear icon; empty
                // text only hides the clear icon but still schedules an empty search.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    mHandler.removeCallbacks(hideRunnable)
                    mHandler.postDelayed(hideRunnable, 2000)

                    if (s.isNotEmpty()) showSearchProgressBar(true) else search_clear_icon?.visibility =
                        View.GONE
                }

                override fun afterTextChanged(s: Editable) {
                    // Ignore
                }
            })
        }
        mPositionTxt = findViewById(R.id.position_txt)
        // With no title from the intent, isFromLink is set so initCategoryData can fill the title
        // from the server's category name.
        if (TextUtils.isEmpty(categoryName)) {
            mPositionTxt?.text = ""
            isFromLink = true
        } else {
            mPositionTxt?.text = categoryName
        }

        back = findViewById(R.id.back_btn)
        back?.setOnClickListener {
            this@ProductListWithSubcategories.onBackPressed()
        }

        (findViewById<View>(R.id.share_btn) as AppCompatImageView).run {
            visibility = View.VISIBLE
            setOnClickListener {
                // The guard blocks repeat taps until onResume re-enables it. The dialog is shown
                // first because that call creates progressDialog; passing the lateinit field to
                // generateLink before it exists would throw.
                if (isBtnClickedEnable()) {
                    setBtnClickedEnable(false)
                    showHideProgressDialog(true)
                    EcomUtility.generateLink(
                        this@ProductListWithSubcategories,
                        progressDialog,
                        "${Constants.Base.WEBSITE_URL}/ecategory?categoryId=$catId",
                        null,
                        "",
                        false,
                        null,
                        categoryName
                    )
                }
            }
        }

        (findViewById<View>(R.id.layout_filter) as RelativeLayout).run {
            // Filtering needs a catalog id, so the control is shown only when catalogs has at
            // least one entry.
            visibility = if (catalogs.isNotEmpty()) View.VISIBLE else View.GONE
            setOnClickListener {
                openFilters()
            }
        }

        // The first search text is isFromRelate: empty for most entries, or the "data" string for
        // a catIds entry, which runs the related-items phase first.
        callSearchProductApi(isFromRelate)

        if (intent != null && intent.hasExtra("FROM_MZAD")) {
            tvGoToShop?.visibility = View.VISIBLE
            // Class.forName throws ClassNotFoundException when the named class isn't in the app.
            tvGoToShop?.setOnClickListener {
                startActivity(Intent(this, Class.forName("com.dravemex.dravemex.ShopActivity")))
            }
        }
        FullBannerUtils.openFullScreenBanner(this, "5", catId)
    }

    /**
     * Search text of the related-items phase; while non-empty, callSearchProductApi drops the
     * catalog ids. It is cleared when those results run out or when the typing delay runs a
     * search.
     */
    private var isFromRelate: String = ""
    /**
     * Runs the typed search: it leaves related mode for good first, so this search and all later
     * ones include the catalog ids, then closes the keyboard.
     */
    private val hideRunnable = Runnable {
        isFromRelateBoolean = false
        isFromRelate = ""
        callSearchProductApi(mAutocompleteView!!.text.toString())
        EcomUtility.hideKeyBoardIfItOpened(this@ProductListWithSubcategories)
    }

    /**
     * Creates the dialog on first use; true sets the message and shows it as cancelable, false
     * dismisses it only if it is showing.
     */
    private fun showHideProgressDialog(showProgress: Boolean) {
        if (!::progressDialog.isInitialized) {
            progressDialog = ProgressDialog(this)
        }
        if (showProgress) {
            progressDialog.setMessage(getString(R.string.please_wait_info))
            progressDialog.setCancelable(true)
            progressDialog.show()
        }
        if (!showProgress && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * Sends only the first catalog id plus the current selection; the result comes back through
     * productFiltersLauncher.
     */
    private fun openFilters() {
        val intent = Intent(this, ProductFilterActivity::class.java)
        if (catalogs.isNotEmpty()) {
            intent.putExtra("catId", catalogs[0])
            intent.putStringArrayListExtra("selectedFilterIdList", ArrayList(attrId.toCollection(ArrayList())))
            productFiltersLauncher.launch(intent)
        }
    }

    /**
     * Spinner and clear icon are never visible together; the clear icon appears only when there is
     * no spinner and the box has text. The views are required here through !!.
     */
    private fun showSearchProgressBar(showProgress: Boolean) {
        mSearchProgress!!.visibility = if (showProgress) View.VISIBLE else View.GONE
        search_clear_icon!!.visibility =
            if (showProgress || mAutocompleteView!!.text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Fetches the category catId with its catalog, media and text records; failure shows the
     * server's error text, success parses the body into AppCatalogDetailModel and builds the
     * header through initCategoryData.
     */
    fun getSubCategoryList() {
        NetworkManager.requestAllSubCategoryFromServer(
            R.string.internet_connection_error_text,
            this,
            catId,
            "catalog,media,text",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    EcomUtility.showToast(this@ProductListWithSubcategories, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    initCategoryData(
                        Gson().fromJson<AppCatalogDetailModel>(
                            response.toString(),
                            AppCatalogDetailModel::class.java
                        )
                    )
                }
            })
    }

    private var fromMzad = false

    override fun onBackPressed() {
        // A screen opened from a push starts an ACTION_MAIN / CATEGORY_LAUNCHER selector intent
        // before finishing; otherwise it just finishes.
        if (fromPush) {
            val intent: Intent = IntentCompat.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_LAUNCHER
            )
            startActivity(intent)
        }
        finish()
    }

    /**
     * Builds the subcategory header: it indexes every included record, keeps catalog records other
     * than home_page that have text, attaches their text and media attributes, then drops the
     * requested category itself and hands the rest to the adapter.
     */
    fun initCategoryData(catalog: AppCatalogDetailModel) {
        rawCategory = ArrayList()
        val idMap: HashMap<String, Included> = HashMap()
        // The requested category is round-tripped through JSON into an Included and put first so
        // it goes through the same processing as its children; if the JSON step fails it is left
        // out and the catId check below won't match.
        val temp = Gson().toJson(catalog.data)
        try {
            val d = JSONObject(temp)
            catalog.included.add(0, Gson().fromJson(d.toString(), Included::class.java))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Records are keyed as type-id, so a record of type "text" with id "7" is found under
        // "text-7"; a repeated key keeps the last record.
        for (i in catalog.included.indices) {
            val inc = catalog.included[i]
            idMap[inc.type + "-" + inc.id] = inc
        }
        for (i in catalog.included.indices) {
            val item = catalog.included[i]
            // The "home_page" catalog holds the shop home's groups, not products; it is skipped as
            // the shop home skips it.
            if (item.type.equals("catalog", ignoreCase = true) && !item.attributes.catalogCode.equals("home_page", ignoreCase = true)) {
                val rel = item.relationships
                val valueDataMap: HashMap<String, Attributes> = HashMap()
                // A catalog with no text relationship data is skipped entirely, so it never
                // reaches the header.
                if (rel != null && rel.text != null && rel.text.data != null) {
                    for (j in rel.text.data.indices) {
                        val data = rel.text.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            // Text attributes are keyed by textType, which is how the "name" entry
                            // is found below; media attributes go into the same map under
                            // mediaType, so an equal key from media overwrites the text entry.
                            valueDataMap[idMap[data.type + "-" + data.id]!!.attributes.textType] =
                                idMap[data.type + "-" + data.id]!!.attributes
                        }
                    }
                } else {
                    continue
                }
                if (rel.media != null && rel.media.data != null) {
                    for (j in rel.media.data.indices) {
                        val data = rel.media.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valueDataMap[idMap[data.type + "-" + data.id]!!.attributes.mediaType] =
                                idMap[data.type + "-" + data.id]!!.attributes
                        }
                    }
                }
                item.valueData = valueDataMap
                rawCategory!!.add(item)
            }
        }
        // The first kept entry is the requested category when its insertion succeeded; it is
        // removed so the header lists only children, and its trimmed name becomes the title only
        // for link or untitled entries.
        val catInc = rawCategory?.getOrNull(0)
        if (catInc != null && catInc.id == catId) {
            rawCategory?.removeAt(0)
            val catName = if (catInc.valueData["name"] != null) {
                (catInc.valueData["name"] as Attributes).textContent?.trim { it <= ' ' } ?: ""
            } else {
                ""
            }
            if (catName.isNotEmpty() && isFromLink) {
                mPositionTxt?.text = catName
            }
        }
        mAdapter!!.notifyCategoryList(rawCategory)
    }

    /**
     * Sends catalogs, filter ids, the given text, offset and page size, asking for media, price,
     * text, attribute and product records. Failure shows the error and hides the spinner.
     */
    private fun callSearchProductApi(charSequence: CharSequence) {
        NetworkManager.searchProductApi(
            R.string.internet_connection_error_text,
            this,
            if (isFromRelate.isEmpty()) catalogs else arrayOf(),
            attrId,
            charSequence.toString(),
            "" + startPageFrom,
            "" + pageLimit,
            "media,price,text,attribute,product,product/property",
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    EcomUtility.showToast(this@ProductListWithSubcategories, errorResponse)
                    showSearchProgressBar(false)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // Search analytics are logged only for non-empty text, so the empty catalog
                    // searches are not counted.
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        AnalyticsDataHandle.logSearchDataEvent(
                            this@ProductListWithSubcategories,
                            charSequence.toString(),
                            AnalyticsDataHandle.AnalyticsDataEcomm.SEARCH
                        )
                    }
                    setFirstPageProductList(
                        Gson().fromJson<AppProductListModel>(
                            response.toString(),
                            AppProductListModel::class.java
                        )
                    )
                    showSearchProgressBar(false)
                }
            })
    }

    /**
     * Resolves each product's price, text and media relationships against the included records.
     * For example, a price link of type "price" with id "3" whose record has priceType "sale" ends
     * up as rel.price.valueData["sale"]. Products without relationships pass through unchanged.
     */
    fun setFirstPageProductList(responce: AppProductListModel) {
        val idMap: HashMap<String, Included> = HashMap()
        for (i in responce.included.indices) {
            val inc = responce.included[i]
            idMap[inc.type + "-" + inc.id] = inc
        }

        for (i in responce.data.indices) {
            val item = responce.data[i]
            val rel = item.relationships
            if (rel != null) {
                // Each relationship gets its own fresh map. Media goes in as a list under the
                // "media" key, kept in relationship order, and ids missing from included are
                // skipped.
                var valueDataMap: HashMap<String, Any> = HashMap()
                if (rel.price != null) {
                    for (j in rel.price.data.indices) {
                        val data = rel.price.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valueDataMap[idMap[data.type + "-" + data.id]!!.attributes.priceType] =
                                idMap[data.type + "-" + data.id]!!.attributes
                        }
                    }
                    rel.price.valueData = valueDataMap
                }
                if (rel.text != null) {
                    valueDataMap = HashMap()
                    for (j in rel.text.data.indices) {
                        val data = rel.text.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valueDataMap[idMap[data.type + "-" + data.id]!!.attributes.textType] =
                                idMap[data.type + "-" + data.id]!!.attributes
                        }
                    }
                    rel.text.valueData = valueDataMap
                }

                valueDataMap = HashMap()
                val valuesMedia: MutableList<Any> = ArrayList()
                if (rel.media != null) {
                    for (j in rel.media.data.indices) {
                        val data = rel.media.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valuesMedia.add(idMap[data.type + "-" + data.id]!!.attributes)
                        }
                    }
                    valueDataMap["media"] = valuesMedia
                    rel.media.valueData = valueDataMap
                }
            }
        }
        // Only a non-empty links.next keeps paging alive; otherwise the endpoint is cleared and
        // onLoadMore stops requesting.
        nextPageEndPoint = if (responce.links != null && !TextUtils.isEmpty(responce.links.next)) {
            EcomUtility.getNextEndPoint(responce.links.next)
        } else {
            ""
        }
        // isFromRelateBoolean stays true from a catIds entry with "data" until the typing delay
        // runs a search.
        mAdapter!!.notifyFirstPageProductList(responce.data, isFromRelateBoolean)
        // Show the categories again when there is no search query
        if (rawCategory != null) {
            val searchQuery = mAutocompleteView!!.text.toString().trim { it <= ' ' }
            if (searchQuery == "" && rawCategory!!.size > 0) {
                mAdapter!!.notifyCategoryList(rawCategory)
            }
        }
        // The scroll listener is reset after every first page so it tracks the replaced list.
        endlessRecyclerViewScrollListener!!.initAgain()
        recycleviewProduct!!.visibility = View.VISIBLE

        // When the related results have no next page, the catalog search follows with empty text.
        // A related search that fits in one page starts it immediately; a longer one waits until
        // appendNextProductData reaches the last page.
        if (nextPageEndPoint.isEmpty() && isFromRelate.isNotEmpty()) {
            isFromRelate = ""
            callSearchProductApi("")
        }
    }

    /**
     * Set with isFromRelate for catIds entries and passed to the adapter with each first page.
     */
    private var isFromRelateBoolean = false

    /**
     * Requests the stored next-page endpoint; failure only shows the error and leaves the endpoint
     * as it was.
     */
    fun getNextPageProductList() {
        NetworkManager.getNextPageProductListApi(
            R.string.internet_connection_error_text,
            this,
            nextPageEndPoint,
            object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>,
                    errorResponse: String,
                    throwable: Throwable
                ) {
                    super.onFailure(statusCode, headers, errorResponse, throwable)
                    EcomUtility.showToast(this@ProductListWithSubcategories, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    appendNextProductData(
                        Gson().fromJson<AppProductListModel>(
                            response.toString(),
                            AppProductListModel::class.java
                        )
                    )
                }
            })
    }

    /**
     * Same relationship resolution as setFirstPageProductList, but the products are appended
     * through notifyNextPageProduct, and the endpoint is replaced by this page's links.next or
     * cleared.
     */
    fun appendNextProductData(responce: AppProductListModel) {
        val idMap: HashMap<String, Included> = HashMap()
        for (i in responce.included.indices) {
            val inc = responce.included[i]
            idMap[inc.type + "-" + inc.id] = inc
        }
        for (i in responce.data.indices) {
            val item = responce.data[i]
            val rel = item.relationships
            if (rel != null) {
                Log.d("parseData", item.id)
                var valueDataMap: HashMap<String, Any> = HashMap()
                if (rel.price != null) {
                    for (j in rel.price.data.indices) {
                        val data = rel.price.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valueDataMap[idMap[data.type + "-" + data.id]!!.attributes.priceType] =
                                idMap[data.type + "-" + data.id]!!.attributes
                        }
                    }
                    rel.price.valueData = valueDataMap
                }

                if (rel.text != null) {
                    valueDataMap = HashMap()
                    for (j in rel.text.data.indices) {
                        val data = rel.text.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valueDataMap[idMap[data.type + "-" + data.id]!!.attributes.textType] =
                                idMap[data.type + "-" + data.id]!!.attributes
                        }
                    }
                    rel.text.valueData = valueDataMap
                }

                valueDataMap = HashMap()
                val valuesMedia: MutableList<Any> = ArrayList()
                if (rel.media != null) {
                    for (j in rel.media.data.indices) {
                        val data = rel.media.data[j] as Data
                        if (idMap.containsKey(data.type + "-" + data.id)) {
                            valuesMedia.add(idMap[data.type + "-" + data.id]!!.attributes)
                        }
                    }
                    valueDataMap["media"] = valuesMedia
                    rel.media.valueData = valueDataMap
                }
            }
        }
        nextPageEndPoint = if (responce.links != null && !TextUtils.isEmpty(responce.links.next)) {
            EcomUtility.getNextEndPoint(responce.links.next)
        } else {
            ""
        }
        mAdapter!!.notifyNextPageProduct(responce.data)
        Log.e(
            "TAG_Parse",
            "Next Page completely parsed : " + responce.data.size + " - " + nextPageEndPoint
        )

        // The last related page hands over to the catalog search, just as in
        // setFirstPageProductList.
        if (nextPageEndPoint.isEmpty() && isFromRelate.isNotEmpty()) {
            isFromRelate = ""
            callSearchProductApi("")
        }
    }
    // Launcher
    var productFiltersLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // An OK result replaces attrId with the filter screen's selection, drops the old
            // next-page endpoint and reruns the search from the first page with empty text,
            // whatever is in the search box.
            attrId = result.data!!.getStringArrayListExtra("selectedFilterIdList")!!.toTypedArray()
            nextPageEndPoint = ""
            callSearchProductApi("")
        }
    }
}
