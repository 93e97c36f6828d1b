/*
 * Caps the fragment's bottom sheet dialog at 90% of the screen height each time it expands, and
 * dismisses the fragment once the sheet is hidden.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetExpansionCallback(val fragment: SubSubSubCategoriesSheet) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Limit the expanded sheet to 90% of the screen height
                val displayMetrics = fragment.requireActivity().resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels
                // For example, a 2000 px tall screen gives 1800 px, used for both peek and max
                // height.
                val peekHeight = (screenHeight * 0.9).toInt()

                val dialog = fragment.bottomSheetDialog
                // With no dialog yet, the expansion leaves the heights unchanged.
                if (dialog != null) {
                    dialog.behavior.peekHeight = peekHeight
                    dialog.behavior.maxHeight = peekHeight
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Do nothing
    }
}
