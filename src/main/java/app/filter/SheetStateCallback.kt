/*
 * Tracks the state of WalletSheetFragment's bottom sheet: when it expands, the peek and max
 * heights are both set to 90% of the screen height, and when it is hidden the fragment is
 * dismissed.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(private val fragment: WalletSheetFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) =
        Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // For example, a 2400 px screen gives 2160 px. Nothing changes if
                // bottomSheetDialog is null.
                val height = (fragment.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                fragment.bottomSheetDialog?.behavior?.apply {
                    peekHeight = height
                    maxHeight = height
                }
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                fragment.dismiss()
            }

            else -> return
        }
    }
}
