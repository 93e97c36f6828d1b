/*
 * Reacts to the region sheet's state changes. On expanding, it pins both peek height and maximum
 * height to 90% of the screen height, matching the footer height set in onCreateView. On hiding,
 * it dismisses the fragment, so dragging the sheet away closes the dialog.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class RegionSheetCallback(
    private val fragment: RegionChooserDialog,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Computed fresh on each expand, for example 1800 px on a 2000 px screen.
                val visibleHeight = (fragment.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                fragment.sheetDialog?.behavior?.setPeekHeight(visibleHeight)
                fragment.sheetDialog?.behavior?.setMaxHeight(visibleHeight)
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                fragment.dismiss()
            }
        }
    }
}
