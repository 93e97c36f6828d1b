package app.bid

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.custom.CustomEditText
import com.dravemex.utils.AppUtility

/**
 * Listens for bottom sheet state changes; when the sheet is hidden,
 * hides the keyboard and reapplies the auto-bid state.
 */
class SheetHiddenResetCallback(
    private val activity: BidDetailsActivity
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, v: Float) {
        /* no-op */
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Other states are ignored. The auto-bid state is reapplied only once the sheet is fully
        // hidden.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            AppUtility.hideKeyboard(
                activity,
                activity.binding.headerBinding.inputField as CustomEditText
            )
            // Runs after the keyboard is hidden and reapplies the current isAutoBid value.
            activity.updateAutoBidState(activity.isAutoBid)
        }
    }
}
