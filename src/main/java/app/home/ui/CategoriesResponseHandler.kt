/*
 * Consumes the JSON result of the categories request. On success it stops the loading dots, stores
 * the parsed result on the fragment, caches the raw JSON in shared preferences, then either binds
 * the list or shows the fallback block. On failure it only stops the dots and leaves the current
 * views as they are.
 */
package app.home.ui

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CategoryAdapter
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.binding.network.ResponseParser
import org.json.JSONObject

// Handles the bidding categories response: fills the category list or shows the empty view.
class CategoriesResponseHandler(fragment: BiddingMainHomeFragment) :
    JsonHttpResponseHandler() {
    private val fragment: BiddingMainHomeFragment

    init {
        this.fragment = fragment
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>, response: JSONObject?) {
        fragment.binding.dots.visibility = View.GONE
        fragment.categories = ResponseParser.parseBiddingCategories(response.toString())
        // The raw response is cached under this key before the status is checked, so a nonzero
        // status or an empty list is cached too.
        SharedPreferencesHelper.getInstance().setString(
            "BiddinCategoryData",
            response.toString()
        )
        val categoryInfo = fragment.categories
        val data = fragment.categories?.data
        // The list is shown only for status 0 with at least one entry; another status, missing
        // data or an empty list falls back to blockA.
        if (categoryInfo != null && categoryInfo.status == 0
            && data != null && data.size > 0
        ) {
            val rv = fragment.binding.host as RecyclerView
            rv.adapter = CategoryAdapter(data, fragment.mActivity)
            fragment.setViewVisibility(rv)
        } else {
            fragment.setViewVisibility(fragment.binding.blockA)
        }
        val message = "loaddata onSuccess-$response"
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", message)
        }
    }

    override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?) {
        fragment.binding.dots.visibility = View.GONE
    }
}
