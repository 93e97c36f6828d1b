/*
 * Handles the results of activities launched from the bid details screen, where the mode given at
 * construction says which launch the result belongs to. Every mode acts only on RESULT_OK. Mode 1
 * reads the request code stored in the returned intent and resumes the step that needed login. For
 * example, 788 and 790 from BidDetailsClickListener reopen the messenger and 789 resubmits the
 * question.
 */
package app.bid

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.utils.ServerRequests
import com.dravemex.utils.AppUtility
import app.callback.ResponseCallback
import io.intercom.android.sdk.Intercom

class BidDetailsResultCallback(@JvmField val activity: BidDetailsActivity, @JvmField val mode: Int) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The bid is resubmitted only if the auto-bid sheet is still expanded, by
                    // showing the inputs and clicking submit.
                    if (activity.autoBidSheetBehavior != null &&
                        activity.autoBidSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED
                    ) {
                        activity.showBidInputs()
                        activity.binding.headerBinding.submitButton.performClick()
                    }
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        // A missing extra reads as 0 and, like any unlisted code, does nothing.
                        when (data.getIntExtra("attr_login_request_code", 0)) {
                            785 -> {
                                activity.updateLiveAuctionViews()
                                // After the auction views refresh, the bid button is hidden when
                                // the lot is the user's own.
                                if (activity.isOwnLot()) {
                                    activity.setBidButtonVisibility(View.GONE)
                                }
                                activity.loadProductDetails(1)
                            }
                            786 -> activity.addToWatchlist()
                            789 -> activity.submitVerification()
                            788, 790 -> {
                                AppUtility.updateIntercomUser()
                                Intercom.client().present()
                            }
                            else -> {}
                        }
                    }
                }
            }
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val userName = result.data?.getStringExtra("USER_NAME")
                    val currentUser = activity.getCurrentUser();
                    // The name returned by the prompt is written into the current user object
                    // before the profile update is sent, and then the bid click is retried.
                    currentUser.userName = userName
                    ServerRequests.updateUserProfile(
                        activity, currentUser, currentUser.getUserPhoto(),
                        ResponseCallback(
                            16, currentUser, false, activity
                        )
                    )
                    activity.handleBidClick()
                }
            }
            else -> {
                // Any mode other than 0, 1 or 2 places the bid after a successful result.
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.placeBid()
                }
            }
        }
    }
}
