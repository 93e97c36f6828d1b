/*
 * Keeps the FurnishedChooserFragment's bottom sheet sized and closes the fragment when the sheet
 * is swiped away.
 */
package app.filter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class FurnishedSheetCallback(
    private val fragment: FurnishedChooserFragment
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Once the sheet is expanded, the peek and max heights are both set to 90% of the
                // screen height, matching the footer that onCreateView sized the same way.
                val height = (fragment.requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
                fragment.bottomSheet?.run {
                    behavior.setPeekHeight(height)
                    behavior.setMaxHeight(height)
                }
            }
            // Dismissing on hide makes sure a sheet swiped off screen does not leave the dialog
            // open.
            BottomSheetBehavior.STATE_HIDDEN -> fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
