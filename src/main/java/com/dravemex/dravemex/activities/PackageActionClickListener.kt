/*
 * Handles clicks on the plan purchase screen. Each instance gets a fixed actionId when it is built
 * and then serves one kind of button. Most branches call back into
 * PromotedPackagePurchaseActivity, reading and writing its selection fields, plan lists and
 * binding. The row branches (7 to 9) store the tapped plan on the activity. The pay branch (10)
 * reads that selection later, so it only shows a confirmation after a row has been tapped.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.AdsPayConfirmationDialog
import com.dravemex.utils.AppUtility
import format.PriceFormatter

/**
 * Click handler for the purchase screen; [actionId] selects which button it serves.
 */
class PackageActionClickListener(
    private val activity: PromotedPackagePurchaseActivity,
    private val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> activity.selectMainTab(3)
            1 -> activity.selectMainTab(4)
            2 -> activity.selectVipSubTab(1)
            3 -> activity.selectVipSubTab(2)
            4 -> {
                // With no support number in the loaded plan data, this click does nothing.
                val planData = AppUtility.loadPlanCategory(activity, null, true)
                if (planData.supportNumber != null) {
                    AppUtility.shareWhatsApp(activity, planData.supportNumber)
                }
            }
            5 -> {
                val intent = Intent(activity, PromotedAdsInfoActivity::class.java)
                // Forwards the screen's current isBannerTab and isNoPlansMode flags to the info
                // screen under these two keys.
                intent.putExtra(
                    "PACKAGE_TYPE_GOLD",
                    activity.isBannerTab,
                )
                intent.putExtra(
                    "PACKAGE_TYPE_VIP",
                    activity.isNoPlansMode,
                )
                activity.startActivity(intent)
            }
            6 -> {
                // Sets RESULT_CANCELED with an empty Intent before finishing, so the screen that
                // started this one gets a cancel result.
                activity.setResult(Activity.RESULT_CANCELED, Intent())
                activity.finish()
            }
            7 -> {
                // The tapped row carries its plan id in its tag. A null view or tag becomes the
                // string "null", which matches no id, so every plan below ends up unchecked.
                activity.selectedPlanId = view?.tag.toString()

                // Walks the whole list so the match is checked and every other plan is cleared.
                // For example, tag "12" checks only the plan whose id is 12. If two plans share an
                // id, both are checked and the later one becomes selectedPlan.
                for (i in activity.filteredPlans.indices) {
                    if (activity.selectedPlanId == activity.filteredPlans[i].id.toString()) {
                        activity.selectedPlan = activity.filteredPlans[i]
                        activity.filteredPlans[i].isChecked = true
                        activity.binding.productDetailstxtProductDescription.text =
                            activity.filteredPlans[i].plansData.activePeriod.toString()
                        activity.binding.productDetailstxtCityName.text =
                            activity.getPeriodLabel(activity.filteredPlans[i].plansData.activePeriod)
                        // Runs after selectedPlan is assigned, so the total is worked out for the
                        // plan just tapped.
                        activity.updateTotalPrice()
                    } else {
                        activity.filteredPlans[i].isChecked = false
                    }
                }
                // Redraws the list so the check marks match the isChecked flags set above.
                activity.showPlanList(activity.filteredPlans)
            }
            8 -> {
                activity.selectedPlanId = view?.tag.toString()

                // Same selection pass for banner plans, matched on planId, and the result is
                // stored in selectedBannerPlan.
                for (i in activity.displayedBannerPlans.indices) {
                    if (activity.selectedPlanId == activity.displayedBannerPlans[i].planId.toString()) {
                        activity.selectedBannerPlan = activity.displayedBannerPlans[i]
                        activity.displayedBannerPlans[i].isChecked = true
                        activity.binding.productDetailstxtProductDescription.text =
                            activity.displayedBannerPlans[i].plansData.activePeriod.toString()
                        activity.binding.productDetailstxtCityName.text =
                            activity.getBannerDaysLabel(activity.displayedBannerPlans[i].plansData.activePeriod)
                        // Refreshes the duration options for the chosen plan's position and
                        // placement before the banner price is updated.
                        activity.updateDurationOptions(
                            activity.displayedBannerPlans[i].positionId,
                            activity.displayedBannerPlans[i].placement,
                        )
                        activity.updateBannerPrice()
                    } else {
                        activity.displayedBannerPlans[i].isChecked = false
                    }
                }
                activity.showBannerList(activity.displayedBannerPlans)
            }
            9 -> {
                // Same as the standard plan branch, but the label comes from getBannerPeriodLabel
                // and the list is redrawn through showVipPlanList.
                activity.selectedPlanId = view?.tag.toString()

                for (i in activity.filteredPlans.indices) {
                    if (activity.selectedPlanId == activity.filteredPlans[i].id.toString()) {
                        activity.selectedPlan = activity.filteredPlans[i]
                        activity.filteredPlans[i].isChecked = true
                        activity.binding.productDetailstxtProductDescription.text =
                            activity.filteredPlans[i].plansData.activePeriod.toString()
                        activity.binding.productDetailstxtCityName.text =
                            activity.getBannerPeriodLabel(activity.filteredPlans[i].plansData.activePeriod)
                        activity.updateTotalPrice()
                    } else {
                        activity.filteredPlans[i].isChecked = false
                    }
                }
                activity.showVipPlanList(activity.filteredPlans)
            }
            10 -> {
                // A selected standard plan takes precedence. The banner selection is used only
                // when selectedPlan is null.
                if (activity.selectedPlan != null) {
                    val confirmIntent = Intent(activity, AdsPayConfirmationDialog::class.java)
                    // The charge is quantity times the plan cost. For example, quantity 3 at a
                    // cost of 2.5 gives 7.5, which is then formatted.
                    val formattedAmount =
                        PriceFormatter.formatAmount(activity.quantity.toDouble() * activity.selectedPlan!!.packageCost)
                    confirmIntent.putExtra("Amount", formattedAmount)
                    confirmIntent.putExtra("Title", AppUtility.translate(activity, activity.getString(R.string.purchase)))
                    // The message is a translated template with the formatted amount put into it
                    // through String.format.
                    confirmIntent.putExtra(
                        "Message",
                        String.format(AppUtility.translate(activity, activity.getString(2132084747)), formattedAmount),
                    )
                    confirmIntent.putExtra("btnSubmit", AppUtility.translate(activity, activity.getString(R.string.btn_pay)))
                    // Shows the confirmation through the activity's result launcher, which
                    // receives the dialog's result.
                    activity.bannerPurchaseLauncher.launch(confirmIntent)
                } else if (activity.selectedBannerPlan != null) {
                    val confirmIntent = Intent(activity, AdsPayConfirmationDialog::class.java)
                    val bannerAmount =
                        activity.selectedBannerPlan?.plansData?.bannerPlansCost ?: "0"
                    val formattedAmount = PriceFormatter.formatAmount(bannerAmount.toDouble())
                    confirmIntent.putExtra("Amount", formattedAmount)
                    confirmIntent.putExtra("Title", AppUtility.translate(activity, activity.getString(R.string.purchase)))
                    confirmIntent.putExtra(
                        "Message",
                        String.format(AppUtility.translate(activity, activity.getString(R.string.payment_confirmation_banner)), formattedAmount),
                    )
                    confirmIntent.putExtra("btnSubmit", AppUtility.translate(activity, activity.getString(R.string.btn_pay)))
                    activity.bannerPurchaseLauncher.launch(confirmIntent)
                } else {
                    // Neither kind of plan is selected, so the user is asked to pick a package.
                    Toast.makeText(
                        activity,
                        AppUtility.translate(activity, activity.getString(R.string.please_select_package)),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            // Tab indexes are shared with selectMainTab. Any actionId not listed, including
            // negative values, selects tab 2.
            11 -> activity.selectMainTab(1)
            else -> activity.selectMainTab(2)
        }
    }
}
