/*
 * Loads banner plan info into BannerPlanEditFragment and controls the bid card's visibility. The
 * card is hidden when the request starts and when it fails, and shown when any success response
 * arrives. Only a parsed status of 0 fills the two texts and stores the result on the fragment.
 */
package com.dravemex.dravemex.fragments

import android.util.Log
import android.view.View
import app.media.AppConfig
import com.dravemex.models.purchaseBanner.BannerPlanInfo
import com.dravemex.utils.ResponseParser
import format.PriceFormatter
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class BannerInfoHandler(
    private val fragment: BannerPlanEditFragment
) : JsonHttpResponseHandler() {

    override fun onStart() {
        super.onStart()
        fragment.binding.bidCard.visibility = View.GONE
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        fragment.binding.bidCard.visibility = View.GONE
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, jsonResponse: JSONObject) {
        // The card becomes visible before the status check, so a nonzero status shows it with
        // whatever text it already held.
        fragment.binding.bidCard.visibility = View.VISIBLE

        if (!AppConfig.loggingDisabled) Log.d("jsonresponse::", ":$jsonResponse")

        val result: BannerPlanInfo = ResponseParser.parseBannerPlanInfo(jsonResponse)
        if (result.status == 0) {
            // The description goes to extraText6 and the title to extraText7, both passed through
            // PriceFormatter.format.
            fragment.binding.extraText6.text = PriceFormatter.format(result.bannerInfoData.description)
            fragment.binding.extraText7.text = PriceFormatter.format(result.bannerInfoData.title)
            fragment.bannerPlanInfo = result
            return
        }
    }
}
