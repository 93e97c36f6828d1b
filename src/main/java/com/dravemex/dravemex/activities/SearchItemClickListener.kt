/*
 * Routes the callbacks of SearchNewActivity's lists and its preference load into actions on that
 * activity, reading and changing its shared products, recentSearches and categories lists and its
 * adapters. A successful preference fetch appends the parsed categories and posts the
 * search-settings request, whose SearchSettingsResponseHandler fills the screen. It then attaches
 * the recent-searches chips list with a new listener instance and adds a text watcher to the
 * search box. Taps on search entries go to the activity's search handling, and the action on a
 * recent entry saves it through SearchHistorySaver and removes it. Product-row callbacks either
 * report a banner click with the category's advertise types or open the product's URL or details.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.adapters.ProductListListener
import app.adapters.RecentSearchAdapter
import app.adapters.SearchResultListener
import app.jalrinia.TextFormatter
import app.filter.SwitchingTextWatcher
import app.media.AppConfig
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beldetro.pro.uikit.AppConstants
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.models.Product
import com.dravemex.models.SearchObject
import com.dravemex.models.callback.DataLoadFromPrefAPI
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchItemClickListener(val searchActivity: SearchNewActivity) : ProductListListener, SearchResultListener, DataLoadFromPrefAPI {

    override fun onItemSelected(position: Int) {
    }

    /**
     * searchObject must be non-null. A "-1" type on both the tapped entry and the activity's
     * advertise type opens the general product list instead of the search.
     */
    override fun onSearchSelected(searchObject: SearchObject?) {
        if (searchObject!!.type_id.equals("-1", ignoreCase = true)
            && searchActivity.advertiseTypeId.equals("-1", ignoreCase = true)
        ) {
            searchActivity.openProductList()
            return
        }
        searchActivity.handleSearchObject(searchObject)
    }

    override fun onSearchAction(position: Int, searchObject: SearchObject?) {
        // The history job is launched against the activity's lifecycleScope on the IO
        // dispatcher (Room refuses the main thread), before the entry is removed from the visible list.
        searchActivity.lifecycleScope.launch(Dispatchers.IO) { SearchHistorySaver(searchActivity, searchObject!!, 0).save() }
        // remove drops the first equal entry from recentSearches, and position must be that
        // entry's index in the adapter so notifyItemRemoved animates the right row. The saver job
        // runs on IO and is not awaited, so it may finish after the removal.
        searchActivity.recentSearches.remove(searchObject)
        searchActivity.recentAdapter?.notifyItemRemoved(position)
        searchActivity.updateRecentVisibility()
    }

    override fun onItemDeleted(position: Int) {
        val list: MutableList<Product> = searchActivity.products
        // Positions outside the product list are ignored. For a valid one the banner update is
        // sent first, and the AppUtility call follows only when clickType is non-empty.
        if (position in 0 until list.size) {
            val product = list[position]
            ServerRequests.updateBanner(searchActivity, product.bannerId, JsonHttpResponseHandler())
            if (!TextUtils.isEmpty(product.clickType)) {
                // clickType must parse as an integer, since toInt throws on any other text; the
                // product id is passed twice in text form.
                AppUtility.isEnabled(
                    searchActivity,
                    TextFormatter.toText(product.id),
                    product.clickType!!.toInt(),
                    product.userId,
                    TextFormatter.toText(product.id),
                    TextFormatter.toText(product.categoryId),
                    product.categoryName,
                    product.productWebsiteUrl,
                    product.isSimpleView,
                    product.isAd,
                    if (product.clickType == "3") {
                        // Advertise types of the product's category, taken from the cached categories
                        run findAdvertiseTypes@{
                            val categoryId = product.categoryId
                            // An empty default makes JSONObject throw JSONException, which is
                            // caught, so missing cached categories end in the empty list below.
                            val string = SharedPreferencesHelper.getInstance().getString("Categories", "")
                            val categoryGroups = try {
                                ResponseParser.parseCategoriesObject(JSONObject(string)).categoryGroups
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                null
                            }
                            // Scans every group in order and returns the advertise types of the
                            // first category whose catId matches the product's categoryId; e.g. if
                            // groups A and B both hold that id, A's list is used.
                            for (group in categoryGroups.orEmpty()) {
                                for (category in group.categories) {
                                    if (categoryId == category.catId) {
                                        return@findAdvertiseTypes category.categoryAdvertiseTypes
                                    }
                                }
                            }
                            ArrayList()
                        }
                    } else {
                        ArrayList()
                    },
                    product.bannerVideo
                )
            }
        }
    }

    /**
     * Only the row at position in products is opened; the product parameter is used only in the
     * click-type log line.
     */
    override fun onProductUpdated(position: Int, product: Product) {
        val products: MutableList<Product> = searchActivity.products
        var productId: String?
        if (position in 0..position) {
            // A non-empty productAdvertiseUrl wins over every click type and opens as an
            // ACTION_VIEW intent without the network check.
            if (products[position].productAdvertiseUrl != "") {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(products[position].productAdvertiseUrl)
                )
                searchActivity.startActivity(i)
            } else {
                if (AppUtility.isNetworkAvailable()) {
                    try {
                        productId = "" + products[position].id
                        if (!AppConfig.loggingDisabled) Log.d("", productId)
                        productId = "PRODUCT_CLICK_TYPE -->" + product.clickType
                        if (!AppConfig.loggingDisabled) Log.d("", productId)
                        // Click types "0" and "2" call openProductDetails with the same arguments
                        // except the final flag (true and false), "1" opens a URL, and other
                        // values do nothing. productId.toInt throws NumberFormatException on
                        // non-numeric text, and only a NullPointerException is caught here.
                        when (products[position].clickType) {
                            "0" -> {
                                val applicationContext = searchActivity.applicationContext
                                val obj = products[position]
                                AppUtility.openProductDetails(applicationContext, searchActivity, obj, products[position].productId.toInt(), position, 1000, true)
                            }
                            "1" -> {
                                val intent: Intent
                                intent = if (!products[position].productAdvertiseUrl.equals("", ignoreCase = true)) {
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(products[position].productAdvertiseUrl)
                                    )
                                } else {
                                    Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.our_website_url))
                                }
                                searchActivity.startActivity(intent)
                            }
                            "2" -> {
                                val applicationContext1 = searchActivity.applicationContext
                                val product3 = products[position]
                                AppUtility.openProductDetails(applicationContext1, searchActivity, product3, products[position].productId.toInt(), position, 1000, false)
                            }
                        }
                    } catch (ex: NullPointerException) {
                        ex.printStackTrace()
                    }
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
        }
    }

    override fun onPrefFetchFailed() {
        AppUtility.showDefaultToast()
    }

    /**
     * Categories are appended, so each successful fetch adds to whatever the list already holds.
     */
    override fun onPrefFetchSuccess(jsonObject: JSONObject) {
        val categories = searchActivity.categories
        if (!AppConfig.loggingDisabled) Log.d("", "MAIN_CATEGORY_ " + jsonObject)
        categories.addAll(ResponseParser.parseCategories(jsonObject))
        val categoryId = searchActivity.categoryId
        val handler = SearchSettingsResponseHandler(searchActivity)
        if (AppUtility.isNetworkAvailable()) {
            val requestBody = JSONObject()
            try {
                // A categoryId of "0" leaves the body empty, so the settings request is sent
                // without a categoryId key.
                if (categoryId != "0") requestBody.put("categoryId", categoryId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The response handler fills groups, products and recent searches. Without network
            // only a toast is shown, yet the chips list and text watcher below are still set up.
            ApiClient.postWithTokenRefresh(searchActivity, "/search-settings", requestBody, handler)
        } else {
            AppUtility.showNoInternetToast()
        }
        val configurator = ChipsLayoutManager.newBuilder(searchActivity)
        val chipsManager = configurator.c as ChipsLayoutManager
        configurator.b = 5
        chipsManager.f = true
        configurator.u(2)
        chipsManager.i = 1
        chipsManager.e = com.google.gson.internal.c<Any?>(11)
        val layoutManager = configurator.build()
        searchActivity.binding.recentRecycler.setLayoutManager(layoutManager)
        // The adapter shares the activity's recentSearches list, so the response handler's later
        // refill of that list shows up here; its callbacks go to a new listener for the same
        // activity.
        val adapter = RecentSearchAdapter(searchActivity.recentSearches,SearchItemClickListener(searchActivity) )
        searchActivity.recentAdapter = adapter
        searchActivity.binding.recentRecycler.setAdapter(adapter)
        searchActivity.binding.searchEditText.addTextChangedListener(SwitchingTextWatcher(searchActivity,27))
        if (!AppConfig.loggingDisabled) Log.d("", "MAIN_CATEGORY_LIST_SIZE --> " + categories.size)
    }
}
