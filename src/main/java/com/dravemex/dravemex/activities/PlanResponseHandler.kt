/*
 * Handles the banner plan response for PromotedPackagePurchaseActivity. It hides the progress
 * view, parses the JSON and refills the activity's bannerPlans list. It then either shows the
 * plans or shows the empty state with the response message.
 */
package com.dravemex.dravemex.activities

import android.view.View
import com.dravemex.utils.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class PlanResponseHandler (private val activity: PromotedPackagePurchaseActivity) : JsonHttpResponseHandler(){
    override fun onSuccess(
        statusCode: Int,
        headers: Array<out Header>?,
        jsonResponse: JSONObject,
    ) {
        val binding = activity.binding;
        val bannerPlans = activity.bannerPlans
        binding.profileProgress.visibility=View.GONE
        val pModal = ResponseParser.parseCategoryBannerPlan(jsonResponse);
        // The list is cleared before the check, so a response without plans also removes any
        // earlier ones. A null parse result takes the empty branch with an empty message.
        bannerPlans.clear();
        if (pModal?.data != null && !pModal.data.isEmpty()) {
            bannerPlans.addAll(pModal.data);
            // The previous selection is dropped because the plan list has been replaced.
            activity.selectedPlan = null
            activity.showBannerPlans();
            activity.setEmptyState(View.GONE, pModal.message);
        } else {
            activity. setEmptyState(View.VISIBLE, pModal?.message ?: "");
        }
    }
}
