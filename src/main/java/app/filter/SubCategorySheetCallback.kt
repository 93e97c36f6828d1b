/*
 * Keeps a PropertySubCategoriesSheet within 90% of the screen height and dismisses it when its
 * sheet is hidden. Expanding sets both peek and maximum height on the fragment's bottomSheetDialog
 * when that dialog is not null. On a screen 2000 pixels tall, both become 1800.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SubCategorySheetCallback(val fragment: PropertySubCategoriesSheet) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                val displayMetrics = fragment.requireActivity().resources.displayMetrics
                val maxHeight = (displayMetrics.heightPixels * 0.9).toInt()
                val dialog = fragment.bottomSheetDialog
                if (dialog != null) {
                    dialog.behavior.peekHeight = maxHeight
                    dialog.behavior.maxHeight = maxHeight
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                fragment.dismiss()
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
