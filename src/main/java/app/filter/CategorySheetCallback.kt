/*
 * Keeps the ModelChooserSheet's bottom sheet sized and closes the fragment when the sheet is
 * swiped away.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class CategorySheetCallback(
    private val fragment: ModelChooserSheet
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // On expand, the peek height and max height are both set to 90% of the screen
                // height, for example 2000 px gives 1800.
                val height = (fragment.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                fragment.bottomSheet?.run {
                    behavior.setPeekHeight(height)
                    behavior.setMaxHeight(height)
                }
            }
            // A hidden sheet would leave the dialog open with nothing showing, so the fragment is
            // dismissed.
            BottomSheetBehavior.STATE_HIDDEN -> fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
