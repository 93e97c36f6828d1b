/*
 * Handles activity results for PromotedPackagePurchaseActivity, with caseIndex, fixed at
 * construction, choosing the branch. Case 0 takes the returned amount and opens PaymentActivity
 * through the activity's vipPlanLauncher. Cases 1 and 2 start a banner or regular plan purchase
 * after a successful result. Any other index copies the result's extras back to the activity's
 * caller, sets an OK result and finishes.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dravemex.binding.activity.PaymentActivity

class PromotedPackageResultCallback : ActivityResultCallback<ActivityResult> {

    val caseIndex: Int
    val activity: PromotedPackagePurchaseActivity

    public constructor(
        activity: PromotedPackagePurchaseActivity,
        caseIndex: Int
    ) {
        this.caseIndex = caseIndex
        this.activity = activity
    }

    override fun onActivityResult(result: ActivityResult) {
        when (caseIndex) {
            0 -> {
                // -1 is Activity.RESULT_OK; any other code leaves this branch doing nothing.
                if (result.resultCode == -1) {
                    // Throws if the data, its extras or the "Amount" string is missing.
                    var str1 = result.data!!
                        .extras!!.getString("Amount")!!
                    var intent = Intent(activity, PaymentActivity::class.java)
                    intent.putExtra("amount", str1)
                    intent.putExtra("current_credit_amt", "0")
                    activity.vipPlanLauncher.launch(intent)
                }
            }
            1 -> {
                if (result.resultCode == -1) {
                    // Banner mode with no banner plan falls through to the regular plan; if
                    // neither plan is selected, nothing is bought.
                    if (activity.isBannerMode
                        && activity.selectedBannerPlan != null
                    ) {
                        activity.purchaseBannerPlan()
                    } else if (activity.selectedPlan != null) {
                        activity.purchasePlan()
                    }
                }
            }
            2 -> {
                if (result.resultCode == -1) {
                    // Unlike case 1, this branch buys without checking that a plan is selected.
                    if (activity.isBannerMode) {
                        activity.purchaseBannerPlan()
                    } else {
                        activity.purchasePlan()
                    }
                }
            }
            else -> {
                // The result code is not checked here, so even a cancelled result finishes the
                // activity with RESULT_OK and the returned extras, if any.
                var intent1 = Intent()
                var data = result.data
                if (data != null) {
                    var extras = data.extras
                    if (extras != null) {
                        intent1.putExtras(extras)
                    }
                }
                activity.setResult(-1, intent1)
                activity.finish()
            }
        }
    }
}
