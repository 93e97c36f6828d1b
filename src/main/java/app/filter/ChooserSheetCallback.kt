/*
 * Keeps the sub-category bottom sheet at 90% of screen height once it is fully expanded, and
 * dismisses the dialog when the sheet is swiped hidden. Other states are ignored.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Adjust Bottom sheet height depending on its state.
 */
class ChooserSheetCallback(private val dialog: PropertySubCategoryDialog) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // For example, a display 2000 px tall gives 1800 px for both peek and max height.
                val maxHeight =
                    (dialog.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()

                dialog.sheetDialog?.behavior?.apply {
                    this.peekHeight = maxHeight
                    this.maxHeight = maxHeight
                }
            }

            BottomSheetBehavior.STATE_HIDDEN -> dialog.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
