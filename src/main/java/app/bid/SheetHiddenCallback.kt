package app.bid

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.utils.AppUtility

/**
 * Handles state transitions of the bottom sheet.
 * Hides the keyboard when the sheet becomes hidden.
 */
class SheetHiddenCallback(
    private val activity: BidDetailsActivity
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Slide offsets are ignored. Only the final state is acted on.
     */
    override fun onSlide(view: View, v: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only the hidden state reacts. Collapsed or expanded sheets leave the keyboard as it is.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            AppUtility.hideKeyboard(activity, activity.binding.productBinding.inputField)
        }
    }
}
