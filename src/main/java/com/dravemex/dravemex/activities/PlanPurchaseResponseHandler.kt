/*
 * Handles the server reply to a banner plan purchase made from PromotedPackagePurchaseActivity.
 * onStart shows the activity's progress view, and both success and failure hide it. A parsed
 * status of 0 means the purchase went through: it toasts the message, logs an analytics event with
 * plan details and the computed total, then launches BannerPlanPurchaseSuccessActivity through the
 * activity's planPurchaseLauncher. Any other status is parsed again as an error, and status 1 asks
 * the user to confirm paying the plan price less the available credit.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import app.analytics2.AnalyticsLogger
import app.media.AppConfig
import com.dravemex.utils.ResponseParser
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import java.text.NumberFormat
import java.util.Locale

/**
 * Reads and updates state on the given activity (binding, quantity, selectedBannerPlan,
 * categoryId, intent), so the activity must have set these before the request starts.
 */
internal class PlanPurchaseResponseHandler(private val activity: PromotedPackagePurchaseActivity) : JsonHttpResponseHandler() {
    override fun onStart() {
        activity.binding.profileProgress.visibility = View.VISIBLE
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        activity.binding.profileProgress.visibility = View.GONE
        if (!AppConfig.loggingDisabled)
            Log.d("jsonresponse::", ":$response")
        val model = ResponseParser.parseBannerPlanPurchase(response)

        if (model.status == 0) {
            Toast.makeText(activity, model.message.toString(), Toast.LENGTH_SHORT).show()

            // Compute total amount using the selected banner plan cost and quantity chosen by the user.
            val quantity = activity.quantity.toDouble()
            // With no selected plan or no cost the string falls back to "0", so the total becomes
            // "0".
            val costStr = activity.selectedBannerPlan?.plansData?.bannerPlansCost ?: "0"
            val cost = costStr.toDouble()
            val totalDouble = cost * quantity
            // The US locale fixes the grouping and decimal marks: a cost of "1500" with quantity 2
            // gives 3000.0 and the text "3,000", and 12.5 times 3 gives "37.5".
            val totalAmount = NumberFormat.getInstance(Locale.US).format(totalDouble)
            val bundle = Bundle()
            // The analytics event is only logged when a plan is selected; the intent is still
            // launched without one.
            activity.selectedBannerPlan?.let { plan ->
                bundle.putString("plan_id",
                    plan.planId.toString())
                bundle.putString("position", plan.position)
                bundle.putString("placement", plan.placement)
                bundle.putString("total_amt", totalAmount)
                bundle.putString("period", plan.activePeriod.toString())
                bundle.putString("feature_period", plan.plansData.activePeriod.toString())
                bundle.putString("category_id", activity.categoryId.toString())
                AnalyticsLogger.logEvent(
                    activity,
                    bundle,
                    72
                )
            }
            val purchaseData = model.data
            val intent = Intent(activity, BannerPlanPurchaseSuccessActivity::class.java)
            if (!AppConfig.loggingDisabled) {
                Log.d("BANNER", "SELECTED_BANNER_PLAN => " + activity.selectedBannerPlan)
            }
            // The flag is forwarded only if the launching intent carried it, so the success screen
            // can tell the two entry paths apart.
            if (activity.intent.hasExtra("bannerPlanPurchase")) {
                intent.putExtra("bannerPlanPurchase", activity.intent.getBooleanExtra("bannerPlanPurchase", false))
            }
            intent.putExtra("BannerPurchaseData", purchaseData)
            intent.putExtra("BannerData", activity.selectedBannerPlan)
            val options = ActivityOptionsCompat.makeCustomAnimation(activity,
                com.dravemex.dravemex.R.anim.slide_left_new, com.dravemex.dravemex.R.anim.slide_out_left_new)
            // Launched through the activity's result launcher, so the outcome returns to that
            // activity's registered callback.
            activity.planPurchaseLauncher.launch(intent, options)
        } else {
            // Handle error cases where purchase cannot be completed directly.
            val resultError = ResponseParser.parsePlanPurchaseError(response)
            if (!AppConfig.loggingDisabled)
                Log.d("Error", "ResultError -->$resultError")
            // A null error or any status other than 1 produces no visible message; only the
            // progress view is hidden.
            if (resultError != null) {
                if (resultError.status == 1) {
                    // Show payment confirmation with the plan price minus the available credit.
                    val planPrice = resultError.data?.planPrice!!
                    val creditAmount = resultError.data.credit.toFloat()
                    // For example, a plan price of 100 and a credit of 30 give the amount string
                    // "70.0".
                    val amount = (planPrice - creditAmount).toString()

                    activity.showPayConfirmation(amount, resultError.message)
                }
            }
        }
    }

    /**
     * Failures hide the progress shown in onStart and are logged. No message is shown to the user
     * here.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, errorResponse: String, throwable: Throwable?) {
        activity.binding.profileProgress.visibility = View.GONE
        if (!AppConfig.loggingDisabled)
            Log.d("jsonresponseerror::", ":$errorResponse")
    }
}
