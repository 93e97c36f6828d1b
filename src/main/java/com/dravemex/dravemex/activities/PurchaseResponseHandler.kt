/*
 * Runs the purchase screen's plan request: onStart shows the progress view, onSuccess parses the
 * category plans and shows either the plan list or the empty message, and onFailure shows the
 * empty message.
 */
package com.dravemex.dravemex.activities

import android.util.Log
import android.view.View
import app.media.AppConfig
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import com.dravemex.utils.ResponseParser
import org.json.JSONObject

class PurchaseResponseHandler(
	val activity: PromotedPackagePurchaseActivity
) : JsonHttpResponseHandler() {
	override fun onStart() {
		// Show loading indicator
		activity.binding.profileProgress.visibility = View.VISIBLE
	}

	override fun onSuccess(statusCode: Int, headers: Array<Header>, response: JSONObject) {
		val JSON_TAG = "jsonresponse::"
		activity.binding.profileProgress.visibility = View.GONE
		val msg = ":$response"
		if (!AppConfig.loggingDisabled) Log.d(JSON_TAG, msg)

		val responseModal = ResponseParser.parseCategoryPlan(response)
		// Status 0 means plans were returned. They are appended to allPlans without replacing
		// earlier entries, the selection is cleared, and the two performClick calls run those
		// views' click handlers as if the user had tapped them. Any other status hides the list
		// and shows the empty text.
		if (responseModal.status == 0) {
			activity.allPlans.addAll(responseModal.data)
			activity.showFilteredPlans()

			activity.selectedPlan = null
			activity.binding.llLoader.performClick()
			activity.binding.addressLayout.performClick()

			activity.binding.rlReviews.visibility = View.VISIBLE
			activity.binding.txtProductName.visibility = View.GONE
		} else {
			activity.binding.rlReviews.visibility = View.GONE
			activity.binding.txtProductName.visibility = View.VISIBLE
		}
	}

	/**
	 * Failures hide the loading indicator and show the empty message.
	 */
	override fun onFailure(
		statusCode: Int,
		headers: Array<Header>,
		rawJsonResponse: String,
		throwable: Throwable
	) {
		activity.binding.profileProgress.visibility = View.GONE
		activity.binding.rlReviews.visibility = View.GONE
		activity.binding.txtProductName.visibility = View.VISIBLE
	}
}
