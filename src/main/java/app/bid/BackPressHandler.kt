/*
 * Handles the system back action for several bid, wallet and payment screens, and picks its
 * behaviour from the constructor's kind code rather than from the activity's runtime type. It is
 * created enabled, so it takes every back press while registered, and each branch must itself
 * close sheets, navigate or finish. When the screen was opened from a push, the list, refund and
 * wallet branches start the home tab activity before finishing.
 */
package app.bid

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.BidMyBidsTabActivity
import com.dravemex.binding.activity.BidRefundActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.activity.WebviewQpayActivity
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew

class BackPressHandler(
    val activity: BaseActivity,
    val kind: Int
) : OnBackPressedCallback(true) {

    /**
     * Each branch casts activity to the class its kind implies, so a kind that does not match the
     * activity throws ClassCastException.
     */
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> { // BidCategoriesListActivity
                val act = activity as BidCategoriesListActivity
                if (act.isFromPush) {
                    act.startActivity(Intent(act, QatarAuctionHomeTabActivityNew::class.java))
                }
                act.finish()
            }
            1 -> { // BidDetailsActivity
                val act = activity as BidDetailsActivity
                // Open sheets close one per press: first an expanded bid sheet, then an expanded
                // auto-bid sheet. Only a press with neither sheet expanded leaves the screen.
                if (act.bidSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    act.setBidSheetVisible(false)
                } else if (act.autoBidSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    act.setAutoBidSheetVisible(false)
                } else {
                    act.pauseVideo2()
                    if (act.isLotIdFromUrl || act.isFromPush) {
                        act.startActivity(Intent(act, QatarAuctionHomeTabActivityNew::class.java))
                    } else if (act.bidDetail != null) {
                        // Sends the lot back as the result, after refreshing its auto-bid flag
                        // from the screen. lotPosition is passed back only when the launching
                        // intent carried it.
                        val intent = Intent()
                        act.bidDetail?.autoBid = act.getAutoBidFlag()
                        intent.putExtra("lot_details", act.bidDetail!!)
                        if (act.intent.hasExtra("lotPosition")) {
                            intent.putExtra("lotPosition", act.intent.getIntExtra("lotPosition", -1))
                        }
                        act.setResult(Activity.RESULT_OK, intent)
                    }
                    act.finish()
                }
            }
            // No finish here; the back press becomes a click on the container view, so that view's
            // click listener decides what happens.
            2 -> { // BidMyBidsTabActivity
                (activity as BidMyBidsTabActivity).binding.stateHolder.frameContainer.performClick()
            }
            3 -> { // BidRefundActivity
                val act = activity as BidRefundActivity
                if (act.isFromPush) {
                    act.startActivity(Intent(act, QatarAuctionHomeTabActivityNew::class.java))
                }
                act.finish()
            }
            4 -> { // WalletActivity
                val act = activity as WalletActivity
                if (act.isFromPush) {
                    act.startActivity(Intent(act, QatarAuctionHomeTabActivityNew::class.java))
                }
                act.finish()
            }
            else -> { // WebviewQpayActivity
                val act = activity as WebviewQpayActivity
                // Back first steps through the web view's own history, and the activity finishes
                // only when there is no earlier page.
                if (act.binding.webView.canGoBack()) {
                    act.binding.webView.goBack()
                } else {
                    act.finish()
                }
            }
        }
    }
}
