/*
 * Drives the UI around the banner upload request. onStart shows a loading dialog, and both
 * outcomes send empty message 0 to the fragment's mainHandler. A response with status 0 copies the
 * returned banner data into the fragment's plan, reinitialises the fragment and launches
 * BannerSubmitSuccessActivity through the fragment's resultLauncher with a slide animation.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.util.Log

import androidx.core.app.ActivityOptionsCompat

import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerSubmitSuccessActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

import org.json.JSONObject

class BannerUploadResponseHandler(val fragment: BannerUploadFragment) : JsonHttpResponseHandler(
) {
    override fun onStart() {
        fragment.showLoadingDialog(
            AppUtility.translate(
                fragment.requireContext(),
                fragment.requireContext().getString(R.string.pleaseWait)
            )
        )
        super.onStart()
    }

    override fun onSuccess(
        statusCode: Int,
        headers: Array<Header>,
        jsonResponse: JSONObject
    ) {
        if (!AppConfig.loggingDisabled) Log.d("", "CUSTOM_URL --> $jsonResponse")
        fragment.mainHandler.sendEmptyMessage(0)
        val bannerUpload = ResponseParser.parseBannerUpload(jsonResponse)

        // The selected banner ad is cleared on every successful HTTP response, even when the
        // status is not 0.
        SharedPreferencesHelper.getInstance().setString("banner_selected_ad", "")


        // Any other status leaves the plan unchanged and opens no screen.
        if (bannerUpload.status == 0) {
            fragment.bannerPlanData.plansData.bannersData = bannerUpload.plansData.bannersData

            fragment.initFromActivity()
            val successIntent =
                Intent(fragment.hostActivity, BannerSubmitSuccessActivity::class.java)
            // isEditing is forwarded under the "bannerPlanPurchase" key.
            successIntent.putExtra("bannerPlanPurchase", fragment.isEditing)

            val options = ActivityOptionsCompat.makeCustomAnimation(
                fragment.requireContext(), R.anim.enter_from_right, R.anim.exit_out_left
            )
            fragment.resultLauncher.launch(successIntent, options)

        }
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        fragment.mainHandler.sendEmptyMessage(0)
    }

}
