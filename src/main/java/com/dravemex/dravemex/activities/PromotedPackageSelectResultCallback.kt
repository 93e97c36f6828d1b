/*
 * Receives the results of screens launched from PromotedPackageSelectActivity, with mode telling
 * which launcher it serves. In mode 0, an OK result resets the scroll listener, starts again from
 * page 1 and reloads the packages. In any other mode, an OK result closes the activity with
 * RESULT_OK. It also logs an analytics event with the product id, plus the plan id and type of the
 * checked package if one is checked. Any result other than RESULT_OK is ignored.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics2.AnalyticsLogger

class PromotedPackageSelectResultCallback(
    val activity: PromotedPackageSelectActivity,
    val mode: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                var defaultIndex = PromotedPackageSelectActivity.DEFAULT_INDEX
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.scrollListener!!.reset()
                    activity.page = 1
                    activity.loadPackages()
                }
            }
            else -> {
                var defaultIndex = PromotedPackageSelectActivity.DEFAULT_INDEX
                if (result.resultCode == Activity.RESULT_OK) {
                    // The activity is finished first, but its adapter and fields can still be read
                    // within this same call for the analytics bundle.
                    activity.setResult(Activity.RESULT_OK, Intent())
                    activity.finish()

                    val bundle = Bundle()
                    bundle.putString("product_id", activity.productId)

                    val selectedPackage = activity.adapter?.getCheckedItem()
                    selectedPackage?.apply {
                        bundle.putString("plan_id", id)
                        bundle.putString("plan_type_str", planType)
                    }
                    AnalyticsLogger.logEvent(activity, bundle, 56)
                }
            }
        }
    }
}
