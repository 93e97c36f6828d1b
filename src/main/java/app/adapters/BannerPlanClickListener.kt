/*
 * Handles a click on a banner plan row, with actionType choosing the behaviour. Type 0 toggles the
 * plan's shown state in the hosting BannerPlansFragment and redraws that row. Every other type
 * opens the banner upload screen for this position and plan. The fragment is reached through
 * owner.listener.target and cast, so that target must be a BannerPlansFragment or the click throws
 * ClassCastException.
 */
package app.adapters

import android.view.View

import com.dravemex.dravemex.fragments.BannerPlansFragment
import com.dravemex.models.purchaseBanner.BannerPlanData

/**
 * Click listener for banner plan actions with type-specific behavior.
 */
class BannerPlanClickListener(
    val owner: BannerPurchaseAdapter,
    val position: Int,
    val plan: BannerPlanData,
    val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val dispatcher = owner.listener
                val clickedPlan = plan
                val fragment = dispatcher.target as BannerPlansFragment
                val itemPosition = position
                val existingItem = fragment.bannerPlans.get(itemPosition)
                // The new value is the negation of the clicked plan's flag, written onto the
                // fragment's list item at this position; with clickedPlan.isShow false, the item
                // becomes true.
                existingItem.isShow = !clickedPlan.isShow
                fragment.adapter?.notifyItemChanged(itemPosition)
            }
            // Type 1 and the else branch do the same thing: both pass this position and plan to
            // openBannerUpload.
            1 -> {
                val itemPosition = position
                val targetPlan = plan
                val fragment = owner.listener.target as BannerPlansFragment
                fragment.openBannerUpload(itemPosition, targetPlan)
            }
            else -> {
                val fragment = owner.listener.target as BannerPlansFragment
                val itemPosition = position
                val targetPlan = plan
                fragment.openBannerUpload(itemPosition, targetPlan)
            }
        }
    }
}
