/*
 * Handles the server reply to a package purchase started from PromotedPackagePurchaseActivity,
 * reading that activity's binding, plan, quantity and other fields directly. The progress view is
 * shown in onStart and hidden again on success or failure. A status of 0 closes the activity with
 * RESULT_OK and logs the purchase to analytics. Otherwise, a plan error with status 1 asks the
 * user to confirm paying the remaining amount.
 */
package com.dravemex.dravemex.activities

import app.analytics2.AnalyticsLogger
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.dravemex.models.CommonModel
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import app.media.AppConfig
import java.text.NumberFormat
import java.util.Locale
import org.json.JSONObject

class PackagePurchaseResponseHandler(private val activity: PromotedPackagePurchaseActivity)
    : JsonHttpResponseHandler() {

    override fun onStart() {
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponse::", "ON_START")
        }
        // Hidden again at the start of onSuccess or onFailure.
        activity.binding.profileProgress.visibility = View.VISIBLE
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        activity.binding.profileProgress.visibility = View.GONE
        val message = ":$response"
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponse::", message)
        }
        val commonModel: CommonModel = ResponseParser.parseCommonModel(response)
        if (commonModel.status == 0) {
            Toast.makeText(activity, commonModel.message.toString(), Toast.LENGTH_SHORT).show()
            // finish() only schedules the activity to close, so the lines after it still run and
            // can read its fields.
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
            val qty      = activity.quantity
            val cost     = activity.selectedPlan!!.packageCost * qty
            // Formats with US grouping and no currency sign: a cost of 1500 with quantity 2 gives
            // "3,000".
            val totalAmt = NumberFormat.getInstance(Locale.US).format(cost)
            val bundle = Bundle()
            val plan   = activity.selectedPlan
            if (plan != null) {
                bundle.putString("position",        "${activity.position}")
                bundle.putString("plan_id",         "${plan.id}")
                bundle.putString("plan_type",       activity.planType)
                bundle.putString("purchase_qty",    "${activity.quantity}")
                bundle.putString("total_amt",       totalAmt)
                bundle.putString("period",          "${plan.activePeriod}")
                bundle.putString("feature_period",  "${plan.plansData.activePeriod}")
                bundle.putString("category_id",     "${activity.categoryId}")
            }
            AnalyticsLogger.logEvent(activity, bundle, 52)
        } else {
            // Any error whose status is not 1 is ignored, with no message to the user.
            val planModel = ResponseParser.parsePlanPurchaseError(response)
            if (planModel.status == 1) {
                val purchasePrice = planModel.data?.purchasePrice
                // The amount due is the purchase price minus the credit, sent as a float string; a
                // price of 50 with a credit of 20 gives "30.0".
                activity.showPayConfirmation(
                    (purchasePrice!!.toFloat() - planModel.data.credit.toFloat()).toString(),
                    planModel.message
                )
            }
        }
    }

    /**
     * A failed request only hides the progress view and logs the response; the user is told
     * nothing.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?) {
        activity.binding.profileProgress.visibility = View.GONE
        val message = ":$responseString"
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponseerror::", message)
        }
    }
}
