/*
 * Starts TermsActivity with the content key and translated title chosen by actionId. It is written
 * as a (View) -> Unit function type, so it can be passed wherever a Kotlin click lambda is
 * expected.
 */
package com.dravemex.dravemex.activities

import android.content.Intent
import android.view.View
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

/**
 * Opens the terms (actionId 0) or the privacy policy (any other actionId).
 */
class TermsLinkClickHandler(
    private val activity: PromotedPackagePurchaseActivity,
    private val actionId: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (actionId) {
            // Both branches start the same activity and differ only in the DATA_MSG value and the
            // title string. The clicked view is not used.
            0 ->
                activity.startActivity(
                    Intent(activity, TermsActivity::class.java)
                        .putExtra("DATA_MSG", "classified")
                        .putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.terms_conditions))),
                )

            else ->
                activity.startActivity(
                    Intent(activity, TermsActivity::class.java)
                        .putExtra("DATA_MSG", "policy")
                        .putExtra("title_dialog", AppUtility.translate(activity, activity.getString(R.string.privacy_policy))),
                )
        }
    }
}
