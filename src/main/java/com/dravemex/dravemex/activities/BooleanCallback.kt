/*
 * Single-argument callback that casts both the held activity and its input to the types its kind
 * expects. Kind 0 takes a chosen Category on PromotedAdsCategoryListActivity and sends the user to
 * a purchase or registration screen. Any other kind takes a granted flag on
 * QatarAuctionHomeTabActivityNew and requests the notification permission. Passing the wrong
 * activity or input type for a kind ends in a ClassCastException.
 */
package com.dravemex.dravemex.activities

import android.Manifest
import android.content.Intent
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.Category
import com.dravemex.utils.AppUtility

class BooleanCallback(val activity: BaseActivity, val kind: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = activity as PromotedAdsCategoryListActivity
                val category = input as Category
                if (UserHelper.isRegistered()) {
                    // Only plan categories (flag 1) open the package purchase screen. It receives
                    // the category id and name, plus the bannerPlanPurchase flag when the caller's
                    // intent had one. Other categories open registration and a support WhatsApp
                    // dialog named after the category.
                    if (category.getIsPlanCategory() == 1) {
                        val intent =
                            Intent(activity, PromotedPackagePurchaseActivity::class.java)
                        if (activity.intent.hasExtra("bannerPlanPurchase")) {
                            intent.putExtra(
                                "bannerPlanPurchase",
                                activity.intent.getBooleanExtra(
                                    "bannerPlanPurchase",
                                    false
                                )
                            )
                        }
                        intent.putExtra("CATEGORY_ID", category.getCatId())
                        intent.putExtra("CATEGORY_NAME", category.getCatName())
                        activity.categoryLauncher.launch(intent)
                    } else {
                        activity.resultLauncher.launch(
                            Intent(
                                activity,
                                RegistrationActivity::class.java
                            )
                        )
                        AppUtility.showSupportWhatsAppDialog(activity, category.getCatName())
                    }
                } else {
                    // Unregistered users always go to registration, whatever the category.
                    activity.resultLauncher.launch(
                        Intent(
                            activity,
                            RegistrationActivity::class.java
                        )
                    )
                }
                return Unit
            }
            else -> {
                val activity = activity as QatarAuctionHomeTabActivityNew
                val isGranted = input as Boolean
                // The request is skipped while the activity is finishing or destroyed, and an
                // IllegalStateException from launch is logged rather than thrown.
                if (isGranted && !activity.isFinishing && !activity.isDestroyed) {
                    try {
                        activity.permissionLauncher.launch(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } catch (e: IllegalStateException) {
                        AppUtility.logDebug(
                            "QatarAuctionHome",
                            "Failed to launch permission request: ${e.message}"
                        )
                    }
                }
                return null
            }
        }
    }
}
