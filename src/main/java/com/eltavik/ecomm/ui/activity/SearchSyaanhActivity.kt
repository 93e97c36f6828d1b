/*
 * Runs a product and category search screen. Each text change restarts a 2-second timer, so only a
 * pause in typing runs the search: it filters the categories cached in shared preferences into
 * slot 0 of productList and requests the first page of products. Each response links its included
 * records to the products by a "type-id" key before the adapter shows them. The scroll listener
 * then fetches further pages while nextPageEndPoint is non-empty, and searchGeneration makes a
 * page request drop its reply once a newer search has started. The filter screen returns attribute
 * ids that rerun the search, and category clicks open either a subcategory fragment or an order
 * screen.
 */
package com.eltavik.ecomm.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlerex.models.Services
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.EndlessRecyclerViewScrollListener
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.AppProductListModel
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomAutoCompleteTextView
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.syaanhadpt.SubCategoriesFragmentInEcomm
import com.eltavik.ecomm.ui.adapter.SearchSyaanhAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class SearchSyaanhActivity : BaseActivity() {

    /**
     * The adapter is built on this same list. Slot 0 is overwritten by initCategoryData with the
     * matched categories, and item clicks cast the entry at the clicked position to Data.
     */
    private var productList: MutableList<Any?> = ArrayList()
    /**
     * Categories matched by the last filter text; performClickAction indexes into it by the
     * clicked position.
     */
    private var rawCategory: MutableList<Services>? = null
    private var frameLayout: FrameLayout? = null
    private var mAutocompleteView: ShopCustomAutoCompleteTextView? = null
    /**
     * Relative endpoint of the next result page. Empty means no further page, so onLoadMore does
     * nothing until a response supplies a next link.
     */
    private var nextPageEndPoint: String = ""
    /**
     * Incremented by every callSearchProductApi. nextPageProductList captures the value and
     * ignores its reply if it changed. Example: a page request sent at generation 3 whose reply
     * arrives after new typing has raised it to 4 is dropped.
     */
    private var searchGeneration = 0
    var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    private var recyclerview_product: RecyclerView? = null
    private var layoutManager: GridLayoutManager? = null
    private var mAdapter: SearchSyaanhAdapter? = null
    /**
     * Grid column count. The span lookup gives position 0 all of these columns so the category row
     * spans the full width.
     */
    private var itemsPerRow = 0
    /**
     * Handler() without arguments binds to the looper of the thread creating the activity, so the
     * delayed search runs on that thread and can touch views.
     */
    private val mHandler = Handler()
    private var search_clear_icon: ImageView? = null
    /**
     * Sent with every search. It holds at most one id, taken from the "catId" extra; while it is
     * empty the filter button stays hidden.
     */
    private lateinit var catalogs: Array<String>
    /**
     * Attribute filter ids returned by the filter screen, sent with every search.
     */
    private lateinit var attrId: Array<String>

    /**
     * Page size sent with the first-page search, together with startPageFrom as the offset.
     */
    private val pageLimit = 20
    private var startPageFrom = 0
    private val catId: String = ""
    private var position_txt: ShopCustomTextView? = null
    private var back: ImageView? = null
    private var mSearchProgress: ProgressBar? = null
    private var categoryName: String? = null

    /**
     * Clicks are re-enabled here because this screen can return from product details or the order
     * screen.
     */
    override fun onResume() {
        super.onResume()
        mAdapter?.onClickEnable = true
        refreshCartCount()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommSearchProductPage")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 1004 is acted on; other codes and cancelled results do
        // nothing beyond the base call.
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, R.string.txt_order_process_successfully, Toast.LENGTH_SHORT)
                    .show()
                startActivity(
                    Intent(
                        this@SearchSyaanhActivity,
                        OrderProcessedSuccessActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the inflated layout picks up the theme color.
        EcomUtility.setAppThemeColor(this@SearchSyaanhActivity, R.attr.bgColorGray)
        setContentView(R.layout.activity_search_product)
        // Both arrays must be set before the intent extras, the filter button or any search reads
        // them; an uninitialized lateinit would throw.
        catalogs = arrayOf()
        attrId = arrayOf()

        // slot 0 holds the matching category list shown above the products
        productList = ArrayList()
        // A placeholder at index 0 is required because initCategoryData assigns productList[0],
        // which would throw on an empty list.
        productList!!.add(ArrayList<Any>())

        mAutocompleteView = findViewById(R.id.autocomplete_places)
        mAutocompleteView?.setHint(R.string.txt_search_service_product)

        mSearchProgress = findViewById(R.id.pg_search)
        recyclerview_product = findViewById(R.id.recyclerViewProductList)
        recyclerview_product?.setHasFixedSize(true)
        itemsPerRow = EcomUtility.getShopProductGridColumnCount(
            this@SearchSyaanhActivity
        )
        layoutManager = GridLayoutManager(this, itemsPerRow, GridLayoutManager.VERTICAL, false)
        // With 2 columns, position 0 (the category row) spans 2 cells and every product takes 1,
        // so products sit two per row beneath it.
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) itemsPerRow else 1
            }
        }
        recyclerview_product?.setLayoutManager(layoutManager)

        endlessRecyclerViewScrollListener =
            object : EndlessRecyclerViewScrollListener(layoutManager!!) {
                // page and totalItemsCount are ignored. The next page comes only from the endpoint
                // saved from the last response.
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    if (!TextUtils.isEmpty(nextPageEndPoint)) nextPageProductList else
                        Log.e("TAG_Parse", "nextPageEndPoint is Empty")
                }
            }
        mAdapter = SearchSyaanhAdapter(
            this@SearchSyaanhActivity,
            productList!!,
            false,
            object : RVClickListener {
                // The clicked position is expected to hold a Data product. Its id is passed to the
                // details screen.
                override fun onItemClick(paramInt: Int) {
                    val intent: Intent =
                        Intent(this@SearchSyaanhActivity, ProductDetailsActivity::class.java)
                    intent.putExtra("id", (productList!![paramInt] as Data).id)
                    intent.putExtra("categoryId", catId)
                    startActivity(intent)
                }

                override fun onNotifyAdapter() {

                }

            })
        // The scroll listener is attached before the adapter, so it is in place before the first
        // items are laid out.
        recyclerview_product?.addOnScrollListener(endlessRecyclerViewScrollListener!!)
        recyclerview_product?.adapter = mAdapter

        search_clear_icon = findViewById(R.id.search_clear_icon)
        frameLayout = findViewById(R.id.frameLayout)

        // Clearing the text fires onTextChanged with length 0. That cancels any pending search and
        // hides both the progress bar and this icon.
        search_clear_icon?.setOnClickListener(View.OnClickListener { view ->
            EcomUtility.showKeyboard(this@SearchSyaanhActivity)
            mAutocompleteView?.setText("")
        })

        mAutocompleteView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // This is a debounce: every change cancels the pending search and schedules a new one
            // 2000 ms later. Example: typing four letters at 0, 300, 600 and 900 ms runs one
            // search at about 2900 ms. Empty text cancels without searching, so the previous
            // results stay on screen.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                mHandler.removeCallbacks(hideRunnable)
                if (s.length > 0) {
                    showSearchProgressBar(true)
                    mHandler.postDelayed(hideRunnable, 2000);
                } else {
                    mSearchProgress?.visibility = View.GONE
                    search_clear_icon?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        back = findViewById<ImageView>(R.id.back_btn)
        position_txt = findViewById(R.id.position_txt)
        position_txt?.setText(if (TextUtils.isEmpty(categoryName)) getString(R.string.hint_search) else categoryName)
        back?.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        if (intent != null) {
            // A non-empty "catId" becomes the only catalog. A missing or empty value leaves
            // catalogs empty.
            if (intent.hasExtra("catId")) {
                var t: String = intent.getStringExtra("catId") ?: ""
                if (t.length > 0)
                    catalogs = arrayOf(t)
            }
        }

        if (intent.hasExtra("SEARCH")) {
            var t = intent.getStringExtra("SEARCH")
            if (t!!.isNotEmpty()) {
                // Setting the text fires the TextWatcher, so the debounced search starts without a
                // separate call.
                mAutocompleteView?.setText(t)
                EcomUtility.hideKeyBoardIfItOpened(this@SearchSyaanhActivity)
            }
        } else {
            // Without a preset query, focus goes to the search field so the user can type at once.
            mAutocompleteView?.requestFocus()

        }
        var share_btn: AppCompatImageView = findViewById(R.id.share_btn)
        share_btn.visibility = View.GONE
        share_btn.setOnClickListener {
        }
        var layout_filter: RelativeLayout = findViewById(R.id.layout_filter)
        // The filter button appears only when a category id was supplied, because the filter
        // screen is opened for that category.
        layout_filter.visibility = if (catalogs.isEmpty()) View.GONE else View.VISIBLE
        layout_filter.setOnClickListener {
            openFilters()
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed; registerForActivityResult must be called before the activity is started. On
     * RESULT_OK the returned ids replace attrId, paging is reset, and the search reruns with an
     * empty query string rather than the text in the box.
     */
    var productFiltersLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = result.data
                val selectedFilterIdList =
                    intent!!.getStringArrayListExtra("selectedFilterIdList")
                attrId = selectedFilterIdList!!.toTypedArray()
                nextPageEndPoint = ""
                callSearchProductApi("")
            }
        }

    /**
     * The current category and selected ids are sent so the filter screen receives the existing
     * selection. With no category, nothing is launched.
     */
    private fun openFilters() {
        val intent = Intent(this, ProductFilterActivity::class.java)
        if (catalogs.isNotEmpty()) {
            intent.putExtra("catId", catalogs[0])
            intent.putStringArrayListExtra("selectedFilterIdList", ArrayList(attrId.toList()))
            productFiltersLauncher.launch(intent)
        }
    }

    /**
     * Runs when the debounce delay expires. Clearing nextPageEndPoint first stops scrolling from
     * loading pages of the previous query while the new first page is pending. The category filter
     * and the product search both use the same current text.
     */
    private val hideRunnable = Runnable {
        nextPageEndPoint = ""
        initCategoryData(mAutocompleteView!!.text.toString())
        callSearchProductApi(mAutocompleteView!!.text.toString())
        EcomUtility.hideKeyBoardIfItOpened(this@SearchSyaanhActivity)
    }

    /**
     * The progress bar and the clear icon are shown in turn, never together.
     */
    private fun showSearchProgressBar(showProgress: Boolean) {
        mSearchProgress!!.visibility =
            if (showProgress) View.VISIBLE else View.GONE
        search_clear_icon!!.visibility =
            if (showProgress) View.GONE else View.VISIBLE
    }

    /**
     * The cache key holds a JSON list of Services parsed with Gson. A category matches when the
     * filter text is a case-insensitive substring of any of its four title and description fields,
     * compared in the default locale. Example: "car" matches title_en "Car Wash". Empty filter
     * text gives an empty list, and a null parse result adds nothing.
     */
    private fun initCategoryData(filterString: String) {
        var categories: String =
            ECommSharedPreferencesHelper.getInstance(this).getString("syaanh_categories", "")

        rawCategory = ArrayList()

        if (filterString.isNotEmpty()) {
            rawCategory = ArrayList()
            val type = object : TypeToken<java.util.ArrayList<Services>?>() {}.type
            val services =
                Gson().fromJson<java.util.ArrayList<Services>>(
                    categories,
                    type
                )

            services?.forEach {
                if (it.title_ar!!.lowercase(Locale.getDefault())
                        .contains(filterString.lowercase(Locale.getDefault())) ||
                    it.title_en!!.lowercase(Locale.getDefault())
                        .contains(filterString.lowercase(Locale.getDefault())) ||
                    it.description_ar!!.lowercase(Locale.getDefault())
                        .contains(filterString.lowercase(Locale.getDefault())) ||
                    it.description_en!!.lowercase(Locale.getDefault())
                        .contains(filterString.lowercase(Locale.getDefault()))

                ) {
                    rawCategory?.add(it)
                }
            }
        }

        // Slot 0 is replaced even when nothing matched, so the category row is cleared for an
        // empty filter. notifyCategoryList then redraws it.
        productList!![0] = rawCategory
        mAdapter!!.notifyCategoryList()
    }


    /**
     * Fetching product list
     */
    private fun callSearchProductApi(charSequence: CharSequence) {
        // Raised before the request is sent, so any next-page reply still in flight belongs to an
        // older generation and is ignored.
        searchGeneration++
        NetworkManager.searchProductApi(
            R.string.internet_connection_error_text,
            this@SearchSyaanhActivity,
            catalogs,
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
                    // A failure shows the server's error text and stops the progress indicator;
                    // the current results stay.
                    EcomUtility.showToast(this@SearchSyaanhActivity!!, errorResponse)
                    showSearchProgressBar(false)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    // The whole JSON body is mapped by Gson onto AppProductListModel before the
                    // relationships are resolved.
                    setFirstPageProductList(
                        Gson().fromJson(
                            response.toString(),
                            AppProductListModel::class.java
                        )
                    )

                    showSearchProgressBar(false)

                }
            })
    }

    /**
     * Resolves each product's relationship references against the response's included records and
     * shows the products as a new first page. Prices end up in a map keyed by priceType, texts in
     * a map keyed by textType, and media as an ordered list under "media". References with no
     * matching included record are skipped. Example: a price reference of type "price" with id "7"
     * looks up key "price-7".
     */
    fun setFirstPageProductList(responce: AppProductListModel) {
        val relationDataList: HashMap<String, Included> = HashMap<String, Included>()
        for (di in 0 until responce.getIncluded().size) {
            val included: Included = responce.getIncluded()[di]
            // If two included records share type and id, the later one replaces the earlier in
            // this map.
            relationDataList[included.type + "-" + included.id] = included
        }

        for (i in 0 until responce.getData().size) {
            val data: Data = responce.getData()[i]
            if (data.relationships != null) {
                //Setting Price Data
                val relationshipsPriceData: HashMap<String, Any> = HashMap<String, Any>()
                // A product that has relationships must carry a price relationship; text and media
                // are each checked for null first.
                for (k in 0 until data.relationships.price.data.size) {
                    val priceData: Data = data.relationships.price.data[k]
                    if (relationDataList.containsKey(priceData.type + "-" + priceData.id)) {
                        var included: Included =
                            relationDataList[priceData.type + "-" + priceData.id]!!
                        // Keyed by priceType, so two prices of the same type leave only the one
                        // listed last.
                        relationshipsPriceData[included.attributes.priceType] =
                            included.attributes
                    }
                }
                data.relationships.price.setValueData(relationshipsPriceData)

                //Setting Text Data
                if (data.relationships.text != null) {
                    val relationshipsTextData: HashMap<String, Any> = HashMap<String, Any>()
                    for (k in 0 until data.relationships.text.data.size) {
                        val textData: Data = data.relationships.text.data[k]
                        if (relationDataList.containsKey(textData.type + "-" + textData.id)) {
                            var included: Included =
                                relationDataList[textData.type + "-" + textData.id]!!
                            relationshipsTextData[included.attributes.textType] =
                                included.attributes
                        }
                    }
                    data.relationships.text.setValueData(relationshipsTextData)
                }

                //Setting Media Data
                var relationshipsMediaData: HashMap<String, Any> = HashMap<String, Any>()
                // Media attributes keep the order of the product's references, unlike prices and
                // texts, which go into maps.
                var mediaList: MutableList<Any?> = ArrayList()
                if (data.relationships.media != null) {
                    for (k in 0 until data.relationships.media.data.size) {
                        val mediaData: Data = data.relationships.media.data[k]
                        if (relationDataList.containsKey(mediaData.type + "-" + mediaData.id)) {
                            var included: Included =
                                relationDataList[mediaData.type + "-" + mediaData.id]!!
                            mediaList.add(included.attributes)
                        }
                    }
                    relationshipsMediaData["media"] = mediaList
                    data.relationships.media.setValueData(relationshipsMediaData)
                }
            }
        }

        // A non-empty next link is reduced by getNextEndPoint to the endpoint used by
        // nextPageProductList. A missing or empty link stores "" and ends paging for this query.
        nextPageEndPoint =
            if (responce?.getLinks() != null && !TextUtils.isEmpty(responce?.getLinks()!!.next)) EcomUtility.getNextEndPoint(
                responce?.getLinks()!!.next
            ) else ""
        mAdapter!!.notifyFirstPageProductList(responce.getData())
        // The scroll listener is reset after a new first page so its paging restarts for the new
        // results.
        endlessRecyclerViewScrollListener!!.initAgain()
        recyclerview_product!!.visibility = View.VISIBLE
    }


    /**
     * Fetching product list
     */
    private fun callProductApi() {
        // Requests offset "0" and limit "10" with no query text, using the current catalogs and
        // attrId.
        NetworkManager.searchProductApi(
            R.string.internet_connection_error_text,
            this@SearchSyaanhActivity,
            catalogs,
            attrId,
            "",
            "0",
            "10",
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
                    EcomUtility.showToast(this@SearchSyaanhActivity!!, errorResponse)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    showSearchProgressBar(false)
                    setOtherProductList(
                        Gson().fromJson(
                            response.toString(),
                            AppProductListModel::class.java
                        )
                    )
                }
            })
    }

    /**
     * Uses the same relationship merge as setFirstPageProductList, but appends the products
     * through notifyNextPageProduct and leaves nextPageEndPoint and the scroll listener unchanged.
     */
    fun setOtherProductList(responce: AppProductListModel) {
        val relationDataList: HashMap<String, Included> = HashMap<String, Included>()
        for (di in 0 until responce.getIncluded().size) {
            val included: Included = responce.getIncluded()[di]
            relationDataList[included.type + "-" + included.id] = included
        }

        for (i in 0 until responce.getData().size) {
            val data: Data = responce.getData()[i]
            if (data.relationships != null) {
                //Setting Price Data
                val relationshipsPriceData: HashMap<String, Any> = HashMap<String, Any>()
                for (k in 0 until data.relationships.price.data.size) {
                    val priceData: Data = data.relationships.price.data[k]
                    if (relationDataList.containsKey(priceData.type + "-" + priceData.id)) {
                        var included: Included =
                            relationDataList[priceData.type + "-" + priceData.id]!!
                        relationshipsPriceData[included.attributes.priceType] =
                            included.attributes
                    }
                }
                data.relationships.price.setValueData(relationshipsPriceData)

                //Setting Text Data
                if (data.relationships.text != null) {
                    val relationshipsTextData: HashMap<String, Any> = HashMap<String, Any>()
                    for (k in 0 until data.relationships.text.data.size) {
                        val textData: Data = data.relationships.text.data[k]
                        if (relationDataList.containsKey(textData.type + "-" + textData.id)) {
                            var included: Included =
                                relationDataList[textData.type + "-" + textData.id]!!
                            relationshipsTextData[included.attributes.textType] =
                                included.attributes
                        }
                    }
                    data.relationships.text.setValueData(relationshipsTextData)
                }

                //Setting Media Data
                var relationshipsMediaData: HashMap<String, Any> = HashMap<String, Any>()
                var mediaList: MutableList<Any?> = ArrayList()
                if (data.relationships.media != null) {
                    for (k in 0 until data.relationships.media.data.size) {
                        val mediaData: Data = data.relationships.media.data[k]
                        if (relationDataList.containsKey(mediaData.type + "-" + mediaData.id)) {
                            var included: Included =
                                relationDataList[mediaData.type + "-" + mediaData.id]!!
                            mediaList.add(included.attributes)
                        }
                    }
                    relationshipsMediaData["media"] = mediaList
                    data.relationships.media.setValueData(relationshipsMediaData)
                }
            }
        }

        mAdapter!!.notifyNextPageProduct(responce.getData())
        recyclerview_product!!.visibility = View.VISIBLE
    }


    /**
     * getting the next page results
     */
    val nextPageProductList: Unit
        get() {
            val generation = searchGeneration
            NetworkManager.getNextPageProductListApi(
                R.string.internet_connection_error_text,
                this@SearchSyaanhActivity,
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
                        // Failures show a toast even when they belong to an older search
                        // generation; only successful replies are filtered.
                        EcomUtility.showToast(this@SearchSyaanhActivity!!, errorResponse)
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        response: JSONObject
                    ) {
                        super.onSuccess(statusCode, headers, response)
                        // Drops a page that belongs to a query replaced since this request was
                        // sent, so it is not appended below the new results.
                        if (generation != searchGeneration) return
                        appendNextProductData(
                            Gson().fromJson(
                                response.toString(),
                                AppProductListModel::class.java
                            )
                        )
                    }
                })
        }

    /**
     * Merges the page's relationships as the first-page path does, then appends the products.
     * Unlike setOtherProductList it also updates nextPageEndPoint, so loading continues until a
     * page comes back with no next link.
     */
    fun appendNextProductData(responce: AppProductListModel) {
        val relationDataList: HashMap<String, Included> = HashMap<String, Included>()
        for (di in 0 until responce.getIncluded().size) {
            val included: Included = responce.getIncluded()[di]
            relationDataList[included.type + "-" + included.id] = included
        }

        for (i in 0 until responce.getData().size) {
            val data: Data = responce.getData()[i]
            if (data.relationships != null) {
                //Setting Price Data
                val relationshipsPriceData: HashMap<String, Any> = HashMap<String, Any>()
                for (k in 0 until data.relationships.price.data.size) {
                    val priceData: Data = data.relationships.price.data[k]
                    if (relationDataList.containsKey(priceData.type + "-" + priceData.id)) {
                        var included: Included =
                            relationDataList[priceData.type + "-" + priceData.id]!!
                        relationshipsPriceData[included.attributes.priceType] =
                            included.attributes
                    }
                }
                data.relationships.price.setValueData(relationshipsPriceData)

                //Setting Text Data
                val relationshipsTextData: HashMap<String, Any> = HashMap<String, Any>()
                // A product without a text relationship keeps no text values; the rest is still set.
                if (data.relationships.text != null) {
                for (k in 0 until data.relationships.text.data.size) {
                    val textData: Data = data.relationships.text.data[k]
                    if (relationDataList.containsKey(textData.type + "-" + textData.id)) {
                        var included: Included =
                            relationDataList[textData.type + "-" + textData.id]!!
                        relationshipsTextData[included.attributes.textType] = included.attributes
                    }
                }
                data.relationships.text.setValueData(relationshipsTextData)
                }

                //Setting Media Data
                var relationshipsMediaData: HashMap<String, Any> = HashMap<String, Any>()
                var mediaList: MutableList<Any?> = ArrayList()
                if (data.relationships.media != null) {
                    for (k in 0 until data.relationships.media.data.size) {
                        val mediaData: Data = data.relationships.media.data[k]
                        if (relationDataList.containsKey(mediaData.type + "-" + mediaData.id)) {
                            var included: Included =
                                relationDataList[mediaData.type + "-" + mediaData.id]!!
                            mediaList.add(included.attributes)
                        }
                    }
                    relationshipsMediaData["media"] = mediaList
                    data.relationships.media.setValueData(relationshipsMediaData)
                }
            }
        }

        // A page without a next link stores "", which makes later onLoadMore calls only log.
        nextPageEndPoint =
            if (responce?.getLinks() != null && !TextUtils.isEmpty(responce?.getLinks()!!.next)) EcomUtility.getNextEndPoint(
                responce?.getLinks()!!.next
            ) else ""
        mAdapter!!.notifyNextPageProduct(responce.getData())
        Log.e("TAG_Parse", "Next Page completely parsed : " + responce.getData().size)

    }

    /**
     * A category with subcategories opens a subcategory fragment over frameLayout. Any other
     * category opens the order screen, whose class is looked up by name. A null subCat counts as
     * having no subcategories.
     */
    fun performClickAction(pos: Int) {
        // A pos at or beyond the list size, or a null rawCategory, skips the fragment path and
        // reaches the order-screen branch, where reading rawCategory!![pos] throws inside the try
        // and the exception is only printed.
        if (rawCategory != null) {
            if (rawCategory!!.size > pos) {
                val size = rawCategory!![pos].subCat?.size ?: 0
                if (size > 0) {
                    if (rawCategory!![pos].subCat != null) {
                        val fm = supportFragmentManager
                        val fragmentTransaction = fm.beginTransaction()
                        val bundle = Bundle()
                        bundle.putParcelable(
                            "main_category",
                            rawCategory!![pos]
                        )
                        val subcategoryFragment: Fragment =
                            SubCategoriesFragmentInEcomm()
                        subcategoryFragment.arguments = bundle
                        // add rather than replace keeps the screen beneath, and the back-stack
                        // entry lets onBackPressed pop the fragment. commitAllowingStateLoss also
                        // commits after the state is saved, though that transaction can then be
                        // lost on restore.
                        fragmentTransaction.add(R.id.frameLayout, subcategoryFragment, "")
                        fragmentTransaction.addToBackStack("sub_category_frag")
                        fragmentTransaction.commitAllowingStateLoss()
                        return
                    }
                }
            }
        }
        try {
            val intent =
                Intent(
                    this@SearchSyaanhActivity,
                    Class.forName(EcomUtility.getAttrStartOrderScreen())
                )
            intent.putExtra("main_category", rawCategory!![pos])
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        EcomUtility.hideKeyBoardIfItOpened(this@SearchSyaanhActivity)
        // An open subcategory fragment is closed first and clicks are enabled again; only with an
        // empty back stack does the activity handle back itself.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            mAdapter?.onClickEnable = true
        }
        else super.onBackPressed()
    }

}
