/*
 * Keeps the bidding category chooser's bottom sheet at 90% of screen height once it is fully
 * expanded, and dismisses the chooser when the sheet is swiped hidden.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BiddingSheetCallback(private val dialog: PropertyBidCategoryChooser) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // On a 2000 px tall screen this gives 1800 px; peek and max height are both set to
                // it, so the expanded sheet cannot grow past that height.
                val decrementedAmount = (dialog.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                dialog.bottomSheet?.behavior?.run {
                    setPeekHeight(decrementedAmount)
                    this.maxHeight = decrementedAmount
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                dialog.dismiss()
            }
        }
    }
}
