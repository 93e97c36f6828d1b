/*
 * Handles the reply to a banner upload sent from BannerPlanEditFragment. onStart shows a
 * translated "please wait" dialog. Success with any status, and any failure, both end by sending
 * message 0 to the fragment's mainHandler. On status 0 the returned banner data is copied into the
 * fragment's plan, an analytics event is logged and the form is refilled. resultMode then picks
 * the follow-up: 0 resubmits when the required fields are filled, 2 returns the plan to the caller
 * and finishes, and any other value stops there.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics2.AnalyticsLogger
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlanUploadMainActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import android.widget.Toast
import org.json.JSONObject

class BannerPlanEditResponseHandler(
    private val fragment: BannerPlanEditFragment,
    private val resultMode: Int
) : JsonHttpResponseHandler() {

    override fun onStart() {
        super.onStart()
        fragment.showLoadingDialog(
            AppUtility.translate(
                fragment.requireContext(),
                fragment.requireContext().getString(R.string.please_wait)
            )
        )
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        onRequestFailed(throwable)
    }

    private fun onRequestFailed(throwable: Throwable?) {
        // Message 0 ends the loading state, as after a successful response.
        fragment.mainHandler.sendEmptyMessage(0)
        // A detached fragment has no context, so the toast is skipped; the loading message above
        // has already been sent.
        val context = fragment.context ?: return
        throwable?.localizedMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject) {
        val result = ResponseParser.parseBannerUpload(response)
        val status = result.status
        if (status == 0) {
            val bannerPlan = fragment.bannerPlanData
            // Because of the safe calls, a fragment with no plan gets nothing copied, and the
            // bundle then holds the text "null" for plan_id and purchase_id.
            bannerPlan?.plansData?.bannersData = result.plansData.bannersData

            val bundle = Bundle().apply {
                putString("plan_id", bannerPlan?.planId.toString())
                putString("purchase_id", bannerPlan?.purchaseId.toString())
                putString("banner_id", bannerPlan?.plansData?.bannersData?.bannerId)
            }
            AnalyticsLogger.logEvent(fragment.hostActivity, bundle, 73)

            // The form is refilled after the copy, so it shows the new banner data before any
            // follow-up action runs.
            fragment.populateFromPlan()

            if (resultMode == 0) {
                if (fragment.areRequiredFieldsFilled()) {
                    // Clicking the submit button runs its listener again, so the upload leads
                    // straight into a submit.
                    fragment.binding.submitButton.performClick()
                }
            } else if (resultMode == 2) {
                val updatedPlan = fragment.bannerPlanData
                fragment.hostActivity.setResult(Activity.RESULT_OK, Intent().apply {
                    // The host activity must be a BannerPlanUploadMainActivity, and its position
                    // is returned together with the updated plan.
                    putExtra("position", (fragment.activity as BannerPlanUploadMainActivity).position)
                    putExtra("bannerPlan", updatedPlan!!)
                })
                fragment.hostActivity.finish()
            }
        }
        // This runs after the status-0 path and also when the status is not 0, so the loading
        // state always ends.
        fragment.mainHandler.sendEmptyMessage(0)
    }
}
