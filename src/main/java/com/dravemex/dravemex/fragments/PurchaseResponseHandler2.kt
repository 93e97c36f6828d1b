/*
 * Handles the server reply to a banner-plan purchase started from BannerPlansFragment, showing the
 * fragment's progress bar from onStart until success or failure. On status 0 it shows the message,
 * logs an analytics event with the plan and purchase ids plus the amount, position and placement
 * given at construction, and resets BannerPlansActivity to its first tab. Otherwise it parses the
 * error model, and when that has status 1 it opens AdsPayConfirmationDialog through the fragment's
 * renewLauncher with the amount still to pay.
 */
package com.dravemex.dravemex.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import app.analytics2.AnalyticsLogger
import com.dravemex.models.PlanPurchaseErrorModel
import com.dravemex.models.purchaseBanner.BannerPlanPurchase
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BannerPlansActivity
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.media.AppConfig
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * amount, position and placement are used only for the analytics bundle on success.
 */
class PurchaseResponseHandler2(private val fragment: BannerPlansFragment, private val amount: String, private val position: String,
                               private val placement: String) : JsonHttpResponseHandler() {

    /**
     * A failed request only hides the progress bar and logs; the user sees no message.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String, throwable: Throwable?) {
        fragment.binding.progressBar.visibility = View.GONE
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponseerror::", ":$responseString")
        }
    }

    override fun onStart() {
        fragment.binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * @param statusCode The status code of the HTTP response
     * @param headers All Http response headers
     * @param response All json response,Parse this object according to your need.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
        fragment.binding.progressBar.visibility = View.GONE
        if (!AppConfig.loggingDisabled) {
            Log.d("jsonresponse::", ":$response")
        }

        val purchaseBannerResponse: BannerPlanPurchase = ResponseParser.parseBannerPlanPurchase(response)
        // Status 0 means success. Any other value is treated as an error reply and parsed again as
        // PlanPurchaseErrorModel.
        if (purchaseBannerResponse.status == 0){
            Toast.makeText(fragment.mActivity, purchaseBannerResponse.message, Toast.LENGTH_SHORT).show()
            val bundle = Bundle()
            bundle.putString("plan_id", purchaseBannerResponse.data.planId.toString())
            bundle.putString("purchase_id", purchaseBannerResponse.data.purchaseId.toString())
            bundle.putString("total_amt", amount)
            bundle.putString("position", position)
            bundle.putString("placement", placement)
            AnalyticsLogger.logEvent(fragment.mActivity, bundle, 74)

            (fragment.requireActivity() as BannerPlansActivity).resetToFirstTab()
        }else {
            val resultError: PlanPurchaseErrorModel? = ResponseParser.parsePlanPurchaseError(response)
            val message = "ResultError -->$resultError"

            if (!AppConfig.loggingDisabled) {
                Log.d("Error", message)
            }

            // Other error statuses, or an error that can't be parsed, are only logged.
            if (resultError != null && resultError.status == 1){

                // The amount is planPrice minus credit, e.g. planPrice 100.0 and credit "30" give
                // "70.0". A non-numeric credit throws NumberFormatException; a null data only
                // shows the message.
                val data = resultError.data
                if (data == null) {
                    Toast.makeText(fragment.mActivity, resultError.message, Toast.LENGTH_SHORT).show()
                    return
                }
                val refundAmount = (data.planPrice - data.credit.toFloat()).toString()
                val payMessage = resultError.message

                val intent = Intent(fragment.activity, AdsPayConfirmationDialog::class.java)
                // The dialog receives the amount under "Amount", along with a translated title,
                // the server message and a translated submit label.
                intent.putExtra("Amount", refundAmount)
                intent.putExtra("Title", AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.dialog_title_delete_ad)))
                intent.putExtra("Message", payMessage)
                intent.putExtra("btnSubmit", AppUtility.translate(fragment.requireContext(), fragment.requireContext().getString(R.string.reactive)))
                fragment.renewLauncher.launch(intent)
            }
        }
    }
}
