/*
 * Handles a click on a plan row in the promotion purchase screen, where the clicked view's tag
 * holds a plan id. The listener checks the plan with that id, unchecks all others and copies the
 * match into the activity. The type given at construction decides how the items are read: 0 and 1
 * cast them to CategoryPlanModel.Data, and any other value casts them to BannerPlanData, so the
 * list must hold that type or the casts fail. For the match, it writes the active period and a
 * period label into two text views and recalculates the price. The whole list is then redrawn by
 * the show method for that type.
 */
package com.dravemex.dravemex.activities

import android.view.View

import com.dravemex.models.CategoryPlanModel
import com.dravemex.models.purchaseBanner.BannerPlanData

/**
 * Each instance serves one list, and isChecked is changed on the list's own elements, so the show
 * call at the end receives the updated states.
 */
class PlanSelectListener(
    activity: PromotedPackagePurchaseActivity,
    items: ArrayList<*>,
    type: Int
) : View.OnClickListener {
    private val type: Int = type
    private val activity: PromotedPackagePurchaseActivity = activity
    private val items: ArrayList<*> = items
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // When the view or its tag is null, toString on the null result gives the text
                // "null", which matches no numeric id, so every plan ends up unchecked.
                activity.selectedPlanId = v?.tag.toString()
                // The loop visits every item without stopping at the match, so any earlier check
                // is cleared in the same pass; if ids repeat, each match is checked and the last
                // one becomes the selection.
                for (index in items.indices) {
                    if (activity.selectedPlanId==(items[index] as CategoryPlanModel.Data).id.toString()) {
                        activity.selectedPlan = (items[index] as CategoryPlanModel.Data)
                        (items[index] as CategoryPlanModel.Data).isChecked =
                            true
                        activity.binding.productDetailstxtProductDescription.text =
                            ( items[index] as CategoryPlanModel.Data).plansData.activePeriod.toString()
                        activity.binding.productDetailstxtCityName.text =
                            activity.getPeriodLabel((items[index] as CategoryPlanModel.Data).plansData.activePeriod)
                        // Runs after selectedPlan is assigned, so the total is computed from the
                        // newly chosen plan.
                        activity.updateTotalPrice()
                    } else
                        (items[index] as
                                CategoryPlanModel.Data).isChecked = false
                }
                activity.showPlanList(items as ArrayList<CategoryPlanModel.Data>)
            }
            // Same flow as type 0, but it logs the period and uses the banner period label and the
            // VIP list renderer.
            1 -> {
                activity.selectedPlanId = v?.tag.toString()
                for (index in items.indices) {
                    if (activity.selectedPlanId == (items[index] as CategoryPlanModel.Data)
                            .id.toString()
                    ) {
                        activity.selectedPlan = (items[index] as CategoryPlanModel.Data)
                        (items[index] as CategoryPlanModel.Data).isChecked =
                            true
                        LogUtil.logMethodWithValue((items[index] as CategoryPlanModel.Data)
                            .plansData.activePeriod, "Active_periodSS --> ", "value"
                        )
                        activity.binding.productDetailstxtProductDescription.text =
                            (items[index] as CategoryPlanModel.Data).plansData.activePeriod.toString()
                        activity.binding.productDetailstxtCityName.text =
                            activity.getBannerPeriodLabel((
                                    items[index] as CategoryPlanModel.Data).plansData.activePeriod
                            )
                        activity.updateTotalPrice()
                    } else
                        (items[index] as CategoryPlanModel.Data).isChecked = false
                }
                activity.showVipPlanList(items as ArrayList<CategoryPlanModel.Data>)
            }
            else -> {
                activity.selectedPlanId = v?.tag.toString()
                for (index in items.indices) {
                    // Banner plans match on planId and are stored in selectedBannerPlan, which
                    // leaves selectedPlan untouched.
                    if (activity.selectedPlanId == (items[index] as
                                BannerPlanData).planId.toString()
                    ) {
                        activity.selectedBannerPlan = (items[index] as BannerPlanData)
                        (items[index] as BannerPlanData).isChecked = true
                        LogUtil.logMethodWithValue(
                            (items[index] as BannerPlanData).plansData.activePeriod, "Active_periodSS --> ", "value"
                        )
                        activity.binding.productDetailstxtProductDescription.text =
                           ( items[index] as BannerPlanData).plansData.activePeriod.toString()
                        activity.binding.productDetailstxtCityName.text =
                            activity.getBannerDaysLabel(
                                (items[index] as BannerPlanData).plansData.activePeriod )

                        // Duration options are refreshed from the plan's position and placement
                        // before updateBannerPrice runs, so the price is computed after they
                        // change.
                        activity.updateDurationOptions((items[index] as BannerPlanData).positionId,(items[index] as BannerPlanData).placement)
                        activity.updateBannerPrice()
                    } else
                        (items[index] as BannerPlanData).isChecked = false
                }
                activity.showBannerList(items as ArrayList<BannerPlanData>)
            }

        }
    }
}
