/*
 * Async HTTP handler that loads promoted plan ads into PromotedAdsPackageItemListActivity. onStart
 * shows the progress bar, and both outcomes hide it. A non-empty ads list goes to a PlanAdsAdapter
 * on the recycler view. An empty list or a failed call leaves contentLayout visible as the empty
 * state.
 */
package com.dravemex.dravemex.activities

import android.view.View
import app.adapters.PlanAdsAdapter
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.models.PlanAdsModel
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

class PlanAdsResponseHandler(val activity: PromotedAdsPackageItemListActivity):JsonHttpResponseHandler(){
    override fun onStart() {
        activity.binding.progressBar.visibility = View.VISIBLE
    }

    override fun onSuccess(
        statusCode: Int, headers: Array<out Header?>?, json: JSONObject?
    ) {
        activity.binding.progressBar.visibility = View.GONE
        val res = ResponseParser.parsePlanAds(json)
        // displayAds repeats this emptiness check, so contentLayout ends up hidden whenever ads
        // arrive.
        if (res.data.adsData.isNotEmpty()) {
            activity.binding.contentLayout.visibility = View.GONE
            displayAds(res.data)
        } else {
            activity.binding.contentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Failure hides the progress bar shown in onStart and shows the empty state.
     */
    override fun onFailure(
        statusCode: Int, headers: Array<out Header?>?, responseString: String?, throwable: Throwable?
    ) {
        activity.binding.progressBar.visibility = View.GONE
        activity.binding.contentLayout.visibility = View.VISIBLE
    }

    private fun displayAds(productResponse: PlanAdsModel.Data) {
        if(productResponse.adsData.isNotEmpty()){
            // The adapter gets its own ArrayList copy of the ads together with the whole Data
            // object.
            val planAdsAdapter = PlanAdsAdapter(
                activity, ArrayList<Any>(productResponse.adsData), productResponse
            )
            activity.binding.recyclerView.adapter = planAdsAdapter
            activity.binding.contentLayout.visibility = View.GONE
        } else {
            activity.binding.contentLayout.visibility = View.VISIBLE
        }
    }
}
