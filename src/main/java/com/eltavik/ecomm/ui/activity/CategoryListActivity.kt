/*
 * Lists shop categories in a grid and opens a product list for the tapped category. onCreate first
 * takes whatever EcomUtility.getRawCategory returns; only if that is null does it request the
 * catalog from the server, parse the JSON with Gson and convert it through
 * EcomUtility.initCategoryData. Both paths end in displayCategoryList, which builds the adapter
 * from categoryList. The progress bar is shown only while the request runs and is hidden on either
 * kind of failure or on success.
 */
package com.eltavik.ecomm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.AppCatalogDetailModel
import com.eltavik.ecomm.model.Included
import com.eltavik.ecomm.network.NetworkManager
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle
import com.eltavik.ecomm.ui.adapter.ClientScreenShopCategoryAdapter
import com.google.gson.Gson
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import org.json.JSONObject

class CategoryListActivity : BaseActivity() {

    private var layoutManager: GridLayoutManager? = null
    private var categoryList: List<Included>? = ArrayList()
    private var mAdapter: ClientScreenShopCategoryAdapter? = null
    private var itemsPerRow: Int = 0
    private var back: ImageView? = null
    private var position_txt: ShopCustomTextView? = null
    private var progressBar: ProgressBar? = null
    private var recyclerviewCategory: RecyclerView? = null
    private val mHandler = Handler()

    override fun onResume() {
        super.onResume()
        refreshCartCount()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommCategoriesPage")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme colour is applied before setContentView so the inflated layout picks it up.
        EcomUtility.setAppThemeColor(this,R.attr.bgColorGray)
        setContentView(R.layout.activity_category_list)

        categoryList = ArrayList()

        categoryList = EcomUtility.getRawCategory()

        progressBar = findViewById<View>(R.id.progressBar) as ProgressBar?
        recyclerviewCategory = findViewById<View>(R.id.recyclerview_product) as RecyclerView?
        recyclerviewCategory?.setHasFixedSize(true)
        // The column count comes from EcomUtility, so the grid width can differ by device; the
        // layout manager uses it as the span count.
        itemsPerRow = EcomUtility.getShopCategoryGridColumnCount(this)
        layoutManager = GridLayoutManager(this, itemsPerRow, GridLayoutManager.VERTICAL, false)
        recyclerviewCategory?.layoutManager = layoutManager

        back = findViewById<View>(R.id.back_btn) as ImageView?
        position_txt = findViewById<View>(R.id.position_txt) as ShopCustomTextView?
        position_txt?.text = getString(R.string.all_category)
        back?.setOnClickListener(View.OnClickListener { onBackPressed() })

        // A non-null cached list, even an empty one, skips the network call entirely.
        if (categoryList != null) {
            displayCategoryList()
        } else {
            loadShopCategories()
        }

    }

    /**
     * The include string asks the server for catalog, media and text data in one response; the
     * connection-error string resource is handed to NetworkManager for its own use.
     */
    private fun loadShopCategories() {
        NetworkManager.requestAllCategoryFromServer(
            R.string.internet_connection_error_text,
            this,
            "catalog,media,text",
            object : JsonHttpResponseHandler() {
                // Runs when the request begins, before any response arrives.
                override fun onStart() {
                    super.onStart()
                    progressBar?.visibility = View.VISIBLE
                }

                // Failure overload for a JSON error body; it only hides the progress bar, leaving
                // the grid as it was.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    throwable: Throwable?,
                    errorResponse: JSONObject?
                ) {
                    super.onFailure(statusCode, headers, throwable, errorResponse)
                    progressBar?.visibility = View.GONE
                }

                // Failure overload for a non-JSON error body, handled the same way as the JSON
                // case.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    progressBar?.visibility = View.GONE
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    response: JSONObject
                ) {
                    super.onSuccess(statusCode, headers, response)
                    progressBar?.visibility = View.GONE
                    val gson = Gson()
                    // The whole response is reserialised to a string so Gson can map it onto
                    // AppCatalogDetailModel.
                    val categoryModel = gson.fromJson(response.toString(), AppCatalogDetailModel::class.java)
                    // If initCategoryData returns null, nothing is shown and the progress bar
                    // simply stays hidden.
                    categoryList = EcomUtility.initCategoryData(categoryModel, true)
                    if (categoryList != null)
                        displayCategoryList()

                }
            })
    }

    /**
     * Requires categoryList to be non-null and recyclerviewCategory to be found, because both are
     * force-unwrapped here.
     */
    fun displayCategoryList(){
        mAdapter = ClientScreenShopCategoryAdapter(this, categoryList as List<Included>, true, object : RVClickListener{
            override fun onItemClick(paramInt: Int) {
                val intent = Intent(this@CategoryListActivity, ProductListWithSubcategories::class.java)
                // Resolves to true only when the item, its attributes and catalogHasChildren are
                // all present and catalogHasChildren is true; for example, a null
                // catalogHasChildren gives false rather than an error.
                val catelogHasChildren = categoryList!![paramInt] != null && categoryList!![paramInt]!!.attributes != null && categoryList!![paramInt]!!.attributes.catalogHasChildren != null && categoryList!![paramInt]!!.attributes.catalogHasChildren!!
                intent.putExtra("catelogHasChildren", catelogHasChildren)
                // The item must have a "name" entry in valueData. Trimming drops leading and
                // trailing characters up to the space code, so a name like " Shoes\n" becomes
                // "Shoes".
                intent.putExtra("categoryName", categoryList!![paramInt]!!.valueData["name"]!!.textContent.trim { it <= ' ' })
                intent.putExtra("catId", categoryList!![paramInt]!!.id)
                startActivity(intent)
            }
            override fun onNotifyAdapter() {

            }

        })


        recyclerviewCategory!!.adapter = mAdapter


    }

    override fun onBackPressed() {
        // The keyboard is closed before the default back handling finishes the screen.
        EcomUtility.hideKeyBoardIfItOpened(this)
        super.onBackPressed()
    }
    private fun hideRecyclerList(){
        recyclerviewCategory!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE
    }
}
