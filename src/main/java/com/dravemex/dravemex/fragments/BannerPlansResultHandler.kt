/*
 * Handles results of activities launched from BannerPlansFragment and its pull-to-refresh gesture,
 * choosing behaviour by the resultType fixed at construction. Every mode acts only on RESULT_OK.
 * Mode 0 replaces one plan in the fragment's adapter. Mode 1 stores a plan to repurchase and calls
 * purchaseBannerPlan. Mode 2 forwards an amount to PaymentActivity through previewLauncher, and
 * any other value only calls purchaseBannerPlan. Refresh resets paging state before reloading.
 */
package com.dravemex.dravemex.fragments

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.models.purchaseBanner.BannerPlanData

class BannerPlansResultHandler(
        private val fragment: BannerPlansFragment,
        private val resultType: Int
) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {

    override fun onActivityResult(result: ActivityResult) {

        when (resultType) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { resultData ->
                        val position = resultData.getIntExtra("position", -1)
                        // A missing "position" extra gives -1, so no row is touched. For example,
                        // position 3 replaces planList[3] and redraws only row 3.
                        if (position != -1) {
                            val bannerPlan = resultData.getSerializableExtra("bannerPlan") as BannerPlanData
                            // If the fragment has no adapter yet, the returned plan is dropped.
                            fragment.adapter?.let { adapter ->
                                adapter.planList[position] = bannerPlan
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { resultData ->
                        fragment.rePurchaseBannerPlan = resultData.getSerializableExtra("bannerPlan") as BannerPlanData
                        fragment.purchaseBannerPlan()
                    }
                }
            }
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // This mode needs a result intent carrying an "Amount" string, because the !!
                    // calls throw without one.
                    result.data!!.apply {
                        val amount = this.extras!!.getString("Amount")!!
                        val intent = Intent(fragment.activity, PaymentActivity::class.java)
                        intent.putExtra("amount", amount)
                        // The credit passed to PaymentActivity is always "0" here.
                        intent.putExtra("current_credit_amt", "0")
                        fragment.previewLauncher.launch(intent)
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.purchaseBannerPlan()
                }
            }
        }
    }

    override fun onRefresh() {
        // Paging is reset before the page counter returns to 1, so the reload starts again from
        // the first page.
        fragment.scrollListener?.reset()
        fragment.currentPage = 1
        fragment.loadUserBannerPlans()
    }
}
