/*
 * Handles clicks for several screens by branching on the integer code fixed at construction. Codes
 * 1, 2 and 7 refresh the Intercom user and open its messenger. Codes 3, 4 and 6 show the auction
 * home screen's floating card and jump its pager to a fixed page. Code 5 forwards a click to that
 * screen's tab bar, and code 8 acts on the rating prompt. Every target is reached through static
 * members of other classes, so those must be set before a click arrives. Codes 9 and 10, and any
 * code without a branch, do nothing.
 */
package app.clicks

import android.content.Intent
import android.net.Uri
import android.view.View
import logging.DebugLog
import com.dravemex.binding.BiddingMainHomeFragment
import com.dravemex.dravemex.activities.AdsLimitSummaryPackageActivity
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.PromotedPackagePurchaseActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.SummaryRepostActivity
import com.dravemex.utils.AppUtility
import io.intercom.android.sdk.Intercom
import rating.prompt.RatingPrompt

// Shared click listener; actionType selects what a click does
class ActionClickListener(type : Int) : View.OnClickListener {
   /**
    * Read on every click; the listener holds no other state.
    */
   val actionType = type

    constructor(activity : BaseActivity, type : Int) : this(type)

    private fun ignoreClick(view : View) {}

    override fun onClick(v : View) {
        when (actionType) {
            0 -> FooterHolder.VIEW_TYPE
            1 -> {
                // Refreshes the Intercom user before presenting the messenger; codes 2 and 7
                // repeat the same two calls.
                AppUtility.updateIntercomUser()
                Intercom.client().present()
            }
            2 -> {
                PromotedPackagePurchaseActivity.DEFAULT_TAB_INDEX
                AppUtility.updateIntercomUser()
                Intercom.client().present()
            }
            3 -> {
                // Shows the floating card first, then switches to page 0 without animation. Codes
                // 4 and 6 do the same for pages 1 and 4.
                QatarAuctionHomeTabActivityNew.setFloatingCardVisibility(View.VISIBLE)
                QatarAuctionHomeTabActivityNew.viewPager.setCurrentItem(0, false)
            }
            4 -> {
                QatarAuctionHomeTabActivityNew.setFloatingCardVisibility(View.VISIBLE)
                QatarAuctionHomeTabActivityNew.viewPager.setCurrentItem(1, false)
            }
            5 -> QatarAuctionHomeTabActivityNew.tabBarContainer.performClick()
            6 ->{
                QatarAuctionHomeTabActivityNew.setFloatingCardVisibility(View.VISIBLE)
                QatarAuctionHomeTabActivityNew.viewPager.setCurrentItem(4, false)
            }
            7 ->{
                AppUtility.updateIntercomUser()
                Intercom.client().present()
            }
            8 -> {
                // The choice is logged and tracked before any navigation, so it is recorded even
                // when the store link cannot be opened.
                DebugLog.log(RatingPrompt.titleText + " selected")
                RatingPrompt.analyzer.track(3)
                if (RatingPrompt.packageName != null) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=" + RatingPrompt.packageName)
                        RatingPrompt.activity.startActivity(intent)
                    } catch (e : Exception) {
                        // no market app installed on device
                        DebugLog.log("Device dont have market app")
                    }

                } else {
                    DebugLog.log("packpage is null")
                }

                // The prompt dialog is cancelled in every outcome: after a launch, after a failed
                // launch, or when the package name is null.
                RatingPrompt.dialog.cancel()
            }
            9 -> {}
            10 -> {}
            else -> {}
        }
    }
}
